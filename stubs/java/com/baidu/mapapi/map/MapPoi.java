/*
 * Stand-in for the Baidu map SDK (not served by any registry): a named place on the base map,
 * handed to BaiduMap.OnMapClickListener.onMapPoiClick when it is tapped.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {

    private final String name;
    private final LatLng position;

    /** Made by the map when a base-map place is tapped; nothing renders base-map places here. */
    MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
