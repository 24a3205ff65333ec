/*
 * Stand-in for the Baidu map SDK's map view (no map tiles are loaded). It draws the markers of its
 * BaiduMap on a plain background and holds the info window's view as a child placed above its
 * point, so the window's buttons take clicks. A drag pans the map; a tap that does not move goes to
 * the marker under it. onMapLoaded is posted once the view has first been laid out with a size.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final int touchSlop;
    private boolean loaded;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE6, 0xEE, 0xD8));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Nothing renders in the background, so the lifecycle calls have nothing to pause or free.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow infoWindow = map.getInfoWindow();
        if (infoWindow != null) {
            View view = infoWindow.view;
            Point point = map.getProjection().toScreenLocation(infoWindow.position);
            int windowLeft = point.x - view.getMeasuredWidth() / 2;
            int windowBottom = point.y + infoWindow.yOffset;
            view.layout(windowLeft, windowBottom - view.getMeasuredHeight(),
                    windowLeft + view.getMeasuredWidth(), windowBottom);
        }
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (map.mapLoadedCallback != null) {
                        map.mapLoadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlaysByZIndex()) {
            overlay.draw(canvas, projection, getResources());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.startChange();
                }
                if (dragging) {
                    // The map point under the finger stays under it: the centre moves against the drag.
                    MapStatus status = new MapStatus.Builder().zoom(map.getMapStatus().zoom)
                            .target(map.getProjection().fromScreen(getWidth() / 2.0 - (event.getX() - lastX),
                                    getHeight() / 2.0 - (event.getY() - lastY)))
                            .build();
                    map.change(status);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.finishChange();
                } else {
                    map.tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.finishChange();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
