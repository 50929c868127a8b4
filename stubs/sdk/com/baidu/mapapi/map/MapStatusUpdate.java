// Stand-in for the Baidu map SDK's camera change: a new status, or bounds to centre on.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus current) {
        if (bounds != null) {
            // Bounds keep the zoom here; the real SDK also zooms to fit them.
            return new MapStatus(current.zoom, new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2));
        }
        return new MapStatus(Float.isNaN(status.zoom) ? current.zoom : status.zoom,
                status.target == null ? current.target : status.target);
    }
}
