/*
 * Checks the insurance screen. It loads the user record from /account?userInfo=1 into three
 * fields. The title's OK button posts all three back to /account?insurance=1, toasts the server's
 * message and finishes. Without loaded data it refuses to save.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.torderix.yunshankeji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InsuranceActivityTest extends ObdTest {

    @Test
    public void showsTheInsuranceAndSavesTheEdits() throws Exception {
        // Both routes share one path and are told apart only by the query flag, so request index 0
        // is the load and index 1 the save.
        startServer("[{\"path\": \"/account\", \"query\": {\"userInfo\": \"1\"}, \"body\": [" + CarInspectionActivityTest.USER + "]},"
                + "{\"path\": \"/account\", \"query\": {\"insurance\": \"1\"}, \"body\": {\"message\": \"保存成功\"}}]");
        Activity activity = Robolectric.setupActivity(InsuranceActivity.class);
        answered("/account", 1);
        assertEquals("2027-03-01", text(activity, R.id.tv_activity_yp_tab1));
        assertEquals("平安", text(activity, R.id.et_activity_yp_tab2));
        assertEquals("深圳", text(activity, R.id.et_activity_yp_tab3));

        ((EditText) activity.findViewById(R.id.et_activity_yp_tab2)).setText("人保");
        // Only the company field was edited, so the posted date and area must still be the loaded
        // values.
        activity.findViewById(R.id.tv_activity_title_ok).performClick();
        answered("/account", 2);
        Map<String, String> sent = server.requests("/account").get(1).params;
        assertEquals("2027-03-01", sent.get("insurance_end_time"));
        assertEquals("人保", sent.get("insurance_cp"));
        assertEquals("深圳", sent.get("insurance_area"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsAreRefusedAndAFailedLoadToasts() throws Exception {
        startServer("[]");
        Activity activity = Robolectric.setupActivity(InsuranceActivity.class);
        answered("/account", 1);
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
        // After the failed load the fields stay empty, so OK only toasts, and the request count
        // stays at the single failed load.
        activity.findViewById(R.id.tv_activity_title_ok).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("/account").size());
    }
}
