/*
 * Robolectric tests for TimeDialog, the booking screen that collects a date and a text and posts
 * them to the stub server. The "weixiu" extra picks the route: "1" books a repair at /shop with
 * the text as content, and "2" books a rental at /rent with the text as the number of days. book
 * drives the date picker and the form in order, and sent waits for the single request on a path
 * and returns its parameters. The last test covers the two refusals that happen before any
 * request.
 */
package com.torderix.yunshankeji.util.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TimeDialogTest extends ServerTest {

    /**
     * Every test runs with userKey "key" in the "user" preferences, which the repair test then
     * expects to find in the request.
     */
    @Before
    public void signIn() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    /** The extras the detail screens send: OtherDetailedFragment weixiu "1", Detailed_PersonageFragment "2". */
    private TimeDialog open(String weixiu, int id) {
        Bundle bundle = new Bundle();
        bundle.putString("weixiu", weixiu);
        bundle.putInt("id", id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeDialog.class).putExtras(bundle);
        return Robolectric.buildActivity(TimeDialog.class, intent).setup().get();
    }

    /**
     * Order matters here. The first button opens the picker, which must be the latest dialog when
     * it is fetched, and OK is clicked only after the text is set.
     */
    private static void book(TimeDialog dialog, String text) {
        dialog.findViewById(R.id.bt_view_time_button1).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.dp_personage_time)).updateDate(2025, 4, 20);
        // The picker was set with month index 4, which is zero-based, so month 5 appears in both
        // the button text and the time parameter.
        picker.findViewById(R.id.bt_personage_ok).performClick();
        ((EditText) dialog.findViewById(R.id.et_view_time_button2)).setText(text);
        dialog.findViewById(R.id.bt_view_time_ok).performClick();
    }

    /**
     * The condition holds only while exactly one request is logged on the path; the parameters of
     * that first request are returned.
     */
    private Map<String, String> sent(final String path) throws Exception {
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(path).size() == 1;
            }
        }));
        return server.requests(path).get(0).params;
    }

    @Test
    public void repairBookingSendsDateAndContentAndCloses() throws Exception {
        startServer("[{\"path\": \"/shop\", \"query\": {\"repair\": \"1\"}, \"body\": {\"message\": \"提交成功\"}}]");
        final TimeDialog dialog = open("1", 5);
        book(dialog, "换机油");
        assertEquals("2025-5-20", ((Button) dialog.findViewById(R.id.bt_view_time_button1)).getText().toString());

        Map<String, String> params = sent("/shop");
        assertEquals("5", params.get("shopId"));
        assertEquals("key", params.get("userKey"));
        assertEquals("2025-5-20", params.get("time"));
        assertEquals("换机油", params.get("content"));
        // The dialog finishes only once the server's reply is handled, so the test waits for it
        // instead of checking straight after the click.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.isFinishing();
            }
        }));
        assertEquals("预约成功，请等待客服联系！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rentalBookingSendsTheDaysAndStaysOpenOnARefusal() throws Exception {
        startServer("[{\"path\": \"/rent\", \"query\": {\"postRent\": \"1\"}, \"body\": {\"message\": \"该车已被预约\"}}]");
        TimeDialog dialog = open("2", 9);
        book(dialog, "3");

        Map<String, String> params = sent("/rent");
        assertEquals("9", params.get("rentId"));
        assertEquals("3", params.get("day"));
        // post_type is expected as "0" although the test never sets it.
        assertEquals("0", params.get("post_type"));
        assertEquals("2025-5-20", params.get("time"));
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("该车已被预约");
            }
        }));
        // A refusing reply is shown as a toast and leaves the dialog open.
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void emptyTextAndMissingExtrasAreRefused() throws Exception {
        startServer("[]");
        TimeDialog dialog = open("1", 5);
        // With no date picked and no text, the dialog refuses with the fill-in toast.
        dialog.findViewById(R.id.bt_view_time_ok).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        // Started with no extras at all, the dialog refuses with a different toast. As with the
        // empty form, nothing reaches /shop.
        TimeDialog bare = Robolectric.setupActivity(TimeDialog.class);
        bare.findViewById(R.id.bt_view_time_ok).performClick();
        assertEquals("请返回重新预约", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/shop").size());
    }
}
