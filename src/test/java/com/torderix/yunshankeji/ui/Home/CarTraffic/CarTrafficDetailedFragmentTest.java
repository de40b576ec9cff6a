/*
 * Checks the traffic service detail fragment, which is pushed onto the home fragment with a title
 * and index 3 and talks to /TrafficService/3. The first test waits for the loaded fee and content
 * and walks the submit refusals: rule box unticked, then missing name. It then submits a contact
 * and expects the success toast, the fragment leaving the screen, and name, phone and user key in
 * the order request. The second test leaves the page while the order is in flight and checks that
 * the later answer shows no toast.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Home.HomeFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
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
public class CarTrafficDetailedFragmentTest extends ServerTest {

    @Test
    public void serviceShowsItsFeeAndOrdersWithTheTypedContact() throws Exception {
        // Two canned replies share the path: one is limited to the query userKey=key and carries
        // the order confirmation, the other carries the service details with a numeric fee of 50.
        startServer("[{\"path\": \"/TrafficService/3\", \"query\": {\"userKey\": \"key\"}, \"body\": {\"content\": \"提交成功,订单号T001\"}},"
                + " {\"path\": \"/TrafficService/3\", \"body\": {\"id\": 3, \"content\": \"代办驾照年审\", \"fee\": 50}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // HomeFragment is found among the activity's fragments so the service can be pushed from
        // it.
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        }
        Bundle args = new Bundle();
        args.putString("title", "驾照年审");
        // The index picks the service path; with 3 the requests go to /TrafficService/3 as
        // scripted.
        args.putInt("index", 3);
        final CarTrafficDetailedFragment service = new CarTrafficDetailedFragment();
        PrefixHeader.pushFragment(home, service, args);
        shadowOf(Looper.getMainLooper()).idle();

        final TextView price = (TextView) service.getView().findViewById(R.id.textPrice);
        // The fee 50 is shown as "50.0", a decimal rendering of the number; the poll waits for the
        // reply.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "50.0".equals(price.getText().toString());
            }
        }));
        assertEquals("代办驾照年审", ((TextView) service.getView().findViewById(R.id.textContent)).getText().toString());

        service.getView().findViewById(R.id.btnSubmit).performClick();
        assertEquals(main.getString(R.string.toast_car_traffic_error_rule), ShadowToast.getTextOfLatestToast());
        // linearSelected ticks the rule agreement, so the next refusal concerns the empty name.
        service.getView().findViewById(R.id.linearSelected).performClick();
        service.getView().findViewById(R.id.btnSubmit).performClick();
        assertEquals(main.getString(R.string.toast_car_traffic_error_name), ShadowToast.getTextOfLatestToast());

        ((EditText) service.getView().findViewById(R.id.editName)).setText("张三");
        ((EditText) service.getView().findViewById(R.id.editPhone)).setText("13800138000");
        service.getView().findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("提交成功请等待我们的工作人员与您联系");
            }
        }));
        // Idling after the success toast lets the fragment be removed, which isAdded then
        // confirms.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isAdded());
        // Index 1 is the submission; index 0 was the detail load.
        Map<String, String> sent = server.requests("/TrafficService/3").get(1).params;
        assertEquals("key", sent.get("userKey"));
        assertEquals("张三", sent.get("name"));
        assertEquals("13800138000", sent.get("phone"));
    }

    @Test
    public void anOrderFailingAfterThePageIsLeftShowsNothing() throws Exception {
        // An empty reply list, so no request gets a scripted answer.
        startServer("[]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle args = new Bundle();
        args.putString("title", "驾照年审");
        args.putInt("index", 3);
        CarTrafficDetailedFragment service = new CarTrafficDetailedFragment();
        PrefixHeader.pushFragment(main.getSupportFragmentManager().findFragmentById(R.id.fl_framelayout), service, args);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the detail load has reached the server before filling the form, so the order
        // becomes the second request.
        assertTrue(waitFor(() -> server.requests("/TrafficService/3").size() == 1));

        service.getView().findViewById(R.id.linearSelected).performClick();
        ((EditText) service.getView().findViewById(R.id.editName)).setText("张三");
        ((EditText) service.getView().findViewById(R.id.editPhone)).setText("13800138000");
        service.getView().findViewById(R.id.btnSubmit).performClick();
        // The toast count is taken right after submit, so any toast caused by the late answer
        // would raise it.
        int toasts = ShadowToast.shownToastCount();
        // Popping immediately detaches the fragment before its order request is answered.
        main.getSupportFragmentManager().popBackStackImmediate();
        // Waits until the order request has reached the server, which happens only after the page
        // was left.
        answerAfterLeaving(() -> server.requests("/TrafficService/3").size() == 2);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
