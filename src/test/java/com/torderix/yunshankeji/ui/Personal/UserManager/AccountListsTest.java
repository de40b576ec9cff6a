/*
 * Each test opens a screen reached from an account row, gives it either the extras the account
 * screen passes or a stubbed server answer, and checks what the screen shows. rowIntent reuses
 * UserManagerActivityTest.accountIntent, so a destination gets the same Intent the account screen
 * would start, and other test classes in this package call it too. The user key is stored in the
 * shared preferences before each screen is built, because the stubbed routes match on userkey
 * "key".
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

/** The account rows that open a number or a list: points, rewards, transactions. */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest extends ServerTest {

    /** The Intent the account screen starts when its row is tapped. */
    static Intent rowIntent(int row) throws Exception {
        // setup() takes the account screen through creation and resume, so its row listeners exist
        // before the click.
        UserManagerActivity account = Robolectric.buildActivity(UserManagerActivity.class,
                UserManagerActivityTest.accountIntent()).setup().get();
        account.findViewById(row).performClick();
        // The shadow records the start instead of launching anything, so the caller can hand the
        // Intent to Robolectric.buildActivity.
        return shadowOf(account).getNextStartedActivity();
    }

    private static TextView rowText(RecyclerView list, int id) {
        // Robolectric does no layout pass by itself, so the list is measured and laid out at 480
        // by 800 here. Without this, findViewHolderForAdapterPosition finds no holder and the
        // chained call throws a NullPointerException. Only the first row, position 0, is ever
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void pointsShowWhatTheAccountPassesOrWhatTheServerSays() throws Exception {
        startServer("[{\"path\": \"/User\", \"query\": {\"UserFee\": \"1\", \"userkey\": \"key\"}, \"body\": {\"content\": \"42\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        MyIntegralFragment fromAccount = Robolectric.buildActivity(MyIntegralFragment.class, rowIntent(R.id.rl_layout5)).setup().get();
        // Built from the row's Intent, the screen is expected to show the integr extra, 3, at
        // once, with no waitFor.
        assertEquals("3", ((TextView) fromAccount.findViewById(R.id.textIntegral)).getText().toString());

        // Built with no Intent there is no extra, so the value is expected from the /User UserFee
        // route, 42, once its answer arrives.
        final MyIntegralFragment alone = Robolectric.buildActivity(MyIntegralFragment.class).setup().get();
        assertTrue(waitFor(() -> "42".equals(((TextView) alone.findViewById(R.id.textIntegral)).getText().toString())));
    }

    @Test
    public void rewardsListTheInvitedUsers() throws Exception {
        startServer("[{\"path\": \"/account\", \"query\": {\"rewardList\": \"1\", \"userkey\": \"key\"},"
                + " \"body\": [{\"username\": \"李四\", \"money\": 6.5}]}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Activity rewards = Robolectric.buildActivity(Promotion_AwardActivity.class, rowIntent(R.id.rl_layout4)).setup().get();
        final RecyclerView list = (RecyclerView) rewards.findViewById(R.id.rv_promotion_award);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals("李四", rowText(list, R.id.tv_promotion_name).getText().toString());
        assertEquals("6.5", rowText(list, R.id.tv_promotion_money).getText().toString());
    }

    @Test
    public void transactionsListTheMovementsAndAFailureToasts() throws Exception {
        startServer("[{\"path\": \"/User\", \"query\": {\"userFeeList\": \"1\", \"userkey\": \"key\"},"
                + " \"body\": [{\"message\": \"-20.0\", \"content\": \"2017/05/01 10:20\"}]}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final Activity transactions = Robolectric.buildActivity(TransactionFragment.class, rowIntent(R.id.rl_layout6)).setup().get();
        final RecyclerView list = (RecyclerView) transactions.findViewById(R.id.recyclerTransacion);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals("-20.0", rowText(list, R.id.textPrice).getText().toString());
        // Of the content value, only the time after the space is expected in this field.
        assertEquals("10:20", rowText(list, R.id.textTimeContent).getText().toString());

        // The server is replaced by one with no routes, and a fresh screen without extras is
        // built; its load is expected to end in the time-out toast. transactions is used only to
        // resolve that string resource.
        server.stop();
        startServer("[]");
        Robolectric.buildActivity(TransactionFragment.class).setup();
        assertTrue(waitFor(() -> ShadowToast.showedToast(transactions.getString(R.string.toast_time_out))));
    }
}
