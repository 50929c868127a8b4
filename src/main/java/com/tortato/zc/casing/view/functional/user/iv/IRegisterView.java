/*
 * Callbacks a registration screen gets: success, or failure with a description.
 */
package com.tortato.zc.casing.view.functional.user.iv;

import com.bellevex.phj.android.app.view.IBaseView;

public interface IRegisterView extends IBaseView {
    void registerSuccess();
    void registerFail(String description);
}
