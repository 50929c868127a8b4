/*
 * Contract for changing a user's login password, given the user id and the new password.
 */
package com.tortato.zc.casing.presenter.functional.user;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IUpdateLoginPasswordPresenter extends IBasePresenter{
    void updateLoginPassword(String userId, String newPassword);
}
