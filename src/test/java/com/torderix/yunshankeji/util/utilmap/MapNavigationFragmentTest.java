/*
 * Checks the navigation mode of BaseMapActivity, which it takes when opened with is_nav. A tapped
 * map point is sent to the Baidu Maps app as a route from the current position. The submit and
 * search buttons refuse to act until a point is chosen or the position is known. The system
 * property yunshankeji.lat is the switch these tests use for the position: cleared, the screen
 * knows its place and city; set to 0, it behaves as if no fix has arrived yet.
 */
package com.torderix.yunshankeji.util.utilmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Home.CarReplace.CarReplacePoi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapNavigationFragmentTest {

    @After
    public void clearLocation() {
        // Clears the switch after each test so that a value set in one test never leaks into the
        // next test's screen.
        System.clearProperty("yunshankeji.lat");
    }

    /** No screen of the app sets is_nav; BaseMapActivity reads it so. */
    private static FragmentActivity openNavigation() {
        FragmentActivity activity = Robolectric.buildActivity(BaseMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseMapActivity.class).putExtra("is_nav", true)).setup().get();
        // Runs the work the screen posted while starting, so later taps meet a fully set-up map.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tappedPointIsNavigatedToFromTheCurrentPosition() {
        PackageInfo baiduMapApp = new PackageInfo();
        baiduMapApp.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMapApp);
        FragmentActivity activity = openNavigation();
        // The tap goes straight to the map click listener the screen registered, and the idle
        // after it lets any work that listener posted finish before submit.
        MapTaps.mapClick(((MapView) activity.findViewById(R.id.bmapView)).getMap(), new LatLng(22.55, 114.06));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.map_selected_btn_submit).performClick();

        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        String route = navigation.getDataString();
        // The origin is the current position 22.5431,114.0579 with its resolved name, and the
        // destination is the tapped point.
        assertTrue(route, route.contains("origin=latlng:22.5431,114.0579|name:深南大道6008号"));
        assertTrue(route, route.contains("destination=22.55,114.06"));
        assertTrue(route, route.contains("origin_region=深圳市"));
    }

    @Test
    public void navigatingWithoutAPointAsksForOne() {
        FragmentActivity activity = openNavigation();
        activity.findViewById(R.id.map_selected_btn_submit).performClick();
        assertEquals("请选择导航地点", ShadowToast.getTextOfLatestToast());
        // When the check fails, no route intent is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void navigatingBeforeAFixAsksToWait() {
        // Here 0 means no fix yet. The tap still selects a point, so the wait message comes from
        // the missing position and not from a missing point.
        System.setProperty("yunshankeji.lat", "0");
        FragmentActivity activity = openNavigation();
        MapTaps.mapClick(((MapView) activity.findViewById(R.id.bmapView)).getMap(), new LatLng(22.55, 114.06));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.map_selected_btn_submit).performClick();
        assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchOpensWithTheCityOnlyOnceItIsKnown() {
        System.setProperty("yunshankeji.lat", "0");
        FragmentActivity noFix = openNavigation();
        noFix.findViewById(R.id.map_search_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a fix, the search fragment is never placed in the content area.
        assertFalse(noFix.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof CarReplacePoi);

        System.clearProperty("yunshankeji.lat");
        FragmentActivity activity = openNavigation();
        activity.findViewById(R.id.map_search_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertTrue(search instanceof CarReplacePoi);
        // Once the position is known, the search screen receives the city as its city argument.
        assertEquals("深圳市", search.getArguments().getString("city"));
    }
}
