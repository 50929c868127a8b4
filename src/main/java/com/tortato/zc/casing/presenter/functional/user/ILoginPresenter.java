/*
 * Login presenter contract: log in with a phone-number user name and password, and delete stored
 * push messages.
 */
package com.tortato.zc.casing.presenter.functional.user;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter {

    /**
     * 登录
     * @param userName
     * @param password
     */
    void loginIng(String userName, String password);
    void delMessage();
}
