/*
 * Stand-in for the Baidu map SDK: a reverse geocoding request, the point to name (the geocoder
 * stand-in names none).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
