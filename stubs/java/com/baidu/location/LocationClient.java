/*
 * Stand-in for the Baidu location SDK (not served by any registry): start() posts one fix to the main
 * thread, from system properties yunshankeji.lat/.lon/.city (default 22.5431, 114.0579, 深圳市).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the LocationClientOption without ever reading it, so scan span, coordinate type and
 * address settings change nothing and each start() gives a single fix, unlike Baidu's client,
 * which follows those settings and, with a scan span set, keeps delivering fixes until stop().
 */
public class LocationClient {

    private static final String TAG = "LocationClient";
    private static final double DEFAULT_LAT = 22.5431;
    private static final double DEFAULT_LON = 114.0579;
    private static final String DEFAULT_CITY = "深圳市";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            // A copy, so a listener may register or stop while being called.
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** 开始定位：一次定位结果在主线程送达 */
    public void start() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    /** 停止定位：未送达的结果不再送达 */
    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private static BDLocation currentLocation() {
        double lat = number("yunshankeji.lat", DEFAULT_LAT);
        double lon = number("yunshankeji.lon", DEFAULT_LON);
        String city = System.getProperty("yunshankeji.city");
        Address address;
        if (city == null || city.length() == 0 || DEFAULT_CITY.equals(city)) {
            address = new Address("广东省", DEFAULT_CITY, "福田区", "深南大道", "6008号");
        } else {
            // Another city: its district and street are not known here.
            address = new Address("", city, "", "", "");
        }
        return new BDLocation(lat, lon, 40.0f, address);
    }

    private static double number(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null || value.trim().length() == 0) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, key + " is not a number: " + value);
            return fallback;
        }
    }
}
