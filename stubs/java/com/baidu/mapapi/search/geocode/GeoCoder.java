/*
 * Stand-in for the Baidu search SDK (not served by any registry): geocoding has no data service
 * here. reverseGeoCode answers its listener later on the main thread with an empty result.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** The listener may be set after the request: it is looked up when the answer arrives. */
    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** 反地理编码；请求无效或已销毁时返回 false，不回调 */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
                }
            }
        });
        return true;
    }

    /** 释放：之后不再回调 */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
