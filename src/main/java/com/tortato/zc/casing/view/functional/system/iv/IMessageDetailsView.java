/*
 * View contract that receives message details as a string, or an error string on failure.
 */
package com.tortato.zc.casing.view.functional.system.iv;

import com.bellevex.phj.android.app.view.IBaseView;

public interface IMessageDetailsView extends IBaseView {
	public void showDetails(String result);

	public void loadFail(String error);

}
