/*
 * Presenter for the points mall that loads one page of normal goods through an IntegralMallModel.
 * It hands the model's result to the view unchanged. go() and handleMessage do nothing, so this
 * presenter only acts when getNormalGoods is called.
 */
package com.tortato.zc.casing.presenter.main.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.integralmall.IIntegralMallModel;
import com.tortato.zc.casing.model.integralmall.impl.IntegralMallModel;
import com.tortato.zc.casing.presenter.main.IIntegralMallPresenter;
import com.tortato.zc.casing.view.main.iv.IIntegralMallView;

public class IntegralMallPresenter extends BasePresenterImpl<IIntegralMallView,IIntegralMallModel> implements IIntegralMallPresenter{
    public IntegralMallPresenter(IIntegralMallView baseView, Context context) {
        super(baseView, context);

        setModel(new IntegralMallModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {



    }

    @Override
    public void getNormalGoods(int currentPage, int pageCount) {
        // Page number and page size go to the model unchanged; every Action, including failures,
        // reaches loadNormalGoods.
        $m.getNormalGoods(currentPage, pageCount, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                $v.loadNormalGoods(action);
            }
        });
    }
}
