/*
 * Stand-in for the Baidu search SDK (not served by any registry): the answer to an address
 * lookup (address to point). No GeoCoder call here makes one; empty: RESULT_NOT_FOUND, no location.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng location;
    private String address;

    public GeoCodeResult() {
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
