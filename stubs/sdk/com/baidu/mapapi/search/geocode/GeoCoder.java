/*
 * Stand-in for the Baidu map SDK's geocoder. A reverse geocoding request is answered on the main
 * thread, to the listener set by then, with a result that names no address: the app's listeners
 * read nothing from it, they only react to its coming.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
                }
            }
        });
        return true;
    }

    /** Lets go of the listener: an answer still on its way reaches no one. */
    public void destroy() {
        listener = null;
    }
}
