/*
 * Sends a login-password change through the user model and reports success, or failure with the
 * server's message, to the view.
 */
package com.tortato.zc.casing.presenter.functional.user.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.presenter.functional.user.IUpdateLoginPasswordPresenter;
import com.tortato.zc.casing.view.functional.user.iv.IUpdateLoginPasswordView;

public class UpdateLoginPasswordPresenter extends BasePresenterImpl<IUpdateLoginPasswordView,IUserModel> implements IUpdateLoginPasswordPresenter{

    public UpdateLoginPasswordPresenter(IUpdateLoginPasswordView view, Context context){
        super(view,context);
        setModel(new UserModel());// 初始化业务层
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void updateLoginPassword(String userId,String newPassword) {
        // The user id comes from the caller rather than the session user, and neither argument is
        // checked before the request.
        showLoading();
        $m.updateLoginPassword(userId, newPassword, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                if (action.isSuccess()){
                    $v.updateLoginPasswordSuccess();
                }else {
                    $v.updateLoginPasswordFailed(action.message);
                }
                // The indicator is closed only after the view callback returns, so the view's
                // success or failure handling runs before closeLoading.
                closeLoading();
            }
        });
    }


}
