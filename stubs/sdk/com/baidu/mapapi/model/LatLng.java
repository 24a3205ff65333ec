/*
 * Stand-in for the Baidu map SDK: a point on the map (bd09ll is taken as plain latitude and
 * longitude, as the location stand-in does).
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
