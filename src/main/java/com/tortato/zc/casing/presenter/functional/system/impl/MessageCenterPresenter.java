/*
 * Reports how many unread messages of a given type exist. Unlike the other presenters here, it
 * answers synchronously. getUnreadMessageCount returns whatever getUnreadMessageCount on $m
 * returns, with no callback and no loading indicator. go and handleMessage do nothing.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IPushMessageModel;
import com.tortato.zc.casing.model.app.impl.PushMessageModel;
import com.tortato.zc.casing.presenter.functional.system.IMessageCenterPresenter;
import com.tortato.zc.casing.view.functional.system.iv.IMessageCenterView;

/**
 * 文件描述：消息中心presenter接口实现.
 */
public class MessageCenterPresenter extends BasePresenterImpl<IMessageCenterView, IPushMessageModel> implements IMessageCenterPresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public MessageCenterPresenter(IMessageCenterView baseView, Context context) {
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
    public int getUnreadMessageCount(String messageType) {
        // messageType is forwarded unchanged; which values it may hold is decided by the model
        // call.
        return $m.getUnreadMessageCount(messageType);
    }
}
