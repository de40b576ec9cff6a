/*
 * Robolectric tests for the car detection flow reached from homeFunction6. It runs from a shop
 * list keyed on the stored area code to a shop detail. From there a booking form prices the picked
 * car type and posts the booking. openDetail starts the stub and drives the screens until a detail
 * is loaded. Its level argument sets the shop's level: levels 2 and 1 both open the form, while 0
 * refuses it with a toast. The main field is set by openDetail.
 */
package com.torderix.yunshankeji.ui.Home.CarDetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.Personal.SendInfo.CarTypeFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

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
public class CarDetectionFragmentTest extends ServerTest {

    /**
     * Builds a shop JSON object where only the id, title and level vary; openDetail waits for its
     * address to appear.
     */
    static String shop(int id, String title, int level) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"area\": \"\", \"pic_name\": \"\", \"address\": \"车检路8号\","
                + " \"score\": 4, \"number\": 1, \"content\": \"<p>年检</p>\", \"business_hours\": \"8:00-17:00\", \"agent\": \"\","
                + " \"phone\": \"0755888\", \"shop_coun\": 1, \"area_number\": \"\", \"shop_type\": \"\", \"business\": \"\","
                + " \"remark\": \"\", \"service_type\": \"年检\", \"aptitude\": \"一级\", \"comment_count\": 2, \"order_count\": 30,"
                + " \"longitude\": \"114.06\", \"latitude\": \"22.55\", \"distance\": \"1.2\", \"tel\": \"\", \"level\": " + level + ","
                + " \"price\": 0}";
    }

    private FragmentActivity main;

    @Before
    public void setUp() {
        // "wifi" holds the area code matched by the /shop/2 route's areaid query, and the booking
        // sends the user key.
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setWiFi("wifi", "440300");
        util.setUserkey("userKey", "key");
    }

    /**
     * Runs pending main-looper work, including fragment transactions started by a click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the detection list from the home grid and the detail of its first shop. */
    private Detailed_Car_DetectionFragment openDetail(int level) throws Exception {
        // The detection route answers only carColumn=4, the id the first test returns from the car
        // type picker. The shopId route serves the detail.
        startServer("[{\"path\": \"/shop/2\", \"query\": {\"areaid\": \"440300\"}, \"body\": [" + shop(7, "安检车检站", level) + "]},"
                + "{\"path\": \"/Comment/7\", \"body\": []},"
                + "{\"path\": \"/shop\", \"query\": {\"detection\": \"1\", \"carColumn\": \"4\"}, \"body\": [{\"fee\": \"200\"}]},"
                + "{\"path\": \"/shop\", \"query\": {\"postDetection\": \"1\"}, \"body\": {\"message\": \"预约成功\"}},"
                + "{\"path\": \"/shop\", \"query\": {\"shopId\": \"7\"}, \"body\": " + shop(7, "安检车检站", level) + "}]");
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.homeFunction6).performClick();
        idle();
        final RecyclerView list = (RecyclerView) Screens.shown(main, CarDetectionFragment.class).getView().findViewById(R.id.recyclerCarDetection);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        }));
        Screens.tap(list, 0);
        idle();
        // The detail's fields arrive after the fragment itself appears, so the test waits for the
        // address in textContent2 before returning.
        final Detailed_Car_DetectionFragment detail = Screens.shown(main, Detailed_Car_DetectionFragment.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "车检路8号".equals(text(detail.getView(), R.id.textContent2));
            }
        }));
        return detail;
    }

    /**
     * Reads a TextView's text as a String.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeItemOpensAShopWhoseBookingIsPricedAndSent() throws Exception {
        Screens.storedPlaceWithMapApp();
        Detailed_Car_DetectionFragment detail = openDetail(2);
        assertEquals("安检车检站", text(detail.getView(), R.id.detailed_star_title));
        assertEquals("人已检测", text(detail.getView(), R.id.detailed_star_count_title));
        detail.getView().findViewById(R.id.imgLocationbg).performClick();
        String route = shadowOf(main).getNextStartedActivity().getDataString();
        // The navigation intent's data must start its route at the stored position and name the
        // region. The message argument prints the whole string if the check fails.
        assertTrue(route, route.contains("origin=latlng:22.54,114.05|") && route.contains("region=深圳市"));

        detail.getView().findViewById(R.id.btn_detailed_submit).performClick();
        idle();
        CarDetectionInfoFragment info = Screens.shown(main, CarDetectionInfoFragment.class);
        View form = info.getView();
        form.findViewById(R.id.linearCarType).performClick();
        // The car type is chosen in a separate screen started for result, and the intent passes
        // leixing "2".
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CarTypeFragment.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("2", picker.intent.getStringExtra("leixing"));
        // Returning code 1 with id 4 makes the form fetch the detection fee for carColumn 4 and
        // show the resulting price.
        shadowOf(main).receiveResult(picker.intent, 1, new Intent().putExtra("id", 4).putExtra("title", "小型车"));
        final TextView price = (TextView) form.findViewById(R.id.tv_car_detection_info_money);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "320.0".equals(price.getText().toString());
            }
        }));
        assertEquals("小型车", text(form, R.id.textCarType));

        ((EditText) form.findViewById(R.id.editCarName)).setText("张三");
        ((EditText) form.findViewById(R.id.editCarPhone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.editCarNumber)).setText("粤B12345");
        form.findViewById(R.id.btnSubmit_tab1).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("预约成功");
            }
        }));
        // The booking is the last /shop request. oilType is checked even though the test never
        // sets it, so the form sends its default value.
        Map<String, String> sent = server.requests("/shop").get(server.requests("/shop").size() - 1).params;
        assertEquals("粤B12345", sent.get("car_no"));
        assertEquals("4", sent.get("carColumn"));
        assertEquals("汽油车", sent.get("oilType"));
        assertEquals("7", sent.get("shopId"));
        assertEquals("key", sent.get("userKey"));
    }

    @Test
    public void bookingFormRefusesMissingFieldsAndAnUnpickedCarType() throws Exception {
        Detailed_Car_DetectionFragment detail = openDetail(1);
        detail.getView().findViewById(R.id.btn_detailed_submit).performClick();
        idle();
        View form = Screens.shown(main, CarDetectionInfoFragment.class).getView();
        ((EditText) form.findViewById(R.id.editCarName)).setText("张三");
        // Only the name is filled, so submit is refused.
        form.findViewById(R.id.btnSubmit_tab1).performClick();
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.linearCarType).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled picker result carries no data and must produce a toast instead of a crash.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("您没有选择车辆", ShadowToast.getTextOfLatestToast());
        // The whole run must leave exactly one /shop request.
        assertEquals(1, server.requests("/shop").size());
    }

    @Test
    public void uncertifiedShopRefusesTheBooking() throws Exception {
        // With level 0, the submit button shows a refusal toast and no booking form is pushed.
        Detailed_Car_DetectionFragment detail = openDetail(0);
        detail.getView().findViewById(R.id.btn_detailed_submit).performClick();
        idle();
        assertEquals("该企业尚未进行诚信认证，暂不能预约和报名", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Screens.shown(main, CarDetectionInfoFragment.class));

        // Popping returns to the list, whose return button must then pop back to home without
        // finishing MainActivity.
        main.getSupportFragmentManager().popBackStackImmediate();
        Screens.shown(main, CarDetectionFragment.class).getView().findViewById(R.id.actionBarMainReturn).performClick();
        idle();
        assertFalse(main.isFinishing());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
