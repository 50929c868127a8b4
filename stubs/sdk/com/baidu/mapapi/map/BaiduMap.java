// Stand-in for the Baidu map SDK's map: draws nothing, keeps overlays, my-location data, camera state and listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MyLocationData myLocationData;
    private MapStatus mapStatus = new MapStatus(12f, null);
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration myLocationConfiguration) {
    }

    public void setMyLocationData(MyLocationData myLocationData) {
        this.myLocationData = myLocationData;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback onMapLoadedCallback) {
        this.onMapLoadedCallback = onMapLoadedCallback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    /** Every options object the app passes here is a MarkerOptions; the result is a Marker. */
    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    /** What is on the map now (for tests). */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** The last my-location data set (for tests). */
    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /** The camera state after the last change (for tests). */
    public MapStatus getMapStatus() {
        return mapStatus;
    }

    void loaded() {
        if (onMapLoadedCallback != null) {
            onMapLoadedCallback.onMapLoaded();
        }
    }

    public static class UiSettings {

        public void setCompassEnabled(boolean enabled) {
        }

        public void setOverlookingGesturesEnabled(boolean enabled) {
        }
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }
}
