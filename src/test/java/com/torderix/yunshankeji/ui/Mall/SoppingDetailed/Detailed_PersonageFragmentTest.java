/*
 * Robolectric tests for the Detailed_PersonageFragment activity, which shows one personal rental
 * or ride-hailing listing. open starts it with a Bundle holding an entity (id 99), a listing id
 * (41) and an "esc" kind. The assertions then check that requests and started intents use 41, so
 * the page acts on the "id" extra and not on the entity. The two tests compare the "网约车" kind with
 * "0": the price suffix, the comment type and the publish type that the page chooses for each. A
 * signed-in key is written before each test by signIn.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.EvaluateListActivity;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.ui.Personal.SendInfo.SendInfoFragment;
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
public class Detailed_PersonageFragmentTest extends ServerTest {

    /**
     * The /rent/ route for listing 41, with type 1 and price 200. The "0" kind shows the price as
     * 200 with a per-day suffix; the "网约车" kind shows it without the suffix.
     */
    private static final String DETAIL = "{\"path\":\"/rent/\",\"query\":{\"id\":\"41\"},\"body\":{\"type\":1,\"addtime\":\"2018-03-01\","
            + "\"order_count\":\"6\",\"brands\":\"丰田\",\"color\":\"白\",\"car_column\":\"卡罗拉\",\"address\":\"昆明\",\"mileage\":3.5,"
            + "\"price\":200,\"contacts\":\"李四\",\"phone\":\"13900000000\",\"remark\":\"\",\"pic_name\":\"\"}}";

    @Before
    public void signIn() {
        // Runs before each test, so the favourite tap below sends a request.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    /** As the list screens open a listing: the tapped row's id, and the last entity of their list. */
    private static Detailed_PersonageFragment open(String esc) throws Exception {
        Bundle bundle = new Bundle();
        // The entity's id 99 deliberately differs from the id extra 41. The for_id, evaluation and
        // booking checks would fail if the page used the entity's id.
        bundle.putSerializable("entity", new PersonageEntity(new JSONObject("{\"id\":99}")));
        bundle.putInt("id", 41);
        bundle.putString("esc", esc);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detailed_PersonageFragment.class).putExtras(bundle);
        // The class is started as an activity, despite its name; setup runs create, start and
        // resume.
        return Robolectric.buildActivity(Detailed_PersonageFragment.class, intent).setup().get();
    }

    private static String text(Detailed_PersonageFragment activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rideHailingListingShowsPriceCommentsAndActsOnTheTappedListing() throws Exception {
        startServer("[" + DETAIL + ",{\"path\":\"/Comment/41\",\"body\":[" + OtherDetailedActivityTest.COMMENT + "]},"
                + "{\"path\":\"/user/\",\"body\":{\"code\":1}}]");
        final Detailed_PersonageFragment activity = open("网约车");
        // The price text is the first sign that the /rent/ answer has been applied.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "200元".equals(text(activity, R.id.tv_personage_text7));
            }
        }));
        assertEquals("13900000000", text(activity, R.id.tv_personage_text9));
        assertEquals("商家", text(activity, R.id.tv_personage_text1));
        assertEquals("5", server.requests("/Comment/41").get(0).params.get("type"));

        activity.findViewById(R.id.actionBarRight2).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("收藏成功");
            }
        }));
        // The favourite request names the listing by the id extra, 41.
        assertEquals("41", server.requests("/user/").get(0).params.get("for_id"));

        activity.findViewById(R.id.allEvaluate).performClick();
        // getNextStartedActivity removes the intent it returns. Each click below is therefore
        // checked against only the intent that click started.
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(41, all.getIntExtra("id", 0));
        assertEquals(5, all.getIntExtra("type", 0));
        activity.findViewById(R.id.btn_detailed_submit).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeDialog.class.getName(), booking.getComponent().getClassName());
        // Booking a personal listing passes "2" under "weixiu"; the repair shop in
        // OtherDetailedActivityTest passes "1".
        assertEquals("2", booking.getStringExtra("weixiu"));
        assertEquals(41, booking.getIntExtra("id", 0));
        activity.findViewById(R.id.bt_personage_button1).performClick();
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendInfoFragment.class.getName(), publish.getComponent().getClassName());
        assertEquals(1, publish.getIntExtra("send_type", -1));
    }

    @Test
    public void rentalListingPricesByDayAndAFailedCallSaysSo() throws Exception {
        // Only the detail route exists, so the comment call finds no matching answer. The page is
        // then expected to show the request-failed toast.
        startServer("[" + DETAIL + "]");
        final Detailed_PersonageFragment activity = open("0");
        // Both conditions are checked in one wait, because the detail and the failed comment call
        // finish in no fixed order.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "200元/天".equals(text(activity, R.id.tv_personage_text7))
                        && ShadowToast.showedToast("请求失败");
            }
        }));
        activity.findViewById(R.id.allEvaluate).performClick();
        // The comment type stays 5 for the rental kind.
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
        activity.findViewById(R.id.bt_personage_button1).performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("send_type", -1));
    }
}
