/*
 * Robolectric test of the repair-shop list started from the home screen, with stored start
 * coordinates and area code. It checks the first load and how each shop's aptitude label is shown.
 * It then covers the area filter fed from the /order routes, the distance sort and the longitude
 * it sends, and the tap that opens a shop's detail. Finally, it checks that a stop and restart
 * keeps the filtered list and the area panel as they were.
 */
package com.torderix.yunshankeji.ui.Home.CarRepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.OtherDetailedActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CarRepairFragmentTest extends ServerTest {

    /**
     * Shop JSON in which only id, title and aptitude vary; the aptitude text decides whether the
     * row's btnRepair label is shown.
     */
    static String shop(int id, String title, String aptitude) {
        return "{\"id\": " + id + ", \"comment_count\": 4, \"score\": 5, \"column_id\": 1, \"order_count\": 9,"
                + " \"latitude\": \"22.55\", \"longitude\": \"114.06\", \"phone\": \"0755123\", \"remark\": \"\","
                + " \"lt_admin\": \"\", \"service_type\": \"维修\", \"agent\": \"\", \"business\": \"\", \"shop_type\": \"\","
                + " \"content\": \"\", \"title\": \"" + title + "\", \"area\": \"\", \"address\": \"修理路2号\","
                + " \"pic_name\": \"\", \"aptitude\": \"" + aptitude + "\", \"admin_id\": \"1\", \"area_number\": \"\", \"shop_coun\": \"\","
                + " \"business_hours\": \"9:00-18:00\", \"number\": 1, \"level\": 1, \"stock\": 0}";
    }

    private static boolean rows(final RecyclerView list, final int n) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        });
    }

    @Test
    public void homeItemListsTheShopsFiltersThemAndARowOpensTheShop() throws Exception {
        // The area code selects the first list route. The start latitude and longitude are what
        // the home item passes on and what the distance sort sends.
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setWiFi("wifi", "440300");
        util.setStartLatitude("lat", "22.54");
        util.setStartLongitude("lon", "114.05");
        // Routes cover one shop by id, a list per area code, a distance-sorted list, the top-level
        // area list for id 0, and a catch-all /order route with an empty body. Shop 6 comes back
        // with aptitude "null" in the first list and "二类" elsewhere.
        startServer("[{\"path\": \"/shop\", \"query\": {\"shopId\": \"6\"}, \"body\": " + shop(6, "罗湖修车", "二类") + "},"
                + "{\"path\": \"/shop\", \"query\": {\"areaId\": \"440300\"}, \"body\": [" + shop(5, "福田修车", "一类") + ", " + shop(6, "罗湖修车", "null") + "]},"
                + "{\"path\": \"/shop\", \"query\": {\"areaId\": \"12\"}, \"body\": [" + shop(7, "南山修车", "") + "]},"
                + "{\"path\": \"/shop\", \"query\": {\"distance\": \"1\"}, \"body\": [" + shop(6, "罗湖修车", "二类") + "]},"
                + "{\"path\": \"/order\", \"query\": {\"id\": \"0\"}, \"body\": [{\"id\": 12, \"title\": \"南山区\", \"subkey\": 0}]},"
                + "{\"path\": \"/order\", \"body\": []}]");
        FragmentActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.homeFunction1).performClick();
        // The home item starts the repair screen with the stored latitude as a double extra, and
        // that intent is then used to build the screen itself.
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(22.54, start.getDoubleExtra("lat", 0), 0);
        ActivityController<CarRepairFragment> controller = Robolectric.buildActivity(CarRepairFragment.class, start).setup();
        final CarRepairFragment repair = controller.get();
        RecyclerView list = (RecyclerView) repair.findViewById(R.id.recyclerCarRepair);
        assertTrue(rows(list, 2));
        // An aptitude of 一类 is shown as the button text, while the string "null" hides the button.
        assertEquals("一类", ((TextView) Screens.row(list, 0).findViewById(R.id.btnRepair)).getText().toString());
        assertEquals(View.GONE, Screens.row(list, 1).findViewById(R.id.btnRepair).getVisibility());

        // Opening the area panel loads the one area from the id 0 route. Tapping it requests
        // areaId 12, whose single shop has an empty aptitude and so also hides the button.
        repair.findViewById(R.id.topPage1).performClick();
        RecyclerView areas = (RecyclerView) repair.findViewById(R.id.popViewArea).findViewById(R.id.recyclerCarTpye);
        assertTrue(rows(areas, 1));
        Screens.row(areas, 0).performClick();
        assertTrue(rows(list, 1));
        assertEquals(View.GONE, Screens.row(list, 0).findViewById(R.id.btnRepair).getVisibility());

        repair.findViewById(R.id.topPage2).performClick();
        RecyclerView sorts = (RecyclerView) repair.findViewById(R.id.popViewDistance).findViewById(R.id.recyclerCarTpyeNew);
        // Row 1 of the sort panel triggers the third /shop request, the distance route, which is
        // expected to put shop 6 first.
        Screens.row(sorts, 1).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/shop").size() == 3;
            }
        }));
        final RecyclerView shops = list;
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View first = Screens.row(shops, 0);
                return first != null && "罗湖修车".equals(((TextView) first.findViewById(R.id.textTitle)).getText().toString());
            }
        }));
        // The sort request sends the stored start longitude 114.05, not the shop's own 114.06.
        assertEquals("114.05", server.requests("/shop").get(2).params.get("longitude"));

        Screens.tap(list, 0);
        final Intent[] started = new Intent[1];
        // Polls the started intents, skipping any without a component, and keeps the first one
        // that names a target.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(repair).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        }));
        Intent detail = started[0];
        assertEquals(OtherDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("罗湖修车", ((CarRepairEntity) detail.getSerializableExtra("entity")).getTitle());
        // Besides the shop entity, the detail is opened with commentType 8 and type 3.
        assertEquals(8, detail.getIntExtra("commentType", 0));
        assertEquals(3, detail.getIntExtra("type", 0));

        // Cycling through stop and restart must not add area rows or reload the list: one area
        // view and one shop remain.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, ((android.view.ViewGroup) repair.findViewById(R.id.popViewArea)).getChildCount());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
