/*
 * Declares the one balance request an oil card main screen presenter must offer, with no
 * arguments.
 */
package com.tortato.zc.casing.presenter.functional.card;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 油卡主界面Presenter接口
 *
 */
public interface IOilCardMainPresenter extends IBasePresenter
{
    void getBalance();
}
