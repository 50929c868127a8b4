/*
 * Fetches pages of the logged-in user's gas records and passes each result to loadMyGasRecord. The
 * constructor installs a UserModel through setModel. getGasRecordMessage reads the session user
 * from MyApplication and sends the user code and card number with the paging arguments. go and
 * handleMessage are empty, so nothing loads until a caller asks for a page.
 */
package com.tortato.zc.casing.presenter.functional.integral.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.integral.IIntegralMxPresenter;
import com.tortato.zc.casing.view.functional.integral.iv.IIntegralMxView;

public class IntegralMxPresenter extends BasePresenterImpl<IIntegralMxView, IUserModel> implements IIntegralMxPresenter {


    public IntegralMxPresenter(IIntegralMxView baseView, Context context) {
        super(baseView, context);
        this.setModel(new UserModel());
    }


    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void getGasRecordMessage(int currentPage, int pageCount) {
        SessionUserVo userInfo = MyApplication.getInstance().getUserInfo();
        // The request goes out when the user code is non-empty or a card number is present. If
        // neither holds, nothing is requested and loadMyGasRecord is never called.
        if (!userInfo.getUserCode().equals("") || userInfo.getCardNumber() != null) {
            $m.getMyGasRecord(currentPage, pageCount, userInfo.getUserCode(), userInfo.getCardNumber(), new ActionReceiver() {
                @Override
                public void receiveIng(Action action) {
                    $v.loadMyGasRecord(action);
                }
            });
        }

    }
}
