/*
 * Drives the ad-fee withdraw behind the account's row 3. CommissionFragment fills the balance from
 * the account userInfo route, a tap asks the userAudit route, and a passing audit starts
 * WithDrawCashFragment with the bank card in its Intent. The first test walks the withdraw form's
 * checks one at a time, each answered by a toast without any /User request, then sends a pay
 * password the server refuses and finally one it accepts. The second test keeps one
 * CommissionFragment and switches the stored user key between taps, so each tap's audit request
 * matches a different route.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Row 3, the ad fee: CommissionFragment checks the audit, then WithDrawCashFragment withdraws. */
@RunWith(RobolectricTestRunner.class)
public class AdFeeWithdrawTest extends ServerTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void signIn(String key) {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", key);
    }

    @Test
    public void adFeeIsWithdrawnToTheBankCardAfterItsChecks() throws Exception {
        startServer("[{\"path\": \"/account\", \"query\": {\"userInfo\": \"1\"}, \"body\": {\"recommend_money\": 12.5}},"
                + " {\"path\": \"/account\", \"query\": {\"userAudit\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}},"
                + " {\"path\": \"/User\", \"query\": {\"withdraw\": \"1\", \"payPassword\": \"bad\"}, \"body\": {\"code\": 0, \"message\": \"支付密码错误\"}},"
                + " {\"path\": \"/User\", \"query\": {\"withdraw\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}},"
                + " {\"path\": \"/User\", \"query\": {\"userMoney\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"提现成功\", \"content\": \"2.5\"}}]");
        signIn("key");
        final Activity fee = Robolectric.buildActivity(CommissionFragment.class, AccountListsTest.rowIntent(R.id.rl_layout3)).setup().get();
        // 12.5 is the recommend_money of the userInfo answer; the field fills only after that
        // answer arrives, hence the wait.
        assertTrue(waitFor(() -> "12.5".equals(((TextView) fee.findViewById(R.id.textPrice)).getText().toString())));
        fee.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> shadowOf(fee).peekNextStartedActivity() != null));
        Intent withdrawIntent = shadowOf(fee).getNextStartedActivity();
        assertEquals(WithDrawCashFragment.class.getName(), withdrawIntent.getComponent().getClassName());
        // The card number matches the bankcard of UserManagerActivityTest.USER, carried in by the
        // row's Intent.
        assertEquals("6222000011112222", withdrawIntent.getStringExtra("card"));

        final Activity withdraw = Robolectric.buildActivity(WithDrawCashFragment.class, withdrawIntent).setup().get();
        // The hint is expected to carry the same 12.5 balance the fee screen showed.
        assertEquals("可提现金额12.5元", ((EditText) withdraw.findViewById(R.id.editWithDrawPrice)).getHint().toString());
        assertEquals("6222000011112222", ((EditText) withdraw.findViewById(R.id.editCard)).getText().toString());
        // Each tap below fills one more field, so the toasts show the order of the checks: any
        // field empty, pay password, holder name, then the amount against the balance (20 is above
        // 12.5).
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.editWithDrawPrice, "20");
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.editPayPass, "bad");
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertEquals("持卡人姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.editName, "张三");
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertEquals("您没有更多的金额", ShadowToast.getTextOfLatestToast());
        // None of those refusals reached the server.
        assertTrue(server.requests("/User").isEmpty());

        // 10 is within 12.5, so a request is sent; the route with payPassword bad answers it with
        // a refusal, and the screen stays open.
        type(withdraw, R.id.editWithDrawPrice, "10");
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("支付密码错误")));
        assertFalse(withdraw.isFinishing());

        type(withdraw, R.id.editPayPass, "123456");
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(withdraw::isFinishing));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The /User requests in order are 0 the refused withdraw, 1 the accepted one and 2 the
        // userMoney balance request; the amount goes out as 10.0 although 10 was typed.
        assertEquals("10.0", server.requests("/User").get(1).params.get("money"));
        assertEquals("6222000011112222", server.requests("/User").get(1).params.get("cardNo"));
        assertEquals("1", server.requests("/User").get(2).params.get("userMoney"));
    }

    @Test
    public void noBalanceNoDataOrAnOpenAuditStopTheWithdraw() throws Exception {
        startServer("[{\"path\": \"/account\", \"query\": {\"userInfo\": \"1\"}, \"body\": {\"recommend_money\": 0}},"
                + " {\"path\": \"/account\", \"query\": {\"userAudit\": \"1\", \"userKey\": \"k1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}},"
                + " {\"path\": \"/account\", \"query\": {\"userAudit\": \"1\", \"userKey\": \"k2\"}, \"body\": {\"code\": 0, \"message\": \"未提交个人信息\"}},"
                + " {\"path\": \"/account\", \"query\": {\"userAudit\": \"1\", \"userKey\": \"k3\"}, \"body\": {\"code\": 0, \"message\": \"未审核\"}}]");
        signIn("k1");
        final Activity fee = Robolectric.buildActivity(CommissionFragment.class, AccountListsTest.rowIntent(R.id.rl_layout3)).setup().get();
        // A recommend_money of 0 is expected to show as 0.0.
        assertTrue(waitFor(() -> "0.0".equals(((TextView) fee.findViewById(R.id.textPrice)).getText().toString())));
        fee.findViewById(R.id.btnSubmit).performClick();
        // With k1 the audit passes, and the zero balance then stops the withdraw with a toast.
        assertTrue(waitFor(() -> ShadowToast.showedToast("您暂无可用余额")));

        signIn("k2");
        // With k2 the audit reports no personal data, and the tap opens UserdataFragment even
        // though the balance is still zero, so the audit answer is acted on before the balance.
        fee.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> shadowOf(fee).peekNextStartedActivity() != null));
        assertEquals(UserdataFragment.class.getName(), shadowOf(fee).getNextStartedActivity().getComponent().getClassName());

        signIn("k3");
        fee.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("正在审核资料中。。。")));
        // The k2 start was consumed by getNextStartedActivity above, so null here means the k3
        // tap, whose audit is still open, started nothing.
        assertEquals(null, shadowOf(fee).getNextStartedActivity());
    }
}
