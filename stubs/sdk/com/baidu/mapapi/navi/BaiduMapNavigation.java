/*
 * Stand-in for the Baidu map SDK's navigation (no route is planned here). The request is handed on
 * to the device's map apps as a geo: VIEW intent, centred on the start point and asking for the end
 * point: geo:START_LAT,START_LON?q=END_LAT,END_LON. Without an app to take it, startActivity throws.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
        Uri uri = Uri.parse("geo:" + option.startPoint.latitude + "," + option.startPoint.longitude
                + "?q=" + option.endPoint.latitude + "," + option.endPoint.longitude);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
