/*
 * Tests the order statement screen, StatementOrderActivity, opened with "ids" and an "is" flag.
 * For a cart checkout (is 2) it picks an address and a delivery method from their lists, posts the
 * order and pays with the first method. For an existing order (is 1) it refuses to submit until
 * both choices arrive; it then delivers them as broadcasts and updates the order. It also checks
 * that a delivery list failing after it is popped shows no toast. Requests are found afterwards in
 * the server log by a key each one carries.
 */
package com.torderix.yunshankeji.ui.PayType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.StatementOrderActivity;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.entity.LogisticsEntity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatementOrderFragmentTest extends ServerTest {

    /**
     * Address id 7 and delivery id 3 are the values the tests expect back as addressid and edid in
     * the posted params.
     */
    private static final String ADDRESS = "{\"id\":7,\"user_id\":1,\"area_id\":3,\"address\":\"人民路1号\",\"name\":\"张三\",\"phone\":\"13800000000\",\"city\":\"昆明\"}";
    private static final String LOGISTICS = "{\"id\":3,\"title\":\"顺丰\",\"content\":\"\",\"start\":\"\",\"behind\":\"\",\"free\":\"\"}";

    @Before
    public void signIn() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    private static StatementOrderActivity open(String ids, int is) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatementOrderActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("is", is);
        return Robolectric.buildActivity(StatementOrderActivity.class, intent).setup().get();
    }

    /**
     * The recycler is looked up inside the condition because the list it lives in may not be
     * attached yet; the result reports whether the first row ever appeared before it is clicked.
     */
    private boolean clickFirstRow(final StatementOrderActivity activity, final int recyclerId) throws Exception {
        boolean shown = waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView recycler = (RecyclerView) activity.findViewById(recyclerId);
                return recycler != null && recycler.findViewHolderForAdapterPosition(0) != null;
            }
        });
        ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return shown;
    }

    /**
     * Scans the /order log in arrival order and returns the params of the first request that holds
     * the key, or null; a null makes the caller's get throw, which fails the test.
     */
    private Map<String, String> sent(String key) {
        for (StubServer.Request request : server.requests("/order")) {
            if (request.params.containsKey(key)) {
                return request.params;
            }
        }
        return null;
    }

    private static String text(StatementOrderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cartCheckoutPicksAddressAndDeliveryPostsTheOrderAndOffersPayment() throws Exception {
        // There are four routes: the address list, the delivery methods (ed=true), the order post
        // (which answers ORD1 as its content) and the alipay sign request.
        startServer("[{\"path\":\"/user/\",\"query\":{\"addressList\":\"1\"},\"body\":[" + ADDRESS + "]},"
                + "{\"path\":\"/order/\",\"query\":{\"ed\":\"true\"},\"body\":[" + LOGISTICS + "]},"
                + "{\"path\":\"/order\",\"query\":{\"postOrder\":\"true\"},\"body\":{\"code\":1,\"message\":\"ok\",\"content\":\"ORD1\"}},"
                + "{\"path\":\"/order\",\"query\":{\"alipaySign\":\"1\"},\"body\":{\"content\":\"signed\"}}]");
        // "11|12" is the cart id list; it must reach the order post unchanged as cartList.
        final StatementOrderActivity activity = open("11|12", 2);

        activity.findViewById(R.id.statement_order_address_bg).performClick();
        assertTrue(clickFirstRow(activity, R.id.recycler_address));
        // The condition holds once the statement view is back and shows the chosen address's name,
        // which means the pick from the list reached the screen.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.statement_order_logistics) != null
                        && "张三".equals(text(activity, R.id.textName));
            }
        }));
        activity.findViewById(R.id.statement_order_logistics).performClick();
        assertTrue(clickFirstRow(activity, R.id.recycler_logistics));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.statement_order_logistics) != null
                        && "顺丰".equals(text(activity, R.id.statement_order_logistics));
            }
        }));

        // Submitting posts the order; the payment list appearing means the post succeeded and the
        // screen moved on to paying.
        activity.findViewById(R.id.statement_order_submit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.recyclerPayType) != null;
            }
        }));
        assertEquals("7", sent("postOrder").get("addressid"));
        assertEquals("3", sent("postOrder").get("edid"));
        assertEquals("11|12", sent("postOrder").get("cartList"));
        // The cart payment list must hold three rows, written here as the item count minus one
        // being two.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerPayType)).getAdapter().getItemCount() - 1);

        // Alipay (the first row) gets the signed order; the stand-in answers unpaid: the host closes.
        activity.findViewById(R.id.btnSubmit).performClick();
        // Finishing shows that the screen closed once the alipay step returned without payment.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
        // The order number comes from the post's answer, ORD1, and is sent on as order_no to be
        // signed.
        assertEquals("ORD1", sent("alipaySign").get("order_no"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidOrderNeedsBothChoicesThenUpdatesItsAddress() throws Exception {
        // Only the updateOrder route exists, because in this test the choices arrive by broadcast
        // and no list is loaded.
        startServer("[{\"path\":\"/order/\",\"query\":{\"updateOrder\":\"1\"},\"body\":{\"code\":1,\"message\":\"修改成功\"}}]");
        final StatementOrderActivity activity = open("ORD9", 1);
        // With neither an address nor a delivery method chosen, submit is expected to show the
        // prompt asserted below.
        activity.findViewById(R.id.statement_order_submit).performClick();
        assertEquals("请选择收货地址与配送方式", ShadowToast.getTextOfLatestToast());

        Bundle address = new Bundle();
        address.putSerializable("AddressEntity", new AddressEntity(new JSONObject(ADDRESS)));
        // Each broadcast carries its entity in a Bundle under the named extra, and its action
        // string must match the one the screen listens for.
        activity.sendBroadcast(new Intent("选择了收货地址").putExtra("AddressValue", address));
        Bundle logistics = new Bundle();
        logistics.putSerializable("LogisticsEntity", new LogisticsEntity(new JSONObject(LOGISTICS)));
        activity.sendBroadcast(new Intent("选择了配送方式").putExtra("LogisticsValue", logistics));
        // Idling runs the broadcast receivers on the main looper before the chosen texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.textName)).getText().toString());
        assertEquals("顺丰", ((TextView) activity.findViewById(R.id.statement_order_logistics)).getText().toString());
        activity.findViewById(R.id.statement_order_submit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // When is is 1, the "ids" extra is the order number itself, so ORD9 is sent as orderNo.
        assertEquals("ORD9", sent("updateOrder").get("orderNo"));
        assertEquals("7", sent("updateOrder").get("addressid"));
    }

    @Test
    public void deliveryChoicesFailingAfterTheyAreLeftShowNothing() throws Exception {
        // No routes are set, so the delivery list's request to /order/ fails.
        startServer("[]");
        StatementOrderActivity activity = open("11|12", 2);
        // Tapping the delivery field opens the delivery list and its request; idling commits that
        // transaction before the pop.
        activity.findViewById(R.id.statement_order_logistics).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int toasts = ShadowToast.shownToastCount();
        // Popping at once removes the list before its failed answer comes back.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The wait ends once the list's request has reached /order/; the equal toast count then
        // shows that its failure added no toast.
        answerAfterLeaving(() -> !server.requests("/order/").isEmpty());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
