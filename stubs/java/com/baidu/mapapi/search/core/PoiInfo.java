/*
 * Stand-in for the Baidu search SDK (not served by any registry): one place found by a search.
 * Serializable: the app passes lists of them in a Bundle.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

public class PoiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;

    public PoiInfo() {
    }
}
