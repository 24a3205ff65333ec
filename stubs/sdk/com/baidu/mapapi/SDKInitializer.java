/*
 * Stand-in for the Baidu map SDK's initializer (the SDK is not available here). Nothing is loaded:
 * the map stand-in needs no native library.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
