/*
 * Presenter contract for loading the details of one good by its id.
 */
package com.tortato.zc.casing.presenter.functional.integralmall;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IGoodDetailsPresenter extends IBasePresenter {
    void getGoodDetails(String goodId);
}
