package com.tortato.zc.casing.presenter.functional.card;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 充值Presenter接口
 *
 */
public interface IRechargePresenter extends IBasePresenter {
	/**
	 * Fetches the card balance; the result is reported to the view.
	 */
	void getBalance();

	/**
	 * Starts a recharge of the given amount.
	 */
	void recharge(String amount, String rechargeNumber);
}
