/*
 * Stand-in for the iflytek auto-update SDK's storage helper (com.iflytek.autoupdate.util), which
 * no registry serves: asks android.os.Environment about external storage.
 */
package com.iflytek.autoupdate.util;

import android.os.Environment;

public class StorageUtil {

    private StorageUtil() {
    }

    /** 外部存储卡是否已挂载 */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储卡根目录 */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
