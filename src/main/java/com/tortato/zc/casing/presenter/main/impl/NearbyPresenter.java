/*
 * Presenter for the nearby-stations map that feeds location fixes to the view and loads stations
 * within a radius. It registers with the shared location service at most once, tracked by a flag.
 * Each fix is posted as message code 1 and handled in handleMessage, which updates the view.
 * Station queries go to a StationModel, and every result is handed to the view.
 */
package com.tortato.zc.casing.presenter.main.impl;

import android.content.Context;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.station.IStationModel;
import com.tortato.zc.casing.model.station.impl.StationModel;
import com.tortato.zc.casing.presenter.main.INearbybPresenter;
import com.tortato.zc.casing.service.location.LocationService;
import com.tortato.zc.casing.view.main.iv.IGasStationMapView;

public class NearbyPresenter extends BasePresenterImpl<IGasStationMapView, IStationModel> implements INearbybPresenter,BDLocationListener {
    protected LocationService locationService;
    /**
     * True while this presenter is registered with the location service; it guards against
     * registering or unregistering twice.
     */
    private boolean isRegister=false;
    public NearbyPresenter(IGasStationMapView iGasStationMapView, Context context) {
        super(iGasStationMapView,context);
        setModel(new StationModel());
        // The handler must exist before the first fix arrives, because onReceiveLocation posts
        // through sendMessage.
        initHandler();
        locationService=MyApplication.getInstance().getLocationService();
    }

    @Override
    public void go() {

    }

    @Override
    public synchronized void registerListener() {
        if(!isRegister){
            isRegister=true;
            locationService.registerListener(this);
        }

    }

    @Override
    public synchronized void unRegisterListener() {
        if(isRegister){
            isRegister=false;
            locationService.unregisterListener(this);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                // Message code 1 always carries a BDLocation, because onReceiveLocation is the
                // only sender shown and posts only non-null fixes.
                BDLocation bdLocation= (BDLocation) msg.obj;
                $v.updateLocation(bdLocation);

                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if(bdLocation!=null){
            // The fix goes through the message handler instead of calling the view from the
            // location callback.
            sendMessage(1,bdLocation);
        }
    }

    @Override
    public BDLocation getLastKnownLocation() {
        // Passed through from the shared service; it returns null when no fix exists yet.
        return locationService.getLastKnownLocation();
    }

    @Override
    public void getStations(MyLocationData locationData, int radius) {
        // Both the location and the radius go to the model unchanged.
        $m.getStations(locationData, radius, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                $v.loadStations(action);
            }
        });
    }
}
