/*
 * Stand-in for the Baidu map SDK (not served by any registry): describes a line through points,
 * with a width and per-segment colours. Setters chain.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private int width = 5;
    private List<Integer> colorsValues = new ArrayList<Integer>();
    private List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions() {
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions colorsValues(List<Integer> colorsValues) {
        // Copied: callers keep changing their lists after the line is added.
        this.colorsValues = colorsValues == null ? new ArrayList<Integer>() : new ArrayList<Integer>(colorsValues);
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<LatLng>(points);
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Overlay();
    }
}
