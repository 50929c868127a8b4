/*
 * Submits user feedback text. submit rejects blank text locally, with a fixed message sent through
 * submitFail. Otherwise it shows a loading indicator and sends the text to submitOpinion. When the
 * callback arrives, it closes the indicator and calls submitSuccess, or submitFail with the
 * Action's message.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.presenter.functional.system.ISubmitOpinionPresenter;
import com.tortato.zc.casing.view.functional.system.iv.ISubmitOpinionView;

/**
 * 文件描述：意见反馈presenter接口实现.
 */
public class SubmitOpinionPresenter extends BasePresenterImpl<ISubmitOpinionView, IAppModel> implements ISubmitOpinionPresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public SubmitOpinionPresenter(ISubmitOpinionView baseView, Context context) {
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
    public void submit(String opinion) {
        // Trimming means whitespace-only input such as "   " is rejected the same as "". A null
        // opinion is not checked and would throw at trim.
        if ("".equals(opinion.trim())) {
            $v.submitFail("内容不能为空");
            return;
        }
        // The indicator is shown only after the blank check passes, so the early return never
        // leaves it open.
        showLoading();
        // The untrimmed opinion is sent, so leading and trailing spaces reach the model as typed.
        $m.submitOpinion(opinion, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                if (action.isSuccess()) {
                    $v.submitSuccess();
                } else {
                    $v.submitFail(action.message);
                }
            }
        });
    }
}
