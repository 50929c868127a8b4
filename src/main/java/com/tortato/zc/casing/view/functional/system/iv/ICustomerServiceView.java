/*
 * View contract for a customer-service lookup: the success callback receives an Action and the
 * failure callback an error string.
 */
package com.tortato.zc.casing.view.functional.system.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface ICustomerServiceView extends IBaseView {
	public void getCustomerServiceSuccess(Action action);

	public void getCustomerServiceFailed(String error);
}
