/*
 * Stand-in for the Baidu map SDK: the answer to a reverse geocoding request. The app reads nothing
 * from it, so it holds nothing.
 */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    ReverseGeoCodeResult() {
    }
}
