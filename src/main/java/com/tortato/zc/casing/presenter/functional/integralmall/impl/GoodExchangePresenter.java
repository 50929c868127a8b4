/*
 * Places an exchange order through an IntegralMallModel installed in the constructor. The caller's
 * parameter map is passed straight through, and the outcome is reported to orderResult. go and
 * handleMessage are empty, so nothing happens until orderIng is called.
 */
package com.tortato.zc.casing.presenter.functional.integralmall.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.integralmall.IIntegralMallModel;
import com.tortato.zc.casing.model.integralmall.impl.IntegralMallModel;
import com.tortato.zc.casing.presenter.functional.integralmall.IGoodExchangePresenter;
import com.tortato.zc.casing.view.functional.integralmall.iv.IGoodExchangeView;

import java.util.Map;

public class GoodExchangePresenter extends BasePresenterImpl<IGoodExchangeView, IIntegralMallModel> implements IGoodExchangePresenter {
    public GoodExchangePresenter(IGoodExchangeView baseView, Context context) {
        super(baseView, context);
        this.setModel(new IntegralMallModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void orderIng(Map<String, Object> params) {
        // Loading is shown before the request and closed first thing in the callback, ahead of
        // orderResult, so the indicator stays up until that callback runs.
        showLoading();
        $m.orderIng(params, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                $v.orderResult(action);
            }
        });
    }
}
