package com.tortato.zc.casing.presenter.functional.card;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 绑卡Presenter接口
 *
 */
public interface IBindCardPresenter extends IBasePresenter {
	/**
	 * Starts a card binding with the texted code, which the server checks; the result is reported
	 * to the view.
	 */
	void bindCard(String cardNumber, String code);

	/**
	 * Requests a verify code for the given ID card number.
	 */
	void getVerifyCode(String userNumber);
}
