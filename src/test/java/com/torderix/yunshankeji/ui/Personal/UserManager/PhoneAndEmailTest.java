/*
 * Tests the phone rebinding and e-mail binding screens opened from rows 13 and 15. Phone rebinding
 * needs a captcha sent to the typed number, the captcha itself, the login password, and the same
 * number again at submit. The e-mail screen checks the address format locally and then relies on
 * the server's code to report success or failure.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** The phone and e-mail rows of the account. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndEmailTest extends ServerTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void phoneIsReboundWithCaptchaAndPassword() throws Exception {
        startServer("[{\"path\": \"/Account\", \"query\": {\"phoneCaptcha\": \"true\"}, \"body\": {\"message\": \"验证码已发送\"}},"
                + " {\"path\": \"/Account\", \"query\": {\"updatePhone\": \"1\"}, \"body\": {\"code\": 1}}]");
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        prefs.setUserkey("userKey", "key");
        final Activity screen = Robolectric.buildActivity(BindingPhoneFragment.class, AccountListsTest.rowIntent(R.id.rl_layout13)).setup().get();

        type(screen, R.id.editPhone, "13900005678");
        // Sends the captcha to 13900005678, the number compared again at submit.
        screen.findViewById(R.id.bt_binding_sendverification).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("验证码已发送")));
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_binding_verification, "6666");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("登录密码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editPass, "pw");
        // Changing the number after the captcha was sent is refused. The comparison is with
        // 13900005678, not with USER's phone 13800001234, since putting the earlier number back
        // passes.
        type(screen, R.id.editPhone, "13900009999");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请与原手机号保持一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.editPhone, "13900005678");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("更改绑定成功", ShadowToast.getTextOfLatestToast());
        // Request 0 was the captcha request; request 1 is the updatePhone call carrying the key
        // and the captcha.
        assertEquals("key", server.requests("/Account").get(1).params.get("userKey"));
        assertEquals("6666", server.requests("/Account").get(1).params.get("captcha"));
    }

    @Test
    public void emailIsBoundAndAWrongAddressOrARefusalSaySo() throws Exception {
        startServer("[{\"path\": \"/Account\", \"query\": {\"mail\": \"a@b.cn\"}, \"body\": {\"code\": 1}},"
                + " {\"path\": \"/Account\", \"body\": {\"code\": 0}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final Activity screen = Robolectric.buildActivity(EmailFragment.class, AccountListsTest.rowIntent(R.id.rl_layout15)).setup().get();

        // An address without @ is refused without a request.
        type(screen, R.id.editEmail, "not-a-mail");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入正确的邮箱号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editEmail, "c@d.cn");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("绑定失败")));
        assertFalse(screen.isFinishing());

        type(screen, R.id.editEmail, "a@b.cn");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.requests("/Account").get(1).params.get("bindMail"));
    }
}
