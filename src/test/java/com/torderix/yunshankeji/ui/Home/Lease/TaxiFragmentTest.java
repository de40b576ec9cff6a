/*
 * Drives the rental car screen reached from MainActivity's home grid. Tapping a car opens its
 * detail, the brand and price pickers each re-query /Rent/ with the chosen filters, and the
 * publish icon and back arrow leave home and return to it. openRental, list and rows form the
 * shared path: build the activity, click the grid cell, find TaxiFragment's RecyclerView, then
 * wait for its row count.
 */
package com.torderix.yunshankeji.ui.Home.Lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.ui.Home.HomeFragment;
import com.torderix.yunshankeji.ui.Home.Rows;
import com.torderix.yunshankeji.ui.Home.Secondary.CarSecondary_Personage_TagThree;
import com.torderix.yunshankeji.ui.Home.Secondary.CarSecondary_Personage_TagTwo;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.Detailed_PersonageFragment;
import com.torderix.yunshankeji.ui.Personal.SendInfo.SendInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaxiFragmentTest extends ServerTest {

    /**
     * Start time is a parameter so tests can check how it reaches the detail screen; everything
     * else is fixed.
     */
    public static String car(int id, String brand, String startTime) {
        return "{\"id\": " + id + ", \"brands\": \"" + brand + "\", \"color\": \"白\", \"start_time\": \"" + startTime + "\","
                + " \"mileage\": \"2\", \"remark\": \"\", \"address\": \"深圳\", \"price\": 300, \"contacts\": \"王\","
                + " \"phone\": \"13800000000\", \"type\": 0, \"addtime\": \"2018-01-02 10:00:00\", \"user_id\": 1,"
                + " \"is_ok\": 1, \"column_id\": \"3\", \"shop_column\": \"\", \"car_column\": \"轿车\", \"pic_name\": \"\"}";
    }

    /**
     * Each idle drains posted work; the second one makes sure the fragment shown by the grid click
     * is attached before list looks it up.
     */
    private MainActivity openRental() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.homeFunction2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Scans the attached fragments for a TaxiFragment. If none is found, the test fails with an
     * AssertionError instead of a null pointer.
     */
    private static RecyclerView list(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaxiFragment) {
                return (RecyclerView) fragment.getView().findViewById(R.id.rv_personage_list);
            }
        }
        throw new AssertionError("no TaxiFragment");
    }

    private boolean rows(final RecyclerView list, final int count) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Rows.count(list) == count;
            }
        });
    }

    @Test
    public void rentalListFromTheHomeGridOpensTheTappedCar() throws Exception {
        // Only requests with post_type 0 get the two cars, and their start times use two formats.
        startServer("[{\"path\": \"/Rent/\", \"query\": {\"post_type\": \"0\"}, \"body\": ["
                + car(11, "大众", "2016-05-01 00:00:00") + ", " + car(12, "丰田", "2017-05-01") + "]}]");
        MainActivity main = openRental();
        RecyclerView list = list(main);
        assertTrue(rows(list, 2));

        Rows.tap(list, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(Detailed_PersonageFragment.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getIntExtra("id", 0));
        assertEquals(11, ((PersonageEntity) detail.getSerializableExtra("entity")).getId());
        assertEquals("0", detail.getStringExtra("esc"));
        // The full timestamp 2016-05-01 00:00:00 served by the stub reaches the detail as the date
        // 2016-05-01.
        assertEquals("2016-05-01", ((PersonageEntity) detail.getSerializableExtra("entity")).getStart_time());
    }

    @Test
    public void brandAndPricePickersNarrowTheList() throws Exception {
        // The /rent/ route with cartBrands 1 supplies brands 8 and 9 for the picker. The /Rent/
        // route, given no query, answers the list loads with no cars.
        startServer("[{\"path\": \"/rent/\", \"query\": {\"cartBrands\": \"1\"}, \"body\": ["
                + "{\"id\": 8, \"title\": \"奔驰\"}, {\"id\": 9, \"title\": \"奥迪\"}]},"
                + " {\"path\": \"/Rent/\", \"body\": []}]");
        MainActivity main = openRental();
        ShadowActivity shadowMain = shadowOf(main);

        main.findViewById(R.id.bt_car_personage_tag2).performClick();
        // The click only records an intent started for result; the picker is then built from that
        // same intent, so it runs as the app would launch it.
        Intent brandPick = shadowMain.getNextStartedActivityForResult().intent;
        assertEquals(CarSecondary_Personage_TagTwo.class.getName(), brandPick.getComponent().getClassName());
        CarSecondary_Personage_TagTwo brands = Robolectric.buildActivity(CarSecondary_Personage_TagTwo.class, brandPick).setup().get();
        final RecyclerView brandList = (RecyclerView) brands.findViewById(R.id.rv_car_secondary_personage_two);
        assertTrue(rows(brandList, 2));
        Rows.tap(brandList, 0);
        // Tapping row 0 must finish the picker with result code 2. Its result intent is then fed
        // back to the main activity, which, per the checks below, yields brand id 9, 奥迪.
        assertEquals(2, shadowOf(brands).getResultCode());
        shadowMain.receiveResult(brandPick, 2, shadowOf(brands).getResultIntent());

        main.findViewById(R.id.bt_car_personage_tag3).performClick();
        Intent pricePick = shadowMain.getNextStartedActivityForResult().intent;
        CarSecondary_Personage_TagThree prices = Robolectric.buildActivity(CarSecondary_Personage_TagThree.class, pricePick).setup().get();
        // Item 3 of the price list maps to the range 30000 to 50000 asserted below.
        shadowOf((ListView) prices.findViewById(R.id.lv_car_secondary_personage_three)).performItemClick(3);
        shadowMain.receiveResult(pricePick, shadowOf(prices).getResultCode(), shadowOf(prices).getResultIntent());

        // Three /Rent/ calls are expected: the first list load, the reload after the brand and the
        // reload after the price.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/Rent/").size() == 3;
            }
        }));
        // After the brand alone, minPrice is sent as an empty string.
        StubServer.Request byBrand = server.requests("/Rent/").get(1);
        assertEquals("9", byBrand.params.get("brandsId"));
        assertEquals("", byBrand.params.get("minPrice"));
        // The price reload keeps brandsId 9, so the filters add up rather than replace each other.
        StubServer.Request byPrice = server.requests("/Rent/").get(2);
        assertEquals("9", byPrice.params.get("brandsId"));
        assertEquals("30000", byPrice.params.get("minPrice"));
        assertEquals("50000", byPrice.params.get("maxPrice"));
        // The brand button now shows the picked title.
        assertEquals("奥迪", ((android.widget.Button) main.findViewById(R.id.bt_car_personage_tag2)).getText().toString());
    }

    @Test
    public void publishIconOpensTheRentalFormAndBackArrowReturnsHome() throws Exception {
        startServer("[]");
        MainActivity main = openRental();
        main.findViewById(R.id.actionBarRight1).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(SendInfoFragment.class.getName(), publish.getComponent().getClassName());
        // The form must get send_type 0. The -1 default makes a missing extra fail instead of
        // passing as 0.
        assertEquals(0, publish.getIntExtra("send_type", -1));
        // With no routes stubbed, a request fails, and the network error toast is awaited before
        // going on.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("请检查网络连接");
            }
        }));

        // Clicks the back arrow in TaxiFragment's own view, not one at activity level.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaxiFragment) {
                fragment.getView().findViewById(R.id.actionBarMainReturn).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Back must return to home inside MainActivity: the activity stays open, the back stack is
        // empty and HomeFragment is visible.
        assertFalse(main.isFinishing());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                assertTrue(fragment.isVisible());
            }
        }
    }
}
