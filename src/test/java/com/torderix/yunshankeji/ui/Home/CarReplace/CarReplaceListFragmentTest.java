/*
 * Robolectric tests of the designated-driver order form opened from the home screen. Places come
 * back from the map screen as lat, lon and name extras. The form asks the /Drive route for a fee,
 * shows an amount derived from that reply and the driver count, and on submit posts the order and
 * moves to payment. The other tests check that an empty fee reply keeps the shown fee, and that
 * the form refuses a place before a driver count and refuses a short phone number.
 */
package com.torderix.yunshankeji.ui.Home.CarReplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.PayType.PayTypeFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CarReplaceListFragmentTest extends ServerTest {

    /**
     * Set by open and read by pick, so open must run first in each test.
     */
    private FragmentActivity main;

    @Before
    public void setUp() {
        // Stored start coordinates and user key; the key is expected back as userKey in the order
        // post.
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setStartLatitude("lat", "22.54");
        util.setStartLongitude("lon", "114.05");
        util.setUserkey("userKey", "key");
    }

    /**
     * Opens the form through the home item and idles so the fragment transaction is applied before
     * the view is read.
     */
    private View open() {
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.homeFunction8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.shown(main, CarReplaceListFragment.class).getView();
    }

    /** Picks a place on the map screen the form opened for this request. */
    private void pick(View field, String name, double lat, double lon) {
        // Clicking the field starts BaseMapActivity for a result, which is answered at once with
        // request code 1.
        field.performClick();
        ShadowActivity.IntentForResult map = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BaseMapActivity.class.getName(), map.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(map.intent, 1, new Intent().putExtra("lat", lat).putExtra("lon", lon).putExtra("name", name));
    }

    @Test
    public void homeItemPricesTheTripAndTheOrderGoesToPayment() throws Exception {
        // The fee route matches only when destination is 114.1,22.6, longitude first, so a fee
        // comes back once the airport is picked.
        startServer("[{\"path\": \"/Drive\", \"query\": {\"Distance\": \"1\", \"destination\": \"114.1,22.6\"}, \"body\": {\"Message\": \"\", \"Content\": \"40.25\"}},"
                + "{\"path\": \"/Drive\", \"query\": {\"postDrive\": \"1\"}, \"body\": {\"message\": \"提交成功\", \"content\": \"D2024\"}}]");
        View form = open();
        ((EditText) form.findViewById(R.id.et_car_replace_driver)).setText("2");
        // Coordinates are passed latitude first here, but the post sends them longitude first, so
        // 22.53, 114.05 becomes start 114.05,22.53.
        pick(form.findViewById(R.id.et_car_replace_origin), "会展中心", 22.53, 114.05);
        pick(form.findViewById(R.id.tv_car_replace_destination), "机场", 22.6, 114.1);
        final TextView money = (TextView) form.findViewById(R.id.tv_car_replace_money);
        // The reply's 40.25 with 2 drivers must show as 80.5元, so the test waits for exactly that
        // text.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "80.5元".equals(money.getText().toString());
            }
        }));
        ((EditText) form.findViewById(R.id.et_car_replace_phone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.et_car_replace_contact)).setText("王五");
        form.findViewById(R.id.bt_car_replace_pay).performClick();
        // Without the agreement ticked, submitting only shows the agreement prompt.
        assertEquals("请阅读同意代驾服务协议", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.car_replace_checked).performClick();
        form.findViewById(R.id.bt_car_replace_pay).performClick();

        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.shown(main, PayTypeFragment.class) != null;
            }
        }));
        // The order number returned in content reaches the payment fragment as its order argument.
        assertEquals("D2024", Screens.shown(main, PayTypeFragment.class).getArguments().getString("order"));
        // The order post is the last /Drive request, coming after the fee lookups.
        Map<String, String> sent = server.requests("/Drive").get(server.requests("/Drive").size() - 1).params;
        assertEquals("114.05,22.53", sent.get("start"));
        assertEquals("114.1,22.6", sent.get("end"));
        assertEquals("2", sent.get("count"));
        assertEquals("机场", sent.get("end_name"));
        assertEquals("key", sent.get("userKey"));
    }

    @Test
    public void aFeeReplyWithoutANumberLeavesTheFeeAsItWas() throws Exception {
        // The fee reply has an empty Content, which must leave the fee text unchanged.
        startServer("[{\"path\": \"/Drive\", \"query\": {\"Distance\": \"1\"}, \"body\": {\"Message\": \"\", \"Content\": \"\"}}]");
        View form = open();
        ((EditText) form.findViewById(R.id.et_car_replace_driver)).setText("1");
        TextView money = (TextView) form.findViewById(R.id.tv_car_replace_money);
        // The fee text is read before any place is picked, for comparison later.
        String shown = money.getText().toString();
        pick(form.findViewById(R.id.et_car_replace_origin), "会展中心", 22.53, 114.05);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/Drive").size() == 1;
            }
        }));
        // Lets the reply arrive and its handler run before comparing.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, money.getText().toString());
    }

    @Test
    public void formRefusesAPlaceBeforeTheDriverCountAndAWrongPhone() throws Exception {
        startServer("[]");
        View form = open();
        // With no driver count, the place field only shows the count prompt and opens nothing.
        form.findViewById(R.id.et_car_replace_origin).performClick();
        assertEquals("请先输入司机数量", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_car_replace_driver)).setText("1");
        pick(form.findViewById(R.id.et_car_replace_origin), "会展中心", 22.53, 114.05);
        pick(form.findViewById(R.id.tv_car_replace_destination), "机场", 22.6, 114.1);
        ((EditText) form.findViewById(R.id.et_car_replace_phone)).setText("1380013");
        form.findViewById(R.id.car_replace_checked).performClick();
        form.findViewById(R.id.bt_car_replace_pay).performClick();
        assertEquals("请填写正确的电话", ShadowToast.getTextOfLatestToast());
        // No /Drive request may carry the postDrive parameter, which shows the refused form never
        // posted an order.
        for (stubserver.StubServer.Request sent : server.requests("/Drive")) {
            assertEquals(null, sent.params.get("postDrive"));
        }
    }
}
