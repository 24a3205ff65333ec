/*
 * Stand-in for the Tencent XG push SDK. Registration succeeds on the device: the first one makes a
 * token and keeps it on the device, later ones report the same token. Tags are kept with it. No
 * push server is contacted.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
            prefs.edit().putString("token", token).commit();
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static void setTag(Context context, String tag) {
        SharedPreferences prefs = context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
        Set<String> tags = new HashSet<String>(prefs.getStringSet("tags", new HashSet<String>()));
        tags.add(tag);
        prefs.edit().putStringSet("tags", tags).commit();
    }
}
