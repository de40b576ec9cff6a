/*
 * Stand-in for the Baidu map SDK (not served by any registry): the map controller of a MapView.
 * It keeps what the app sets (overlays, map status, my-location data, listeners) but draws nothing.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the click listeners and the map type, traffic, indoor and my-location settings without
 * using them, so a tap reaches no listener and nothing is drawn, unlike Baidu's map, which renders
 * these and calls the listeners when the map or a marker is tapped.
 */
public class BaiduMap {

    /** 普通地图 */
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 3.0f;
    private static final float MAX_ZOOM = 21.0f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean indoorEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12.0f);
    private InfoWindow infoWindow;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap() {
    }

    public synchronized void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public synchronized void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public synchronized void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    public synchronized void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public synchronized void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public synchronized void setIndoorEnable(boolean enabled) {
        this.indoorEnabled = enabled;
    }

    public synchronized void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public synchronized void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** 改变地图状态（中心点、缩放级别），无动画 */
    public synchronized void animateMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = update.applyTo(mapStatus, MIN_ZOOM, MAX_ZOOM);
        }
    }

    /** 添加覆盖物；MarkerOptions 得到 Marker */
    public synchronized Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public synchronized void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    /** 清空所有覆盖物和信息窗 */
    public synchronized void clear() {
        overlays.clear();
        infoWindow = null;
    }
}
