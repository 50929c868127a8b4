/*
 * Shows the content of one push message, picking the request by message kind. go reads a
 * PushMessageVo from value slot 1 and an int type from slot 2, then requests details by the
 * message id. Type 1 goes to getSystemMessageDetails and any other value goes to
 * getMyMessageDetails. Both callbacks close the loading indicator, then show the response's
 * content on success or pass the Action's message to loadFail.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IPushMessageModel;
import com.tortato.zc.casing.model.app.impl.PushMessageModel;
import com.tortato.zc.casing.model.vo.PushMessageVo;
import com.tortato.zc.casing.presenter.functional.system.IPushMessageDetailsPresenter;
import com.tortato.zc.casing.view.functional.system.iv.IPushMessageDetailsView;

/**
 * 文件描述：推送消息详情presenter接口实现.
 */
public class PushMessageDetailsPresenter extends BasePresenterImpl<IPushMessageDetailsView, IPushMessageModel> implements IPushMessageDetailsPresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public PushMessageDetailsPresenter(IPushMessageDetailsView baseView, Context context) {
        super(baseView, context);
        setModel(new PushMessageModel());
    }

    @Override
    public void go() {
        showLoading();
        // Slot 1 must hold a non-null PushMessageVo, or the cast or getId throws before either
        // request is sent.
        PushMessageVo pushMessageVo = (PushMessageVo) $v.getValue(1);
        // Slot 2 is read as the int code that selects which request is made below.
        int type = (int) $v.getValue(2);
        // Only 1 selects the system-message request. Any other value, such as 0 or 2, falls
        // through to the my-message request.
        if (type == 1) {
            $m.getSystemMessageDetails(pushMessageVo.getId(), new ActionReceiver() {
                @Override
                public void receiveIng(Action action) {
                    closeLoading();
                    if (action.isSuccess()) {
                        // Inside this callback the response's PushMessageVo shadows the one read
                        // in go, so the shown content is the fetched content.
                        PushMessageVo pushMessageVo = action.getData();
                        $v.showDetails(pushMessageVo.getContent());
                    } else {
                        $v.loadFail(action.message);
                    }
                }
            });
        } else {
            // Same id and the same callback shape as the system branch; only the model call
            // differs.
            $m.getMyMessageDetails(pushMessageVo.getId(), new ActionReceiver() {
                @Override
                public void receiveIng(Action action) {
                    closeLoading();
                    if (action.isSuccess()) {
                        // As in the system branch, the response object shadows the outer one and
                        // supplies the displayed content.
                        PushMessageVo pushMessageVo = action.getData();
                        $v.showDetails(pushMessageVo.getContent());
                    } else {
                        $v.loadFail(action.message);
                    }
                }
            });
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
