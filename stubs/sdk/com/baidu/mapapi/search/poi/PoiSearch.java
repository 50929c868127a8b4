// Stand-in for the Baidu map SDK's place search: asks Android's Geocoder for the keyword in the city.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;

import java.io.IOException;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Releases the listener: an answer still on its way reaches no one. */
    public void destroy() {
        listener = null;
    }

    /**
     * At most pageCapacity answers reach the listener on the main thread; a failed search reports
     * an empty result.
     */
    public void searchInCity(PoiCitySearchOption option) {
        String locationName = option.keyword + " " + option.city;
        Geocoder geocoder = LocationClient.getGeocoder();
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(locationName, option.pageCapacity, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    report(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    report(null);
                }
            });
        } else {
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocationName(locationName, option.pageCapacity);
            } catch (IOException e) {
                // Reported as nothing found.
            }
            report(addresses);
        }
    }

    private void report(List<Address> addresses) {
        final PoiResult result = new PoiResult(addresses);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
