/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient. Only the scan span changes
 * what the stand-in does (a fix is reported again every scanSpan ms while the client runs).
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    String coorType;
    LocationMode locationMode;
    String addrType;
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
