/*
 * Loads one page of common questions for a view. getCommonProblem passes the page arguments to
 * getCommonProblem on $m and forwards the returned Action unchanged to loadCommonProblem, so the
 * view decides how to show both success and failure. go and handleMessage are empty, so loading
 * begins only when the view calls getCommonProblem. No loading indicator is shown here.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.app.IAppModel;
import com.tortato.zc.casing.model.app.impl.AppModel;
import com.tortato.zc.casing.presenter.functional.system.ICommonProblemPresenter;
import com.tortato.zc.casing.view.functional.system.iv.ICommonProblemView;

/**
 * 文件描述：常见问题presenter接口实现.
 */
public class CommonProblemPresenter extends BasePresenterImpl<ICommonProblemView, IAppModel> implements ICommonProblemPresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public CommonProblemPresenter(ICommonProblemView baseView, Context context) {
        super(baseView, context);
        // Each presenter builds its own AppModel here rather than receiving one.
        setModel(new AppModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void getCommonProblem(int currentPage, int countPage) {
        // The page arguments are passed as given; zero, negative or oversized values are not
        // checked here.
        $m.getCommonProblem(currentPage, countPage, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                $v.loadCommonProblem(action);
            }
        });
    }
}
