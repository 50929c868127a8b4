/*
 * View contract with one callback, loadCommonProblem, that receives the loaded Action to render.
 */
package com.tortato.zc.casing.view.functional.system.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface ICommonProblemView extends IBaseView {
	public void loadCommonProblem(Action action);
}
