/*
 * Exercises the pay-by-scan screen, opened with a scanned shop string. When vouchers are
 * available, a dialog offers one, and its negative button posts the voucher use for that shop and
 * closes the screen. With no vouchers, an empty amount is refused first, then a typed amount is
 * posted and the returned order number goes to the payment activity. Without a scan result, the
 * screen shows an error toast and finishes when OK is tapped. signIn stores a user key before each
 * test.
 */
package com.torderix.yunshankeji.ui.Home.Scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ScanPaymentActivityTest extends ServerTest {

    @Before
    public void signIn() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    /**
     * Opens the screen with the result extra a scan would supply. The shop string wash-0001 is
     * later checked as the shop parameter of both posts.
     */
    private static Activity scanned() {
        return Robolectric.buildActivity(ScanPaymentActivity.class, new Intent().putExtra("result", "wash-0001")).setup().get();
    }

    @Test
    public void voucherIsSpentForTheScannedShop() throws Exception {
        // A voucher count of 2 shows as "2张" and brings up the dialog. The second route answers
        // the voucher use with the message that ends up as the toast.
        startServer("[{\"path\": \"/Vouchers\", \"query\": {\"carWash\": \"1\"}, \"body\": [{\"count\": \"2\"}]},"
                + " {\"path\": \"/Vouchers\", \"query\": {\"useCarWash\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"使用成功\"}}]");
        final Activity payment = scanned();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        assertEquals("2张", ((TextView) payment.findViewById(R.id.tv_scanpayment_tltle_tab1)).getText().toString());
        // The negative button is the one that spends a voucher, and after the success answer the
        // activity finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payment.isFinishing();
            }
        }));
        // get(1) is the use request, sent after the count lookup. This post names the shop
        // shopstr, while the car-wash payment below uses shopStr.
        assertEquals("wash-0001", server.requests("/Vouchers").get(1).params.get("shopstr"));
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutVouchersTheTypedAmountGoesToPayment() throws Exception {
        // An empty voucher list shows as "0张", which leaves the amount form to be used instead of
        // a dialog.
        startServer("[{\"path\": \"/Vouchers\", \"query\": {\"carWash\": \"1\"}, \"body\": []},"
                + " {\"path\": \"/carWash/\", \"query\": {\"pay\": \"1\"}, \"body\": {\"code\": 0, \"message\": \"\", \"content\": \"W1\"}}]");
        final Activity payment = scanned();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0张".equals(((TextView) payment.findViewById(R.id.tv_scanpayment_tltle_tab1)).getText().toString());
            }
        }));
        // With the amount empty, OK only shows a toast. The first /carWash/ request is later
        // asserted to carry 30, so nothing is posted here.
        payment.findViewById(R.id.bt_scanpayment_ok).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        ((EditText) payment.findViewById(R.id.et_scanpayment_money)).setText("30");
        payment.findViewById(R.id.bt_scanpayment_ok).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity
                // below can still take it.
                return shadowOf(payment).peekNextStartedActivity() != null;
            }
        }));
        Intent pay = shadowOf(payment).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("W1", pay.getStringExtra("order"));
        assertEquals(3, pay.getIntExtra("is", 0));
        assertEquals("30", server.requests("/carWash/").get(0).params.get("money"));
        assertEquals("wash-0001", server.requests("/carWash/").get(0).params.get("shopStr"));
    }

    @Test
    public void missingScanResultIsRefused() throws Exception {
        startServer("[]");
        // No extras at all: the missing result raises the toast while the activity is set up.
        Activity payment = Robolectric.setupActivity(ScanPaymentActivity.class);
        assertTrue(ShadowToast.showedToast("扫描错误，请重新扫描"));
        shadowOf(Looper.getMainLooper()).idle();
        // After the refusal, OK finishes the activity instead of posting anything.
        payment.findViewById(R.id.bt_scanpayment_ok).performClick();
        assertTrue(payment.isFinishing());
    }
}
