/*
 * Exercises the food and entertainment listing screen opened with lat and lon extras. List
 * requests carry the coordinate and the stored area id. The category, area and sort popups each
 * refetch the list with their filter, tapped rows open detail screens carrying the tapped entity,
 * a failed list load toasts a timeout, and recycled rows show only their own stars. setUp stores
 * the area value, open builds the activity, filled and popupList read lists, and next waits for a
 * request made after a recorded count.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

import static com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap.venue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GourmetActivityTest extends ServerTest {

    private GourmetActivity activity;

    @Before
    public void setUp() {
        // The value "3" stored here is sent as area_id in list requests, as the asserts in the
        // first two tests check.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setWiFi("wifi", "3");
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GourmetActivity.class);
        intent.putExtra("lat", 22.5);
        intent.putExtra("lon", 114.0);
        activity = Robolectric.buildActivity(GourmetActivity.class, intent).setup().get();
    }

    /**
     * True only once the list has an adapter whose item count equals count exactly.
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
     * Reads the most recently shown popup; each of the three filter popups exposes its rows under
     * rv_gourmet_pop_tab3.
     */
    private static RecyclerView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (RecyclerView) popup.getContentView().findViewById(R.id.rv_gourmet_pop_tab3);
    }

    @Test
    public void foodListFiltersByCategoryAndOpensTheTappedVenue() throws Exception {
        // The unfiltered list returns venues 10 and 11, the column_id 4 list returns venue 11
        // alone, and the column=1 call returns one category with id 4.
        startServer("[{\"path\": \"/food/\", \"query\": {\"list\": \"1\", \"column_id\": \"4\"}, \"body\": [" + venue(11, "湘菜馆", 4) + "]},"
                + " {\"path\": \"/food/\", \"query\": {\"list\": \"1\"}, \"body\": [" + venue(10, "粤菜馆", 3) + ", " + venue(11, "湘菜馆", 4) + "]},"
                + " {\"path\": \"/food/\", \"query\": {\"column\": \"1\"}, \"body\": [{\"id\": 4, \"title\": \"湘菜\", \"count\": 1}]}]");
        open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_gourmet_list);
        assertTrue(filled(list, 2));
        StubServer.Request first = server.requests("/food/").get(0);
        // The first list request joins the lat and lon extras into a single coordinate parameter.
        assertEquals("22.5,114.0", first.params.get("coordinate"));
        assertEquals("3", first.params.get("area_id"));

        activity.findViewById(R.id.tv_gourmet1).performClick();
        RecyclerView categories = popupList();
        // Two rows appear for one server category, so the server's category is at row 1, and
        // tapping it sets the label and refetches with column_id 4.
        assertTrue(filled(categories, 2));
        RowTap.tap(categories, 1);
        assertEquals("湘菜", ((TextView) activity.findViewById(R.id.tv_gourmet1)).getText().toString());
        assertTrue(filled(list, 1));
        List<StubServer.Request> sent = server.requests("/food/");
        assertEquals("4", sent.get(sent.size() - 1).params.get("column_id"));

        // After filtering, row 0 is venue 11, so its entity travels with the detail Intent.
        RowTap.tap(list, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GourmetDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, ((GourmetEntertainmentEntity) detail.getSerializableExtra("entity")).getId());
    }

    @Test
    public void entertainmentTabListsItsCategoryAndOpensTheTappedPlace() throws Exception {
        // Routes for the entertainment categories (one, id 9), the list for column 9 with venue
        // 21, and an empty food list for the first tab.
        startServer("[{\"path\": \"/Entertainment\", \"query\": {\"column\": \"1\"}, \"body\": [{\"id\": 9, \"title\": \"KTV\", \"count\": 1}]},"
                + " {\"path\": \"/Entertainment\", \"query\": {\"list\": \"1\", \"column_id\": \"9\"}, \"body\": [" + venue(21, "欢唱KTV", 5) + "]},"
                + " {\"path\": \"/food/\", \"body\": []}]");
        open();
        activity.findViewById(R.id.bt_entertainment_title).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vp_gourmet_content).getVisibility());
        // The entertainment list lives in a page that is created only after the pager shows, so
        // the wait first checks that the view exists at all.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.rv_entertainment_title) != null
                        && ((RecyclerView) activity.findViewById(R.id.rv_entertainment_title)).getAdapter() != null;
            }
        }));
        RecyclerView places = (RecyclerView) activity.findViewById(R.id.rv_entertainment_title);
        assertTrue(filled(places, 1));
        // Request 1, following the category request at index 0, is the list call and carries the
        // stored area id.
        assertEquals("3", server.requests("/Entertainment").get(1).params.get("area_id"));

        RowTap.tap(places, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntertainmentDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(21, ((GourmetEntertainmentEntity) detail.getSerializableExtra("entity")).getId());
    }

    @Test
    public void areaAndSortPopupsSetTheirFiltersAndAFailedListSaysSo() throws Exception {
        // Only the /order/ area route exists, so the food list call fails and the timeout toast
        // appears; the one returned area shows as row 1 of a two-row popup.
        startServer("[{\"path\": \"/order/\", \"query\": {\"area\": \"1\", \"id\": \"3\"}, \"body\": [{\"id\": 8, \"title\": \"南山区\", \"subkey\": 0}]}]");
        open();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));

        activity.findViewById(R.id.tv_gourmet2).performClick();
        RecyclerView areas = popupList();
        assertTrue(filled(areas, 2));
        int before = server.requests("/food/").size();
        RowTap.tap(areas, 1);
        // next returns the first /food/ request after the tap, which carries area 8 from the
        // tapped row.
        assertEquals("8", next("/food/", before).params.get("area_id"));

        activity.findViewById(R.id.tv_gourmet3).performClick();
        RecyclerView sorts = popupList();
        assertTrue(filled(sorts, 4));
        before = server.requests("/food/").size();
        // The sort popup has four rows; row 2 sets this label and sends order 2.
        RowTap.tap(sorts, 2);
        assertEquals("好评优先", ((TextView) activity.findViewById(R.id.tv_gourmet3)).getText().toString());
        assertEquals("2", next("/food/", before).params.get("order"));
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnStars() throws Exception {
        StringBuilder venues = new StringBuilder();
        // Six venues whose even ids score 5 and odd ids score 1.
        for (int i = 0; i < 6; i++) {
            venues.append(i == 0 ? "" : ", ").append(venue(i, "店" + i, i % 2 == 0 ? 5 : 1));
        }
        startServer("[{\"path\": \"/food/\", \"query\": {\"list\": \"1\"}, \"body\": [" + venues + "]}]");
        open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_gourmet_list);
        assertTrue(filled(list, 6));
        // Five-star rows first, so the one-star rows are bound on their recycled holders.
        for (int i : new int[] {0, 2, 4, 5, 3, 1}) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // A star5 background on a one-star row would mean binding did not reset a holder that
            // last showed five stars.
            assertEquals(i % 2 == 0, row.findViewById(R.id.star5).getBackground() != null);
            assertEquals(i % 2 == 0 ? "5" : "1", ((TextView) row.findViewById(R.id.starScore)).getText().toString());
        }
    }

    /**
     * Returns the request at index before, the first one recorded after the caller's count was
     * taken.
     */
    private StubServer.Request next(final String path, final int before) throws Exception {
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(path).size() > before;
            }
        }));
        return server.requests(path).get(before);
    }
}
