/*
 * Presenter contract for placing an exchange order from a map of request parameters.
 */
package com.tortato.zc.casing.presenter.functional.integralmall;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

import java.util.Map;

public interface IGoodExchangePresenter extends IBasePresenter  {
    void orderIng(Map<String,Object> params);
}
