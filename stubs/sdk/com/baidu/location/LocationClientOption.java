/*
 * Stand-in for the Baidu location SDK: the options of a LocationClient. Only the scan span changes
 * what the stand-in does (a fix is reported again every scanSpan ms while the client runs); the
 * coordinate type, mode and address type are taken and not kept.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    int scanSpan;

    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setAddrType(String addrType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
