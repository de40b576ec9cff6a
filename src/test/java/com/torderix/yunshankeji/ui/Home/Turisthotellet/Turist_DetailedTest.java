/*
 * Tests the tour ticket form with a user key stored and the travel submitOrder route served. The
 * form is launched with package 401 and spot id 41. Each submit with a field empty must show the
 * toast for the first empty field, in a fixed order. Once every field is filled, the order is sent
 * and PayTypeActivity starts with the returned order number.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import static com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap.venue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class Turist_DetailedTest extends ServerTest {

    @Test
    public void bookingATourChecksEachFieldThenSendsItAndOpensPayment() throws Exception {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        startServer("[{\"path\": \"/travel\", \"query\": {\"submitOrder\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"预定成功\", \"content\": \"T-5\"}}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Turist_Detailed.class);
        intent.putExtra("entity", new GourmetEntertainmentEntity(new JSONObject(venue(401, "门票套餐", 0))));
        intent.putExtra("entity_id", 41);
        final Turist_Detailed activity = Robolectric.buildActivity(Turist_Detailed.class, intent).setup().get();

        // Three arrays indexed by step: the toast expected on submit, the field to fill next, and
        // its value. Step 0 is the date, set through a dialog, so its field and value slots are 0
        // and null and never read.
        String[] toasts = {"请选择日期", "请填写票数", "请填写姓名", "请填写手机号", "请填写身份证"};
        int[] fields = {0, R.id.et_turist_detailed_tab2, R.id.et_turist_detailed_tab3, R.id.et_turist_detailed_tab4, R.id.et_turist_detailed_tab5};
        String[] values = {null, "2", "张三", "13800000000", "440300199001011234"};
        for (int i = 0; i < toasts.length; i++) {
            // At step i the fields before i are filled, so the toast names field i, which is
            // filled next.
            activity.findViewById(R.id.bt_turist_detailed_ok).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                activity.findViewById(R.id.et_turist_detailed_tab1).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((DatePicker) dialog.findViewById(R.id.dp_personage_time)).updateDate(2030, 4, 1);
                dialog.findViewById(R.id.bt_personage_ok).performClick();
            } else {
                ((EditText) activity.findViewById(fields[i])).setText(values[i]);
            }
        }
        // After the loop all five fields hold values, so this submit sends the order.
        activity.findViewById(R.id.bt_turist_detailed_ok).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        Map<String, String> sent = server.requests("/travel").get(0).params;
        // trave_id comes from the entity_id extra and trave_item_id from the package entity.
        assertEquals("41", sent.get("trave_id"));
        assertEquals("401", sent.get("trave_item_id"));
        // count is the ticket number typed in the second field.
        assertEquals("2", sent.get("count"));
        assertEquals("2030-5-1", sent.get("use_time"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("T-5", pay.getStringExtra("order"));
    }
}
