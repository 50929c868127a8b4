// Stand-in for the Baidu map SDK's marker: keeps its position and the very Bundle given as extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;
    private final Bundle extraInfo;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        position = options.position;
        extraInfo = options.extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
