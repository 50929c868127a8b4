/*
 * View contract with login success and login failure callbacks, where the failure callback carries
 * an error string.
 */
package com.tortato.zc.casing.view.functional.system.iv;

import com.bellevex.phj.android.app.view.IBaseView;

public interface ISystemSettingView extends IBaseView {
	public void loginSuccess();

	public void loginFail(String error);
}
