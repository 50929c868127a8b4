/*
 * Fetches one page of the session user's gas records through the user model and forwards the
 * Action to the view as it is.
 */
package com.tortato.zc.casing.presenter.functional.user.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.user.IMyGasRecordPresenter;
import com.tortato.zc.casing.view.functional.user.iv.IMyGasRecordView;

public class MyGasRecordPresenter extends BasePresenterImpl<IMyGasRecordView,IUserModel> implements IMyGasRecordPresenter {


    public MyGasRecordPresenter(IMyGasRecordView view, Context context){
        super(view,context);
        setModel(new UserModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void getGasRecordMessage(int pageIndex, int pageSize) {
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        // User code and card number come from the session user; page index and page size go
        // through unchecked.
        $m.getMyGasRecord(pageIndex, pageSize, user.getUserCode(), user.getCardNumber(), new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                // No loading indicator is used, and both outcomes reach loadMyGasRecord, which
                // decides how to read the Action.
                $v.loadMyGasRecord(action);
            }
        });
    }
}
