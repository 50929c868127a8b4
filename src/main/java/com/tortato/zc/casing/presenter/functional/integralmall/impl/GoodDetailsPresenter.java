/*
 * Loads one good's details through an IntegralMallModel installed in the constructor and passes
 * the result to loadGoodDetails. go and handleMessage are empty, so nothing loads until
 * getGoodDetails is called with an id.
 */
package com.tortato.zc.casing.presenter.functional.integralmall.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.integralmall.IIntegralMallModel;
import com.tortato.zc.casing.model.integralmall.impl.IntegralMallModel;
import com.tortato.zc.casing.presenter.functional.integralmall.IGoodDetailsPresenter;
import com.tortato.zc.casing.view.functional.integralmall.iv.IGoodDetailsView;

public class GoodDetailsPresenter extends BasePresenterImpl<IGoodDetailsView, IIntegralMallModel> implements IGoodDetailsPresenter{
    public GoodDetailsPresenter(IGoodDetailsView baseView, Context context) {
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
    public void getGoodDetails(String goodId) {
        // The loading indicator shown here is closed only inside the callback, before the result
        // is handed on, so it stays up until that callback runs.
        showLoading();
        $m.getGoodDetails(goodId, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                $v.loadGoodDetails(action);
            }
        });

    }
}
