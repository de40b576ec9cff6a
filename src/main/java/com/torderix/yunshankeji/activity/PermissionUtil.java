/*
 * Checks a permission request's grant results: true only if the array is non-empty and every entry
 * equals PERMISSION_GRANTED, so an empty array gives false.
 */
package com.torderix.yunshankeji.activity;

import android.content.pm.PackageManager;

/**
 * 权限判断
 *
 */

public abstract class PermissionUtil {

    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length >= 1) {
            for (int result:grantResults){
                if (result != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
            return true;
        }
        return false;
    }


}
