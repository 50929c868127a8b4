/*
 * Loads pages of system messages and marks messages read. getSystemMessage forwards the paging
 * arguments to getSystemMessage on $m and passes the returned Action unchanged to
 * loadSystemMessage. readMessage marks a single message read with the type code "1". Unlike the
 * my-message presenter, no session user is looked up here.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IPushMessageModel;
import com.tortato.zc.casing.model.app.impl.PushMessageModel;
import com.tortato.zc.casing.presenter.functional.system.ISystemMessagePresenter;
import com.tortato.zc.casing.view.functional.system.iv.ISystemMessageView;

/**
 * 文件描述：系统消息presenter接口实现.
 */
public class SystemMessagePresenter extends BasePresenterImpl<ISystemMessageView, IPushMessageModel> implements ISystemMessagePresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public SystemMessagePresenter(ISystemMessageView baseView, Context context) {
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
    public void getSystemMessage(int currentPage, int countPage) {
        // currentPage and countPage are passed unchanged; no range check is made in this
        // presenter.
        $m.getSystemMessage(currentPage, countPage, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                $v.loadSystemMessage(action);
            }
        });
    }

    @Override
    public void readMessage(String id) {
        // "1" is the code sent for system messages, while PushMessagePresenter sends "2" to the
        // same call. No callback is given, so nothing is reported to the view.
        $m.readMessage("1", id);
    }
}
