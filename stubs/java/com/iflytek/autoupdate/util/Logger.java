/*
 * Stand-in for the iflytek auto-update SDK's logger (com.iflytek.autoupdate.util), which no
 * registry serves: writes to android.util.Log.
 */
package com.iflytek.autoupdate.util;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
