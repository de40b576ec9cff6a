/*
 * Stand-in for the Baidu map SDK (not served by any registry): map view settings. No setting is
 * called by the app, so it holds none.
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {

    public BaiduMapOptions() {
    }
}
