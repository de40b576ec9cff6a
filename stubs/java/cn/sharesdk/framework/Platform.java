/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework), which no registry serves: one
 * share / sign-in platform, known by name. There is no share or sign-in service here: no account
 * is ever valid, and authorize, showUser and share report onCancel (with ACTION_AUTHORIZING,
 * ACTION_USER_INFOR, ACTION_SHARE) to the PlatformActionListener on the main looper.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final String TAG = "Platform";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoSetting;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** @return whether an account is signed in: never here */
    public boolean isValid() {
        return false;
    }

    public void removeAccount() {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 单点登录设置: kept, there is no sign-in here either way */
    public void SSOSetting(boolean value) {
        this.ssoSetting = value;
    }

    /** 授权：no sign-in service, the listener hears onCancel */
    public void authorize() {
        cancel(ACTION_AUTHORIZING);
    }

    /** 获取用户信息：no sign-in service, the listener hears onCancel */
    public void showUser(String account) {
        cancel(ACTION_USER_INFOR);
    }

    /**
     * 分享 (used by the OnekeyShare stand-in): nothing is sent, the listener hears onCancel.
     */
    public void share(HashMap<String, Object> params) {
        Log.i(TAG, name + " share " + params + ": no share service");
        cancel(ACTION_SHARE);
    }

    private void cancel(final int action) {
        Log.i(TAG, name + " action " + action + " (SSOSetting " + ssoSetting + "): cancelled, no service");
        final PlatformActionListener l = listener;
        if (l != null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    l.onCancel(Platform.this, action);
                }
            });
        }
    }
}
