// Stand-in for the Baidu map SDK's search result: the Geocoder's answers as PoiInfo.
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

    private final List<PoiInfo> pois = new ArrayList<>();

    PoiResult(List<Address> addresses) {
        if (addresses != null) {
            for (Address address : addresses) {
                PoiInfo poi = new PoiInfo();
                poi.name = address.getFeatureName();
                poi.address = address.getAddressLine(0);
                poi.location = new LatLng(address.getLatitude(), address.getLongitude());
                pois.add(poi);
            }
        }
    }

    /**
     * Counts only the answers held here, unlike the SDK, whose total spans all result pages.
     */
    public int getTotalPoiNum() {
        return pois.size();
    }

    /** Null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois.isEmpty() ? null : pois;
    }
}
