/*
 * Tests the traffic violation query. The helper types a plate, engine number and frame number into
 * the query form and returns the intent its button starts, which the tests use to build the result
 * list activity. The list activity sends the query to /api/IllegalQuery/ and shows each returned
 * violation in a RecyclerView. A reply with a non-zero status finishes it with the server message
 * as a toast, and an unanswered call shows a timeout toast.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CarTrafficItemActivityTest extends ServerTest {

    /** Fills the query form with a plate and submits it; returns the Intent it starts, or null. */
    private static Intent query(String plate) {
        // setupActivity creates, starts and resumes the form, so its views exist before the fields
        // are typed.
        Activity form = Robolectric.setupActivity(CarTrafficActivity.class);
        ((EditText) form.findViewById(R.id.et_car_traffic_cp)).setText(plate);
        ((EditText) form.findViewById(R.id.et_car_traffic_fdj)).setText("E123");
        ((EditText) form.findViewById(R.id.et_car_traffic_cj)).setText("F456");
        form.findViewById(R.id.bt_car_traffic_ok).performClick();
        // Null means the form refused the input and started nothing.
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void everyViolationTheServerReturnsIsShown() throws Exception {
        // Status "0" with a two-entry list; each entry fills one row.
        startServer("[{\"path\": \"/api/IllegalQuery/\", \"body\": {\"status\": \"0\", \"msg\": \"ok\", \"result\":"
                + " {\"lsprefix\": \"粤\", \"lsnum\": \"A12345\", \"carorg\": \"深圳\", \"usercarid\": \"1\", \"list\": ["
                + "{\"time\": \"2024-01-02\", \"address\": \"深南大道\", \"content\": \"闯红灯\", \"legalnum\": \"1\", \"price\": \"200\", \"score\": \"6\"},"
                + "{\"time\": \"2024-03-04\", \"address\": \"滨海大道\", \"content\": \"超速\", \"legalnum\": \"2\", \"price\": \"100\", \"score\": \"3\"}]}}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");

        // The typed "12345" is sent as lsprefix "粤" and lsnum "A12345", as checked below.
        Activity list = Robolectric.buildActivity(CarTrafficItemActivity.class, query("12345")).setup().get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rl_car_traffic_item_tab1);
        // The adapter may still be null before the reply is handled, so the poll checks for it
        // before counting rows.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2;
            }
        }));
        // Idling 100 ms lets the RecyclerView lay out its child rows before getChildAt is used.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("闯红灯", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_car_traffic_item3)).getText().toString());
        assertEquals("超速", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_car_traffic_item3)).getText().toString());
        // The price "100" of the second entry is shown as "100元".
        assertEquals("100元", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_car_traffic_item4)).getText().toString());

        Map<String, String> sent = server.requests("/api/IllegalQuery/").get(0).params;
        assertEquals("粤", sent.get("lsprefix"));
        assertEquals("A12345", sent.get("lsnum"));
        // The test never types lstype; the form adds "02" itself.
        assertEquals("02", sent.get("lstype"));
        assertEquals("E123", sent.get("engineno"));
        assertEquals("F456", sent.get("frameno"));
        assertEquals("key", sent.get("userkey"));
    }

    @Test
    public void wrongPlateRefusedQueryAndFailedCallShowTheirToasts() throws Exception {
        // Only the query with lsnum "A11111" gets a scripted reply, so the request for plate
        // "22222" goes unanswered.
        startServer("[{\"path\": \"/api/IllegalQuery/\", \"query\": {\"lsnum\": \"A11111\"},"
                + " \"body\": {\"status\": \"201\", \"msg\": \"车牌号不正确\"}}]");
        // A four-digit plate is refused before any intent is started.
        assertEquals(null, query("1234"));
        assertEquals("请输入正确的信息", ShadowToast.getTextOfLatestToast());

        // Status "201" makes the list activity finish and show the server's msg as a toast.
        final Activity refused = Robolectric.buildActivity(CarTrafficItemActivity.class, query("11111")).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refused.isFinishing();
            }
        }));
        assertEquals("车牌号不正确", ShadowToast.getTextOfLatestToast());

        // This request has no scripted reply and ends in the timeout toast.
        Robolectric.buildActivity(CarTrafficItemActivity.class, query("22222")).setup();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));
    }
}
