// Stand-in for the Baidu navigation SDK's route node: a named point (Serializable, so screens can pass it).
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {

    private final double longitude;
    private final double latitude;
    private final String name;

    /**
     * Description and coordinate type are dropped here, while the SDK node keeps both.
     */
    public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }

    boolean hasCoordinates() {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && (latitude != 0 || longitude != 0);
    }

    public enum CoordinateType {
        BD09LL
    }
}
