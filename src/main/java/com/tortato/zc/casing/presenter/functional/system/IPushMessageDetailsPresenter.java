/*
 * Presenter contract for push message details that adds nothing to IBasePresenter.
 */
package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IPushMessageDetailsPresenter extends IBasePresenter{
}
