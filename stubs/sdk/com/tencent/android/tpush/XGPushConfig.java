/*
 * Stand-in for the Tencent XG push SDK's settings: the device token that registration made.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static final String PREFS = "xg_push_stand_in";

    /**
     * The token kept on the device, or "" before the first registration.
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", "");
    }
}
