/*
 * Stand-in for the Baidu map SDK (not served by any registry): route planning opens the Baidu Map
 * app, which is not here. The request is only logged; nothing is opened and nothing is thrown.
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.util.Log;

public class BaiduMapRoutePlan {

    private static final String TAG = "BaiduMapRoutePlan";
    private static boolean supportWebRoute;

    public BaiduMapRoutePlan() {
    }

    /** 调起百度地图驾车路线规划；替身只记录请求，返回 false（未打开） */
    public static boolean openBaiduMapDrivingRoute(RouteParaOption para, Context context) {
        if (para == null) {
            Log.i(TAG, "openBaiduMapDrivingRoute: no route");
            return false;
        }
        Log.i(TAG, "openBaiduMapDrivingRoute: " + para.startName + " (" + para.startPoint + ") -> "
                + para.endName + " (" + para.endPoint + "), city " + para.cityName
                + ", web route " + supportWebRoute);
        return false;
    }

    public static void setSupportWebRoute(boolean support) {
        supportWebRoute = support;
    }
}
