/*
 * Stand-in for the Baidu map SDK: a view shown on the map above a point. The MapView holds it as
 * a child, its bottom centre yOffset pixels below the point (a negative offset lifts it).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
