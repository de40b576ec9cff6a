/*
 * Covers the VIP card bind on both screens that carry it: the one opened from the account row, and
 * the twin reached through CommissionActivity's submit button. Each test signs in by storing a
 * user key, types password and card number, and ticks the agreement through agree, which also
 * checks the terms screen it starts. It then submits against a stub server. The first test walks
 * the local checks in their order and a server rejection before the accepted bind. The second
 * follows the started intent from CommissionActivity to the twin and binds once.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import stubserver.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Row 7, the VIP card: BindingVipUserFragment (an Activity), and its twin BindingVipUserActivity. */
@RunWith(RobolectricTestRunner.class)
public class VipCardTest extends ServerTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Ticks the agreement: one tap marks it and shows the terms. */
    private static void agree(Activity screen) {
        // The first tap on the box both marks it and starts BlankDiaLog with "gone" set to the
        // service-agreement title. The next started activity must be that screen.
        screen.findViewById(R.id.bingding_checked).performClick();
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlankDiaLog.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务协议", terms.getStringExtra("gone"));
    }

    @Test
    public void cardIsBoundFromTheAccountRowAfterItsChecks() throws Exception {
        // The first route accepts only card number 88886666. The route below it answers any other
        // account request with a wrong-card-or-password error.
        startServer("[{\"path\": \"/account\", \"query\": {\"bindUserCard\": \"1\", \"cardNo\": \"88886666\"}, \"body\": {\"code\": 1}},"
                + " {\"path\": \"/account\", \"body\": {\"code\": 0, \"message\": \"卡号或密码错误\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final Activity screen = Robolectric.buildActivity(BindingVipUserFragment.class,
                AccountListsTest.rowIntent(R.id.rl_layout7)).setup().get();

        // The checks run password first, then card number, then agreement, and each one stops the
        // submit with its own toast.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.binding_vip_pass, "pw");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("会员卡号不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.binding_card_no, "12345678");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请同意服务协议", ShadowToast.getTextOfLatestToast());
        // None of the failed checks reached the server.
        assertTrue(server.requests("/account").isEmpty());

        agree(screen);
        screen.findViewById(R.id.btnSubmit).performClick();
        // With card 12345678 only the fallback route matches, so the error toast shows and the
        // screen stays open.
        assertTrue(waitFor(() -> ShadowToast.showedToast("卡号或密码错误")));
        assertFalse(screen.isFinishing());

        type(screen, R.id.binding_card_no, "88886666");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertTrue(ShadowToast.showedToast("绑定成功"));
        // Index 1 is the second bind request, the accepted one. It still carries the password
        // typed before the first try.
        assertEquals("pw", server.requests("/account").get(1).params.get("password"));
    }

    @Test
    public void twinOpenedFromTheDataCoinBindsTheCard() throws Exception {
        startServer("[{\"path\": \"/account\", \"query\": {\"bindUserCard\": \"1\"}, \"body\": {\"code\": 1}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        CommissionActivity coin = Robolectric.buildActivity(CommissionActivity.class,
                AccountListsTest.rowIntent(R.id.rl_layout2)).setup().get();
        // The coin screen's submit starts the twin, and that started intent is used as is to build
        // it.
        coin.findViewById(R.id.btnSubmit).performClick();
        final Activity screen = Robolectric.buildActivity(BindingVipUserActivity.class,
                shadowOf(coin).getNextStartedActivity()).setup().get();

        type(screen, R.id.binding_vip_pass, "pw");
        type(screen, R.id.binding_card_no, "88886666");
        agree(screen);
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertTrue(ShadowToast.showedToast("绑定成功"));
        List<StubServer.Request> sent = server.requests("/account");
        // The last account request is the bind itself.
        assertEquals("88886666", sent.get(sent.size() - 1).params.get("cardNo"));
    }
}
