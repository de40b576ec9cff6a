/*
 * Checks DataStatisticsItmeFragment opened from the statistics screen. Its first list shows the
 * expense rows handed over in the intent, and its second list the trips from an /obd request made
 * with the statistics' time range. Started directly with an empty expense list, it shows one toast
 * for an empty trip answer and another for a failed call.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AdapterDataStatisticsTab1Entity;
import com.torderix.yunshankeji.util.PrefixHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataStatisticsItmeFragmentTest extends ObdTest {

    @Test
    public void detailOpensFromTheStatisticsWithTheirRangeAndListsTheTrips() throws Exception {
        // Uses oneBox's routes with the empty /user answer swapped for one expense row, plus an
        // /obd route that answers the dataCountinfo query with one trip.
        startServer("[" + TimeDataDialogTest.oneBox().replace("\"/user\", \"body\": []",
                "\"/user\", \"body\": [{\"addtime\": \"2026-01-05\", \"content\": \"洗车\", \"money\": \"30\"}]") + ","
                + "{\"path\": \"/obd\", \"query\": {\"dataCountinfo\": \"1\"}, \"body\": "
                + "[{\"mileage\": \"12.5\", \"oil\": \"1.2\", \"money\": \"8\", \"startTime\": \"08:00\", \"endTime\": \"09:00\"}]}]");
        Activity statistics = TimeDataDialogTest.statistics();
        answered("/user", 1);
        statistics.findViewById(R.id.bt_data_statistics_tab2).performClick();
        Intent intent = shadowOf(statistics).getNextStartedActivity();
        assertEquals(DataStatisticsItmeFragment.class.getName(), intent.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(DataStatisticsItmeFragment.class, intent).setup().get();
        // Checked before the /obd answer, so this list comes from the intent and not from the
        // server.
        assertEquals("洗车", rowText((RecyclerView) detail.findViewById(R.id.rv_data_statistics_item_tab1), 0, R.id.tv_data_statistics_item_tab1));
        answered("/obd", 2);
        Map<String, String> sent = server.requests("/obd").get(1).params;
        assertEquals("obd-1", sent.get("obdid"));
        // Today's date at midnight is the range start handed over from the statistics screen, and
        // all trips are asked for in one page of 999.
        assertEquals(PrefixHeader.getNowTimeData(false) + " 00:00:00", sent.get("startTime"));
        assertEquals("999", sent.get("pagesize"));
        assertEquals("08:00", rowText((RecyclerView) detail.findViewById(R.id.rv_data_statistics_item_tab2), 0, R.id.tv_data_statistics_item_tab1));
    }

    @Test
    public void noTripsOrAFailedCallToast() throws Exception {
        // An /obd route with an empty array is an answer with no trips.
        startServer("[{\"path\": \"/obd\", \"body\": []}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataStatisticsItmeFragment.class)
                .putExtra("start", "2026-01-05 00:00:00").putExtra("end", "2026-01-05 23:59:59")
                .putExtra("listTab1", new java.util.ArrayList<AdapterDataStatisticsTab1Entity>());
        Robolectric.buildActivity(DataStatisticsItmeFragment.class, intent).setup();
        answered("/obd", 1);
        assertEquals("当前没有行程数据", ShadowToast.getTextOfLatestToast());
        // The server is restarted with no routes, so the same intent's /obd call gets the failure
        // toast.
        server.stop();

        startServer("[]");
        Robolectric.buildActivity(DataStatisticsItmeFragment.class, intent).setup();
        answered("/obd", 1);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}
