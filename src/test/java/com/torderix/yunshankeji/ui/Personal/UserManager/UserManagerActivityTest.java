/*
 * Tests the account screen UserManagerActivity: what it shows from the extras built by
 * accountIntent, which screen each row starts, and what the logout button does. USER and
 * accountIntent are public, so the other tests in this package build their screens from the same
 * user entity and extras.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.LoginActivity;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerActivityTest extends ServerTest {

    /** account/?userInfo=1's row, as the personal hub passes it on. */
    public static final String USER = "{\"phone\": \"13800001234\", \"recommend_money\": \"5\", \"integral\": \"10\","
            + " \"oil_card\": \"null\", \"bankcard\": \"6222000011112222\", \"bank_address\": \"深圳\", \"mail\": \"a@b.cn\","
            + " \"pic_name\": \"null\", \"user_card\": \"\", \"bank_name\": \"工商银行\", \"car_no\": \"粤B1\", \"car_code\": \"C1\","
            + " \"insurance_end_time\": \"2020-01-01\", \"car_reg_time\": \"x\", \"car_end_time\": \"y\", \"insurance_cp\": \"z\","
            + " \"insurance_area\": \"w\", \"brands\": \"b\", \"id_card\": \"id\", \"name\": \"张三\"}";

    /** The Intent PersonalFragment.loadHttpOBD starts the account screen with. */
    public static Intent accountIntent() throws Exception {
        // The user entity is built from USER and serialized into the bundle together with the
        // integr and reward strings, 3 and 4, which other screens display.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userEntity", new UserEntity(new JSONObject(USER)));
        bundle.putString("integr", "3");
        bundle.putString("reward", "4");
        intent.putExtras(bundle);
        return intent;
    }

    @Test
    public void accountShowsTheUserAndItsRowsOpenTheirScreens() throws Exception {
        startServer("[]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        UserManagerActivity activity = Robolectric.buildActivity(UserManagerActivity.class, accountIntent()).setup().get();

        // 15.0元 matches USER's recommend_money 5 plus integral 10, shown with one decimal and the
        // yuan sign.
        assertEquals("15.0元", ((TextView) activity.findViewById(R.id.user_manager_integral_money)).getText().toString());
        // The phone 13800001234 is expected masked, keeping its first three and last three digits.
        assertEquals("138******234", ((TextView) activity.findViewById(R.id.tv_title_content_tab13)).getText().toString());
        // 4 is the reward extra from accountIntent.
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_title_state_tab4)).getText().toString());

        // rows and screens are parallel arrays of 14 entries each, and their order must match pair
        // by pair, so a new row needs its screen at the same index.
        int[] rows = {R.id.rl_layout2, R.id.rl_layout3, R.id.rl_layout4, R.id.rl_layout5, R.id.rl_layout6, R.id.rl_layout7,
                R.id.rl_layout10, R.id.rl_layout11, R.id.rl_layout12, R.id.rl_layout13, R.id.rl_layout14, R.id.rl_layout15,
                R.id.rl_layout16, R.id.rl_layout9};
        Class<?>[] screens = {CommissionActivity.class, CommissionFragment.class, Promotion_AwardActivity.class,
                MyIntegralFragment.class, TransactionFragment.class, BindingVipUserFragment.class,
                ModifyPasswordFragment.class, ModifyPayPasswordFragment.class,
                com.torderix.yunshankeji.ui.Personal.Voucher.VoucherFragment.class, BindingPhoneFragment.class,
                BlankCardFragment.class, EmailFragment.class, UserdataFragment.class,
                com.torderix.yunshankeji.activity.CarDataActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each iteration sees only
            // the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() throws Exception {
        startServer("[]");
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        prefs.setUserkey("userKey", "key");
        UserManagerActivity activity = Robolectric.buildActivity(UserManagerActivity.class, accountIntent()).setup().get();

        // Logout is expected to work without the server: the key is removed, LoginActivity is
        // started and the account screen finishes.
        activity.findViewById(R.id.bt_user_manager).performClick();

        assertFalse(prefs.contains("userKey"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
