/*
 * Tests the date range dialog used by the statistics screen. oneBox builds routes for a user with
 * one box: the AppJson.asp car list and user calls, an /obd dataCount stats answer, and an empty
 * /user list. pickDate opens the day picker from one of the dialog's two buttons, sets a date and
 * confirms it. The first test returns result code 1 to the statistics screen through receiveResult
 * and checks the range of the second /obd request. The second test checks that a missing start or
 * end keeps the dialog open.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Personal.DataStatistics.DataStatisticsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TimeDataDialogTest extends ObdTest {

    /** The statistics screen of a user with one box, its stats loaded. */
    static Activity statistics() throws Exception {
        // The statistics load starts on setup, so callers wait with answered before reading
        // anything.
        return Robolectric.setupActivity(DataStatisticsFragment.class);
    }

    static String oneBox() {
        return obd("Proc_GetCar", records("[\"1\", \"obd-1\", \"粤B11111\"]")) + ","
                + obd("Proc_GetUser", "{\"m_isResultOk\": 1, \"m_arrRecord\": []}") + ","
                + "{\"path\": \"/obd\", \"query\": {\"dataCount\": \"1\"}, \"body\": {\"money\": 65, \"mileage\": 12.5, \"oil\": 10}},"
                + "{\"path\": \"/user\", \"body\": []}";
    }

    private static void pickDate(Activity dialogActivity, int button, int year, int month, int day) {
        dialogActivity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_personage_time)).updateDate(year, month - 1, day);
        dialog.findViewById(R.id.bt_personage_ok).performClick();
    }

    @Test
    public void pickedRangeReturnsToTheStatisticsWhichAskForIt() throws Exception {
        startServer("[" + oneBox() + "]");
        Activity statistics = statistics();
        answered("/obd", 1);
        statistics.findViewById(R.id.bt_data_statistics_tab1).performClick();
        // The statistics screen starts the dialog for a result, so the intent is taken from the
        // for-result record.
        Intent intent = shadowOf(statistics).getNextStartedActivityForResult().intent;
        assertEquals(TimeDataDialog.class.getName(), intent.getComponent().getClassName());

        Activity dialog = Robolectric.buildActivity(TimeDataDialog.class, intent).setup().get();
        pickDate(dialog, R.id.bt_view_time_button1, 2026, 1, 5);
        pickDate(dialog, R.id.bt_view_time_button2, 2026, 2, 7);
        assertEquals("2026-1-5", text(dialog, R.id.bt_view_time_button1));
        dialog.findViewById(R.id.bt_view_time_ok).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(1, shadowOf(dialog).getResultCode());

        // Robolectric does not deliver a finished activity's result on its own. receiveResult
        // hands the dialog's result intent to the statistics screen, which then sends a second
        // /obd request.
        shadowOf(statistics).receiveResult(intent, 1, shadowOf(dialog).getResultIntent());
        answered("/obd", 2);
        Map<String, String> sent = server.requests("/obd").get(1).params;
        // The start day is sent with 00:00:00 and the end day with 23:59:59, with month and day
        // left unpadded as picked.
        assertEquals("2026-1-5 00:00:00", sent.get("startTime"));
        assertEquals("2026-2-7 23:59:59", sent.get("endtime"));
        assertEquals("2026-2-7", text(statistics, R.id.tv_data_time_tab2));
    }

    @Test
    public void aMissingStartOrEndIsRefused() throws Exception {
        startServer("[]");
        Activity dialog = Robolectric.setupActivity(TimeDataDialog.class);
        pickDate(dialog, R.id.bt_view_time_button2, 2026, 2, 7);
        dialog.findViewById(R.id.bt_view_time_ok).performClick();
        // Only the start of the toast text is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请先选择时间"));
        assertEquals(false, dialog.isFinishing());

        // A fresh dialog is used so only the start date is set, covering the missing end case.
        Activity other = Robolectric.setupActivity(TimeDataDialog.class);
        pickDate(other, R.id.bt_view_time_button1, 2026, 1, 5);
        other.findViewById(R.id.bt_view_time_ok).performClick();
        assertEquals(false, other.isFinishing());
    }
}
