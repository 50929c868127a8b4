/*
 * Callbacks a login screen gets: success, or failure with a description.
 */
package com.tortato.zc.casing.view.functional.user.iv;

import com.bellevex.phj.android.app.view.IBaseView;

public interface ILoginView extends IBaseView{
    void loginSuccess();
    void loginFail(String description);
}
