package com.tortato.zc.casing.presenter.functional.system.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.model.station.IStationModel;
import com.tortato.zc.casing.model.station.impl.StationModel;
import com.tortato.zc.casing.presenter.functional.system.IGasStationSearchPresenter;
import com.tortato.zc.casing.view.functional.gasStation.iv.IGasStationSearchView;

/**
 * 文件描述：加油站presenter接口实现.
 */
public class GasStationPresenter extends BasePresenterImpl<IGasStationSearchView, IStationModel> implements IGasStationSearchPresenter {

    /**
     * 构造函数.
     *
     * @param baseView 视图接口.
     * @param context  上下文.
     */
    public GasStationPresenter(IGasStationSearchView baseView, Context context) {
        super(baseView, context);
        // Uses StationModel, matching the IStationModel type parameter.
        setModel(new StationModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void getGasStation(String keyword) {
        // keyword goes to getStations as given, empty or not. The raw Action is forwarded, so the
        // view handles both outcomes.
        $m.getStations(keyword, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                $v.getGasStationResult(action);
            }
        });
    }

}
