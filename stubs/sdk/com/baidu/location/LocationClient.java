// Stand-in for the Baidu location SDK's client: fixes from Android's LocationManager, addresses from its Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static Context geocoderContext;
    private static Geocoder geocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastKnownLocation;
    private boolean started;

    /**
     * Takes one fix and hands it to the listeners on the main thread; while started it runs again
     * every scan span of 1000 ms or more. No phone location means no fix.
     */
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            if (location != null) {
                lastKnownLocation = location;
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        synchronized (LocationClient.class) {
            if (geocoderContext != this.context) {
                geocoderContext = this.context;
                geocoder = new Geocoder(this.context);
            }
        }
    }

    /**
     * The one Geocoder the stand-ins ask (made for the application of the latest client); a test
     * sets its answers through ShadowGeocoder.
     */
    public static synchronized Geocoder getGeocoder() {
        return geocoder;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * Unlike the real SDK's own positioning, this takes the newest last-known location among the
     * enabled phone providers; a refused permission or no location gives no callback at all, where
     * the real SDK reports the failure to its listeners.
     */
    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (newest == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        location.latitude = newest.getLatitude();
        location.longitude = newest.getLongitude();
        location.radius = newest.getAccuracy();
        location.direction = newest.getBearing();
        try {
            // Addresses come from the Android Geocoder on every fix; the real client adds them
            // only when its option asks for them.
            List<Address> addresses = getGeocoder().getFromLocation(location.latitude, location.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.city = address.getLocality();
                location.addrStr = address.getAddressLine(0);
                location.locationDescribe = address.getFeatureName();
            }
        } catch (IOException e) {
            // No address: the fix keeps only its coordinates.
        }
        return location;
    }
}
