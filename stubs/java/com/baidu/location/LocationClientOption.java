/*
 * Stand-in for the Baidu location SDK: the options of LocationClient. Coordinates are passed on as Android gives
 * them, whatever the coordinate type, and every fix is notified.
 */
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;
    boolean openGps;

    /**
     * Ignored here, unlike the SDK.
     */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
    }
}
