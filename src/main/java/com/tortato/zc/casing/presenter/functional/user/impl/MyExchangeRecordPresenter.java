/*
 * Loads one page of the session user's exchange records through the integral model and passes the
 * resulting Action to the view unchanged.
 */
package com.tortato.zc.casing.presenter.functional.user.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.integral.IIntegralModel;
import com.tortato.zc.casing.model.integral.impl.IntegralModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.user.IMyExchangeRecordPresenter;
import com.tortato.zc.casing.view.functional.user.iv.IMyExchangeRecordView;

public class MyExchangeRecordPresenter  extends BasePresenterImpl<IMyExchangeRecordView,IIntegralModel> implements IMyExchangeRecordPresenter{


    public MyExchangeRecordPresenter(IMyExchangeRecordView view, Context context){
        super(view,context);
        setModel(new IntegralModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void getMyExchangeRecordMessage(int pageIndex, int pageSize) {
        // The session user's code and card number identify whose records to fetch. pageIndex and
        // pageSize are passed through without checks.
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        $m.getMyExchangeRecord(pageIndex, pageSize, user.getUserCode(), user.getCardNumber(), new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                // No loading indicator is shown for this request. Success and failure both go to
                // loadMyExchangeRecord, which must inspect the Action.
                $v.loadMyExchangeRecord(action);
            }
        });
    }
}
