/*
 * Loads one page of activity notices for a view. getActivityNotice passes the two page arguments
 * to getActivityNotice on $m and hands the returned Action straight to loadActivityNotice, whether
 * it reports success or failure. The presenter does no checking, branching or loading indicator of
 * its own. go and handleMessage are empty, so nothing loads until the view calls getActivityNotice
 * itself.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.presenter.functional.system.IActivityNoticePresenter;
import com.tortato.zc.casing.view.functional.system.iv.IActivityNoticeView;

/**
 * 文件描述：活动公告presenter接口实现.
 */
public class ActivityNoticePresenter extends BasePresenterImpl<IActivityNoticeView, IAppModel> implements IActivityNoticePresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public ActivityNoticePresenter(IActivityNoticeView baseView, Context context) {
        super(baseView, context);
        // A new AppModel is created for each presenter instance.
        setModel(new AppModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void getActivityNotice(int currentPage, int countPage) {
        // currentPage and countPage pass through unchanged with no range check, so any paging
        // limits are applied by the model call.
        $m.getActivityNotice(currentPage, countPage, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                $v.loadActivityNotice(action);
            }
        });
    }
}
