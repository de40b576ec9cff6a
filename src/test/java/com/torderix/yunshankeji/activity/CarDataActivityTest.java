/*
 * Checks CarDataActivity's two paths. Opened without extras, it lists the bound boxes from
 * Proc_GetCar; on submit it binds a new box with Proc_AddCar, stores the box's id and finishes.
 * Opened with is_new, it first validates the input locally, then registers the user with
 * Proc_AddUser before calling Proc_AddCar.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarDataActivityTest extends ObdTest {

    private static void fill(Activity activity, String obd, String no) {
        ((EditText) activity.findViewById(R.id.et_car_data_obd)).setText(obd);
        ((EditText) activity.findViewById(R.id.et_car_data_no)).setText(no);
    }

    @Test
    public void showsTheBoundBoxesAndBindsANewOne() throws Exception {
        // Both routes share the path /AppJson.asp and are told apart by the Cmd query, so the
        // query and the bind get different bodies.
        startServer("[" + obd("Proc_GetCar", records("[\"1\", \"obd-1\", \"粤B12345\"]")) + ","
                + obd("Proc_AddCar", "{\"m_isResultOk\": 1, \"m_arrRecord\": []}") + "]");
        // the check-up's car-data button sends no extras
        Activity activity = Robolectric.buildActivity(CarDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarDataActivity.class)).setup().get();
        answered("/AppJson.asp", 1);
        // The row's field [1] is the box id and field [2] the plate, written as id（plate）under the
        // heading.
        assertEquals("已绑定OBD：\nobd-1（粤B12345）", text(activity, R.id.tv_car_data_state));

        fill(activity, "obd-2", "粤B54321");
        activity.findViewById(R.id.bt_car_data_submit).performClick();
        answered("/AppJson.asp", 2);
        // Data holds the user, the new box and the plate, each as N'...', followed by four empty
        // fields.
        assertEquals("N'zhang',N'obd-2',N'粤B54321',N'',N'',N'',N''", server.requests("/AppJson.asp").get(1).params.get("Data"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // On success the new id replaces the stored OBD_ID.
        assertEquals("obd-2", new SharePreferenceUtil(activity, "user").getOBD("OBD_ID", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewUserIsRegisteredFirstAndWrongInputIsRefused() throws Exception {
        startServer("[" + obd("Proc_AddUser", "{\"m_isResultOk\": 1, \"m_arrRecord\": []}") + ","
                + obd("Proc_AddCar", "{\"m_isResultOk\": 0, \"m_arrRecord\": []}") + "]");
        Activity activity = Robolectric.buildActivity(CarDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarDataActivity.class).putExtra("is_new", true)).setup().get();
        assertEquals("未绑定OBD", text(activity, R.id.tv_car_data_state));

        // Checks run in order: an empty box id is refused first, then the plate 12345. Neither
        // reaches the server, as the empty log shows.
        activity.findViewById(R.id.bt_car_data_submit).performClick();
        assertEquals("请输入OBD设备号", ShadowToast.getTextOfLatestToast());
        fill(activity, "obd-2", "12345");
        activity.findViewById(R.id.bt_car_data_submit).performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().isEmpty());

        // An empty plate is accepted, so this submit makes both requests.
        fill(activity, "obd-2", "");
        activity.findViewById(R.id.bt_car_data_submit).performClick();
        answered("/AppJson.asp", 2);
        assertEquals("Proc_AddUser", server.requests("/AppJson.asp").get(0).params.get("Cmd"));
        // user name, password, name, ...: the account gets a password of its own, not a shared one
        String password = server.requests("/AppJson.asp").get(0).params.get("Data").split(",")[1];
        // The password field must be 1 to 16 lowercase hex digits inside N'...' and must differ
        // from N'123456'.
        assertTrue(password, password.matches("N'[0-9a-f]{1,16}'") && !password.equals("N'123456'"));
        assertEquals("Proc_AddCar", server.requests("/AppJson.asp").get(1).params.get("Cmd"));
        // m_isResultOk 0 on Proc_AddCar gives the failure toast.
        assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
    }
}
