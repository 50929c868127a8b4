/*
 * View contract that receives region data as an Action together with its level.
 */
package com.tortato.zc.casing.view.common.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IRegionChoiceView extends IBaseView {
    void loadRegions(Action action, int level);
}
