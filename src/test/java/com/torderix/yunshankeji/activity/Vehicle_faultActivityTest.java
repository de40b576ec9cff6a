/*
 * Robolectric tests for Vehicle_faultActivity opened with the extras a check-up tile passes. The
 * mileage and consumption strings are shown as given, the list2 flag picks the status text, and
 * the other tabs are filled from the record a Proc_GetOBD stub returns. The first test also checks
 * the request's Data parameter and that the activity asks again within eight seconds. The second
 * feeds a short record and then an empty result.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torderix.yunshankeji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Vehicle_faultActivityTest extends ObdTest {

    /** What the check-up's vehicle-state tile sends. */
    private static Intent fromTile(int list2) {
        // The list2 int sets tab4: 1 yields "异常" and 0 yields "正常", as the two tests assert.
        return new Intent(RuntimeEnvironment.getApplication(), Vehicle_faultActivity.class)
                .putExtra("intent", "1").putExtra("nMileage", "123").putExtra("consumption", "9.1").putExtra("list2", list2);
    }

    @Test
    public void liveDataShowsTheTileValuesAndTheBoxReadingAndPollsAgain() throws Exception {
        startServer("[" + obd("Proc_GetOBD", records("[\"1\", \"obd-1\", \"t\", \"" + CarInspectionActivityTest.OBD + "\"]")) + "]");
        Activity activity = Robolectric.buildActivity(Vehicle_faultActivity.class, fromTile(1)).setup().get();
        answered("/AppJson.asp", 1);

        assertEquals("汽车数据流", text(activity, R.id.tv_activity_title));
        assertEquals("123", text(activity, R.id.tv_activity_vehiclefault_tab2));
        assertEquals("9.1", text(activity, R.id.tv_activity_vehiclefault_tab3));
        assertEquals("异常", text(activity, R.id.tv_activity_vehiclefault_tab4));
        assertEquals("12.6", text(activity, R.id.tv_activity_vehiclefault_tab1));
        assertEquals("2100", text(activity, R.id.tv_activity_vehiclefault_tab10));
        assertEquals("8.25", text(activity, R.id.tv_activity_vehiclefault_tab15));
        // Only the first request's Data value is checked, and it must match this string exactly.
        assertEquals("N'0',N'obd-1'", server.requests("/AppJson.asp").get(0).params.get("Data"));

        // Advancing the main looper's clock by eight seconds must produce a second request, so the
        // activity polls again after a delay of at most that long.
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        answered("/AppJson.asp", 2);
        assertEquals(2, server.requests("/AppJson.asp").size());
    }

    @Test
    public void shortRecordsAndNoRecordsAreShownWithoutFailing() throws Exception {
        // This record has fourteen semicolon-separated values. The last one, 13, lands in tab13,
        // and tab15 has no value to show, so it stays empty instead of throwing.
        startServer("[" + obd("Proc_GetOBD", records("[\"1\", \"obd-1\", \"t\", \"0;2100;90;85;40;30;12.6;55;0.8;9;10;11;7.5;13\"]")) + "]");
        Activity activity = Robolectric.buildActivity(Vehicle_faultActivity.class, fromTile(0)).setup().get();
        answered("/AppJson.asp", 1);
        assertEquals("正常", text(activity, R.id.tv_activity_vehiclefault_tab4));
        assertEquals("13", text(activity, R.id.tv_activity_vehiclefault_tab13));
        assertEquals("", text(activity, R.id.tv_activity_vehiclefault_tab15));
        // The stub is stopped so the next scenario starts with its own route list.
        server.stop();

        // records() with no arguments gives an empty result, which must produce a toast rather
        // than a crash.
        startServer("[" + obd("Proc_GetOBD", records()) + "]");
        Robolectric.buildActivity(Vehicle_faultActivity.class, fromTile(0)).setup();
        answered("/AppJson.asp", 1);
        assertEquals("当前没有数据", ShadowToast.getTextOfLatestToast());
    }
}
