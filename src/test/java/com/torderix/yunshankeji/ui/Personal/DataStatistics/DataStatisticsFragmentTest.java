/*
 * Tests the statistics screen, which first asks /AppJson.asp with Cmd Proc_GetCar for the user's
 * devices. With no record it toasts the text asserted in the first test. With one record it goes
 * on to Proc_GetUser, the /obd figures for that device and /user userOrderByday spending, and
 * fills the tabs. With several records it starts OBDActivity with their count and list.
 */
package com.torderix.yunshankeji.ui.Personal.DataStatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.OBDActivity;
import com.torderix.yunshankeji.entity.OBDEntity;

import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataStatisticsFragmentTest extends ServerTest {

    @Test
    public void noBoundDeviceAsksToBindOne() throws Exception {
        // An empty m_arrRecord array means the user has no device bound.
        startServer("[{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetCar\"}, \"body\": {\"m_arrRecord\": []}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Robolectric.buildActivity(DataStatisticsFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), DataStatisticsFragment.class)).setup();

        assertTrue(waitFor(() -> ShadowToast.showedToast("请绑定OBD")));
        assertEquals("Proc_GetCar", server.requests("/AppJson.asp").get(0).params.get("Cmd"));
    }

    /**
     * A Proc_GetUser route with m_isResultOk 1, shared by the tests that get past the device
     * lookup.
     */
    private static final String USER_OK = "{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetUser\"}, \"body\": {\"m_isResultOk\": 1}}";

    @Test
    public void oneDeviceShowsItsStatsForToday() throws Exception {
        // Each record is an array whose second element is the device id; OBD7 must come back as
        // the obdid query of the /obd route.
        startServer("[{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetCar\"}, \"body\": {\"m_arrRecord\": [[0, \"OBD7\", \"粤B1\"]]}}, "
                + USER_OK + ", {\"path\": \"/obd\", \"query\": {\"obdid\": \"OBD7\"}, \"body\": {\"money\": 12.5, \"mileage\": 30, \"oil\": 4.5}},"
                + " {\"path\": \"/user\", \"query\": {\"userOrderByday\": \"1\"}, \"body\": [{\"money\": 20}]}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final DataStatisticsFragment stats = Robolectric.buildActivity(DataStatisticsFragment.class).setup().get();

        // Numbers are shown in float form: money 12.5 in tab5, the day's order money 20 as "20.0"
        // in tab1, and mileage 30 as "30.0" in tab2 below.
        assertTrue(waitFor(() -> "12.5".equals(((TextView) stats.findViewById(R.id.tv_data_statistics_tab5)).getText().toString())
                && "20.0".equals(((TextView) stats.findViewById(R.id.tv_data_statistics_tab1)).getText().toString())));
        assertEquals("30.0", ((TextView) stats.findViewById(R.id.tv_data_statistics_tab2)).getText().toString());
        // The /user request carries the stored key under the lowercase name userkey.
        assertEquals("key", server.requests("/user").get(0).params.get("userkey"));
    }

    @Test
    public void severalDevicesOpenTheDeviceList() throws Exception {
        startServer("[{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetCar\"}, \"body\": {\"m_arrRecord\": [[0, \"OBD7\", \"粤B1\"], [0, \"OBD8\", \"粤B2\"]]}}, "
                + USER_OK + "]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final DataStatisticsFragment stats = Robolectric.buildActivity(DataStatisticsFragment.class).setup().get();

        // peek leaves the intent queued, so getNextStartedActivity can still take it on the next
        // line.
        assertTrue(waitFor(() -> shadowOf(stats).peekNextStartedActivity() != null));
        Intent next = shadowOf(stats).getNextStartedActivity();
        assertEquals(OBDActivity.class.getName(), next.getComponent().getClassName());
        // The "obd" extra is the record count, 2, and index 1 of the list is the second record,
        // OBD8.
        assertEquals(2, next.getIntExtra("obd", 0));
        assertEquals("OBD8", ((List<OBDEntity>) next.getSerializableExtra("list")).get(1).getObd_id());
    }
}
