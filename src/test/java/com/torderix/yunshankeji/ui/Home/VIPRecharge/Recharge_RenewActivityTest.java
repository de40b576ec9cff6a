/*
 * Drives the renewal screen against a stub backend under Robolectric. With an OBD number stored in
 * the "user" preferences, the screen looks it up under /obd/ and fills the card field from the
 * reply's returnurl. Choosing the 999 option and pressing the button sends an order to /tsp/ and
 * opens PayTypeActivity with the returned order number. With no OBD or card, the screen only shows
 * prompts and orders nothing.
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
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Recharge_RenewActivityTest extends ServerTest {

    @Test
    public void storedObdFindsItsCardAndThe999RenewalOpensPayment() throws Exception {
        // Both values are written before the activity is created, because the lookup of the stored
        // OBD happens during setup, with no click.
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        prefs.setUserkey("userKey", "key");
        prefs.setOBD("OBD_ID", "OBD77");
        // Each stub entry gives a path, the query it is keyed on and the JSON body to answer with;
        // the /obd/ body's returnurl is the card number the screen is expected to show.
        startServer("[{\"path\": \"/obd/\", \"query\": {\"obdid\": \"OBD77\"}, \"body\": {\"content\": \"商户甲\", \"message\": \"\","
                + " \"returnurl\": \"8986001\"}}, {\"path\": \"/tsp/\", \"query\": {\"submitOrder\": \"1\"},"
                + " \"body\": {\"code\": 1, \"message\": \"\", \"content\": \"TSP-1\"}}]");
        final Activity renew = Robolectric.setupActivity(Recharge_RenewActivity.class);
        // The lookup reply arrives asynchronously, so the card field is waited for rather than
        // read at once.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "8986001".equals(((EditText) renew.findViewById(R.id.et_recharge_renew_tab2)).getText().toString());
            }
        }));
        renew.findViewById(R.id.cb_recharge_renew_999).performClick();
        renew.findViewById(R.id.bt_recharge_renew_button_tab1).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(renew).peekNextStartedActivity() != null;
            }
        }));
        Intent pay = shadowOf(renew).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("TSP-1", pay.getStringExtra("order"));
        assertEquals(3, pay.getIntExtra("is", 0));
        // The order request carries the looked-up card as iccid, and type 1 for the 999 option.
        StubServer.Request order = server.requests("/tsp/").get(0);
        assertEquals("8986001", order.params.get("iccid"));
        assertEquals("1", order.params.get("type"));

        // Tapping the first content line opens another screen whose column extra is 7.
        renew.findViewById(R.id.tv_recharge_renew_content1).performClick();
        assertEquals("7", shadowOf(renew).getNextStartedActivity().getStringExtra("column"));
    }

    @Test
    public void withoutObdOrCardNothingIsOrdered() throws Exception {
        startServer("[]");
        Activity renew = Robolectric.setupActivity(Recharge_RenewActivity.class);
        // With no OBD stored, this prompt appears during setup, before any click.
        assertTrue(ShadowToast.showedToast("请输入OBD号"));
        renew.findViewById(R.id.bt_recharge_renew_button_tab1).performClick();
        assertEquals("请输入流量卡号", ShadowToast.getTextOfLatestToast());
        // The card prompt stops the button before any /tsp/ request is sent.
        assertEquals(0, server.requests("/tsp/").size());
    }
}
