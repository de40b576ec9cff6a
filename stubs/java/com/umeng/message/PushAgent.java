/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves. There is no push
 * service here: enable registers at once with a device token made on this machine (see
 * UmengRegistrar) and hands it to the callback on the main looper; no message ever arrives.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugMode;
    private boolean enabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** 统计应用启动 */
    public void onAppStart() {
        if (debugMode) {
            Log.d(TAG, "onAppStart");
        }
    }

    /** 开启推送 */
    public void enable() {
        enable(null);
    }

    /** 开启推送；注册成功后在主线程回调 callback（可为 null） */
    public void enable(final IUmengRegisterCallback callback) {
        enabled = true;
        final String registrationId = UmengRegistrar.register();
        if (debugMode) {
            Log.d(TAG, "enable: device_token " + registrationId);
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(registrationId);
                }
            });
        }
    }
}
