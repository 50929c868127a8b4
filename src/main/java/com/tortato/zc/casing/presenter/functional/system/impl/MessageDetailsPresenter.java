/*
 * Shows the content of one message when go runs. go shows a loading indicator, reads a MessageVo
 * from value slot 1 of $v and requests that message's details by its id. On success it shows the
 * content of the MessageVo carried by the returned Action. On failure it passes the Action's
 * message to loadFail.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.model.vo.MessageVo;
import com.tortato.zc.casing.presenter.functional.system.IMessageDetailsPresenter;
import com.tortato.zc.casing.view.functional.system.iv.IMessageDetailsView;

/**
 * 文件描述：消息详情presenter接口实现.
 */
public class MessageDetailsPresenter extends BasePresenterImpl<IMessageDetailsView, IAppModel> implements IMessageDetailsPresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public MessageDetailsPresenter(IMessageDetailsView baseView, Context context) {
        super(baseView, context);
        setModel(new AppModel());
    }

    @Override
    public void go() {
        showLoading();
        // go requires slot 1 to hold a non-null MessageVo; otherwise the cast or getId throws
        // before any request is sent.
        MessageVo messageVo = (MessageVo) $v.getValue(1);
        $m.getMessageDetails(messageVo.getId(), new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                // The indicator is closed before the branch, so it is dismissed on success and on
                // failure.
                closeLoading();
                if (action.isSuccess()) {
                    // This MessageVo shadows the one read in go, so the content shown comes from
                    // the response rather than from the value the view supplied.
                    MessageVo messageVo = action.getData();
                    $v.showDetails(messageVo.getContent());
                } else {
                    $v.loadFail(action.message);
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
