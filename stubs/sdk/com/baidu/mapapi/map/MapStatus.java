// Stand-in for the Baidu map SDK's camera state: zoom and centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    /** NaN in a built status: keep the map's zoom. */
    public final float zoom;
    /** Null in a built status: keep the map's centre. */
    public final LatLng target;

    MapStatus(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    public static class Builder {
        private float zoom = Float.NaN;
        private LatLng target;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom, target);
        }
    }
}
