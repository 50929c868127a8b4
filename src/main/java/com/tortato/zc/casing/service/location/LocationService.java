/*
 * Wraps one Baidu LocationClient that the constructor configures once. Screens register listeners,
 * call start, and read the last fix. start is guarded so repeated calls do not restart the client,
 * and no method here stops it.
 */
package com.tortato.zc.casing.service.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app's one location client (bd09ll, fixes every few seconds while started), shared by the
 * screens through MyApplication.
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType(Utils.CoorType_BD09LL);
        // 5000 ms between fixes while the client runs.
        option.setScanSpan(5000);
        client.setLocOption(option);
    }

    public void start() {
        // Checked first so that a second screen calling start does not restart a running client.
        if (!client.isStarted())
            client.start();
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        // Pair each registerListener with this call, or the client keeps calling the listener of a
        // screen that is gone.
        client.unRegisterLocationListener(listener);
    }

    /**
     * Null until the first fix.
     */
    public BDLocation getLastKnownLocation() {
        return client.getLastKnownLocation();
    }
}
