/*
 * Validates a phone-number login locally and sends it through the user model. On success it starts
 * the push service and binds the stored push channel id to the session user, then reports success
 * to the view. Local check failures and server errors both surface through loginFail with a
 * message. A separate push-message model is used only for message deletion.
 */
package com.tortato.zc.casing.presenter.functional.user.impl;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.bellevex.phj.android.util.ValidationUtil;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.app.IPushMessageModel;
import com.tortato.zc.casing.model.app.impl.PushMessageModel;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.user.ILoginPresenter;
import com.tortato.zc.casing.service.push.Utils;
import com.tortato.zc.casing.view.functional.user.iv.ILoginView;

public class LoginPresenter extends BasePresenterImpl<ILoginView,IUserModel> implements ILoginPresenter {

     private IPushMessageModel iPushMessageModel;
    public LoginPresenter(ILoginView view, Context context){
        super(view,context);
        setModel(new UserModel());// 初始化业务层
        iPushMessageModel =new PushMessageModel();
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void loginIng(String userName, String password) {

        // Checks run in order and the first failure wins, so a blank number reports the blank
        // message rather than the format one. No request is sent on any failure.
        if(StringUtil.isBlank(userName)){
            $v.loginFail("手机号码不能为空");
        } else if(!ValidationUtil.isMobile(userName)){
            $v.loginFail("请输入正确格式的手机号码");
        } else if(StringUtil.isBlank(password)){
            $v.loginFail("密码不能为空");
        } else {
            showLoading();
            $m.login(userName, password, new ActionReceiver() {
                @Override
                public void receiveIng(Action action) {
                    closeLoading();
                    if(action.isSuccess()){
                        //获取百度频道id
                        PushManager.startWork(context, 0, Utils.getMetaValue(context, "api_key"));
                        // The channel id is read from shared preferences with an empty default.
                        // When it is empty, binding is skipped and the login still succeeds.
                        String channelId=SharedPerUtil.get(MyApplication.getInstance().getApplicationContext(), "shared.channel.id","").toString();
                        String channelType="0";

                        if(!channelId.equals("")) {
                            SessionUserVo user = MyApplication.getInstance().getUserInfo();
                            // Binding runs in its own callback and its outcome is only logged,
                            // either way. loginSuccess below is called without waiting for it.
                            $m.bindPushChannelId(user.getUserId(), channelType, channelId, new ActionReceiver() {
                                @Override
                                public void receiveIng(Action action) {
                                    if (action.isSuccess()) {
                                        Log.i("PHJ", action.message);
                                    } else {
                                        Log.i("PHJ", action.message);
                                    }
                                }
                            });
                        }
                        $v.loginSuccess();
                    }else{
                        // Server failures pass the server's message straight to the view.
                        $v.loginFail(action.message);
                    }
                }
            });
        }
    }

    @Override
    public void delMessage() {
        // Delegates to the push-message model; it does not touch the user model or the login
        // state.
        iPushMessageModel.delMessage();
    }
}
