/*
 * Robolectric tests for OtherDetailedActivity, opened on a repair shop as a serialized
 * CarRepairEntity plus commentType 8, type 3 and a title. openRepairShop varies only the shop's
 * level and latitude. With level 1 and a real latitude the shop can be favoured, shared, dialled,
 * booked and its comments listed. With level 0 and latitude "null", booking and navigation are
 * refused by toast. COMMENT is shared with the other detail-page tests as their one-row comment
 * answer.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.alert.TimeDialog;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OtherDetailedActivityTest extends ServerTest {

    /**
     * One comment record, used as the whole comment list in several route answers.
     */
    public static final String COMMENT = "{\"id\":1,\"type\":8,\"content\":\"师傅很专业\",\"for_id\":55,\"is_ok\":1,\"score\":5,\"addtime\":\"2018-01-01\",\"ip_address\":\"\",\"user_id\":2,\"score_service\":5}";

    @Before
    public void signIn() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    /** As CarRepairFragment opens a repair shop. */
    private static Activity openRepairShop(int level, String latitude) throws Exception {
        // level and latitude are spliced in so one helper builds both the certified shop and the
        // one with no location. order_count 12 and phone "0871-1234" are what the page shows
        // without any request.
        CarRepairEntity entity = new CarRepairEntity(new JSONObject("{\"id\":55,\"comment_count\":3,\"score\":4,\"column_id\":1,"
                + "\"order_count\":12,\"latitude\":\"" + latitude + "\",\"longitude\":\"102.7\",\"phone\":\"0871-1234\",\"remark\":\"\","
                + "\"lt_admin\":\"\",\"service_type\":\"保养\",\"agent\":\"\",\"business\":\"\",\"shop_type\":\"\",\"content\":\"<p>店</p>\","
                + "\"title\":\"云山汽修\",\"area\":\"\",\"address\":\"北京路2号\",\"pic_name\":\"\",\"aptitude\":\"一类\",\"admin_id\":\"\","
                + "\"area_number\":\"\",\"shop_coun\":\"\",\"business_hours\":\"8:00-18:00\",\"number\":0,\"level\":" + level + ",\"stock\":0}"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        bundle.putInt("commentType", 8);
        bundle.putInt("type", 3);
        bundle.putString("title", "汽车维修");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherDetailedActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(OtherDetailedActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void repairShopShowsItselfItsCommentsAndBooks() throws Exception {
        startServer("[{\"path\":\"/Comment/55\",\"query\":{\"type\":\"8\"},\"body\":[" + COMMENT + "]},"
                + "{\"path\":\"/user\",\"query\":{\"for_id\":\"55\"},\"body\":{\"code\":1}}]");
        final Activity activity = openRepairShop(1, "25.0");
        assertEquals("云山汽修", text(activity, R.id.detailed_star_title));
        // The count is checked before any wait: it comes straight from the entity's order_count of
        // 12.
        assertEquals("12", text(activity, R.id.detailed_star_count));
        assertEquals("0871-1234", text(activity, R.id.textContent3));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("/Comment/55").size() == 1;
            }
        }));
        assertEquals("2", server.requests("/Comment/55").get(0).params.get("pagesize"));

        activity.findViewById(R.id.actionBarRight2).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("收藏成功");
            }
        }));
        assertEquals("key", server.requests("/user").get(0).params.get("userkey"));

        activity.findViewById(R.id.actionBarRight1).performClick();
        // The share button starts the AlertSheareView activity.
        assertEquals(AlertSheareView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_detailed_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The phone button dials, not calls: ACTION_DIAL, with "tel:" put before the shop's phone.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0871-1234", call.getDataString());

        activity.findViewById(R.id.btn_detailed_submit).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeDialog.class.getName(), booking.getComponent().getClassName());
        // Booking a repair shop passes "1" under "weixiu", and the shop's id 55.
        assertEquals("1", booking.getStringExtra("weixiu"));
        assertEquals(55, booking.getIntExtra("id", 0));

        activity.findViewById(R.id.allEvaluate).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("/Comment/55").size() == 2;
            }
        }));
        assertEquals("99", server.requests("/Comment/55").get(1).params.get("pagesize"));
        assertEquals("8", server.requests("/Comment/55").get(1).params.get("type"));
    }

    @Test
    public void uncertifiedShopWithoutPlaceRefusesBookingAndNavigation() throws Exception {
        // An empty route list: nothing here should reach the server.
        startServer("[]");
        Activity activity = openRepairShop(0, "null");
        activity.findViewById(R.id.btn_detailed_submit).performClick();
        // Level 0 blocks booking with a toast, before any screen is started.
        assertEquals("该企业尚未进行诚信认证，暂不能预约和报名", ShadowToast.getTextOfLatestToast());
        // Null means the refused booking started no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.imgLocationbg).performClick();
        // The latitude string "null" makes the location tap show the cannot-navigate toast instead
        // of starting navigation.
        assertEquals("该服务点无法导航", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedFavouriteIsNotReportedAsSaved() throws Exception {
        // The favourite answer has code 0 and a message, to check that the page does not show the
        // success toast for a refused call.
        startServer("[{\"path\":\"/user\",\"query\":{\"for_id\":\"55\"},\"body\":{\"code\":0,\"message\":\"请先登录\"}}]");
        Activity activity = openRepairShop(1, "25.0");
        activity.findViewById(R.id.actionBarRight2).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("收藏失败");
            }
        }));
        assertFalse(ShadowToast.showedToast("收藏成功"));
    }
}
