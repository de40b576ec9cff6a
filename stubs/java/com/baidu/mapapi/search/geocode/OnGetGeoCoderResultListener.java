/*
 * Stand-in for the Baidu search SDK (not served by any registry): the callbacks of GeoCoder, on
 * the main thread.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
