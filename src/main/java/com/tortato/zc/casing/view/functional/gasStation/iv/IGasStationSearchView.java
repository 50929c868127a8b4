/*
 * Declares the view callback that receives gas-station search results wrapped in an Action.
 */
package com.tortato.zc.casing.view.functional.gasStation.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IGasStationSearchView extends IBaseView{
    void getGasStationResult(Action action);
}
