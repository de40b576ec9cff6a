/*
 * Tests the membership recharge screen. It lists plans for two tabs from /article/ columns 7 and
 * 8. On the second tab, sign-up depends on the vip_order_1 flag from /system config. The first
 * test checks that a plan row opens VIPDialog with its content, that each tab's sign-up opens
 * VIPInformationActivity with type 0 or 1, and that the action bar opens Recharge_RenewActivity.
 * The second checks the toast shown when the flag is 0, and that Recharge_RenewActivity_360 lists
 * column 8 when launched with that column.
 */
package com.torderix.yunshankeji.ui.Home.VIPRecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Home.Rows;
import com.torderix.yunshankeji.util.alert.VIPDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends ServerTest {

    /**
     * Builds one article as JSON from id, title and content, with the other fields blank or zero
     * and is_ok set to "1".
     */
    static String plan(int id, String title, String content) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"content\": \"" + content + "\", \"author\": \"\","
                + " \"hit_times\": 0, \"addtime\": \"\", \"updatetime\": \"\", \"keywords\": \"\", \"description\": \"\", \"is_ok\": \"1\"}";
    }

    /**
     * Column 7 serves one plan and column 8 two, so the row count shows which tab is loaded.
     */
    private static final String PLANS = "{\"path\": \"/article/\", \"query\": {\"column\": \"7\"}, \"body\": [" + plan(1, "道路救援", "全年救援") + "]},"
            + " {\"path\": \"/article/\", \"query\": {\"column\": \"8\"}, \"body\": [" + plan(2, "代驾", "每月两次") + ", " + plan(3, "保养", "一次") + "]}";

    /**
     * Polls until Rows.count reports count rows, and returns false if the wait times out.
     */
    private boolean rows(final RecyclerView list, final int count) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Rows.count(list) == count;
            }
        });
    }

    @Test
    public void plansShowTheirContentAndOpenSignUpOrRenewal() throws Exception {
        startServer("[" + PLANS + ", {\"path\": \"/system\", \"query\": {\"config\": \"1\"}, \"body\": {\"vip_order_1\": 1}}]");
        final Activity plans = Robolectric.setupActivity(RechargeActivity.class);
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.rv_recharge_item);
        assertTrue(rows(list, 1));
        Rows.tap(list, 0);
        Intent dialog = shadowOf(plans).getNextStartedActivity();
        assertEquals(VIPDialog.class.getName(), dialog.getComponent().getClassName());
        // The dialog gets the tapped plan's content, here 全年救援.
        assertEquals("全年救援", dialog.getStringExtra("content"));

        // The first tab's sign-up opens at once with type 0, so no wait is needed.
        plans.findViewById(R.id.bt_recharge_button_tab1).performClick();
        Intent signUp360 = shadowOf(plans).getNextStartedActivity();
        assertEquals(VIPInformationActivity.class.getName(), signUp360.getComponent().getClassName());
        assertEquals(0, signUp360.getIntExtra("type", -1));

        // Switching to the second tab reloads the list to the two column-8 plans and sets the
        // price label to ¥999.
        plans.findViewById(R.id.rl_recharge_title_tab1).performClick();
        assertTrue(rows(list, 2));
        assertEquals("¥999", ((TextView) plans.findViewById(R.id.tv_recharge_button_tab1)).getText().toString());
        plans.findViewById(R.id.bt_recharge_button_tab1).performClick();
        // With vip_order_1 at 1 this opens sign-up with type 1, but the start comes after an
        // asynchronous step, so the test polls for it.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(plans).peekNextStartedActivity() != null;
            }
        }));
        assertEquals(1, shadowOf(plans).getNextStartedActivity().getIntExtra("type", -1));

        // The action bar's edit view opens the renewal screen.
        plans.findViewById(R.id.actionBarMainEdit).performClick();
        assertEquals(Recharge_RenewActivity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closed999PlanSaysSoAndPlanListOpensByColumn() throws Exception {
        startServer("[" + PLANS + ", {\"path\": \"/system\", \"query\": {\"config\": \"1\"}, \"body\": {\"vip_order_1\": 0}}]");
        Activity plans = Robolectric.setupActivity(RechargeActivity.class);
        plans.findViewById(R.id.rl_recharge_title_tab1).performClick();
        // With vip_order_1 at 0 the second tab's sign-up shows a toast instead; the toast is
        // waited for because it appears asynchronously.
        plans.findViewById(R.id.bt_recharge_button_tab1).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("暂未开放,敬请期待");
            }
        }));

        // The column extra "8" sets which plans are loaded, and the title shown is 999服务项目.
        Activity list999 = Robolectric.buildActivity(Recharge_RenewActivity_360.class, new Intent().putExtra("column", "8")).setup().get();
        assertEquals("999服务项目", ((TextView) list999.findViewById(R.id.actionBarMainTitle)).getText().toString());
        assertTrue(rows((RecyclerView) list999.findViewById(R.id.rv_recharge_item), 2));
    }
}
