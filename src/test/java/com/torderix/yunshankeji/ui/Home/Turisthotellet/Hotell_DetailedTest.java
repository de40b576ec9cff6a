/*
 * Tests the hotel booking form that follows room selection. open() stores a user key in the "user"
 * preferences, serves a submitOrder route that returns code 1 and order number H-88, and launches
 * the form with room 301 and a stay list. One test fills every field, picks the first arrival
 * option and submits. It checks the sent parameters and the PayTypeActivity intent. The other
 * submits while fields are still empty and expects a toast naming the first missing one. It then
 * picks the second arrival option and checks the time that is sent.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import static com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap.venue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class Hotell_DetailedTest extends ServerTest {

    private Hotell_Detailed activity;

    private void open() throws Exception {
        // This key comes back as the userkey parameter of the order request.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        startServer("[{\"path\": \"/hotel/\", \"query\": {\"submitOrder\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"预定成功\", \"content\": \"H-88\"}}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Hotell_Detailed.class);
        intent.putExtra("entity", new GourmetEntertainmentEntity(new JSONObject(venue(301, "大床房", 0))));
        // Same five-entry layout that HotellActivityTest expects from the room tap: hotel id,
        // check-in, check-out, nights, summary.
        intent.putStringArrayListExtra("stringList", new ArrayList<>(Arrays.asList("31", "2030-1-31", "2030-2-1", "1", "入住：2030-1-31 离店：2030-2-1 共1晚")));
        activity = Robolectric.buildActivity(Hotell_Detailed.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Validation toasts appear straight after the click, so no waiting is done here.
     */
    private void submitSays(String toast) {
        activity.findViewById(R.id.bt_hotell_detailed_tab4).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingTheRoomSendsTheStayAndOpensPayment() throws Exception {
        open();
        assertEquals("入住：2030-1-31 离店：2030-2-1 共1晚", ((TextView) activity.findViewById(R.id.tv_hotell_title_tab1)).getText().toString());
        // Room count, guest name and phone go into the first three fields.
        type(R.id.et_hotell_detailed_tab1, "1");
        type(R.id.et_hotell_detailed_tab2, "张三");
        type(R.id.et_hotell_detailed_tab3, "13800000000");
        // This arrival button makes the sent time the check-in date at 18:00:00.
        activity.findViewById(R.id.bt_hotell_detailed_tab1).performClick();
        activity.findViewById(R.id.bt_hotell_detailed_tab4).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        // The first request recorded on /hotel/ is the order, since open() serves no other route
        // on that path.
        Map<String, String> sent = server.requests("/hotel/").get(0).params;
        assertEquals("31", sent.get("hotel_id"));
        assertEquals("301", sent.get("hotel_item_id"));
        assertEquals("2030-1-31 18:00:00", sent.get("time"));
        assertEquals("2030-2-1", sent.get("end_time"));
        assertEquals("1", sent.get("day"));
        assertEquals("key", sent.get("userkey"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The int extra "is" must be 3, and the order number is taken from the server's content
        // field.
        assertEquals(3, pay.getIntExtra("is", 0));
        assertEquals("H-88", pay.getStringExtra("order"));
    }

    @Test
    public void emptyFieldsAreNamedInOrderAndLateArrivalsFallOnTheNextNight() throws Exception {
        open();
        // Fields are checked in a fixed order: room count, guest, phone, arrival time. Each toast
        // appears only once every earlier field is filled.
        submitSays("请填写房间数");
        type(R.id.et_hotell_detailed_tab1, "1");
        submitSays("请填写入住人");
        type(R.id.et_hotell_detailed_tab2, "张三");
        submitSays("请填写手机号");
        type(R.id.et_hotell_detailed_tab3, "13800000000");
        submitSays("请填写到店时间");
        // Nothing is sent while any field is missing.
        assertEquals(0, server.requests("/hotel/").size());

        // With the second arrival button the sent time becomes midnight of the check-out date,
        // zero-padded as 2030-02-01 unlike the unpadded dates in the stay list.
        activity.findViewById(R.id.bt_hotell_detailed_tab2).performClick();
        activity.findViewById(R.id.bt_hotell_detailed_tab4).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/hotel/").size() == 1;
            }
        }));
        assertEquals("2030-02-01 00:00:00", server.requests("/hotel/").get(0).params.get("time"));
    }
}
