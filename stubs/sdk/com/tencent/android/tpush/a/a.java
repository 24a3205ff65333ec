/*
 * Stand-in for the Tencent XG push SDK's internal logger (obfuscated name a.a): h(tag, message) goes
 * to android.util.Log.
 */
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {

    public static void h(String tag, String message) {
        Log.i(tag, message);
    }
}
