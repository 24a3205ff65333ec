/*
 * Stand-in for the Baidu map SDK's initializer (the SDK is not available here). Nothing is loaded:
 * the map stand-in needs no native library. It keeps the application context, which the geocoder
 * stand-in asks android.location.Geocoder with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * The context given to initialize, or null before it.
     */
    public static Context applicationContext() {
        return applicationContext;
    }
}
