/*
 * Tests the payment password screen, opened with an "order" extra. Before each test a user key is
 * stored, and open builds the activity with order ORD5. The first test submits the matching
 * password to the /pay/ route and checks for result code 1, the success toast and the sent
 * accountPay, orderNo and userKey params. The second checks that an empty password is refused
 * before any request, and that a server error keeps the screen open.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayPassActivityTest extends ServerTest {

    @Before
    public void signIn() {
        // The key stored here is what the pay request must carry as userKey.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    private static PayPassActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPassActivity.class);
        intent.putExtra("order", "ORD5");
        return Robolectric.buildActivity(PayPassActivity.class, intent).setup().get();
    }

    @Test
    public void balancePayWithThePasswordReturnsPaid() throws Exception {
        // The route matches payPassword 123456 and answers code 1, which the screen treats as
        // paid.
        startServer("[{\"path\":\"/pay/\",\"query\":{\"payPassword\":\"123456\"},\"body\":{\"code\":1,\"content\":\"ok\"}}]");
        final PayPassActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_pay_pass)).setText("123456");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The request completes asynchronously, so the test polls until the activity finishes
        // instead of checking right after the click.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.requests("/pay/").get(0).params.get("accountPay"));
        assertEquals("ORD5", server.requests("/pay/").get(0).params.get("orderNo"));
        assertEquals("key", server.requests("/pay/").get(0).params.get("userKey"));
    }

    @Test
    public void emptyOrWrongPasswordStaysWithAMessage() throws Exception {
        startServer("[{\"path\":\"/pay/\",\"body\":{\"code\":0,\"content\":\"支付密码错误\"}}]");
        final PayPassActivity activity = open();
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        // An empty server log shows the empty-password check runs before any request is sent.
        assertEquals(0, server.log().size());

        ((EditText) activity.findViewById(R.id.edit_pay_pass)).setText("000000");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The code 0 answer's content text is expected as the toast, and the screen stays open.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("支付密码错误");
            }
        }));
        assertFalse(activity.isFinishing());
    }
}
