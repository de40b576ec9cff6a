/*
 * Tests the OBD box pick screen as opened from the statistics screen, for a user that ObdTest's
 * @Before signs in with box "obd-1". pickFromStatistics serves AppJson.asp answers for the car
 * list, user and delete commands, and waits for the first two calls. It then builds OBDActivity
 * from the intent the statistics screen started. pick lays the list out before clicking a row. The
 * tests delete one box and confirm the other, or press confirm and delete with nothing picked.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Personal.DataStatistics.DataStatisticsFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OBDActivityTest extends ObdTest {

    /** The statistics screen of a user with two boxes opens the pick; the pick as it opens. */
    private Activity pickFromStatistics() throws Exception {
        // The car list holds two rows, and the statistics screen passes that count on as the "obd"
        // extra checked below.
        startServer("[" + obd("Proc_GetCar", records("[\"1\", \"obd-1\", \"粤B11111\"]", "[\"2\", \"obd-2\", \"粤B22222\"]")) + ","
                + obd("Proc_GetUser", "{\"m_isResultOk\": 1, \"m_arrRecord\": []}") + ","
                + obd("Proc_DelCar", "{\"m_isResultOk\": 1, \"m_arrRecord\": []}") + "]");
        Activity statistics = Robolectric.setupActivity(DataStatisticsFragment.class);
        // This waits until two AppJson.asp requests have arrived and their callbacks have run, so
        // the pick has been started before its intent is read.
        answered("/AppJson.asp", 2);
        Intent intent = shadowOf(statistics).getNextStartedActivity();
        assertEquals(OBDActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("obd", 0));
        return Robolectric.buildActivity(OBDActivity.class, intent).setup().get();
    }

    private static void pick(Activity activity, int row) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_selected_area);
        // rowText is called for its side effect of measuring and laying out the list; without it,
        // getChildAt would find no row view to click.
        rowText(list, row, R.id.tv_obd_text1);
        list.getChildAt(row).performClick();
    }

    @Test
    public void statisticsWithTwoBoxesLetsThePickDeleteOneAndKeepAnother() throws Exception {
        Activity activity = pickFromStatistics();
        pick(activity, 0);
        assertEquals("已选择:粤B11111", text(activity, R.id.text_selected_area));

        activity.findViewById(R.id.btn_selected_area_close).performClick();
        // The delete is the third AppJson.asp request (index 2). Its Data param joins the
        // signed-in user name and the picked box id, each in N'' quoting.
        answered("/AppJson.asp", 3);
        assertEquals("N'zhang',N'obd-1'", server.requests("/AppJson.asp").get(2).params.get("Data"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete shrinks the list from two rows to one, so row 0, picked next, is the
        // second box.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_selected_area)).getAdapter().getItemCount());

        pick(activity, 0);
        activity.findViewById(R.id.btn_selected_area_confirm).performClick();
        // Confirm stores the picked box id under OBD_ID in the "user" preferences and closes the
        // screen.
        assertEquals("obd-2", new SharePreferenceUtil(activity, "user").getOBD("OBD_ID", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingPickedIsRefused() throws Exception {
        Activity activity = pickFromStatistics();
        activity.findViewById(R.id.btn_selected_area_confirm).performClick();
        assertEquals("请选OBD", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_selected_area_close).performClick();
        assertEquals("请选择删除的OBD设备", ShadowToast.getTextOfLatestToast());
        // The count staying at 2 shows that neither refused action sent a request.
        assertEquals(2, server.requests("/AppJson.asp").size());
    }
}
