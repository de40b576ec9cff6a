/*
 * Helpers that reach into BaiduMap by reflection. They read its overlay list and info window, and
 * fire its registered click listeners the way a user tap would. Each tap helper throws a
 * NullPointerException if the screen has not yet set that listener.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** The map stand-in draws nothing to see or tap: these read what it holds and tap through the listeners the screen set. */
final class MapTaps {

    private MapTaps() {
    }

    static List<Overlay> overlays(BaiduMap map) {
        // Returns a copy, so later changes to the map's list don't shift indexes a test already
        // holds.
        return new ArrayList<Overlay>(ReflectionHelpers.<List<Overlay>>getField(map, "overlays"));
    }

    static View infoWindowView(BaiduMap map) {
        InfoWindow window = ReflectionHelpers.getField(map, "infoWindow");
        // Reads the view held by whatever info window the map is showing now.
        return ReflectionHelpers.getField(window, "view");
    }

    static void mapClick(BaiduMap map, LatLng point) {
        ReflectionHelpers.<BaiduMap.OnMapClickListener>getField(map, "onMapClickListener").onMapClick(point);
    }

    static void poiClick(BaiduMap map, String name, LatLng point) {
        // Builds MapPoi by reflection through its (String, LatLng) constructor, then sends it to
        // the place handler of the same map click listener.
        MapPoi poi = ReflectionHelpers.callConstructor(MapPoi.class,
                ClassParameter.from(String.class, name), ClassParameter.from(LatLng.class, point));
        ReflectionHelpers.<BaiduMap.OnMapClickListener>getField(map, "onMapClickListener").onMapPoiClick(poi);
    }

    static void markerClick(BaiduMap map, Marker marker) {
        ReflectionHelpers.<BaiduMap.OnMarkerClickListener>getField(map, "onMarkerClickListener").onMarkerClick(marker);
    }
}
