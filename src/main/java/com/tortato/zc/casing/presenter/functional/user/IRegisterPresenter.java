package com.tortato.zc.casing.presenter.functional.user;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * Registration with the phone number as user name, validated before any request is sent.
 */
public interface IRegisterPresenter extends IBasePresenter {

    /**
     * 注册
     * @param userName
     * @param password
     * @param confirmPassword
     * @param code the texted code, which the server checks
     */
    void registerIng(String userName, String password, String confirmPassword, String code);
}
