/*
 * Declares two view callbacks on top of the base view contract, each receiving an Action: one for
 * hot goods and one for the integral to display.
 */
package com.tortato.zc.casing.view.functional.integral.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IMyIntegralView extends IBaseView {

	public void loadHotGoods(Action action);

	public void showIntegral(Action action);

}
