/*
 * Contract for a map screen: start or stop location updates, read the last fix, and fetch stations
 * within a radius.
 */
package com.tortato.zc.casing.presenter.main;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MyLocationData;
import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface INearbybPresenter extends IBasePresenter {
    void registerListener();

    void unRegisterListener();

    BDLocation getLastKnownLocation();

    void getStations(MyLocationData locationData, int radius);
}
