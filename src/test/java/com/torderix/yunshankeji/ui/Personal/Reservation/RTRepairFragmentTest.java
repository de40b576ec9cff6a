/*
 * Checks the repair-order list inside ReservationActivity, where three stubbed orders give three
 * rows and each row's button depends on the order's paying flag and price. An unpaid order with a
 * price opens PayTypeActivity and a paid one opens SearchActivity for a review. An unpaid order
 * priced 0 only shows a toast.
 */
package com.torderix.yunshankeji.ui.Personal.Reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.activity.ReservationActivity;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RTRepairFragmentTest extends ServerTest {

    /**
     * Builds one order's JSON, where the id also sets the dates and the order number, so order(1,
     * ...) gives RO2024000001. Paying 0 and 1 lead to the pay and review buttons below.
     */
    private static String order(int id, int paying, int price) {
        return "{\"id\": " + id + ", \"addtime\": \"2024-01-0" + id + "\", \"time\": \"2024-01-0" + id + " 09:00\", \"shop_id\": 9,"
                + " \"user_id\": 1, \"order_no\": \"RO202400000" + id + "\", \"price\": " + price + ", \"paying\": " + paying + ","
                + " \"lt_shop\": {\"id\": 9, \"title\": \"修理厂\", \"pic_name\": \"\", \"price\": 0}}";
    }

    @Test
    public void unpaidRepairOpensPayAPaidOneItsReviewAndNoPriceIsRefused() throws Exception {
        // Rows in order: unpaid at 120, paid at 120, and unpaid at 0.
        startServer("[{\"path\": \"/user/\", \"query\": {\"repairOrder\": \"1\"}, \"body\": ["
                + order(1, 0, 120) + "," + order(2, 1, 120) + "," + order(3, 0, 0) + "]}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        ReservationActivity activity = Robolectric.setupActivity(ReservationActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_lease_reservation_recyclerView);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        }));
        assertEquals("key", server.requests("/user/").get(0).params.get("userKey"));
        // Measuring and laying the list out at 1080x1920 makes it create child views, which
        // getChildAt needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        TextView pay = (TextView) list.getChildAt(0).findViewById(R.id.bt_pay_button);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), payIntent.getComponent().getClassName());
        // The pay screen receives 3 under "is" and the order number under "order".
        assertEquals(3, payIntent.getIntExtra("is", 0));
        assertEquals("RO2024000001", payIntent.getStringExtra("order"));

        TextView review = (TextView) list.getChildAt(1).findViewById(R.id.bt_pay_button);
        assertEquals("评价", review.getText().toString());
        review.performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), comment.getComponent().getClassName());
        // The review screen gets "0" under comment and the order number under orderNo.
        assertEquals("0", comment.getStringExtra("comment"));
        assertEquals("RO2024000002", comment.getStringExtra("orderNo"));

        // The third order has price 0, so its button only shows the toast asking to have the
        // merchant set a fee.
        list.getChildAt(2).findViewById(R.id.bt_pay_button).performClick();
        assertEquals("抱歉,请联系商户设置费用", ShadowToast.getTextOfLatestToast());
    }
}
