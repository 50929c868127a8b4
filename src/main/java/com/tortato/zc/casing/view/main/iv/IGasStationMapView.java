/*
 * View contract for a station map: one method takes a Baidu BDLocation, the other an Action
 * response holding stations.
 */
package com.tortato.zc.casing.view.main.iv;

import com.baidu.location.BDLocation;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IGasStationMapView extends IBaseView {

    void updateLocation(BDLocation bdlocation);

    void loadStations(Action response);
}
