/*
 * Drives the freight screens against a stub server whose routes each pair a path and query values
 * with a JSON body. In the first test, tapping the single goods row opens the goods detail with
 * that record's id. The title button then swaps the same list to the truck adapter, and tapping
 * its row opens the truck detail. The second test opens both detail activities by id, waits for
 * the fetched fields to appear, and checks that each screen's action button starts its publishing
 * activity. GOODS and TRUCK serve both as list items and as single detail bodies, so ids 5 and 7
 * tie the list routes to the detail extras.
 */
package com.torderix.yunshankeji.ui.Home.MotorLogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterMotorLogistics_Tab1;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Home.Rows;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MotorLogisticsActivityTest extends ServerTest {

    /**
     * Goods record used inside the list body and alone as the detail body. Its id 5 is the extra
     * the row tap must pass, and its weight 3 and type label are what the detail screen must show.
     */
    private static final String GOODS = "{\"id\": 5, \"user_id\": 1, \"start_id\": 1, \"end_id\": 2, \"type\": 1, \"weight\": \"3\","
            + " \"models\": 1, \"car_length\": 1, \"time\": \"2018-3-5\", \"remarks\": \"易碎\", \"addtime\": \"2018-03-01\","
            + " \"is_ok\": 1, \"phone\": \"13900000000\", \"pic_name\": \"\", \"startStr\": \"深圳\", \"endStr\": \"广州\","
            + " \"carLengthStr\": \"6.8米\", \"modelsStr\": \"厢式\", \"typeStr\": \"家电\", \"transportVerified\": null}";
    /**
     * Truck record reused the same way. Id 7 must reach FindCarActivity, and its plate, driving
     * age 8 and mileage 1200 are matched on the detail screen with units added.
     */
    private static final String TRUCK = "{\"id\": 7, \"title\": \"6米8厢车\", \"brands\": \"东风\", \"carLengthStr\": \"6.8米\","
            + " \"modelsStr\": \"厢式\", \"car_length\": 1, \"models\": 1, \"mileage\": \"1200\", \"insurance\": \"交强险\", \"car_no\": \"粤B12345\", \"name\": \"张\","
            + " \"sex\": \"男\", \"phone\": \"13700000000\", \"driving_age\": \"8\", \"remarks\": \"\", \"browse\": 3, \"pic_name\": \"\"}";

    /**
     * True once the list's adapter reports exactly count items. Rows.count gives 0 while no
     * adapter is set, so a call with 0 would succeed at once.
     */
    private boolean rows(final RecyclerView list, final int count) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Rows.count(list) == count;
            }
        });
    }

    @Test
    public void goodsAndTruckListsOpenTheirDetails() throws Exception {
        // The /TransportCar route below requires areaId 44, so the truck list request must carry
        // this stored value.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setWiFi("wifi", "44");
        startServer("[{\"path\": \"/transportGoods\", \"query\": {\"list\": \"1\"}, \"body\": [" + GOODS + "]},"
                + " {\"path\": \"/TransportCar\", \"query\": {\"list\": \"1\", \"areaId\": \"44\"}, \"body\": [" + TRUCK + "]}]");
        // setupActivity takes the activity through its start-up lifecycle, which is when the goods
        // list is requested.
        Activity freight = Robolectric.setupActivity(MotorLogisticsActivity.class);
        RecyclerView list = (RecyclerView) freight.findViewById(R.id.rv_motorlogistics);
        assertTrue(rows(list, 1));
        // Rows.row measures and lays the list out at 480x800 before asking for row 0. Without a
        // layout pass the layout manager has no child view for the position.
        Rows.row(list, 0).performClick();
        // getNextStartedActivity removes the intent it returns, so the truck check further down
        // reads a new one.
        Intent goods = shadowOf(freight).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(5, goods.getIntExtra("id", 0));

        // The title button switches the same RecyclerView to the truck adapter. Waiting on the
        // adapter class rather than on a row count matters, because the goods list also has
        // exactly one row and would satisfy a count check.
        freight.findViewById(R.id.bt_motorlogistics_title1).performClick();
        final RecyclerView trucks = list;
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return trucks.getAdapter() instanceof AdapterMotorLogistics_Tab1;
            }
        }));
        Rows.row(list, 0).performClick();
        Intent truck = shadowOf(freight).getNextStartedActivity();
        assertEquals(FindCarActivity.class.getName(), truck.getComponent().getClassName());
        assertEquals(7, truck.getIntExtra("id", 0));
    }

    @Test
    public void goodsAndTruckDetailsShowTheirFieldsAndLeadToPublishing() throws Exception {
        // Both detail routes match on item 1 plus the id, so each activity must send the id it
        // received as an extra.
        startServer("[{\"path\": \"/transportGoods\", \"query\": {\"item\": \"1\", \"id\": \"5\"}, \"body\": " + GOODS + "},"
                + " {\"path\": \"/TransportCar\", \"query\": {\"item\": \"1\", \"id\": \"7\"}, \"body\": " + TRUCK + "}]");
        // Passing the intent to buildActivity lets the activity read id 5 during setup, when it
        // fetches the detail.
        final Activity goods = Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("id", 5)).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The served weight 3 is shown with the ton unit appended. This text appearing is
                // the sign that the response has been applied.
                return "3吨".equals(((TextView) goods.findViewById(R.id.tv_goods_zl)).getText().toString());
            }
        }));
        // Read without waiting, since the same response fills this field as well.
        assertEquals("家电", ((TextView) goods.findViewById(R.id.tv_goods_hy)).getText().toString());
        goods.findViewById(R.id.actionBarMainEdit).performClick();
        assertEquals(DeliverGoodsActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        final Activity truck = Robolectric.buildActivity(FindCarActivity.class, new Intent().putExtra("id", 7)).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // textShown searches the whole window, so this check does not depend on which view
                // holds the plate.
                return textShown(truck, "粤B12345");
            }
        }));
        // Driving age 8 and mileage 1200 come back with year and kilometre units attached.
        assertTrue(textShown(truck, "8年"));
        assertTrue(textShown(truck, "1200公里"));
        truck.findViewById(R.id.bt_find_car_ok).performClick();
        assertEquals(DeliverFindCarActivity.class.getName(), shadowOf(truck).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Collects every view under the decor view whose text contains the string, matched without
     * regard to case as FIND_VIEWS_WITH_TEXT does. A single match is enough to return true.
     */
    private static boolean textShown(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
