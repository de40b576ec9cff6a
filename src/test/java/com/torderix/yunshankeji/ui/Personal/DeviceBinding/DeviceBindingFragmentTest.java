/*
 * Tests the device binding screen, opened with a "phone" extra that fills the phone field. Sending
 * verification requests a captcha from /Account/ for that phone, and confirming posts bindImei
 * with the captcha and the user key to /safety; each answer's message is toasted. Empty fields, or
 * a phone that is too short, are refused with a toast before any request is sent. A bind with no
 * matching route toasts a connection failure.
 */
package com.torderix.yunshankeji.ui.Personal.DeviceBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindingFragmentTest extends ServerTest {

    /** The Intent PersonalFragment starts with the user's phone. */
    private static Intent bindIntent() {
        // The phone here is the one the first test expects in the field and in the /Account/
        // query.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBindingFragment.class);
        intent.putExtra("phone", "13800001234");
        return intent;
    }

    @Test
    public void bindImeiSendsTheCaptchaTheServerTexted() throws Exception {
        // The routes require that phone and the captcha 6666, so both must be sent exactly as
        // entered.
        startServer("[{\"path\": \"/Account/\", \"query\": {\"phoneCaptcha\": \"true\", \"phone\": \"13800001234\"}, \"body\": {\"message\": \"验证码已发送\"}},"
                + " {\"path\": \"/safety\", \"query\": {\"bindImei\": \"1\", \"captcha\": \"6666\"}, \"body\": {\"message\": \"绑定成功\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        DeviceBindingFragment screen = Robolectric.buildActivity(DeviceBindingFragment.class, bindIntent()).setup().get();
        assertEquals("13800001234", ((EditText) screen.findViewById(R.id.et_device_binding_phone)).getText().toString());

        screen.findViewById(R.id.bt_device_binding_sendverification).performClick();
        // Waiting for the captcha toast makes the confirm below run only after the send has been
        // answered.
        assertTrue(waitFor(() -> ShadowToast.showedToast("验证码已发送")));
        ((EditText) screen.findViewById(R.id.et_device_binding_verification)).setText("6666");
        screen.findViewById(R.id.bt_device_binding_ok).performClick();

        assertTrue(waitFor(() -> ShadowToast.showedToast("绑定成功")));
        assertEquals("key", server.requests("/safety").get(0).params.get("userkey"));
    }

    @Test
    public void aWrongPhoneOrNoCaptchaIsRefusedAndAFailureToasts() throws Exception {
        startServer("[]");
        DeviceBindingFragment screen = Robolectric.buildActivity(DeviceBindingFragment.class, bindIntent()).setup().get();
        // The first confirm runs with the captcha still empty, so it is expected to be refused
        // with the fill-in toast.
        screen.findViewById(R.id.bt_device_binding_ok).performClick();
        assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_device_binding_phone)).setText("123");
        screen.findViewById(R.id.bt_device_binding_sendverification).performClick();
        assertEquals("请验证手机号是否正确", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_device_binding_verification)).setText("6666");
        // With a captcha entered the bind goes out, and since no route is set it ends in the
        // connection failure toast.
        screen.findViewById(R.id.bt_device_binding_ok).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("网络连接失败")));
        assertEquals(0, server.requests("/Account/").size());
    }
}
