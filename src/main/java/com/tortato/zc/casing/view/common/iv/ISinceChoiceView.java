/*
 * View contract that receives the result of loading sinces as an Action.
 */
package com.tortato.zc.casing.view.common.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface ISinceChoiceView extends IBaseView {
    void loadSinces(Action action);
}
