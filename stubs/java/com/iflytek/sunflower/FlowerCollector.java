/*
 * Stand-in for the iflytek statistics SDK (com.iflytek.sunflower), which no registry serves:
 * there is no statistics service here, so the page calls do nothing.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    private FlowerCollector() {
    }

    /** 移动数据统计分析：页面可见 */
    public static void onResume(Context context) {
    }

    /** 移动数据统计分析：页面离开 */
    public static void onPause(Context context) {
    }
}
