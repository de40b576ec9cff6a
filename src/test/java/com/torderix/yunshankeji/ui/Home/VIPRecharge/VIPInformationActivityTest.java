/*
 * Drives the VIP information form against a stub backend. On start, the form asks /account for the
 * user's phone and card and /account/ for the vehicle, and fills its fields from both replies. A
 * scan result from MipcaActivityCapture is looked up under /obd/, and the reply's returnurl fills
 * the SIM field. Pressing OK checks the name, then the OBD number, then the chosen plan, before it
 * posts to /order and opens PayTypeActivity with the returned order number.
 */
package com.torderix.yunshankeji.ui.Home.VIPRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MipcaActivityCapture;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VIPInformationActivityTest extends ServerTest {

    /**
     * Two stubs shared by both tests: the user record with phone and card, and a vehicle whose
     * obd_id and sim are the string "null". The second test shows that the OBD field still counts
     * as unfilled after this reply.
     */
    private static final String PREFILL = "{\"path\": \"/account\", \"query\": {\"userInfo\": \"1\"}, \"body\": [{\"phone\": \"13500000000\", \"user_card\": \"VIP001\"}]},"
            + " {\"path\": \"/account/\", \"query\": {\"userOBD\": \"1\"}, \"body\": {\"cart_no\": \"粤B54321\", \"obd_id\": \"null\", \"sim\": \"null\"}}";

    /**
     * Stores the user key in the "user" preferences before each test, ahead of the activity's
     * creation.
     */
    @Before
    public void signIn() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    /**
     * The form's fields, even those whose ids start with tv_, are cast to EditText here and read
     * as plain strings.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedObdFillsTheSimAndTheOrderOpensPayment() throws Exception {
        startServer("[" + PREFILL + ", {\"path\": \"/obd/\", \"query\": {\"obdid\": \"OBD77\"}, \"body\": {\"content\": \"商户甲\","
                + " \"message\": \"\", \"returnurl\": \"8986001\"}}, {\"path\": \"/order\", \"query\": {\"vipOrder\": \"1\"},"
                + " \"body\": {\"code\": 1, \"message\": \"\", \"content\": \"VIP-ORDER-1\"}}]");
        // The type extra 0 reappears as the order's type parameter, as checked below.
        final Activity info = Robolectric.buildActivity(VIPInformationActivity.class, new Intent().putExtra("type", 0)).setup().get();
        // Both prefill replies arrive asynchronously. Waiting on the card and the plate makes sure
        // each reply has landed before the phone field is read.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "VIP001".equals(text(info, R.id.tv_vip_information_tab7))
                        && "粤B54321".equals(text(info, R.id.tv_vip_information_tab3));
            }
        }));
        assertEquals("13500000000", text(info, R.id.tv_vip_information_tab2));

        info.findViewById(R.id.tv_car_data_obd).performClick();
        // Tapping the OBD field starts the scanner for a result, and the test answers it with
        // OBD77 as the scanned value.
        Intent scan = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        shadowOf(info).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "OBD77"));
        // Robolectric also records a start-for-result among the plain starts. Clearing removes the
        // scanner intent; without this, the peek below would find the scanner intent instead of
        // the payment screen.
        shadowOf(info).clearNextStartedActivities();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "8986001".equals(text(info, R.id.tv_vip_information_tab6));
            }
        }));

        ((EditText) info.findViewById(R.id.tv_vip_information_tab1)).setText("孙八");
        info.findViewById(R.id.bt_vip_button_ok).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(info).peekNextStartedActivity() != null;
            }
        }));
        Intent pay = shadowOf(info).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("VIP-ORDER-1", pay.getStringExtra("order"));
        assertEquals(3, pay.getIntExtra("is", 0));
        // The order carries the type extra, the typed name, the prefilled plate, phone and card,
        // and the scanned OBD.
        StubServer.Request order = server.requests("/order").get(0);
        assertEquals("0", order.params.get("type"));
        assertEquals("孙八", order.params.get("name"));
        assertEquals("粤B54321", order.params.get("carNo"));
        assertEquals("OBD77", order.params.get("obdId"));
        assertEquals("13500000000", order.params.get("phone"));
        assertEquals("VIP001", order.params.get("userCardNo"));
        // After the order, the scanned OBD is kept in the user preferences under VIPOBD.
        assertEquals("OBD77", new SharePreferenceUtil(info, "user").getOBD("VIPOBD", ""));
    }

    @Test
    public void missingFieldsUnknownObdAndMissingPlanAreRefused() throws Exception {
        // This /obd/ stub has no query. It answers the OBD00 lookup with empty content and a
        // returnurl of "null", which leads to the not-registered toast below.
        startServer("[" + PREFILL + ", {\"path\": \"/obd/\", \"body\": {\"content\": \"\", \"message\": \"\", \"returnurl\": \"null\"}}]");
        // The activity is started without the type extra that the first test passes, so the last
        // press fails on the missing plan.
        final Activity info = Robolectric.setupActivity(VIPInformationActivity.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "VIP001".equals(text(info, R.id.tv_vip_information_tab7));
            }
        }));
        // Each press stops at the first missing field. With nothing typed, the name is asked for
        // first.
        info.findViewById(R.id.bt_vip_button_ok).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.tv_vip_information_tab1)).setText("孙八");
        info.findViewById(R.id.bt_vip_button_ok).performClick();
        assertEquals("请填写OBD号", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.tv_car_data_obd).performClick();
        // The unknown scanned OBD still fills the OBD field: the later press passes the OBD check
        // and fails only on the plan.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "OBD00"));
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("OBD没有录入后台");
            }
        }));
        ((EditText) info.findViewById(R.id.tv_vip_information_tab6)).setText("8986002");
        // With name, OBD and SIM filled, the press reaches the plan check, which refuses without
        // sending any /order request.
        info.findViewById(R.id.bt_vip_button_ok).performClick();
        assertEquals("请返回重新选择价格", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/order").size());
    }
}
