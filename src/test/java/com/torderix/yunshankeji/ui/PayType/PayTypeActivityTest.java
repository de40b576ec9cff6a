/*
 * Tests the payment method screen, which is opened with an "order" number and an "is" flag. For is
 * 1 it checks the three row titles, then that picking the third row and submitting asks
 * PayPassActivity for a result with request code 2. A result code of 1 then forwards the order to
 * StatementOrderActivity and finishes the screen. For is 2 it checks that the default choice and
 * the second row each post the order to /order without starting an activity.
 */
package com.torderix.yunshankeji.ui.PayType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.PayPassActivity;
import com.torderix.yunshankeji.activity.StatementOrderActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayTypeActivityTest extends ServerTest {

    /**
     * Runs before each test and stores "key" as the user key in the "user" preferences, so the
     * screen's requests go out as a signed-in user.
     */
    @Before
    public void signIn() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    /**
     * setup runs create, start and resume, so the recycler rows are already bound when a test
     * reads them.
     */
    private static PayTypeActivity open(String order, int is) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTypeActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("is", is);
        return Robolectric.buildActivity(PayTypeActivity.class, intent).setup().get();
    }

    /**
     * Gives the bound holder at that adapter position, or null if none is laid out, so callers
     * rely on setup having bound the rows.
     */
    private static RecyclerView.ViewHolder row(PayTypeActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerPayType)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void walletRowAsksThePayPasswordThenGoesOnToTheAddress() throws Exception {
        startServer("[]");
        PayTypeActivity activity = open("ORD5", 1);
        assertEquals("支付宝支付", ((TextView) row(activity, 0).itemView.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("微信支付", ((TextView) row(activity, 1).itemView.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("财联堂支付", ((TextView) row(activity, 2).itemView.findViewById(R.id.textTitle)).getText().toString());

        // Tapping a row only selects that method; the submit button below acts on the current
        // selection.
        row(activity, 2).itemView.performClick();
        activity.findViewById(R.id.btnSubmit).performClick();
        ShadowActivity.IntentForResult pass = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayPassActivity.class.getName(), pass.intent.getComponent().getClassName());
        assertEquals("ORD5", pass.intent.getStringExtra("order"));
        assertEquals(2, pass.requestCode);

        // receiveResult pairs this reply with the pending request; result code 1 is what moves the
        // screen on to the statement, with the order forwarded as "ids" and the same "is".
        shadowOf(activity).receiveResult(pass.intent, 1, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatementOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ORD5", next.getStringExtra("ids"));
        assertEquals(1, next.getIntExtra("is", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void productOrderOffersAlipayAndWeChatWhichAskTheServer() throws Exception {
        // Both routes share the /order path and differ by query: alipaySign answers with signed
        // content, and unifiedOrder answers with the prepay fields.
        startServer("[{\"path\":\"/order\",\"query\":{\"alipaySign\":\"1\"},\"body\":{\"content\":\"signed\"}},"
                + "{\"path\":\"/order\",\"query\":{\"unifiedOrder\":\"1\"},\"body\":{\"partnerId\":\"p\",\"prepayId\":\"w1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}}]");
        PayTypeActivity activity = open("ORD6", 2);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerPayType)).getAdapter().getItemCount());

        // The first submit, before any row is tapped, uses the default selection; the tap on row 1
        // and the second submit send the other request, so two /order requests are expected.
        activity.findViewById(R.id.btnSubmit).performClick();
        row(activity, 1).itemView.performClick();
        activity.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("/order").size() == 2;
            }
        }));
        // Joining both requests' params makes the check independent of which request arrived
        // first; each request carries the order under its own key, order_no or orderNo.
        String sent = server.requests("/order").get(0).params + " " + server.requests("/order").get(1).params;
        assertTrue(sent, sent.contains("order_no=ORD6") && sent.contains("orderNo=ORD6"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
