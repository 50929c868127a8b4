/*
 * Signs the user in from the settings screen and, after a successful login, registers the device
 * for push messages. loginIng checks the phone number and password locally, then calls login on $m
 * behind a loading indicator. On success it starts push work and reads a stored channel id. When
 * that id is not empty, it binds the id to the session user, whose bind result is only written to
 * the log. Any login failure goes to loginFail with the Action's message.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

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
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.system.ISystemSettingPresenter;
import com.tortato.zc.casing.service.push.Utils;
import com.tortato.zc.casing.view.functional.system.iv.ISystemSettingView;

/**
 * 文件描述：系统设置presenter接口实现.
 */
public class SystemSettingPresenter extends BasePresenterImpl<ISystemSettingView, IAppModel> implements ISystemSettingPresenter {
    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public SystemSettingPresenter(ISystemSettingView baseView, Context context) {
        super(baseView, context);
        setModel(new AppModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void loginIng(String userName, String userPassword) {
        // Checks run in order and stop at the first failure: a blank number, then a number that
        // fails ValidationUtil.isMobile, then a blank password. Each failure is reported through
        // loginFail with its own fixed message.
        if (StringUtil.isBlank(userName)) {
            $v.loginFail("手机号码不能为空");
            return;
        }
        if (!ValidationUtil.isMobile(userName)) {
            $v.loginFail("请输入正确格式的手机号码");
            return;
        }
        if (StringUtil.isBlank(userPassword)) {
            $v.loginFail("密码不能为空");
            return;
        }
        // The indicator is shown only once every local check passes, so the early returns never
        // leave it open.
        showLoading();
        $m.login(userName, userPassword, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                // Closed before the branch, so the indicator is dismissed whether the login
                // succeeds or fails.
                closeLoading();
                if (action.isSuccess()) {
                    // Push work is started with the "api_key" value read through
                    // Utils.getMetaValue, and this happens before the channel id is read.
                    PushManager.startWork(context, 0, Utils.getMetaValue(context, "api_key"));
                    // The channel id is read from shared preferences under "shared.channel.id",
                    // defaulting to "" when nothing is stored, and an empty value skips the bind
                    // below.
                    String channelId = SharedPerUtil.get(MyApplication.getInstance().getApplicationContext(), "shared.channel.id", "").toString();
                    // pushType is always "0" here.
                    String pushType = "0";
                    if (!channelId.equals("")) {
                        // This relies on a successful login having stored the session user; if
                        // getUserInfo returned null, getUserId would throw.
                        SessionUserVo sessionUserVo = MyApplication.getInstance().getUserInfo();
                        $m.bindPushChannelId(sessionUserVo.getUserId(), pushType, channelId, new ActionReceiver() {
                            @Override
                            public void receiveIng(Action action) {
                                // Both branches only log the message under the tag "PHJ", so a
                                // failed bind neither stops nor changes the login result.
                                if (action.isSuccess()) {
                                    Log.i("PHJ", action.message);
                                } else {
                                    Log.i("PHJ", action.message);
                                }
                            }
                        });
                    }
                    // loginSuccess runs without waiting for the bind callback, and it also runs
                    // when the bind is skipped for an empty channel id.
                    $v.loginSuccess();
                } else {
                    $v.loginFail(action.message);
                }
            }
        });
    }
}
