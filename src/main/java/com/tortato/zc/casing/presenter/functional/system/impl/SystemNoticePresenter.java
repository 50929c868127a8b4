/*
 * Loads pages of system notices. getSystemNotice calls getNotice on $m with the page arguments and
 * hands the resulting Action, success or failure, to loadSystemNotice. go and handleMessage do
 * nothing, so loading starts only when the view calls getSystemNotice. No loading indicator is
 * used.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.presenter.functional.system.ISystemNoticePresenter;
import com.tortato.zc.casing.view.functional.system.iv.ISystemNoticeView;

/**
 * 文件描述：系统公告presenter接口实现.
 */
public class SystemNoticePresenter extends BasePresenterImpl<ISystemNoticeView, IAppModel> implements ISystemNoticePresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public SystemNoticePresenter(ISystemNoticeView baseView, Context context) {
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
    public void getSystemNotice(int currentPage, int countPage) {
        // The model method here is getNotice rather than a same-named getSystemNotice. The paging
        // arguments pass through unchanged.
        $m.getNotice(currentPage, countPage, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                $v.loadSystemNotice(action);
            }
        });
    }
}
