/*
 * Stand-in for the iflytek auto-update SDK (com.iflytek.autoupdate), which no registry serves.
 * There is no update service here: autoUpdate answers "no update" (errorcode 0, UpdateType.NoNeed)
 * on the main looper; parameters are kept; showUpdateInfo has nothing to show.
 */
package com.iflytek.autoupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class IFlytekUpdate {

    private static final String TAG = "IFlytekUpdate";
    private static IFlytekUpdate instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<String, String>();
    private boolean debugMode;

    private IFlytekUpdate() {
    }

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (instance == null) {
            instance = new IFlytekUpdate();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    /**
     * 检查更新：总是回答“已经是最新版本”。
     */
    public void autoUpdate(Context context, final IFlytekUpdateListener listener) {
        if (debugMode) {
            Log.d(TAG, "autoUpdate " + params + ": no update service, NoNeed");
        }
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(0, new UpdateInfo(UpdateType.NoNeed));
                }
            });
        }
    }

    /**
     * 显示升级信息：没有升级可显示。
     */
    public void showUpdateInfo(Context context, UpdateInfo info) {
        Log.d(TAG, "showUpdateInfo: " + (info == null ? null : info.getUpdateType()));
    }
}
