/*
 * Declares the callbacks an account security screen receives, each carrying an Action, for
 * changing or setting the pay password and for verifying the login password.
 */
package com.tortato.zc.casing.view.functional.user.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * 账户安全——接口
 */
public interface IAccountSecurityView extends IBaseView {

    void updataPayPassword(Action action);

    void setPayPassword(Action action);

    void verifyLoginPassword(Action action);

    void verifyLoginPasswordAgain(Action action);

    void verifyPasswordResult(Action action);
}
