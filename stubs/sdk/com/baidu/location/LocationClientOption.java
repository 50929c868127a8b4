// Stand-in for the Baidu location SDK's client options; only the scan span matters here.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;

    public void setOpenGps(boolean openGps) {
        // The phone's own location service chooses its providers.
    }

    public void setCoorType(String coorType) {
        // Fixes keep the coordinates the phone gives.
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
