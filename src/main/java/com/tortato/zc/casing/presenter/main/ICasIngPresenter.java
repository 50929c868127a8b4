/*
 * Contract for checking a payment card number or payment password, each tagged with a
 * caller-chosen type.
 */
package com.tortato.zc.casing.presenter.main;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface ICasIngPresenter extends IBasePresenter {
    void verifyPayNumber(int type, String cardNumber);

    void verifyPayPassword(int type, String payPassword);
}
