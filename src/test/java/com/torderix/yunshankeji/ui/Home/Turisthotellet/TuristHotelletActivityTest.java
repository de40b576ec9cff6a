/*
 * Tests the listing screen that switches between hotels on /hotel/ and scenic spots on /travel.
 * Each choice in a header's pop-up makes the screen send a new list request. setUp stores an area
 * id and a start position in the "user" preferences, which later requests read. pick() is the
 * shared path for pop-up filters: it opens a header, waits for the rows, taps one, then waits for
 * both a new request and a replaced adapter. The hotel test covers city choice from the list and
 * the recent-city grid, price, sort, and opening a hotel. The spot test switches tabs, filters by
 * category and opens a spot.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import static com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap.venue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TuristHotelletActivityTest extends ServerTest {

    private TuristHotelletActivity activity;

    @Before
    public void setUp() {
        // The "wifi" key holds area id 3, which the first hotel request sends as area_id; latitude
        // and longitude are sent only once a nearest-first sort is picked.
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setWiFi("wifi", "3");
        util.setStartLatitude("lat", "22.5");
        util.setStartLongitude("lon", "114.0");
    }

    /**
     * Polls until the adapter exists and holds exactly count items, and returns false if the wait
     * times out.
     */
    private static boolean filled(final RecyclerView list, final int count) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    /**
     * Returns the content of the most recent pop-up window, so each header click must be followed
     * by this call before another pop-up opens.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens a header's pop-up of rows, taps one, waits for the list it reloads and returns the request that choice sent. */
    private Map<String, String> pick(int header, int rowCount, int position, final String path) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_turisthotellet_list);
        // The reload is detected by a new adapter instance, so a reload that kept the same adapter
        // would make the wait below time out.
        final RecyclerView.Adapter<?> shown = list.getAdapter();
        activity.findViewById(header).performClick();
        RecyclerView rows = (RecyclerView) popup().findViewById(R.id.rv_gourmet_pop_tab3);
        assertTrue(filled(rows, rowCount));
        // Counting requests before the tap makes index before the request that this tap sent.
        final int before = server.requests(path).size();
        RowTap.tap(rows, position);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(path).size() > before && list.getAdapter() != shown;
            }
        }));
        return server.requests(path).get(before).params;
    }

    @Test
    public void hotelsFilterByCityPriceAndSortAndOpenTheTappedHotel() throws Exception {
        startServer("[{\"path\": \"/hotel/\", \"query\": {\"list\": \"1\"}, \"body\": [" + venue(31, "海景酒店", 4) + ", " + venue(32, "山景酒店", 3) + "]},"
                + " {\"path\": \"/area\", \"query\": {\"allarea\": \"1\"}, \"body\": [{\"id\": 7, \"title\": \"深圳市\"}]}]");
        activity = Robolectric.setupActivity(TuristHotelletActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_turisthotellet_list);
        assertTrue(filled(list, 2));
        StubServer.Request first = server.requests("/hotel/").get(0);
        assertEquals("3", first.params.get("area_id"));
        // The first request sends an empty coordinate because no distance sort is chosen yet.
        assertEquals("", first.params.get("coordinate"));

        activity.findViewById(R.id.tv_turisthotellet1).performClick();
        // The list has three rows while only one area is served; the text check below shows that
        // position 2 holds the served city.
        final ListView cities = (ListView) popup().findViewById(R.id.list_view);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getAdapter() != null && cities.getAdapter().getCount() == 3;
            }
        }));
        final int before = server.requests("/hotel/").size();
        shadowOf(cities).performItemClick(2);
        // The header text changes right after the click, while the new request follows
        // asynchronously.
        assertEquals("深圳市", ((TextView) activity.findViewById(R.id.tv_turisthotellet1)).getText().toString());
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/hotel/").size() > before;
            }
        }));
        // The same two hotels come back, so the list is waited on to refill at that count.
        assertTrue(filled(list, 2));
        assertEquals("7", server.requests("/hotel/").get(before).params.get("area_id"));

        activity.findViewById(R.id.tv_turisthotellet1).performClick();
        final ListView again = (ListView) popup().findViewById(R.id.list_view);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.getAdapter() != null && again.getAdapter().getCount() == 3;
            }
        }));
        final RecyclerView shownList = list;
        final RecyclerView.Adapter<?> shown = list.getAdapter();
        // Row 0 of the city list holds a grid of recent cities; its position 1 selects 黔东南州, sent
        // as area_id 6.
        shadowOf((GridView) again.getAdapter().getView(0, null, again).findViewById(R.id.recent_city)).performItemClick(1);
        // A grid pick closes the pop-up as well.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownList.getAdapter() != shown;
            }
        }));
        assertEquals("黔东南州", ((TextView) activity.findViewById(R.id.tv_turisthotellet1)).getText().toString());
        // Index before + 1 is the request that follows the 深圳市 one.
        assertEquals("6", server.requests("/hotel/").get(before + 1).params.get("area_id"));

        // The price pop-up has 5 rows; row 1 sends the range 200 to 499.
        Map<String, String> price = pick(R.id.tv_turisthotellet2, 5, 1, "/hotel/");
        assertEquals("200", price.get("minPrice"));
        assertEquals("499", price.get("maxPrice"));
        // The sort pop-up has 6 rows; row 1 sends order 1 with the stored position joined as
        // "lat,lon", here 22.5,114.0.
        Map<String, String> nearest = pick(R.id.tv_turisthotellet3, 6, 1, "/hotel/");
        assertEquals("1", nearest.get("order"));
        assertEquals("22.5,114.0", nearest.get("coordinate"));

        final RecyclerView hotels = list;
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scrolling inside the poll lets layout bind row 1 before it is tapped.
                hotels.scrollToPosition(1);
                return hotels.findViewHolderForAdapterPosition(1) != null;
            }
        }));
        RowTap.tap(list, 1);
        Intent hotel = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotellActivity.class.getName(), hotel.getComponent().getClassName());
        // Row 1 is the second served hotel, id 32.
        assertEquals(32, ((GourmetEntertainmentEntity) hotel.getSerializableExtra("entity")).getId());
    }

    @Test
    public void scenicSpotsFilterByCategoryNotSortAndOpenTheTappedSpot() throws Exception {
        // The /hotel/ route has no query and an empty body, giving any hotel request made before
        // the tab switch an empty list.
        startServer("[{\"path\": \"/travel\", \"query\": {\"column\": \"1\"}, \"body\": [{\"id\": 6, \"title\": \"主题公园\", \"count\": 2}]},"
                + " {\"path\": \"/travel\", \"query\": {\"list\": \"1\"}, \"body\": [" + venue(41, "世界之窗", 5) + "]},"
                + " {\"path\": \"/hotel/\", \"body\": []}]");
        activity = Robolectric.setupActivity(TuristHotelletActivity.class);
        // This title button switches the screen to scenic spots, which load from /travel.
        activity.findViewById(R.id.bt_turisthotellet_title1).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_turisthotellet_list);
        assertTrue(filled(list, 1));

        // The category pop-up has 2 rows for one served column; row 1 sends column_id 6 with order
        // 0, so a category choice leaves the sort at 0 and puts the category title in the header.
        Map<String, String> category = pick(R.id.tv_turisthotellet4, 2, 1, "/travel");
        assertEquals("6", category.get("column_id"));
        assertEquals("0", category.get("order"));
        assertEquals("主题公园", ((TextView) activity.findViewById(R.id.tv_turisthotellet4)).getText().toString());

        assertTrue(filled(list, 1));
        RowTap.tap(list, 0);
        Intent spot = shadowOf(activity).getNextStartedActivity();
        assertEquals(TuristActivity.class.getName(), spot.getComponent().getClassName());
        assertEquals(41, ((GourmetEntertainmentEntity) spot.getSerializableExtra("entity")).getId());
    }
}
