/*
 * Tests the logistics lookup reached from the to-receive tab of MyOrderActivity. Opening with type
 * 3 lists the one order. Its right button, "查看物流", first asks /order for the tracking number and
 * the carrier word, then queries /api with that number and shows the returned trace. The other two
 * tests cover a code-0 answer, which toasts "暂无物流信息", and an /api reply without data, whose
 * message is toasted as given. Each test calls openToReceive before logisticsButton.
 */
package com.torderix.yunshankeji.ui.Personal.MyOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MyOrderActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ExpressFragmentTest extends ServerTest {

    /**
     * An order with status 1 and paying 1, with every field present; empty strings fill the fields
     * these tests do not use.
     */
    private static final String ORDER = "{\"id\": 31, \"user_id\": 1, \"count\": 1, \"money\": \"88\", \"status\": 1,"
            + " \"order_no\": \"SO2024010100031\", \"addtime\": \"2024-01-01\", \"trade_no\": \"\", \"paying\": 1, \"paytype\": \"1\","
            + " \"shipping\": \"\", \"shipping_no\": \"\", \"parameter_id\": \"\", \"address_id\": \"\", \"ed_id\": 0, \"type\": 0,"
            + " \"fee\": 0, \"lt_useraddress\": \"\", \"product\": \"\", \"useraddress\": \"\", \"parameter_value\": \"\","
            + " \"password\": \"\", \"ed\": \"\", \"lt_product\": {\"id\": 501, \"title\": \"机油\"}, \"product_id\": 501}";

    /**
     * Waits until the adapter holds exactly one item, then lays the list out at 1080x1920 so child
     * 0 exists. It returns that row's right button after checking its label, which fails early if
     * the order shows in another state.
     */
    private View logisticsButton(MyOrderActivity activity) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerOrder);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        }));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView button = (TextView) list.getChildAt(0).findViewById(R.id.orderRightButton);
        assertEquals("查看物流", button.getText().toString());
        return button;
    }

    /**
     * Stores the user key before building the activity, because the list request goes out during
     * setup. Type 3 selects the to-receive tab.
     */
    private MyOrderActivity openToReceive() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", 3);
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().visible().get();
    }

    @Test
    public void logisticsOfAShippedOrderListsItsTrace() throws Exception {
        // Three routes for the chain. The order list comes first. orderLogistics then returns code
        // 1, with the tracking number in content and the carrier in message. Last is the tracker
        // query, keyed by nu.
        startServer("[{\"path\": \"/User\", \"query\": {\"orderList\": \"1\"}, \"body\": [" + ORDER + "]},"
                + "{\"path\": \"/order\", \"query\": {\"orderLogistics\": \"1\"}, \"body\": {\"code\": 1, \"content\": \"SF1001\", \"message\": \"顺丰\"}},"
                + "{\"path\": \"/api\", \"query\": {\"nu\": \"SF1001\"}, \"body\": {\"message\": \"ok\", \"data\": ["
                + "{\"time\": \"2024-01-02 10:00\", \"context\": \"已签收\", \"com\": \"shunfeng\", \"nu\": \"SF1001\", \"state\": \"3\", \"status\": \"200\"},"
                + "{\"time\": \"2024-01-01 09:00\", \"context\": \"已揽收\", \"com\": \"shunfeng\", \"nu\": \"SF1001\", \"state\": \"0\", \"status\": \"200\"}]}}]");
        final MyOrderActivity activity = openToReceive();
        logisticsButton(activity).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView trace = (ListView) activity.findViewById(R.id.lv_trace);
                // The trace list is looked up inside the poll, since it may not exist until the
                // lookup finishes. Two entries match the two data items served.
                return trace != null && trace.getAdapter() != null && trace.getAdapter().getCount() == 2;
            }
        }));
        // The logistics request identifies the order by its id 31, not by its order number.
        assertEquals("31", server.requests("/order").get(0).params.get("orderId"));
        Map<String, String> asked = server.requests("/api").get(0).params;
        // The carrier word from message reaches the tracker as the code "shunfeng", and the trace
        // is requested in descending order.
        assertEquals("shunfeng", asked.get("com"));
        assertEquals("desc", asked.get("order"));
        ListView trace = (ListView) activity.findViewById(R.id.lv_trace);
        View first = trace.getAdapter().getView(0, null, trace);
        // The first served item, "已签收", must be the first row of the trace list.
        assertEquals("已签收", ((TextView) first.findViewById(R.id.express_trace_content)).getText().toString());
    }

    @Test
    public void noTrackingAndARefusedLookupAreToasted() throws Exception {
        // code 0 with empty content carries no tracking number. No /api route is given, and the
        // test only waits for the "暂无物流信息" toast.
        startServer("[{\"path\": \"/User\", \"query\": {\"orderList\": \"1\"}, \"body\": [" + ORDER + "]},"
                + "{\"path\": \"/order\", \"query\": {\"orderLogistics\": \"1\"}, \"body\": {\"code\": 0, \"content\": \"\", \"message\": \"\"}}]");
        MyOrderActivity activity = openToReceive();
        logisticsButton(activity).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("暂无物流信息");
            }
        }));
    }

    @Test
    public void aRefusedLookupShowsTheTrackersWord() throws Exception {
        // The /api route has no query filter, and its body has only a message and no data array.
        // The screen is expected to toast that message verbatim.
        startServer("[{\"path\": \"/User\", \"query\": {\"orderList\": \"1\"}, \"body\": [" + ORDER + "]},"
                + "{\"path\": \"/order\", \"query\": {\"orderLogistics\": \"1\"}, \"body\": {\"code\": 1, \"content\": \"X1\", \"message\": \"顺丰\"}},"
                + "{\"path\": \"/api\", \"body\": {\"message\": \"快递公司参数异常\"}}]");
        MyOrderActivity activity = openToReceive();
        logisticsButton(activity).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("快递公司参数异常");
            }
        }));
    }
}
