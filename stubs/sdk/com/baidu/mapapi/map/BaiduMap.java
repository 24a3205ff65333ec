/*
 * Stand-in for the Baidu map SDK: the map of a MapView. It keeps the overlays, the info window, the
 * listeners and the map status. A status change, by animateMapStatus or by a pan on the view, is
 * applied at once and reported as start, change and finish. A tap is given to the topmost marker
 * whose icon it hits.
 */
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus.Builder().build();
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    OnMapLoadedCallback mapLoadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * The Baidu SDK moves the map gradually in an animation; here the status jumps at once, and
     * all three reports arrive synchronously inside this call.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        startChange();
        change(update.status);
        finishChange();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public void clear() {
        overlays.clear();
        showInfoWindow(null);
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        if (this.infoWindow != null) {
            view.removeView(this.infoWindow.view);
        }
        this.infoWindow = infoWindow;
        if (infoWindow != null) {
            view.addView(infoWindow.view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /**
     * The overlays from the lowest zIndex to the highest (in the order they were added where equal).
     */
    List<Overlay> overlaysByZIndex() {
        List<Overlay> sorted = new ArrayList<Overlay>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return sorted;
    }

    void tap(float x, float y) {
        Projection projection = getProjection();
        List<Overlay> sorted = overlaysByZIndex();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            Overlay overlay = sorted.get(i);
            if (overlay instanceof Marker && overlay.contains(x, y, projection, view.getResources())) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
    }

    void startChange() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
    }

    void change(MapStatus status) {
        this.status = status;
        view.requestLayout();
        view.invalidate();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void finishChange() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }
}
