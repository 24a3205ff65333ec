/*
 * Stand-in for the Baidu map SDK: converts between screen points of the MapView and map points,
 * for the map status it was taken at. Map points are placed on a Mercator plane that is
 * 256 * 2^zoom pixels wide; the status' target sits at the centre of the view.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
        this.worldSize = 256 * Math.pow(2, status.zoom);
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = planeX(latLng.longitude) - planeX(status.target.longitude) + width / 2.0;
        double y = planeY(latLng.latitude) - planeY(status.target.latitude) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreen(double x, double y) {
        double planeX = planeX(status.target.longitude) + x - width / 2.0;
        double planeY = planeY(status.target.latitude) + y - height / 2.0;
        double longitude = planeX / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * planeY / worldSize))));
        return new LatLng(latitude, longitude);
    }

    private double planeX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double planeY(double latitude) {
        double radians = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(radians) + 1 / Math.cos(radians)) / Math.PI) / 2 * worldSize;
    }
}
