/*
 * Stand-in for the Baidu map SDK (not served by any registry): a marker on the map, made by
 * BaiduMap.addOverlay from MarkerOptions and handed to OnMarkerClickListener when tapped.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final float rotate;

    Marker(LatLng position, String title, BitmapDescriptor icon, float rotate) {
        this.position = position;
        this.title = title;
        this.icon = icon;
        this.rotate = rotate;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
