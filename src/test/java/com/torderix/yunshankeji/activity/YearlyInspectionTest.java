/*
 * Robolectric tests for YearlyInspection. It loads the registration and end dates through the
 * /account userInfo route and shows them. Its title OK button posts them back through the carCheck
 * route, then toasts the server message and finishes. The second test turns both stored dates into
 * the string "null". That value must count as unset, block saving and leave tab2 blank until a
 * date is picked.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.torderix.yunshankeji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YearlyInspectionTest extends ObdTest {

    @Test
    public void showsTheStoredDatesAndSavesThem() throws Exception {
        // Each route matches on its query value, so the load and the save get different bodies
        // from the same path.
        startServer("[{\"path\": \"/account\", \"query\": {\"userInfo\": \"1\"}, \"body\": [" + CarInspectionActivityTest.USER + "]},"
                + "{\"path\": \"/account\", \"query\": {\"carCheck\": \"1\"}, \"body\": {\"message\": \"保存成功\"}}]");
        Activity activity = Robolectric.setupActivity(YearlyInspection.class);
        answered("/account", 1);
        assertEquals("2020-5-3", text(activity, R.id.tv_activity_yp_tab1));
        assertEquals("2027-5", text(activity, R.id.tv_activity_yp_tab2));

        activity.findViewById(R.id.tv_activity_title_ok).performClick();
        answered("/account", 2);
        // Index 1 is the save request; index 0 was the initial load.
        Map<String, String> sent = server.requests("/account").get(1).params;
        assertEquals("key", sent.get("userKey"));
        assertEquals("2020-5-3", sent.get("car_reg_time"));
        assertEquals("2027-5", sent.get("car_end_time"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsetDatesMustBePickedBeforeSaving() throws Exception {
        // A single route without a query answers every /account request in this test.
        startServer("[{\"path\": \"/account\", \"body\": [" + CarInspectionActivityTest.USER
                .replace("\"2020-5-3\"", "\"null\"").replace("\"2027-5\"", "\"null\"") + "]}]");
        Activity activity = Robolectric.setupActivity(YearlyInspection.class);
        answered("/account", 1);
        activity.findViewById(R.id.tv_activity_title_ok).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // The refused save sends nothing, so only the load request is recorded.
        assertEquals(1, server.requests("/account").size());

        activity.findViewById(R.id.tv_activity_yp_tab1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_date_dialog_ok).performClick();
        // The picker's default is today. The shown date has no zero padding and adds one to
        // Calendar.MONTH because that field counts from zero, so a Calendar.MONTH of 4 is written
        // as 5.
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH),
                text(activity, R.id.tv_activity_yp_tab1));
        assertEquals("", text(activity, R.id.tv_activity_yp_tab2));
    }
}
