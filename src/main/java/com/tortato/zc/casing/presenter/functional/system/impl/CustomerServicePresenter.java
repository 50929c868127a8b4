/*
 * Fetches the customer service contact as soon as go runs. go calls getCustomerServicePhoneNumber,
 * which shows a loading indicator and calls getCustomerService on $m. In the callback it closes
 * the indicator, then sends the whole Action to getCustomerServiceSuccess or only its message text
 * to getCustomerServiceFailed.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.presenter.functional.system.ICustomerServicePresenter;
import com.tortato.zc.casing.view.functional.system.iv.ICustomerServiceView;

/**
 * 客服presenter.
 */
public class CustomerServicePresenter extends BasePresenterImpl<ICustomerServiceView, IAppModel> implements ICustomerServicePresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public CustomerServicePresenter(ICustomerServiceView baseView, Context context) {
        super(baseView, context);
        setModel(new AppModel());
    }

    @Override
    public void go() {
        // Unlike the paged presenters in this package, this one starts its request from go, so
        // each call to go sends a fresh request.
        getCustomerServicePhoneNumber();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Takes no arguments; the request carries no input from the view.
     */
    public void getCustomerServicePhoneNumber() {
        showLoading();
        $m.getCustomerService(new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                // Closing before the branch dismisses the indicator on both outcomes.
                closeLoading();
                if (action.isSuccess()) {
                    $v.getCustomerServiceSuccess(action);
                } else {
                    $v.getCustomerServiceFailed(action.message);
                }
            }
        });
    }
}
