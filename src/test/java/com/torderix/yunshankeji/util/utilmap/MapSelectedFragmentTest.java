/*
 * Checks the place-picker mode of BaseMapActivity, which it takes when started with no extras. The
 * user taps a named place, taps a bare point, chooses nothing, or picks from MapNearbyActivity.
 * Submitting then returns result code 1 with the place's lat, lon, name and city. A bare point or
 * an empty choice is first put to the user in an alert, which the tests answer through answer().
 * As in the navigation tests, the yunshankeji.lat property controls whether a position fix is
 * known.
 */
package com.torderix.yunshankeji.util.utilmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Home.CarReplace.CarReplacePoi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MapSelectedFragmentTest {

    @After
    public void clearLocation() {
        // Clears the switch so that a test which set it cannot leave the next test without a fix.
        System.clearProperty("yunshankeji.lat");
    }

    /** RescueinfoFragment and CarReplaceListFragment open the picker for a result, with no extras. */
    private static FragmentActivity openPicker() {
        FragmentActivity activity = Robolectric.setupActivity(BaseMapActivity.class);
        // Runs the work posted while the screen started, before any tap.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static BaiduMap map(FragmentActivity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    private static void submit(FragmentActivity activity) {
        activity.findViewById(R.id.map_selected_btn_submit).performClick();
        // Idles after the click so that any dialog or result the submit posts is in place before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(int button) {
        // Takes the most recent alert, which is the one the last submit raised.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedPlaceGoesBackWithItsPositionNameAndCity() {
        FragmentActivity activity = openPicker();
        // A tap on a named map place goes through onMapPoiClick, so the screen receives the
        // place's name together with its point.
        MapTaps.poiClick(map(activity), "市民中心", new LatLng(22.5410, 114.0600));
        shadowOf(Looper.getMainLooper()).idle();
        submit(activity);

        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(22.5410, data.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(114.0600, data.getDoubleExtra("lon", 0), 1e-9);
        assertEquals("市民中心", data.getStringExtra("name"));
        // The city comes from the screen's own lookup, because the tapped place carries only a
        // name and a point.
        assertEquals("深圳市", data.getStringExtra("city"));
    }

    @Test
    public void bareMapPointOffersNearbyPlacesOrGoesBackAsNearTheFirst() {
        FragmentActivity activity = openPicker();
        MapTaps.mapClick(map(activity), new LatLng(22.55, 114.06));
        shadowOf(Looper.getMainLooper()).idle();
        submit(activity);
        // An unnamed point brings up the offer of recommended places instead of finishing the
        // screen.
        assertEquals("您选择的地区不容易找到,是否看看推荐地点?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent nearby = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapNearbyActivity.class.getName(), nearby.getComponent().getClassName());
        // The geocoder here finds no places around the point.
        Robolectric.buildActivity(MapNearbyActivity.class, nearby).setup();
        // With no places found, MapNearbyActivity shows the sorry toast, and the picker stays open
        // for another submit.
        assertEquals("抱歉,该地区暂无推荐地点!", ShadowToast.getTextOfLatestToast());

        submit(activity);
        // Declining the offer returns the tapped point itself under the generic name meaning
        // nearby.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(22.55, data.getDoubleExtra("lat", 0), 1e-9);
        assertEquals("附近", data.getStringExtra("name"));
    }

    @Test
    public void nothingChosenOffersTheCurrentPosition() {
        FragmentActivity activity = openPicker();
        submit(activity);
        assertEquals("您没有选择地点是否使用您的当前位置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Accepting returns the current position 22.5431,114.0579 with its name and city.
        answer(DialogInterface.BUTTON_POSITIVE);

        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(22.5431, data.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(114.0579, data.getDoubleExtra("lon", 0), 1e-9);
        assertEquals("深南大道", data.getStringExtra("name"));
        assertEquals("深圳市", data.getStringExtra("city"));
    }

    @Test
    public void placeChosenOnTheNearbyListGoesBackWithItsDistrictAndCity() {
        FragmentActivity activity = openPicker();
        PoiInfo poi = new PoiInfo();
        poi.name = "华强北";
        poi.address = "福田区";
        poi.city = "深圳市";
        poi.location = new LatLng(22.5450, 114.0850);
        // The nearby screen reads its places as a serializable list stored under poinfos in the
        // bundle extra.
        ArrayList<PoiInfo> pois = new ArrayList<PoiInfo>();
        pois.add(poi);
        Bundle bundle = new Bundle();
        bundle.putSerializable("poinfos", pois);
        FragmentActivity nearby = Robolectric.buildActivity(MapNearbyActivity.class,
                new Intent(activity, MapNearbyActivity.class).putExtra("bundle", bundle)).setup().get();
        RecyclerView list = (RecyclerView) nearby.findViewById(R.id.recycler_selected_area);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        // Tapping a row marks that place as chosen and shows its name.
        assertEquals("已选择:华强北", ((TextView) nearby.findViewById(R.id.text_selected_area)).getText().toString());
        nearby.findViewById(R.id.btn_selected_area_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The test passes no result back, yet submitting the picker still returns the place
        // confirmed on the nearby screen.
        submit(activity);
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(22.5450, data.getDoubleExtra("lat", 0), 1e-9);
        assertEquals("华强北", data.getStringExtra("name"));
        // The place's address field comes back as the district.
        assertEquals("福田区", data.getStringExtra("district"));
        assertEquals("深圳市", data.getStringExtra("city"));
    }

    @Test
    public void searchOpensOnlyOnceTheCityIsKnown() {
        System.setProperty("yunshankeji.lat", "0");
        FragmentActivity noFix = openPicker();
        noFix.findViewById(R.id.map_search_bar).performClick();
        // Without a fix, the search bar only asks the user to wait.
        assertEquals("请稍等,正在获取您的位置中", ShadowToast.getTextOfLatestToast());

        System.clearProperty("yunshankeji.lat");
        FragmentActivity activity = openPicker();
        activity.findViewById(R.id.map_search_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertTrue(search instanceof CarReplacePoi);
        // With a fix, the search fragment is placed with its view created and the city as its
        // argument.
        assertNotNull(search.getView());
        assertEquals("深圳市", search.getArguments().getString("city"));
    }
}
