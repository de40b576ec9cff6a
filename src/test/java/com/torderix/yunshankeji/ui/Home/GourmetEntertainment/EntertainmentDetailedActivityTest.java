/*
 * Opens the entertainment detail screen for venue 21 and checks that it refetches the venue by id,
 * shows the fetched title over the one in the Intent, puts an album banner first in the header,
 * and that buying submits an order and opens payment with the order id from the response. venue
 * builds the venue JSON from an id, a name and a score.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

import static com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap.venue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EntertainmentDetailedActivityTest extends ServerTest {

    @Test
    public void detailShowsTheFetchedPlaceAndBuyingOpensPayment() throws Exception {
        // The user key is stored before the activity is built, ahead of the order submitted below.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        // Routes: item=1 with id 21 returns the venue under a new title, submitOrder=1 answers
        // with the order content ORD-9, and album type 1 returns one picture.
        startServer("[{\"path\": \"/Entertainment\", \"query\": {\"item\": \"1\", \"id\": \"21\"}, \"body\": " + venue(21, "欢唱KTV旗舰店", 5) + "},"
                + " {\"path\": \"/Entertainment\", \"query\": {\"submitOrder\": \"1\", \"id\": \"21\"}, \"body\": {\"code\": 1, \"message\": \"下单成功\", \"content\": \"ORD-9\"}},"
                + " {\"path\": \"/album\", \"query\": {\"id\": \"21\", \"type\": \"1\"}, \"body\": [{\"pic_name\": \"http://img.example/k.jpg\"}]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntertainmentDetailedActivity.class);
        // The Intent's entity has a different title and score from the fetched venue, so a
        // matching title proves the screen used the server's data.
        intent.putExtra("entity", new GourmetEntertainmentEntity(new JSONObject(venue(21, "欢唱KTV", 3))));
        final EntertainmentDetailedActivity activity = Robolectric.buildActivity(EntertainmentDetailedActivity.class, intent).setup().get();

        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LinearLayout header = (LinearLayout) activity.findViewById(R.id.ll_gourmet_detailed_title);
                // Both conditions are checked because the venue details and the album arrive in
                // separate requests.
                return "欢唱KTV旗舰店".equals(((TextView) activity.findViewById(R.id.tv_gourmet_datailed_title)).getText().toString())
                        && header.getChildAt(0) instanceof Banner;
            }
        }));

        activity.findViewById(R.id.bt_gourmet_detailed).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the Intent queued while polling, so
                // getNextStartedActivity below can still take it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The order extra is the content field from the submitOrder response.
        assertEquals("ORD-9", pay.getStringExtra("order"));
    }
}
