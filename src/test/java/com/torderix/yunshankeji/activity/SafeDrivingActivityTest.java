/*
 * Tests the safe driving screen's daily figures and its date re-query for the box signed in by
 * ObdTest. On start the screen sends one /obd request with stroke=1 for today's range and shows
 * the served array's figures with units. Accepting the date dialog sends a second request. With no
 * routes, the failed call shows the timeout toast.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SafeDrivingActivityTest extends ObdTest {

    @Test
    public void showsTodaysDrivingThenThePickedRange() throws Exception {
        // [0] seconds, [1] millilitres, [2] metres, [6] [7] [22] counts
        startServer("[{\"path\": \"/obd\", \"query\": {\"stroke\": \"1\"}, \"body\": "
                + "[5400, 2500, 12500, 0, 0, 0, 3, 4, 1800, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5]}]");
        Activity activity = Robolectric.setupActivity(SafeDrivingActivity.class);
        // This waits for the first /obd request and its callback, so the views hold the served
        // figures before they are read.
        answered("/obd", 1);
        String today = PrefixHeader.getNowTimeData(false);
        assertEquals("obd-1", server.requests("/obd").get(0).params.get("obdid"));
        // The day runs from an unpadded 0:0:0 to 23:59:59 on the date PrefixHeader formats for
        // today.
        assertEquals(today + " 0:0:0", server.requests("/obd").get(0).params.get("startTime"));
        assertEquals(today + " 23:59:59", server.requests("/obd").get(0).params.get("endtime"));
        // Worked figures: 5400 s / 3600 = 1.5 h, 2500 ml / 1000 = 2.5 l and 12500 m / 1000 = 12.5
        // km. Tab4 shows index 6 (3), tab6 shows index 22 (5), and tab7's 0.5 h matches the 1800
        // at index 8.
        assertEquals("1.5小时", text(activity, R.id.tv_activity_safedrving_tab1));
        assertEquals("2.5升", text(activity, R.id.tv_activity_safedrving_tab2));
        assertEquals("12.5公里", text(activity, R.id.tv_activity_safedrving_tab3));
        assertEquals("3次", text(activity, R.id.tv_activity_safedrving_tab4));
        assertEquals("5次", text(activity, R.id.tv_activity_safedrving_tab6));
        assertEquals("0.5小时", text(activity, R.id.tv_activity_safedrving_tab7));

        activity.findViewById(R.id.tv_activity_title_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_date_dialog_ok).performClick();
        // The toast appears as soon as OK is clicked, before the second answer arrives.
        assertEquals("正在查询", ShadowToast.getTextOfLatestToast());
        answered("/obd", 2);
        Calendar now = Calendar.getInstance();
        // Accepting the dialog's default date yields today. The month is Calendar's zero-based
        // month plus one, and nothing is zero-padded.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + " 0:0:0",
                server.requests("/obd").get(1).params.get("startTime"));
    }

    @Test
    public void failedCallShowsTheTimeoutToast() throws Exception {
        startServer("[]");
        Robolectric.setupActivity(SafeDrivingActivity.class);
        answered("/obd", 1);
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
    }
}
