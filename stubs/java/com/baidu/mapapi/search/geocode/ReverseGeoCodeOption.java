/*
 * Stand-in for the Baidu search SDK (not served by any registry): the point to look up with
 * GeoCoder.reverseGeoCode. Setters chain.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption() {
    }

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
