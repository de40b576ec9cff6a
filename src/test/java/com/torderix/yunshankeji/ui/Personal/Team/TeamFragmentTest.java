/*
 * Tests the team screen opened from the personal tab and the transfer screen it leads to. Members
 * are fetched per rank from /System, and the per-rank and overall counts are shown. Tapping a
 * member's button passes their username to Transfer_AccountsActivity, which refuses an incomplete
 * form and posts a filled one to /account. A second test checks that an empty first rank shows
 * zero, that only one rank request is sent, and that an empty panel is refused.
 */
package com.torderix.yunshankeji.ui.Personal.Team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.activity.TeamActivity;
import com.torderix.yunshankeji.activity.Transfer_AccountsActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TeamFragmentTest extends ServerTest {

    /**
     * Stores a key, opens the personal tab, taps the team entry and builds TeamActivity from the
     * captured intent.
     */
    private TeamActivity openTeam() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_main_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_title_tab2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TeamActivity.class, intent).setup().visible().get();
    }

    @Test
    public void teamCountsBothRanksAndAMemberOpensTheTransfer() throws Exception {
        // Rank 1 has two members, one whose name is the text "null", and rank 2 has one. The
        // transfer route answers with code 1.
        startServer("[{\"path\": \"/System\", \"query\": {\"team\": \"1\", \"rank\": \"1\"}, \"body\": ["
                + "{\"name\": \"张三\", \"username\": \"13800000001\", \"addtime\": \"2024-01-01\"},"
                + "{\"name\": \"null\", \"username\": \"13800000002\", \"addtime\": \"2024-01-02\"}]},"
                + "{\"path\": \"/System\", \"query\": {\"team\": \"1\", \"rank\": \"2\"}, \"body\": ["
                + "{\"name\": \"李四\", \"username\": \"13800000003\", \"addtime\": \"2024-01-03\"}]},"
                + "{\"path\": \"/account\", \"query\": {\"transferByRecommendMoney\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"转账成功\"}}]");
        final TeamActivity team = openTeam();
        final TextView sum = (TextView) team.findViewById(R.id.textTeamSum);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sum is polled because it settles only after both rank responses: 2 plus 1
                // gives 3人.
                return "3人".equals(sum.getText().toString());
            }
        }));
        assertEquals("2人", ((TextView) team.findViewById(R.id.textTeamOne)).getText().toString());
        assertEquals("1人", ((TextView) team.findViewById(R.id.textTeamTwo)).getText().toString());
        assertEquals("key", server.requests("/System").get(0).params.get("userkey"));

        // The second panel shows the rank 2 list, one row, after the looper is drained.
        team.findViewById(R.id.team_bg_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) team.findViewById(R.id.recycler_team);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.bt_team_item_button).performClick();
        Intent transfer = shadowOf(team).getNextStartedActivity();
        assertEquals(Transfer_AccountsActivity.class.getName(), transfer.getComponent().getClassName());
        // The transfer screen receives the member's username 13800000003 under "name" and shows
        // it.
        assertEquals("13800000003", transfer.getStringExtra("name"));

        Transfer_AccountsActivity pay = Robolectric.buildActivity(Transfer_AccountsActivity.class, transfer).setup().get();
        assertEquals("13800000003", ((TextView) pay.findViewById(R.id.tv_activity_transfer_account_content1)).getText().toString());
        pay.findViewById(R.id.bt_activity_transfer_accounts_button).performClick();
        // Submitting before the amount and password are entered gives the fill-in-everything
        // toast.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_activity_transfer_account_content2)).setText("50");
        ((EditText) pay.findViewById(R.id.et_activity_transfer_account_content3)).setText("123456");
        ((RadioButton) pay.findViewById(R.id.rg_transfer_accounts_tab2)).performClick();
        pay.findViewById(R.id.bt_activity_transfer_accounts_button).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("转账成功");
            }
        }));
        assertTrue(pay.isFinishing());
        // Several requests go to /account, so the one carrying transferByRecommendMoney is picked
        // out. If none carries it, sent stays null.
        Map<String, String> sent = null;
        for (StubServer.Request request : server.requests("/account")) {
            if (request.params.containsKey("transferByRecommendMoney")) {
                sent = request.params;
            }
        }
        // With the second radio button chosen, no transfer parameter is sent. The recipient, the
        // amount 50, the password 123456 and the key are all sent.
        assertEquals(null, sent.get("transfer"));
        assertEquals("13800000003", sent.get("toUsername"));
        assertEquals("50", sent.get("number"));
        assertEquals("123456", sent.get("payPassword"));
        assertEquals("key", sent.get("userkey"));
    }

    @Test
    public void noRankOneMembersShowsZeroAndAnEmptyPanelIsRefused() throws Exception {
        startServer("[{\"path\": \"/System\", \"query\": {\"team\": \"1\", \"rank\": \"1\"}, \"body\": []}]");
        TeamActivity team = openTeam();
        final TextView sum = (TextView) team.findViewById(R.id.textTeamSum);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0人".equals(sum.getText().toString());
            }
        }));
        // Only one /System request is made when rank 1 is empty, so rank 2 is never asked for.
        assertEquals(1, server.requests("/System").size());
        team.findViewById(R.id.team_bg_3).performClick();
        // Tapping the third panel with no members only toasts, and no recycler_team view is found.
        assertEquals("您暂无该团队信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, team.findViewById(R.id.recycler_team));
    }
}
