/*
 * Fetches the details of one gas station by its id. A StationModel is installed in the
 * constructor. getGasStationDetails passes stationId to the model call of the same name and
 * forwards the resulting Action unchanged to the view's getGasStationDetails, so the view handles
 * success and failure alike. go and handleMessage are empty.
 */
package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.station.IStationModel;
import com.tortato.zc.casing.model.station.impl.StationModel;
import com.tortato.zc.casing.presenter.functional.system.IGasStationDetailsPresenter;
import com.tortato.zc.casing.view.functional.gasStation.iv.IGasStationDetailsView;

/**
 * 文件描述：获取加油站详情presenter接口实现.
 */
public class GasStationDetailsPresenter extends BasePresenterImpl<IGasStationDetailsView, IStationModel> implements IGasStationDetailsPresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public GasStationDetailsPresenter(IGasStationDetailsView baseView, Context context) {
        super(baseView, context);
        setModel(new StationModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void getGasStationDetails(String stationId) {
        // stationId is passed exactly as given; a null or empty id is not checked here.
        $m.getGasStationDetails(stationId, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                $v.getGasStationDetails(action);
            }
        });
    }
}
