/*
 * Presenter contract for signing in with a user name and a password.
 */
package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface ISystemSettingPresenter extends IBasePresenter{
    void loginIng(String userName,String passWord);
}
