// Stand-in for the Baidu location SDK's fix: a phone location plus what the Geocoder tells of it.
package com.baidu.location;

public class BDLocation {

    double latitude, longitude;
    float radius, direction;
    String city, addrStr, locationDescribe;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
