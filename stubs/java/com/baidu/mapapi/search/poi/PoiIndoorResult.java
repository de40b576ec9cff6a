/*
 * Stand-in for the Baidu search SDK (not served by any registry): the result of an indoor POI
 * search; the app reads nothing from it.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {

    public PoiIndoorResult() {
    }
}
