/*
 * Requests one page of recharge records for the session user through CardModel. The page number
 * and size come from the caller; the user code and card number come from MyApplication. The
 * loading indicator is shown before the request and closed in the callback just before the Action
 * reaches the view.
 */
package com.tortato.zc.casing.presenter.functional.card.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.card.ICardModel;
import com.tortato.zc.casing.model.card.impl.CardModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.card.IRechargeRecordPresenter;
import com.tortato.zc.casing.view.functional.card.iv.IRechargeRecordView;

public class RechargeRecordPresenter extends BasePresenterImpl<IRechargeRecordView, ICardModel> implements
		IRechargeRecordPresenter {
	public RechargeRecordPresenter(IRechargeRecordView baseView, Context context) {
		super(baseView, context);

		setModel(new CardModel());
	}

	@Override
	public void go() {
	}

	@Override
	public void handleMessage(Message msg) {
	}


	@Override
	public void getRechargeRecord(int currentPage, int pageSize) {
		// The indicator goes up before the session is read, so it covers the whole request.
		// currentPage and pageSize are passed on without any range check here.
		showLoading();
		SessionUserVo userVo = MyApplication.getInstance().getUserInfo();
		$m.getRechargeRecord(currentPage, pageSize, userVo.getUserCode(), userVo.getCardNumber(),new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                $v.getRechargeRecord(action);
            }
        });
	}
}
