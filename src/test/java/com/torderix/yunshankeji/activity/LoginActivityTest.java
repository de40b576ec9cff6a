/*
 * Exercises sign-in, phone verification, registration and password reset against a stubbed server.
 * Each test fills fields with type(), presses submit and waits with finishing() for the screen to
 * close. It then checks the recorded request parameters, the toasts and what was saved in the
 * "user" preferences. Registration and reset are opened from the login screen's links and rebuilt
 * from the captured intent, so the launch intent is part of what is tested.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Personal.Login.RePassword.RePassWordFragment;
import com.torderix.yunshankeji.ui.Personal.Login.Register.RegisterFragment;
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
public class LoginActivityTest extends ServerTest {

    /**
     * Sets a field's text directly; the id must belong to an EditText in that activity or the cast
     * fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Condition for waitFor that turns true once the activity has called finish; the sign-in,
     * register and reset flows all end that way.
     */
    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    @Test
    public void signInStoresTheKeyAndCloses() throws Exception {
        // "/Account" and "/account" differ only in case and are matched and logged as separate
        // paths: the login goes to the first, the user-info fetch to the second.
        startServer("[{\"path\": \"/Account\", \"query\": {\"login\": \"true\"}, \"body\": {\"code\": 1, \"content\": \"key-12345\", \"message\": \"ok\"}},"
                + "{\"path\": \"/account\", \"query\": {\"userInfo\": \"1\"}, \"body\": [{\"phone\": \"13800000000\"}]}]");
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_login_username, "zhang");
        type(login, R.id.et_login_password, "secret1");
        login.findViewById(R.id.loginSubmit).performClick();

        assertTrue(waitFor(finishing(login)));
        Map<String, String> sent = server.requests("/Account").get(0).params;
        assertEquals("zhang", sent.get("username"));
        assertEquals("secret1", sent.get("password"));
        // The key from the login reply's content field is stored as userKey, and the phone from
        // the user-info reply is stored beside it.
        SharePreferenceUtil user = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        assertEquals("key-12345", user.getUserkey("userKey", null));
        assertEquals("13800000000", user.getPhoneString("phone", null));
        // The user-info fetch made after login carries the newly received key as its userkey
        // parameter.
        assertEquals("key-12345", server.requests("/account").get(0).params.get("userkey"));
    }

    @Test
    public void serverAskingForThePhoneShowsCaptchaAndVerifies() throws Exception {
        // Code 2 in the login reply, with an empty content, makes the screen ask for phone
        // verification instead of closing. The later verify reply with code 1 supplies the key.
        startServer("[{\"path\": \"/Account\", \"query\": {\"login\": \"true\"}, \"body\": {\"code\": 2, \"content\": \"\", \"message\": \"请验证手机\"}},"
                + "{\"path\": \"/Account\", \"query\": {\"phoneCaptcha\": \"true\"}, \"body\": {\"message\": \"已发送\"}},"
                + "{\"path\": \"/account\", \"query\": {\"loginVerify\": \"1\"}, \"body\": {\"code\": 1, \"content\": \"key-67890\", \"message\": \"登录成功\"}},"
                + "{\"path\": \"/account\", \"query\": {\"userInfo\": \"1\"}, \"body\": []}]");
        final Activity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_login_username, "zhang");
        type(login, R.id.et_login_password, "secret1");
        login.findViewById(R.id.loginSubmit).performClick();
        // The phone and code rows appear only after the asynchronous reply, so the test polls for
        // visibility before typing into them.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(R.id.ll_login_phone).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_verification).getVisibility());
        assertEquals("请验证手机", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_phone, "13800000000");
        login.findViewById(R.id.bt_login_sendverification).performClick();
        type(login, R.id.et_login_verification, "4321");
        login.findViewById(R.id.loginSubmit).performClick();

        assertTrue(waitFor(finishing(login)));
        // On "/Account", index 0 is the first login and index 1 the captcha send. On "/account",
        // index 0 is the verify call, because the user-info fetch comes after it.
        assertEquals("13800000000", server.requests("/Account").get(1).params.get("phone"));
        Map<String, String> verify = server.requests("/account").get(0).params;
        assertEquals("4321", verify.get("captcha"));
        assertEquals("13800000000", verify.get("phone"));
        // The saved key comes from the verify reply, not from the empty content of the first login
        // reply.
        assertEquals("key-67890", new SharePreferenceUtil(login, "user").getUserkey("userKey", null));
    }

    @Test
    public void shortFieldsAndAFailedCallOnlyToast() throws Exception {
        startServer("[]");
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        // The user name is checked before the password: the password is still empty here, yet the
        // toast names the user-name field.
        type(login, R.id.et_login_username, "z");
        login.findViewById(R.id.loginSubmit).performClick();
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_username, "zhang");
        // A five-character password is refused and a six-character one is accepted below; neither
        // refusal sends anything to the server.
        type(login, R.id.et_login_password, "12345");
        login.findViewById(R.id.loginSubmit).performClick();
        assertEquals("请填写登录密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.log().size());

        type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.loginSubmit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));
        // A failed call leaves the login screen open.
        assertEquals(false, login.isFinishing());
    }

    @Test
    public void registerSendsTheTypedUserNameAndReturnsToLogin() throws Exception {
        // The route only matches when the captcha query equals the typed code 1111.
        startServer("[{\"path\": \"/Account\", \"query\": {\"captcha\": \"1111\"}, \"body\": {\"code\": 1, \"content\": \"\", \"message\": \"注册成功\"}}]");
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.loginRegister).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterFragment.class.getName(), intent.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterFragment.class, intent).setup().get();
        type(register, R.id.et_register_userName, "zhang");
        type(register, R.id.ed_register_phone, "13800000000");
        type(register, R.id.et_register_pass, "secret1");
        // The two passwords differ, so submit stops at the mismatch toast without closing.
        type(register, R.id.et_register_repass, "secret2");
        type(register, R.id.et_register_verification, "1111");
        register.findViewById(R.id.bt_register_btnSubmit).performClick();
        assertEquals("输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_register_repass, "secret1");
        register.findViewById(R.id.bt_register_btnSubmit).performClick();
        assertTrue(waitFor(finishing(register)));
        Map<String, String> sent = server.requests("/Account").get(0).params;
        assertEquals("zhang", sent.get("username"));
        assertEquals("13800000000", sent.get("phone"));
        // On success the register screen starts the login screen and finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetSendsNamePhoneAndPasswordThenReturnsToLogin() throws Exception {
        // The route is keyed on username2 carrying the typed name; the phone, new password and
        // code are checked from the recorded parameters.
        startServer("[{\"path\": \"/Account\", \"query\": {\"username2\": \"zhang\"}, \"body\": {\"code\": 1, \"message\": \"修改成功\"}}]");
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.loginForgetPassword).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RePassWordFragment.class.getName(), intent.getComponent().getClassName());

        Activity reset = Robolectric.buildActivity(RePassWordFragment.class, intent).setup().get();
        type(reset, R.id.et_re_textReuserName, "zhang");
        type(reset, R.id.et_re_textPhone, "13800000000");
        type(reset, R.id.et_re_textPassWord, "newpass");
        type(reset, R.id.et_re_textRePassWord, "newpass");
        type(reset, R.id.et_re_textVerification, "2222");
        reset.findViewById(R.id.bt_re_btnSubmit).performClick();

        assertTrue(waitFor(finishing(reset)));
        Map<String, String> sent = server.requests("/Account").get(0).params;
        assertEquals("13800000000", sent.get("userPhone"));
        assertEquals("newpass", sent.get("password"));
        assertEquals("2222", sent.get("captcha"));
        // The toast shows the message from the reset reply.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
