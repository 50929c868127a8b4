/*
 * Loads the logged-in user's integral information and pages of hot goods, passing the results to
 * showIntegral and loadHotGoods. The presenter uses two models. The IntegralModel installed
 * through setModel serves the integral query, and the separately held IntegralMallModel serves hot
 * goods. Calling go starts the integral query at once, while hot goods load only when getHotGoods
 * is called.
 */
package com.tortato.zc.casing.presenter.functional.integral.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.integral.IIntegralModel;
import com.tortato.zc.casing.model.integral.impl.IntegralModel;
import com.tortato.zc.casing.model.integralmall.IIntegralMallModel;
import com.tortato.zc.casing.model.integralmall.impl.IntegralMallModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.integral.IMyIntegralPresenter;
import com.tortato.zc.casing.view.functional.integral.iv.IMyIntegralView;

public class MyIntegralPresenter extends BasePresenterImpl<IMyIntegralView, IIntegralModel> implements IMyIntegralPresenter {

    /**
     * This is a second model kept beside the one set through setModel, because hot goods come from
     * the integral-mall model and not from IntegralModel.
     */
    private IIntegralMallModel integralMallModel;

    public MyIntegralPresenter(IMyIntegralView baseView, Context context) {
        super(baseView, context);
        this.setModel(new IntegralModel());
        integralMallModel = new IntegralMallModel();
    }

    @Override
    public void go() {
        getIntegral();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * 获取积分信息
     */
    public void getIntegral() {
        SessionUserVo userInfo = MyApplication.getInstance().getUserInfo();
        // This uses the same gate as the gas-record request. Unless the user code is non-empty or
        // a card number is present, no request is made and showIntegral never runs.
        if (!userInfo.getUserCode().equals("") || userInfo.getCardNumber() != null) {
            $m.getMyIntegral(userInfo.getUserCode(), userInfo.getCardNumber(), new ActionReceiver() {
                @Override
                public void receiveIng(Action action) {
                    $v.showIntegral(action);
                }
            });
        }
    }

    @Override
    public void getHotGoods(int currentPage, int pageCount) {
        // Unlike getIntegral, this makes no session-user check and sends only the paging
        // arguments.
        integralMallModel.getHotGoods(currentPage, pageCount, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                $v.loadHotGoods(action);
            }
        });
    }
}
