/*
 * Robolectric test of the place-search fragment. A suggestion result is handed to it directly. A
 * tapped row without a point is refused with a toast, and a row with a point is broadcast with its
 * coordinates, key and district.
 */
package com.torderix.yunshankeji.ui.Home.CarReplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarReplacePoiTest {

    /**
     * Builds a suggestion with fixed city, district and uid; pt may be null to model a place
     * without coordinates.
     */
    private static SuggestionResult.SuggestionInfo place(String key, LatLng pt) {
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = key;
        info.city = "深圳市";
        info.district = "南山区";
        info.uid = "u1";
        info.pt = pt;
        return info;
    }

    @Test
    public void aTappedSuggestionIsBroadcastAndOneWithoutAPointRefused() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        final List<Intent> heard = new ArrayList<>();
        // Records every broadcast on the action that the fragment uses to send a chosen place.
        host.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("获取Poi地址搜索"));
        CarReplacePoi poi = new CarReplacePoi();
        Bundle args = new Bundle();
        // The fragment reads the city from its arguments.
        args.putString("city", "深圳市");
        poi.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, poi).commitNow();

        ((EditText) poi.getView().findViewById(R.id.map_search_text)).setText("科技园");
        // Idles so the text change is handled before the result is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // The map SDK's answer to the typed keyword (the stand-in itself finds nothing).
        SuggestionResult result = new SuggestionResult();
        List<SuggestionResult.SuggestionInfo> places = new ArrayList<>();
        places.add(place("科技园地铁站", null));
        places.add(place("科技园", new LatLng(22.54, 113.95)));
        // allSuggestions is set by reflection because the test builds the result itself. Rows
        // follow this list's order, so row 0 is the place without a point.
        ReflectionHelpers.setField(result, "allSuggestions", places);
        // Delivers the result the way the search callback would.
        poi.onGetSuggestionResult(result);

        RecyclerView list = (RecyclerView) poi.getView().findViewById(R.id.recycler_car_replace);
        assertEquals("科技园", ((TextView) Screens.row(list, 1).findViewById(R.id.map_search_key)).getText().toString());
        Screens.row(list, 0).performClick();
        // The row without a point gives a toast and no broadcast.
        assertEquals("抱歉,没有当前位置的信息", ShadowToast.getTextOfLatestToast());
        Screens.row(list, 1).performClick();
        // Idles so the broadcast is delivered; exactly one must arrive, for the row with a point.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertEquals(22.54, heard.get(0).getDoubleExtra("lat", 0), 0);
        assertEquals("科技园", heard.get(0).getStringExtra("key"));
        assertTrue("南山区".equals(heard.get(0).getStringExtra("district")));
    }
}
