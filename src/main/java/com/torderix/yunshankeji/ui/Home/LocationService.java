/*
 * Started service that broadcasts the device position within this app about once a second.
 * onCreate builds a LocationTool and a background thread. The thread sleeps a second, reads the
 * location and sends latitude and longitude as string extras, which are empty when there is no
 * fix. onDestroy sets the stop flag and closes the tool. The loop checks mGPSTool for null, so it
 * skips broadcasting once the tool is released.
 */
package com.torderix.yunshankeji.ui.Home;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

public class LocationService extends Service {
    private static final String TAG = LocationService.class.getSimpleName();
    private LocationTool mGPSTool = null;
    /**
     * Written on the main thread in onDestroy and read by the broadcast loop; true ends the loop.
     */
    private volatile boolean threadDisable = false;

    @Override
    public IBinder onBind(Intent intent) { // 需要实现的必须方法
        return null;
    }

    @Override
    public void onCreate() { // 创建服务
        super.onCreate();
        mGPSTool = new LocationTool(this);
        startThread();
    }

    private void startThread() {
        new Thread(new Runnable() { // 新建子计程序，通过广播告知GPS坐标
            @Override
            public void run() {
                while (!threadDisable) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LocationTool tool = mGPSTool;
                    if (tool != null) {
                        Location location = tool.getLocation();
                        Intent intent = new Intent();
                        intent.putExtra("lat", location == null ? "" : "" + location.getLatitude());
                        intent.putExtra("lon", location == null ? "" : "" + location.getLongitude());
                        intent.setAction("cn.teachcourse.utils.GPSService");
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        threadDisable = true;
        if (mGPSTool != null) {
            mGPSTool.closeLocation();
            mGPSTool = null;
        }

    }
}
