/*
 * Loads pages of the signed-in user's own messages and marks messages read. getMyMessage looks up
 * the session user from the application. With a user, it requests the page for that user's id and
 * forwards the Action to loadMyMessage. readMessage marks a single message read by id with the
 * type code "2". Neither method shows a loading indicator.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.app.IPushMessageModel;
import com.tortato.zc.casing.model.app.impl.PushMessageModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.system.IPushMessagePresenter;
import com.tortato.zc.casing.view.functional.system.iv.IMyMessageView;

/**
 * 文件描述：我的消息presenter接口实现.
 */
public class PushMessagePresenter extends BasePresenterImpl<IMyMessageView, IPushMessageModel> implements IPushMessagePresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public PushMessagePresenter(IMyMessageView baseView, Context context) {
        super(baseView, context);
        setModel(new PushMessageModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void getMyMessage(int currentPage, int countPage) {
        // The session user is looked up on every call, so signing in or out between pages changes
        // which branch runs.
        SessionUserVo sessionUserVo = MyApplication.getInstance().getUserInfo();
        // With no session user no request is made. The view gets an Action built here with ERROR and
        // an empty message.
        if (sessionUserVo == null) {
            $v.loadMyMessage(Action.buildMessage(Action.ERROR, ""));
        } else {
            // Both branches end in loadMyMessage, so the view receives its result through one
            // method either way.
            $m.getMyMessage(sessionUserVo.getUserId(), currentPage, countPage, new ActionReceiver() {
                @Override
                public void receiveIng(Action action) {
                    $v.loadMyMessage(action);
                }
            });
        }
    }

    @Override
    public void readMessage(String id) {
        // "2" is the type code this presenter sends; SystemMessagePresenter sends "1" to the same
        // readMessage call. No callback is passed, so the outcome never reaches the view.
        $m.readMessage("2", id);
    }
}
