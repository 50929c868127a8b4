/*
 * Declares three station lookups, by location and radius, by name, and details by id, each taking
 * an ActionReceiver for its outcome.
 */
package com.tortato.zc.casing.model.station;

import com.baidu.mapapi.map.MyLocationData;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.IBaseModel;

public interface IStationModel extends IBaseModel {

    void getStations(MyLocationData locationData,int radius, ActionReceiver actionReceiver);

    void getStations(String stationName, ActionReceiver actionReceiver);

    void getGasStationDetails(String stationsId, ActionReceiver actionReceiver);
}
