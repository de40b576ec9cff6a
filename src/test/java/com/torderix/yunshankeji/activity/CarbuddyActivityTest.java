/*
 * Checks CarbuddyActivity, which asks for the box's last position. At speed 60 with an alarm set,
 * it lists the alarm; at speed 0 it fetches and lists a trip summary with Proc_GetCAN. Each listed
 * row is stored through the application's DAO session and spoken. A long-click deletes a row from
 * both list and database, and the title clears both. freshDatabase drops the cached session before
 * each test.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.torderix.yunshankeji.CEHAppLication;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.dao.CarbuddyDao;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CarbuddyActivityTest extends ObdTest {

    @Before
    public void freshDatabase() {
        // Nulling both static fields makes getDaoSession build a new session for this test's
        // application, so rows stored by an earlier test are not counted by stored().
        ReflectionHelpers.setStaticField(CEHAppLication.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(CEHAppLication.class, "daoSession", null);
    }

    /** The box's last position at a speed, with an alarm state. */
    private static String position(String speed, String alarms) {
        // speed fills field [6] and alarms fills field [14]; the car and device states at [12] and
        // [13] stay 0.
        return obd("Proc_GetLastPosition", records("[\"1\", \"obd-1\", \"t\", \"113.9\", \"22.5\", \"90\", \"" + speed
                + "\", \"\", \"\", \"50\", \"123000\", \"\", \"0\", \"0\", \"" + alarms + "\", \"9\"]"));
    }

    private static String row(ListView list, int position) {
        return ((CarbuddyDao) list.getAdapter().getItem(position)).getContent();
    }

    private static int stored() {
        return CEHAppLication.getDaoSession(RuntimeEnvironment.getApplication()).getCarbuddyDaoDao().loadAll().size();
    }

    @Test
    public void drivingAlarmIsListedStoredAndSpokenThenDeletedAndCleared() throws Exception {
        // 1048576: oil theft, the 11th alarm
        startServer("[" + position("60", "1048576") + "]");
        Activity activity = Robolectric.setupActivity(CarbuddyActivity.class);
        answered("/AppJson.asp", 1);
        ListView list = (ListView) activity.findViewById(R.id.lv_carbuddy_list);
        // There are two rows, a link to the track and then the alarm text, and both are stored, so
        // stored() reports 2.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("点击查看轨迹", row(list, 0));
        assertEquals("偷油报警", row(list, 1));
        // The log line carries a prefix ending in ': ', which is stripped before comparing.
        assertEquals("偷油报警", CarInspectionActivityTest.lastSpoken().replaceAll(".*: ", ""));
        assertEquals(2, stored());

        // Long-clicking position 0 removes the track row from the adapter and from the database,
        // which leaves the alarm first.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("已经删除此条记录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("偷油报警", row(list, 0));
        assertEquals(1, stored());

        // reopened, the screen lists what was stored; its title clears everything
        Activity again = Robolectric.setupActivity(CarbuddyActivity.class);
        ListView shown = (ListView) again.findViewById(R.id.lv_carbuddy_list);
        assertEquals("偷油报警", row(shown, 0));
        again.findViewById(R.id.tv_title_tab3).performClick();
        assertEquals(0, shown.getAdapter().getCount());
        assertEquals(0, stored());
    }

    @Test
    public void parkedCarGetsItsLastTripSummary() throws Exception {
        startServer("[" + position("0", "0") + ","
                + obd("Proc_GetCAN", records("[\"1\", \"obd-1\", \"t\", \"08:00;09:30;5400;10000;12500\"]")) + "]");
        Activity activity = Robolectric.setupActivity(CarbuddyActivity.class);
        answered("/AppJson.asp", 2);
        // The second request, Proc_GetCAN, sends N'0' followed by the box id.
        assertEquals("N'0',N'obd-1'", server.requests("/AppJson.asp").get(1).params.get("Data"));
        ListView list = (ListView) activity.findViewById(R.id.lv_carbuddy_list);
        assertEquals("点击查看历史轨迹", row(list, 0));
        // The expected text pairs the CAN fields with their shown values: 5400 with 1.5 hours,
        // 10000 with 10.0 litres and 12500 with 12.5 km, plus a cost of 65.0.
        String trip = "点火时间:08:00到熄火时间:09:30,此次里程：12.5公里,此次行程时间：1.5小时，此次耗油量:10.0升,大约花费：65.0元";
        assertEquals(trip, row(list, 1));
        assertTrue(CarInspectionActivityTest.lastSpoken().endsWith(trip));
    }

    @Test
    public void withoutABoxNothingIsAsked() throws Exception {
        startServer("[]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setOBD("OBD_ID", "");
        Robolectric.setupActivity(CarbuddyActivity.class);
        assertEquals("请求失败，请检查是否绑定OBD", ShadowToast.getTextOfLatestToast());
        // No OBD id means a toast and no request at all.
        assertTrue(server.log().isEmpty());
    }
}
