/*
 * Declares the view callback that receives an Action carrying the gas record load result, on top
 * of the base view contract.
 */
package com.tortato.zc.casing.view.functional.integral.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IIntegralMxView extends IBaseView {

	public void loadMyGasRecord(Action action);


}
