/*
 * Exercises ModifyPasswordFragment for the login password and ModifyPayPasswordFragment for the
 * pay password against stubbed /Account routes. Each form is filled one field at a time and
 * submitted after each step, so the toasts show the order of its checks. Only a complete form
 * reaches the server, and a successful change closes the screen. The login password change also
 * clears the stored user key.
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

/** The login and pay password screens behind the account's rows, with their captcha. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest extends ServerTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginPasswordSendsCaptchaAndNewPasswordThenAsksToSignInAgain() throws Exception {
        startServer("[{\"path\": \"/Account\", \"query\": {\"phoneCaptcha\": \"true\"}, \"body\": {\"message\": \"验证码已发送\"}},"
                + " {\"path\": \"/Account\", \"query\": {\"captcha\": \"6666\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}}]");
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        prefs.setUserkey("userKey", "key");
        final Activity screen = Robolectric.buildActivity(ModifyPasswordFragment.class, AccountListsTest.rowIntent(R.id.rl_layout10)).setup().get();

        type(screen, R.id.editPhone, "13800001234");
        // The captcha request goes first; its route matches phoneCaptcha true and answers with the
        // message expected as a toast.
        screen.findViewById(R.id.btnSendVerification).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("验证码已发送")));
        type(screen, R.id.editPassWord, "newpass");
        type(screen, R.id.textRePassWord, "newpass");
        type(screen, R.id.editVerification, "6666");
        screen.findViewById(R.id.btnSubmit).performClick();

        assertTrue(waitFor(screen::isFinishing));
        assertEquals("修改成功请重新登录", ShadowToast.getTextOfLatestToast());
        // After a login password change the stored user key is gone, so the user must sign in
        // again.
        assertFalse(prefs.contains("userKey"));
        // Request 0 is the captcha request, and request 1 is the change carrying the new password
        // and the phone.
        assertEquals("newpass", server.requests("/Account").get(1).params.get("password"));
        assertEquals("13800001234", server.requests("/Account").get(1).params.get("userPhone"));
    }

    @Test
    public void loginPasswordRefusesEmptyFieldsAndShowsTheServersNo() throws Exception {
        startServer("[{\"path\": \"/Account\", \"body\": {\"code\": 0, \"message\": \"验证码错误\"}}]");
        // Built without an Intent and without a stored key; the checks below run before any
        // request.
        Activity screen = Robolectric.buildActivity(ModifyPasswordFragment.class).setup().get();
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editPhone, "13800001234");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editPassWord, "p");
        // The repeat field is still empty, so p against an empty repeat counts as a mismatch.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.textRePassWord, "p");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editVerification, "1");
        // The route without a query answers every /Account request with code 0, so the server's
        // message is shown and the screen stays open.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("验证码错误")));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void payPasswordChecksBothEntriesThenSendsItAndCloses() throws Exception {
        startServer("[{\"path\": \"/Account\", \"query\": {\"payPassword\": \"123456\"}, \"body\": {\"code\": 1, \"message\": \"修改成功\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final Activity screen = Robolectric.buildActivity(ModifyPayPasswordFragment.class, AccountListsTest.rowIntent(R.id.rl_layout11)).setup().get();
        // Phone, login password and captcha are filled first, then the pay password checks are
        // walked: empty, repeat empty, then two different entries.
        type(screen, R.id.textPhone, "13800001234");
        type(screen, R.id.textLoginPass, "login");
        type(screen, R.id.textVerification, "6666");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.textPassWord, "123456");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请再次输入支付密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.textRePassWord, "654321");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.textRePassWord, "123456");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Here the key goes out as userKey2, not userKey, together with the typed captcha; no
        // captcha was requested in this test.
        assertEquals("key", server.requests("/Account").get(0).params.get("userKey2"));
        assertEquals("6666", server.requests("/Account").get(0).params.get("captcha"));
    }
}
