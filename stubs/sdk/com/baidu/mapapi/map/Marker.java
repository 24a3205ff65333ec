/*
 * Stand-in for the Baidu map SDK: a marker on the map. Its icon stands with its bottom centre on
 * the marker's position; a tap inside the icon is a tap on the marker.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private String title;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources resources) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(resources);
        if (bitmap != null) {
            Point point = projection.toScreenLocation(position);
            canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2f, point.y - bitmap.getHeight(), null);
        }
    }

    @Override
    boolean contains(float x, float y, Projection projection, Resources resources) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(resources);
        if (bitmap == null) {
            return false;
        }
        Point point = projection.toScreenLocation(position);
        float halfWidth = bitmap.getWidth() / 2f;
        return x >= point.x - halfWidth && x <= point.x + halfWidth
                && y >= point.y - bitmap.getHeight() && y <= point.y;
    }
}
