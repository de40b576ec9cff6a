/*
 * 用 Android 的 LocationManager 取手机位置，给 LocationService 用。
 * 构造时向 GPS 和网络定位注册监听（回调在主线程），getLocation() 返回最近一次收到的位置，
 * 没有时取系统记下的最后位置；没有定位权限或没有位置时返回 null。closeLocation() 取消监听。
 */
package com.torderix.yunshankeji.ui.Home;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class LocationTool {
    private static final String TAG = LocationTool.class.getSimpleName();
    private static final long MIN_TIME = 1000;// 最短更新间隔(毫秒)
    private static final float MIN_DISTANCE = 0;// 最短更新距离(米)

    /**
     * Null when the system has no location service; every method checks it before use.
     */
    private LocationManager locationManager;
    /**
     * 监听收到的最新位置；监听在主线程写，LocationService 的线程读。
     */
    private volatile Location mLocation;

    /**
     * One listener is shared by all providers, so the last fix from GPS or network, whichever
     * arrived later, replaces mLocation.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                mLocation = location;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * The application context keeps no activity alive through this object. Listening starts at
     * once, so each instance must be paired with closeLocation.
     */
    public LocationTool(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        openLocation();
    }

    /**
     * 注册 GPS 和网络定位的监听
     */
    private void openLocation() {
        if (locationManager == null) {
            return;
        }
        // Only providers that are enabled now are listed. Registration happens once, in the
        // constructor, so a provider switched on later is not picked up by this instance.
        List<String> providers = locationManager.getProviders(true);
        if (providers == null) {
            return;
        }
        for (String provider : providers) {
            // The passive provider is left out here, but getLocation does read its last fix.
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                try {
                    // Updates are delivered on the main looper, so the constructor can run on a
                    // thread without a Looper.
                    locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE,
                            locationListener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    // 没有定位权限
                    Log.i(TAG, "openLocation:" + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.i(TAG, "openLocation:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 当前位置，没有时为 null
     */
    public Location getLocation() {
        // A fix received by the listener is returned as is, without comparing its time to the
        // system's stored fixes.
        if (mLocation != null) {
            return mLocation;
        }
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER};
        // Each provider is asked separately so that a missing permission or unknown provider only
        // skips that one. For example, a GPS fix at time 1000 and a network fix at 2000 return the
        // network fix.
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // 取时间最新的一个
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.i(TAG, "getLocation:" + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "getLocation:" + e.getMessage());
            }
        }
        return best;
    }

    /**
     * 停止定位
     */
    public void closeLocation() {
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException e) {
                Log.i(TAG, "closeLocation:" + e.getMessage());
            }
        }
        // Cleared so that a later getLocation falls back to the stored last-known fixes instead of
        // returning a stale listener value.
        mLocation = null;
    }
}
