/*
 * Stand-in for the Baidu map SDK: the answer to a reverse geocoding request, the address that
 * android.location.Geocoder gives for the point (null when it gives none).
 */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
