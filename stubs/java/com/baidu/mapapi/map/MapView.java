/*
 * Stand-in for the Baidu map SDK (not served by any registry): the map widget. A real view (also
 * from XML) showing a plain light background; getMap() gives its BaiduMap. No map is rendered.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private static final int PLACEHOLDER_COLOR = 0xFFE9EEF2;

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // An XML background wins over the placeholder.
        if (getBackground() == null) {
            setBackgroundColor(PLACEHOLDER_COLOR);
        }
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
