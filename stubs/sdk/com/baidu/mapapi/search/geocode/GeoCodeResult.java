/*
 * Stand-in for the Baidu map SDK: the answer to an address search, which the stand-in never makes
 * (only reverse geocoding is asked for).
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
