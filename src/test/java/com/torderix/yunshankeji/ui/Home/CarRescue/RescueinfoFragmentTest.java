/*
 * Drives the road rescue form end to end on a Robolectric main activity. Saved start coordinates
 * and address fill the origin, a map result sets the destination and the scripted server prices
 * the trip. The pay button is then checked against its refusals in order, and an accepted order
 * opens the payment screen. The server answers /Rescue twice: the entry filtered on origin
 * "114.05,22.54" returns the price, and the one filtered on content "拖车" returns the order number
 * "R2024". The last block checks the parameters of the second /Rescue request, which is the order
 * submission.
 */
package com.torderix.yunshankeji.ui.Home.CarRescue;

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
import com.torderix.yunshankeji.activity.RoadRescueActivity;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.PayType.PayTypeFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;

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
public class RescueinfoFragmentTest extends ServerTest {

    @Test
    public void homeItemPricesTheRescueAndTheAgreedOrderGoesToPayment() throws Exception {
        // The "user" preferences hold the start point; latitude 22.54 and longitude 114.05 later
        // reach the server as "114.05,22.54", longitude first.
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setStartLatitude("lat", "22.54");
        util.setStartLongitude("lon", "114.05");
        util.setStartAddr("startName", "福田区深南大道");
        util.setUserkey("userKey", "key");
        startServer("[{\"path\": \"/Rescue\", \"query\": {\"origin\": \"114.05,22.54\"}, \"body\": {\"Content\": \"150\"}},"
                + "{\"path\": \"/Rescue\", \"query\": {\"content\": \"拖车\"}, \"body\": {\"message\": \"提交成功\", \"content\": \"R2024\"}}]");
        final FragmentActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tapping this home tile shows RescueinfoFragment; idling the main looper lets the
        // fragment transaction run before the form is looked up.
        main.findViewById(R.id.homeFunction10).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = Screens.shown(main, RescueinfoFragment.class).getView();
        assertEquals("福田区深南大道", ((TextView) form.findViewById(R.id.et_rescueinfo_origin)).getText().toString());

        form.findViewById(R.id.tv_rescueinfo_destination).performClick();
        ShadowActivity.IntentForResult map = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BaseMapActivity.class.getName(), map.intent.getComponent().getClassName());
        // Result code 1 answers the map request; lat 22.6 and lon 114.1 come back in the order's
        // end parameter as "114.1,22.6", and the name becomes end_name.
        shadowOf(main).receiveResult(map.intent, 1, new Intent().putExtra("lat", 22.6).putExtra("lon", 114.1).putExtra("name", "修理厂"));
        final TextView money = (TextView) form.findViewById(R.id.tv_rescueinfo_money);
        // The price arrives asynchronously from the reply Content "150" and is shown with the 元
        // suffix, so the check polls instead of reading once.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "150元".equals(money.getText().toString());
            }
        }));

        ((EditText) form.findViewById(R.id.et_rescueinfo_phone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.et_rescueinfo_contact)).setText("赵六");
        // With phone and contact filled, the first refusal is the unticked agreement and the
        // second is the missing rescue item.
        form.findViewById(R.id.bt_rescueinfo_pay).performClick();
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rescie_info_checked).performClick();
        form.findViewById(R.id.bt_rescueinfo_pay).performClick();
        assertEquals("请选择救援项目", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_rescueinfo_destination_xm).performClick();
        ShadowActivity.IntentForResult items = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RoadRescueActivity.class.getName(), items.intent.getComponent().getClassName());
        // Result code 3 carries the chosen item; "拖车" is the content the second scripted entry
        // filters on.
        shadowOf(main).receiveResult(items.intent, 3, new Intent().putExtra("content", "拖车"));
        form.findViewById(R.id.bt_rescueinfo_pay).performClick();

        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.shown(main, PayTypeFragment.class) != null;
            }
        }));
        assertEquals("R2024", Screens.shown(main, PayTypeFragment.class).getArguments().getString("order"));
        // Index 1 is the order request; index 0 was the pricing call.
        Map<String, String> sent = server.requests("/Rescue").get(1).params;
        assertEquals("114.05,22.54", sent.get("start"));
        assertEquals("114.1,22.6", sent.get("end"));
        assertEquals("赵六", sent.get("name"));
        assertEquals("修理厂", sent.get("end_name"));
        assertEquals("key", sent.get("userKey"));
    }
}
