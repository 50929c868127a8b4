package com.tortato.zc.casing.presenter.functional.card;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 绑卡Presenter接口
 *
 */
public interface IBindCardPresenter extends IBasePresenter {
	/**
	 * Starts a card binding; the result is reported to the view.
	 */
	void bindCard(String cardNumber);

	/**
	 * Requests a verify code for the given ID card number.
	 */
	void getVerifyCode(String userNumber);
}
