/*
 * Stand-in for the Baidu map SDK: something that BaiduMap.addOverlay put on the map. Each overlay
 * draws itself and says whether a tap at a screen point hits it.
 */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;

public abstract class Overlay {

    int zIndex;

    abstract void draw(Canvas canvas, Projection projection, Resources resources);

    abstract boolean contains(float x, float y, Projection projection, Resources resources);
}
