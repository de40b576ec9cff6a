/*
 * Checks the oil-card recharge screen reached from the home grid. In the main path the card is
 * prefilled, a name is typed, an amount is picked, and the submit yields an order number that goes
 * to the payment activity. When a pending order comes back at open, a dialog appears, and its
 * positive button resumes payment for that order. Malformed card numbers are turned away with a
 * toast, both while typing and at submit. openRecharge stores a user key and taps the grid tile at
 * the start of each test, idling the main looper so queued work takes effect between steps.
 */
package com.torderix.yunshankeji.ui.Home.RechargeOil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeOilFragmentTest extends ServerTest {

    /**
     * The user key is stored before the activity starts, and the submit request is later checked
     * to carry it as userkey. Tapping homeFunction9 then shows the recharge fragment inside
     * MainActivity.
     */
    private MainActivity openRecharge() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs the main thread's queued tasks so the home screen has settled before the tile is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.homeFunction9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void rechargeFromTheHomeGridOrdersAndOpensPayment() throws Exception {
        // Three routes: no pending order, account info whose oil_card fills the card field, and
        // the order post answering OIL123 as content.
        startServer("[{\"path\": \"/Oil/\", \"query\": {\"order\": \"1\"}, \"body\": []},"
                + " {\"path\": \"/account/\", \"query\": {\"userInfo\": \"1\"}, \"body\": [{\"phone\": \"1\", \"recommend_money\": \"0\","
                + " \"integral\": \"0\", \"oil_card\": \"1000111122223333444\"}]},"
                + " {\"path\": \"/Oil/\", \"query\": {\"postOil\": \"1\"}, \"body\": {\"content\": \"OIL123\", \"message\": \"\"}}]");
        final MainActivity main = openRecharge();
        final EditText card = (EditText) main.findViewById(R.id.editOilCard);
        // The card number arrives from the account response, not from typing, so the test waits
        // until the field holds it.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1000111122223333444".equals(card.getText().toString());
            }
        }));
        ((EditText) main.findViewById(R.id.editOilCarName)).setText("钱七");
        // btnPrice2 picks the amount that reaches the server as money 200.0, which is checked
        // below.
        main.findViewById(R.id.btnPrice2).performClick();
        main.findViewById(R.id.btnSubmit).performClick();

        // A one-element array, so the anonymous Callable can hand back the intent it finds.
        final Intent[] started = new Intent[1];
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes started intents one by one, skipping any without a component, until an
                // explicit one is stored or the queue runs dry. The loop condition stops at the
                // first explicit intent.
                for (Intent next = shadowOf(main).getNextStartedActivity(); next != null && started[0] == null;
                        next = shadowOf(main).getNextStartedActivity()) {
                    if (next.getComponent() != null) {
                        started[0] = next;
                    }
                }
                return started[0] != null;
            }
        }));
        Intent pay = started[0];
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("OIL123", pay.getStringExtra("order"));
        assertEquals(3, pay.getIntExtra("is", 0));
        // Index 1 is the second /Oil/ request: the pending-order lookup is sent first and the
        // order post second.
        StubServer.Request order = server.requests("/Oil/").get(1);
        assertEquals("1000111122223333444", order.params.get("cardNo"));
        assertEquals("钱七", order.params.get("name"));
        // The amount is sent as a decimal string, so the picked price arrives as 200.0 rather than
        // 200.
        assertEquals("200.0", order.params.get("money"));
        assertEquals("key", order.params.get("userkey"));
    }

    @Test
    public void pendingOrderOffersToContinueItsPayment() throws Exception {
        // One open order comes back at open, which makes the fragment ask about it with a dialog.
        startServer("[{\"path\": \"/Oil/\", \"query\": {\"order\": \"1\"}, \"body\": [{\"card_no\": \"9000111122223333\","
                + " \"name\": \"钱七\", \"order_no\": \"OIL9\"}]}]");
        MainActivity main = openRecharge();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        }));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text must name the pending order's card number.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("9000111122223333"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(main).getNextStartedActivity();
        // Skips intents with no component until the explicit one for the payment screen.
        while (pay.getComponent() == null) {
            pay = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("OIL9", pay.getStringExtra("order"));
    }

    @Test
    public void wrongCardIsRefusedAndBackArrowReturnsHome() throws Exception {
        // No routes are stubbed, because the checks here are on card validation and back
        // navigation.
        startServer("[]");
        MainActivity main = openRecharge();
        EditText card = (EditText) main.findViewById(R.id.editOilCard);
        // A single digit is refused as soon as it is typed, before any submit.
        card.setText("5");
        assertEquals("请输入正确的加油卡号", ShadowToast.getTextOfLatestToast());
        card.setText("9000");
        // Clearing the toast record means the next assertion passes only if the submit itself
        // raises the toast.
        ShadowToast.reset();
        main.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入正确的加油卡号", ShadowToast.getTextOfLatestToast());
        // a card that starts with neither 1 nor 9 is refused at submit too
        card.setText("5123");
        ShadowToast.reset();
        main.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入正确的加油卡号", ShadowToast.getTextOfLatestToast());

        // The back arrow pops the fragment instead of finishing MainActivity: the activity stays
        // open and its back stack ends empty.
        main.findViewById(R.id.actionBarMainReturn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
