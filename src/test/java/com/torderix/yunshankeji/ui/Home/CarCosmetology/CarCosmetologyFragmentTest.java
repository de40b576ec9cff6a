/*
 * Robolectric tests for the car cosmetology flow inside MainActivity. setUp stores a start
 * position and an area code in the "user" preferences. The list loads column-3 shops with that
 * code as areaId, and an area pick reloads from /shop/3 with the picked area's id. The edit button
 * opens BaseMapActivity at the stored position, and the return button pops the fragment. The
 * second test opens a shop's detail, books an item through a date dialog, favours the shop, opens
 * comments and reaches PayTypeFragment.
 */
package com.torderix.yunshankeji.ui.Home.CarCosmetology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.PayType.PayTypeFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CarCosmetologyFragmentTest extends ServerTest {

    /**
     * Builds a shop JSON object with column_id 3 and fixed coordinates, hours and address; only
     * the id and title vary.
     */
    static String shop(int id, String title) {
        return "{\"id\": " + id + ", \"comment_count\": 4, \"score\": 5, \"column_id\": 3, \"order_count\": 9,"
                + " \"latitude\": \"22.55\", \"longitude\": \"114.06\", \"phone\": \"0755123\", \"remark\": \"\","
                + " \"lt_admin\": \"\", \"service_type\": \"洗车\", \"agent\": \"\", \"business\": \"\", \"shop_type\": \"\","
                + " \"content\": \"\", \"title\": \"" + title + "\", \"area\": \"\", \"address\": \"深南大道1号\","
                + " \"pic_name\": \"\", \"aptitude\": \"\", \"admin_id\": \"1\", \"area_number\": \"\", \"shop_coun\": \"\","
                + " \"business_hours\": \"9:00-18:00\", \"number\": 1, \"level\": 1, \"stock\": 0}";
    }

    /**
     * Set by open and read later in both tests to reach the fragment manager and started intents.
     */
    private FragmentActivity main;

    @Before
    public void setUp() {
        // The stored start latitude and longitude feed the map intent. The value stored under
        // "wifi" is sent as areaId, as the first test asserts.
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setStartLatitude("lat", "22.54");
        util.setStartLongitude("lon", "114.05");
        util.setWiFi("wifi", "440300");
    }

    /**
     * Opens the home screen, taps homeFunction4 and idles so the fragment transaction commits. It
     * then returns the first added CarCosmetologyFragment, or null if none was added.
     */
    private CarCosmetologyFragment open() {
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.homeFunction4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarCosmetologyFragment) {
                return (CarCosmetologyFragment) f;
            }
        }
        return null;
    }

    /**
     * Waits until the list has an adapter with exactly n items. The null check covers the time
     * before the first response sets an adapter.
     */
    private static boolean rows(final RecyclerView list, final int n) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        });
    }

    @Test
    public void homeItemShowsTheAreaShopsAndAnAreaPickFiltersThem() throws Exception {
        // Routes: /shop/3 answers area-filtered loads, the column=3 route the first load and the
        // id=0 order route the area list. The bare /order route answers any other order request
        // with an empty list.
        startServer("[{\"path\": \"/shop/3\", \"body\": [" + shop(8, "南山洗车") + "]},"
                + "{\"path\": \"/shop\", \"query\": {\"column\": \"3\"}, \"body\": [" + shop(5, "福田美容店") + ", " + shop(6, "罗湖养护") + "]},"
                + "{\"path\": \"/order\", \"query\": {\"id\": \"0\"}, \"body\": [{\"id\": 12, \"title\": \"南山区\", \"subkey\": 0}]},"
                + "{\"path\": \"/order\", \"body\": []}]");
        CarCosmetologyFragment fragment = open();
        assertNotNull(fragment);
        View view = fragment.getView();
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerCarCosmetology);
        assertTrue(rows(list, 2));
        // RecyclerView creates no child views until it is measured and laid out, so the test
        // forces a layout before reading getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("福田美容店", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_cosmetology_title)).getText().toString());
        // The first shop request carries the stored "wifi" value as its areaId.
        assertEquals("440300", server.requests("/shop").get(0).params.get("areaId"));

        // topPage1 opens the area popup, whose list is filled from the id=0 order route.
        view.findViewById(R.id.topPage1).performClick();
        final RecyclerView areas = (RecyclerView) view.findViewById(R.id.popViewArea).findViewById(R.id.recyclerCarTpye);
        assertTrue(rows(areas, 1));
        areas.measure(0, 0);
        areas.layout(0, 0, 480, 800);
        areas.getChildAt(0).performClick();
        assertTrue(rows(list, 1));
        // The pick sends the area's id, 12, and the list switches to the single /shop/3 shop while
        // topPage1 takes the area's title.
        assertEquals("12", server.requests("/shop/3").get(0).params.get("areaId"));
        assertEquals("南山区", ((TextView) view.findViewById(R.id.topPage1)).getText().toString());

        view.getRootView().findViewById(R.id.actionBarMainEdit).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseMapActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the stored start latitude 22.54, not the shop's 22.55.
        assertEquals(22.54, map.getBundleExtra("bundle").getDouble("lat"), 0);

        // The return button must pop the fragment and leave MainActivity running with an empty
        // back stack.
        view.findViewById(R.id.actionBarMainReturn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void shopRowOpensItsDetailWhereAnItemIsBookedFavouredAndPaid() throws Exception {
        // The booking must send this stored key as userKey.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        // The shopId route returns one object for the detail header, while the lowercase shopid
        // route returns the item list, so the two requests differ only in the case of the key.
        // postCuring answers the booking, /user the favourite and /Comment/5 the comments screen.
        startServer("[{\"path\": \"/shop\", \"query\": {\"column\": \"3\"}, \"body\": [" + shop(5, "福田美容店") + "]},"
                + "{\"path\": \"/shop\", \"query\": {\"shopId\": \"5\"}, \"body\": " + shop(5, "福田美容店") + "},"
                + "{\"path\": \"/shop\", \"query\": {\"shopid\": \"5\"}, \"body\": [{\"id\": 31, \"title\": \"精洗\", \"price\": 58,"
                + " \"pic_name\": \"\", \"description\": \"内外精洗\", \"stock\": 3, \"shop_id\": 5, \"old_price\": \"68\", \"max_integral\": \"0\"}]},"
                + "{\"path\": \"/shop\", \"query\": {\"postCuring\": \"1\"}, \"body\": {\"message\": \"预约成功\"}},"
                + "{\"path\": \"/user\", \"body\": {\"code\": 1}},"
                + "{\"path\": \"/Comment/5\", \"body\": []}]");
        CarCosmetologyFragment list = open();
        RecyclerView shops = (RecyclerView) list.getView().findViewById(R.id.recyclerCarCosmetology);
        assertTrue(rows(shops, 1));
        Screens.row(shops, 0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final CarCosmetologyDetailedFragment detail = Screens.shown(main, CarCosmetologyDetailedFragment.class);
        final View view = detail.getView();
        final RecyclerView items = (RecyclerView) view.findViewById(R.id.rv_car_cosmetology_detailed_list);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title and the item list come from separate requests, so the test waits for
                // both before checking.
                return "福田美容店".equals(((TextView) view.findViewById(R.id.tv_car_cosmetology_detailed_title)).getText().toString())
                        && items.getAdapter() != null && items.getAdapter().getItemCount() == 1;
            }
        }));
        assertEquals("营业时间：9:00-18:00", ((TextView) view.findViewById(R.id.tv_car_cosmetology_detailed_subtitle)).getText().toString());

        Screens.tap(items, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_personage_time)).updateDate(2030, 2, 5);
        dialog.findViewById(R.id.bt_personage_ok).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("预约成功");
            }
        }));
        // The booking is the last /shop request, after the list, header and item loads.
        StubServer.Request booking = server.requests("/shop").get(server.requests("/shop").size() - 1);
        // productId is the booked item's id, 31, not the shop id, 5.
        assertEquals("31", booking.params.get("productId"));
        assertEquals("2030-3-5", booking.params.get("time"));
        assertEquals("key", booking.params.get("userKey"));

        view.findViewById(R.id.actionBarRight2).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("收藏成功");
            }
        }));
        // The favourite request names the shop through for_id.
        assertEquals("5", server.requests("/user").get(0).params.get("for_id"));

        view.findViewById(R.id.btnComment).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/Comment/5").size() == 1;
            }
        }));
        // Pops the top back-stack entry before the pay button on the detail view is tapped.
        main.getSupportFragmentManager().popBackStackImmediate();

        view.findViewById(R.id.btnPay).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PayTypeFragment pay = Screens.shown(main, PayTypeFragment.class);
        // The pay fragment is opened with the argument "is" set to 3 and must offer more than one
        // payment type.
        assertEquals(3, pay.getArguments().getInt("is"));
        assertTrue(((RecyclerView) pay.getView().findViewById(R.id.recyclerPayType)).getAdapter().getItemCount() > 1);
    }
}
