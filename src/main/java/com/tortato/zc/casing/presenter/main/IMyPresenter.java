/*
 * Contract for the current city name, the points total and the account balance.
 */
package com.tortato.zc.casing.presenter.main;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IMyPresenter extends IBasePresenter {

    String getNowCityName();
    void getIntegral();
    void getBalance();
}
