/*
 * Checks the used-car detail screen opened with id 22. It fetches the car and its comments, shows
 * the seller kind and the price, and posts a booking for the car with the user key. It also opens
 * a text message to the listed phone with a summary of the car, and sends a /user/ request naming
 * the car. A second test stubs no routes and expects a failure toast on open and a timeout toast
 * when booking. open passes the id and an esc extra, and sent waits until a request to a path has
 * been recorded.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Home.Rows;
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
public class Detailed_Car_SecondaryFragmentTest extends ServerTest {

    /**
     * Detail body with type 1, shown as "商家", and price 80000, shown with the yuan unit. Its
     * brand, colour and column also feed the text message.
     */
    private static final String DETAIL = "{\"path\": \"/rent/\", \"query\": {\"item\": \"1\", \"id\": \"22\"}, \"body\": {"
            + "\"type\": 1, \"addtime\": \"2018-01-02\", \"order_count\": \"4\", \"brands\": \"丰田\", \"color\": \"白\","
            + " \"car_column\": \"轿车\", \"start_time\": \"2017-05-01\", \"mileage\": 2.5, \"price\": 80000,"
            + " \"contacts\": \"王先生\", \"phone\": \"13800000000\", \"remark\": \"\", \"address\": \"深圳\", \"pic_name\": \"\"}}";
    /**
     * One comment of type 7 for car 22, so the comment list should end with one row.
     */
    private static final String COMMENTS = "{\"path\": \"/Comment/22\", \"query\": {\"type\": \"7\"}, \"body\": [{\"id\": 1,"
            + " \"type\": 7, \"content\": \"车况好\", \"for_id\": 22, \"is_ok\": 1, \"score\": 5, \"addtime\": \"2018-01-03\","
            + " \"ip_address\": \"\", \"user_id\": 3, \"score_service\": 5, \"score_tally\": 5, \"username\": \"李\"}]}";

    private Activity open() {
        return Robolectric.buildActivity(Detailed_Car_SecondaryFragment.class,
                new Intent().putExtra("id", 22).putExtra("esc", "1")).setup().get();
    }

    /**
     * True once waitFor sees at least one recorded request to the path.
     */
    private boolean sent(final String path) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(path).size() > 0;
            }
        });
    }

    @Test
    public void showsTheCarAndItsCommentsThenBooksMessagesAndKeepsIt() throws Exception {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        // Routes for the detail, the comments, the booking post and any /user/ call. The toast
        // checked after booking is a longer text than the served message.
        startServer("[" + DETAIL + ", " + COMMENTS + ", {\"path\": \"/rent/\", \"query\": {\"postRent\": \"1\"},"
                + " \"body\": {\"message\": \"提交成功\"}}, {\"path\": \"/user/\", \"body\": {}}]");
        final Activity detail = open();
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recyclerShoppingDLModular3);
        // Waits on both the comment row and the phone field, because they are filled by separate
        // requests.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Rows.count(comments) == 1
                        && "13800000000".equals(((TextView) detail.findViewById(R.id.tv_personage_text9)).getText().toString());
            }
        }));
        assertEquals("商家", ((TextView) detail.findViewById(R.id.tv_personage_text1)).getText().toString());
        assertEquals("80000元", ((TextView) detail.findViewById(R.id.tv_personage_text7)).getText().toString());

        detail.findViewById(R.id.btn_detailed_submit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("提交成功,请等待客服联系");
            }
        }));
        // get(1): the detail fetch is the first /rent/ request and the booking is the second.
        StubServer.Request booking = server.requests("/rent/").get(1);
        assertEquals("22", booking.params.get("rentId"));
        assertEquals("key", booking.params.get("userkey"));

        detail.findViewById(R.id.btn_detailed_mesaage).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        // The message intent uses the smsto scheme with the phone from the detail body.
        assertEquals("smsto:13800000000", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("丰田 白 轿车"));

        // actionBarRight2 sends a /user/ request carrying the car's id as for_id.
        detail.findViewById(R.id.actionBarRight2).performClick();
        assertTrue(sent("/user/"));
        assertEquals("22", server.requests("/user/").get(0).params.get("for_id"));
    }

    @Test
    public void failedBookingShowsTheTimeoutToast() throws Exception {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        // With nothing stubbed, opening the screen ends in the "请求失败" toast.
        startServer("[]");
        Activity detail = open();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("请求失败");
            }
        }));
        // Booking without a served answer ends in the "网络连接超时" toast instead.
        detail.findViewById(R.id.btn_detailed_submit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));
    }
}
