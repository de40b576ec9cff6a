/*
 * Covers the data-coin withdraw behind the account's row 2. CommissionActivity needs a VIP card on
 * the user, asks the account userAudit route, and on a passing audit starts SubsidyActivity, which
 * posts to the lowercase /user withdrawIntegral route. accountWithVipCard makes the account Intent
 * carry a user with a VIP card; without one the tap leads to BindingVipUserActivity instead. The
 * second test builds SubsidyActivity directly with an integral of 10.0 to walk its checks without
 * the server.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.SubsidyActivity;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Row 2, data coin: CommissionActivity checks the audit, then SubsidyActivity withdraws. */
@RunWith(RobolectricTestRunner.class)
public class DataCoinWithdrawTest extends ServerTest {

    /**
     * USER's empty user_card is rewritten by a plain text replace, so the pattern must match
     * USER's spacing exactly, or the user keeps an empty card. getExtras returns a copy of the
     * extras, which is why the edited bundle is put back with replaceExtras.
     */
    private static Intent accountWithVipCard() throws Exception {
        Intent intent = UserManagerActivityTest.accountIntent();
        Bundle bundle = intent.getExtras();
        bundle.putSerializable("userEntity", new UserEntity(new JSONObject(
                UserManagerActivityTest.USER.replace("\"user_card\": \"\"", "\"user_card\": \"88886666\""))));
        return intent.replaceExtras(bundle);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void auditedUserWithdrawsDataCoinToTheBankCard() throws Exception {
        startServer("[{\"path\": \"/account\", \"query\": {\"userAudit\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}},"
                + " {\"path\": \"/user\", \"query\": {\"withdrawIntegral\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}},"
                + " {\"path\": \"/User\", \"query\": {\"userMoney\": \"1\"}, \"body\": {\"code\": 1, \"content\": \"5\", \"message\": \"提现成功\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        UserManagerActivity account = Robolectric.buildActivity(UserManagerActivity.class, accountWithVipCard()).setup().get();
        account.findViewById(R.id.rl_layout2).performClick();
        final CommissionActivity coin = Robolectric.buildActivity(CommissionActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        // Until the audit's answer has arrived a tap asks again, so tap as a user would until the withdraw opens.
        assertTrue(waitFor(() -> {
            coin.findViewById(R.id.btnSubmit).performClick();
            return shadowOf(coin).peekNextStartedActivity() != null;
        }));
        Intent next = shadowOf(coin).getNextStartedActivity();
        assertEquals(SubsidyActivity.class.getName(), next.getComponent().getClassName());

        final SubsidyActivity withdraw = Robolectric.buildActivity(SubsidyActivity.class, next).setup().get();
        // The card field is expected to be prefilled with USER's bankcard.
        assertEquals("6222000011112222", ((EditText) withdraw.findViewById(R.id.editCard)).getText().toString());
        type(withdraw, R.id.editWithDrawPrice, "5");
        type(withdraw, R.id.editPayPass, "123456");
        type(withdraw, R.id.editName, "张三");
        withdraw.findViewById(R.id.btnSubmit).performClick();

        assertTrue(waitFor(withdraw::isFinishing));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // The amount goes out as typed, 5, under path /user; bank_name matches USER's bank_name,
        // which no field in this test sets.
        assertEquals("5", server.requests("/user").get(0).params.get("money"));
        assertEquals("工商银行", server.requests("/user").get(0).params.get("bank_name"));
    }

    @Test
    public void withdrawRefusesNoAmountAMissingPasswordAndMoreThanTheBalance() throws Exception {
        startServer("[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubsidyActivity.class);
        // The balance is passed as a double extra, 10.0, and is the limit the last check compares
        // the amount with.
        intent.putExtra("integral", 10.0);
        intent.putExtra("userEntity", new UserEntity(new JSONObject(UserManagerActivityTest.USER)));
        SubsidyActivity withdraw = Robolectric.buildActivity(SubsidyActivity.class, intent).setup().get();
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // A lone dot counts as no amount. The toast count of 2 shows that a new toast was shown,
        // not that the first one was read again.
        type(withdraw, R.id.editWithDrawPrice, ".");
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.editWithDrawPrice, "20");
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
        // With password and name filled, the amount 20 against the balance of 10.0 is the only
        // check left.
        type(withdraw, R.id.editPayPass, "1");
        type(withdraw, R.id.editName, "张三");
        withdraw.findViewById(R.id.btnSubmit).performClick();
        assertEquals("您没有更多的金额", ShadowToast.getTextOfLatestToast());
        // No check let a request through.
        assertEquals(0, server.requests("/user").size());
    }

    @Test
    public void withoutAVipCardTheDataCoinAsksToBindOne() throws Exception {
        // This route has no query and answers any /account request with code 1, yet the missing
        // VIP card is expected to stop the tap.
        startServer("[{\"path\": \"/account\", \"body\": {\"code\": 1, \"message\": \"ok\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        CommissionActivity coin = Robolectric.buildActivity(CommissionActivity.class,
                AccountListsTest.rowIntent(R.id.rl_layout2)).setup().get();
        // The default account Intent's user has an empty user_card; the toast and the started
        // screen are expected right after the tap, with no wait.
        coin.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请先绑定会员卡", ShadowToast.getTextOfLatestToast());
        assertEquals(BindingVipUserActivity.class.getName(), shadowOf(coin).getNextStartedActivity().getComponent().getClassName());
    }
}
