/*
 * Stand-in for the Baidu search SDK (not served by any registry): the details of one place.
 * Empty: error RESULT_NOT_FOUND, empty name and address.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private String name = "";
    private String address = "";

    public PoiDetailResult() {
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
