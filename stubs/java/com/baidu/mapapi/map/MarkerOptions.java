/*
 * Stand-in for the Baidu map SDK (not served by any registry): describes a marker (position,
 * icon, rotation, title). Setters chain.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;
    private String title;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** 旋转角度，逆时针，单位度 */
    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public float getRotate() {
        return rotate;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(position, title, icon, rotate);
    }
}
