/*
 * Drives the account-security screen. Each method reads the session user from the application
 * singleton, shows a loading indicator and sends one user-model request. In the callback it closes
 * the indicator before handing the raw Action to a matching view method. Password checks send the
 * user name, while pay-password changes send the user id. Success or failure is not inspected
 * here; each view callback decides from the Action.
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
import com.tortato.zc.casing.presenter.functional.user.IAccountSecurityPresenter;
import com.tortato.zc.casing.view.functional.user.iv.IAccountSecurityView;

public class AccountSecurityPresenter extends BasePresenterImpl<IAccountSecurityView,IUserModel> implements IAccountSecurityPresenter{


    /**
     * The model is set right after the base constructor so that $m is ready before any request
     * method runs.
     */
    public AccountSecurityPresenter(IAccountSecurityView view, Context context){
        super(view,context);
        setModel(new UserModel());
    }

    /**
     * Empty: this presenter does no start-up work and handles no Handler messages.
     */
    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void verifyOldPassword(String password) {
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        showLoading();
        $m.verifyOldPassword(user.getUserName(),password, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
               $v.verifyPasswordResult(action);
            }
        });
    }

    /**
     * verifyLoginPassword and verifyLoginPasswordAgain send the same model request. They differ
     * only in which view callback gets the result, so the view can tell the first check from the
     * repeat.
     */
    @Override
    public void verifyLoginPassword(String password) {
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        showLoading();
        $m.verifyLoginPassword(user.getUserName(), password, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                $v.verifyLoginPassword(action);
            }
        });
    }

    @Override
    public void setPayPassword(String payPassword) {
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        showLoading();
        $m.setPayPassword(user.getUserId(), payPassword, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                $v.setPayPassword(action);
            }
        });
    }

    /**
     * Uses the same model call as setPayPassword; only the view callback differs, which lets the
     * view treat first-time setting and changing separately.
     */
    @Override
    public void updataPayPassword(String payPassword) {
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        showLoading();
        $m.setPayPassword(user.getUserId(), payPassword, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                $v.updataPayPassword(action);
            }
        });

    }

    @Override
    public void verifyLoginPasswordAgain(String password) {
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        showLoading();
        $m.verifyLoginPassword(user.getUserName(), password, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                $v.verifyLoginPasswordAgain(action);
            }
        });
    }
}
