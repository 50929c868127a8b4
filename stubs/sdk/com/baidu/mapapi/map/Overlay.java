// Stand-in for the Baidu map SDK's overlay: something on a map that can be taken off it.
package com.baidu.mapapi.map;

public class Overlay {

    private final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        map.getOverlays().remove(this);
    }
}
