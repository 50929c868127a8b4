/*
 * Callbacks a screen gets after trying to change the login password: success, or failure with a
 * description.
 */
package com.tortato.zc.casing.view.functional.user.iv;

import com.bellevex.phj.android.app.view.IBaseView;

public interface IUpdateLoginPasswordView extends IBaseView {
    void updateLoginPasswordSuccess();
    void updateLoginPasswordFailed(String description);
}
