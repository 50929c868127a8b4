/*
 * Runs three station lookups as POST requests and turns each JSON reply into an Action for the
 * caller's ActionReceiver: nearby stations by coordinates and radius, stations matching a name,
 * and one station's details by id. Every callback checks result.isSuccess(), parses the body, and
 * treats an integer "Status" of 1 as success, sending the decoded objects as SUCCESS data. Any
 * other status, an unsuccessful result, or an exception while parsing ends in the FAILURE message
 * "获取失败". The class keeps no state between calls.
 */
package com.tortato.zc.casing.model.station.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MyLocationData;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.BaseModelImpl;
import com.bellevex.phj.android.http.callback.RequestCallBack;
import com.bellevex.phj.android.http.request.general.RequestByPost;
import com.bellevex.phj.android.http.result.Result;
import com.tortato.zc.casing.model.station.IStationModel;
import com.tortato.zc.casing.model.vo.Oils;
import com.tortato.zc.casing.model.vo.StationDetailsVo;
import com.tortato.zc.casing.model.vo.StationVo;

import java.util.List;

public class StationModel extends BaseModelImpl implements IStationModel {

    @Override
    public void getStations(MyLocationData locationData, final int radius, final ActionReceiver actionReceiver) {
        // The radius is sent unchanged. locationData is read before the request is
        // built, so a null location throws here at once and never reaches the receiver.
        new RequestByPost.Builder("Get_Stations")
                .addParam("Lon", locationData.longitude)//经度
                .addParam("Lat", locationData.latitude)//纬度
                .addParam("Radius", radius)//range
                .setRequestCallBack(new RequestCallBack() {
                    // The success branch returns after it has called the receiver, so the failure
                    // call at the end runs only when the result is not successful or parsing
                    // threw.
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                // fastjson's getIntValue yields 0 when "Status" is missing, so a
                                // reply without it takes the failure branch.
                                int status = jObj.getIntValue("Status");
                                if (status == 1) { //根据范围显示加油站列表
                                    // "Result" is read as a JSON array and mapped to StationVo
                                    // items; an empty array gives an empty list, still sent as
                                    // SUCCESS.
                                    List<StationVo> records = JSON.parseArray(jObj.getString("Result"), StationVo.class);
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, records));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));

                                }
                                return;
                            } catch (Exception ex) {
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                    }
                }).build().go();
    }

    @Override
    public void getStations(String stationName, final ActionReceiver actionReceiver) {
        // Same reply handling as the radius search, sending the name to "Get_Stations_Like" and
        // yielding the same List<StationVo> payload.
        new RequestByPost.Builder("Get_Stations_Like")
                .addParam("Stations_Name", stationName)// 加油站名称
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) { //获取模糊查询点集合
                                    List<StationVo> records = JSON.parseArray(jObj.getString("Result"), StationVo.class);
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, records));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                                }
                                return;
                            } catch (Exception ex) {
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                    }
                }).build().go();
    }


    /**
     * 获取加油站详情
     *
     * @param stationsId
     * @param actionReceiver
     */
    @Override
    public void getGasStationDetails(String stationsId, final ActionReceiver actionReceiver) {
        // Unlike the list lookups, the details object is built field by field from the "Result"
        // object, with its nested "yp" array mapped to Oils items.
        new RequestByPost.Builder("Get_Stations_Info")
                .addParam("Stations_ID", stationsId) // 加油站id
                .setRequestCallBack(new RequestCallBack() {
                    @Override
                    public void onResult(Result result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jObj = JSON.parseObject(result.getResult());
                                int status = jObj.getIntValue("Status");
                                if (status == 1) { // 加油站详情
                                    StationDetailsVo stationDetailsVo = new StationDetailsVo();
                                    // The "Result" value is taken back as text and parsed again as
                                    // an object, and the keys below are read from that object.
                                    JSONObject jsonObject = JSON.parseObject(jObj.getString("Result"));
                                    // getString returns null for an absent key, so a missing field
                                    // leaves the matching StationDetailsVo field null rather than
                                    // failing.
                                    stationDetailsVo.id = jsonObject.getString("id");
                                    stationDetailsVo.address = jsonObject.getString("address");
                                    stationDetailsVo.addtime = jsonObject.getString("addtime");
                                    stationDetailsVo.lat = jsonObject.getString("lat");
                                    stationDetailsVo.lon = jsonObject.getString("lon");
                                    stationDetailsVo.name = jsonObject.getString("name");
                                    stationDetailsVo.phone = jsonObject.getString("phone");
                                    stationDetailsVo.stations_content = jsonObject.getString("stations_content");
                                    stationDetailsVo.stations_name = jsonObject.getString("stations_name");
                                    stationDetailsVo.img = jsonObject.getString("img");
                                    // The Oils list comes from the "yp" array inside the details
                                    // object, not from the top level of the reply.
                                    List<Oils> datas = JSON.parseArray(jsonObject.getString("yp"), Oils.class);
                                    stationDetailsVo.datas = datas;
                                    actionReceiver.receiveIng(Action.buildData(Action.SUCCESS, stationDetailsVo));
                                } else {
                                    actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                                }
                                return;
                            } catch (Exception ex) {
                                // Only this lookup logs the parse exception, under a tag naming
                                // the method, before falling through to the failure message.
                                Log.e("getGasStationDetails解析异常", ex + "");
                            }
                        }
                        actionReceiver.receiveIng(Action.buildMessage(Action.FAILURE, "获取失败"));
                    }
                }).build().go();

    }


}
