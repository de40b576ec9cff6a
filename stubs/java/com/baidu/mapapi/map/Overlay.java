/*
 * Stand-in for the Baidu map SDK (not served by any registry): a thing added to the map (marker,
 * line, text), as BaiduMap.addOverlay returns it. Nothing is drawn.
 */
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}
