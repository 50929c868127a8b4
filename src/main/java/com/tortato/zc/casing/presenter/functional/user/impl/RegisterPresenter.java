/*
 * Validates a registration form locally. Only if it passes are the phone number, password and
 * texted code sent through the user model. The callback closes the loading indicator and reports
 * success, or the server's message, to the view.
 */
package com.tortato.zc.casing.presenter.functional.user.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.bellevex.phj.android.util.StringUtil;
import com.bellevex.phj.android.util.ValidationUtil;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.presenter.functional.user.IRegisterPresenter;
import com.tortato.zc.casing.view.functional.user.iv.IRegisterView;

public class RegisterPresenter extends BasePresenterImpl<IRegisterView, IUserModel> implements IRegisterPresenter {

    public RegisterPresenter(IRegisterView view, Context context){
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
    public void registerIng(String userName, String password, String confirmPassword, String code) {
        // Checks run in order and stop at the first failure. A blank confirmation gives the same
        // mismatch message as differing passwords. The texted code is not checked locally, so a
        // blank code still reaches the server.
        if(StringUtil.isBlank(userName)){
            $v.registerFail("手机号码不能为空");
        } else if(!ValidationUtil.isMobile(userName)){
            $v.registerFail("请输入正确格式的手机号码");
        } else if(StringUtil.isBlank(password)){
            $v.registerFail("密码不能为空");
        } else if (StringUtil.isBlank(confirmPassword)){
            $v.registerFail("两次输入的密码不相同");
        } else if(!password.equals(confirmPassword)) {
            $v.registerFail("两次输入的密码不相同");
        } else{
            showLoading();
            // Only the password and the texted code are sent; the confirmation is used only for the
            // local check.
            $m.register(userName, password, code, new ActionReceiver() {
                @Override
                public void receiveIng(Action action) {
                    closeLoading();
                    // Failure passes the server's message to registerFail, the same callback used
                    // for local validation errors.
                    if(action.isSuccess()){
                        $v.registerSuccess();
                    }else{
                        $v.registerFail(action.message);
                    }
                }
            });
        }
    }
}
