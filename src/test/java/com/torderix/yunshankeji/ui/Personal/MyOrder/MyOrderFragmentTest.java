/*
 * Tests MyOrderActivity's list tabs and the review flow. The type extra picks the tab, and the
 * test checks the status and paying values each tab sends to /User. From the to-review tab, the
 * left button opens SearchActivity hosting CommentFragment with the order number. Submitting
 * without a star is refused, and a rated submission posts the score, product id, order number and
 * text to /Comment. A second test covers an empty list on one tab and a failed request on another.
 */
package com.torderix.yunshankeji.ui.Personal.MyOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MyOrderActivity;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MyOrderFragmentTest extends ServerTest {

    /**
     * Same order shape as in the logistics test but with status 2, the state that shows a "评价"
     * button.
     */
    private static final String ORDER = "{\"id\": 31, \"user_id\": 1, \"count\": 1, \"money\": \"88\", \"status\": 2,"
            + " \"order_no\": \"SO2024010100031\", \"addtime\": \"2024-01-01\", \"trade_no\": \"\", \"paying\": 1, \"paytype\": \"1\","
            + " \"shipping\": \"\", \"shipping_no\": \"\", \"parameter_id\": \"\", \"address_id\": \"\", \"ed_id\": 0, \"type\": 0,"
            + " \"fee\": 0, \"lt_useraddress\": \"\", \"product\": \"\", \"useraddress\": \"\", \"parameter_value\": \"\","
            + " \"password\": \"\", \"ed\": \"\", \"lt_product\": {\"id\": 501, \"title\": \"机油\"}, \"product_id\": 501}";

    /**
     * The user key is saved before setup, because the /User request goes out while the activity is
     * built and must carry userKey=key.
     */
    private MyOrderActivity open(int type) {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup().visible().get();
    }

    @Test
    public void toReviewTabListsOrdersAndItsReviewOpensTheCommentScreen() throws Exception {
        startServer("[{\"path\": \"/User\", \"query\": {\"orderList\": \"1\"}, \"body\": [" + ORDER + "]},"
                + "{\"path\": \"/Comment\", \"query\": {\"commentPost\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}}]");
        // Type 5 opens the to-review tab, which asks for status 2 with paying 1.
        MyOrderActivity activity = open(5);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerOrder);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        }));
        Map<String, String> sent = server.requests("/User").get(0).params;
        assertEquals("2", sent.get("status"));
        assertEquals("1", sent.get("paying"));
        assertEquals("key", sent.get("userKey"));

        // Exact measure and layout at screen size are needed before getChildAt(0) returns a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView review = (TextView) list.getChildAt(0).findViewById(R.id.orderLeftButton);
        assertEquals("评价", review.getText().toString());
        review.performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen is keyed by order number. The fromId 501 posted later matches the
        // order's product.
        assertEquals("SO2024010100031", comment.getStringExtra("orderNo"));

        SearchActivity host = Robolectric.buildActivity(SearchActivity.class, comment).setup().get();
        // The fragment may be added by a transaction still queued on the main looper, so the
        // looper is idled before realtabcontent is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertNotNull(shown);
        assertEquals(CommentFragment.class, shown.getClass());

        host.findViewById(R.id.comment_submit).performClick();
        // Without a rating, the submit is refused synchronously with a prompt.
        assertEquals("请点击星星评分", ShadowToast.getTextOfLatestToast());
        // Clicking the fourth star makes the posted score 4.
        host.findViewById(R.id.star4).performClick();
        ((TextView) host.findViewById(R.id.inputEditContent)).setText("很好");
        host.findViewById(R.id.comment_submit).performClick();
        // The post is asynchronous, so the test waits until exactly one /Comment request is
        // logged.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/Comment").size() == 1;
            }
        }));
        Map<String, String> posted = server.requests("/Comment").get(0).params;
        assertEquals("4", posted.get("score"));
        assertEquals("501", posted.get("fromId"));
        assertEquals("SO2024010100031", posted.get("orderNo"));
        assertEquals("很好", posted.get("content"));
    }

    @Test
    public void emptyAndFailedListsSayNoOrders() throws Exception {
        // This route matches only status=0 and paying=0, so a matched empty answer shows type 1
        // sent those values. The screen then sets the "暂无订单信息" text and toasts "暂无数据".
        startServer("[{\"path\": \"/User\", \"query\": {\"status\": \"0\", \"paying\": \"0\"}, \"body\": []}]");
        MyOrderActivity activity = open(1);
        final TextView noData = (TextView) activity.findViewById(R.id.order_no_data);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无订单信息".equals(noData.getText().toString());
            }
        }));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // The shipped tab's request matches no route, so it fails and the timeout toast is
        // expected.
        activity.findViewById(R.id.orderShipped).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));
    }
}
