package com.tortato.zc.casing.presenter.functional.user;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * Password checks and pay password changes for the logged-in user; each result reaches the view
 * through a callback.
 */
public interface IAccountSecurityPresenter extends IBasePresenter{


    /**
     * 验证旧密码是否正确
     * @param password
     */
    void verifyOldPassword(String password);


    /**
     * 验证登录密码是否正确
     * @param password
     */
    void verifyLoginPassword(String password);

    /**
     * 设置支付密码
     * @param payPassword
     */
    void setPayPassword(String payPassword);

    /**
     * 修改支付密码
     * @param payPassword
     */
    void updataPayPassword(String payPassword);

    /**
     *再次验证密码
     */
    void verifyLoginPasswordAgain(String password);

}
