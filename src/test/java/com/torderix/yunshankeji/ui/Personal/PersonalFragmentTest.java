/*
 * Drives the personal tab of MainActivity under Robolectric against a stub HTTP server. It checks
 * what the hub shows for a signed-in user, how a picked avatar is uploaded and then attached to
 * the account, and that a signed-out user is sent to LoginActivity. Each test first registers the
 * routes the server answers and stores a user key in the "user" preferences where needed. It then
 * opens the tab and waits for the asynchronous responses before asserting on views, started
 * intents and the requests the server recorded.
 */
package com.torderix.yunshankeji.ui.Personal;

import static org.junit.Assert.assertEquals;
import com.torderix.yunshankeji.ui.Home.Screens;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.LoginActivity;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Personal.Message.MessageFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import q.rorbin.badgeview.QBadgeView;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest extends ServerTest {

    /**
     * Starts MainActivity, taps the personal tab icon and drains the main looper, so the tab's
     * fragment is attached and its start-up requests are sent before the caller looks up views.
     */
    private MainActivity openTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.iv_main_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void hubShowsNameBalanceRewardAndTheCompanyRow() throws Exception {
        // Five stubbed routes feed the hub: company name, reward, user info, user fee and system
        // messages. Each entry matches on path plus the listed query flag, so the /account
        // requests are told apart by the flag they carry.
        startServer("[{\"path\": \"/account\", \"query\": {\"userCompany\": \"1\"}, \"body\": [{\"name\": \"顺风车队\"}]},"
                + "{\"path\": \"/account\", \"query\": {\"reward\": \"1\"}, \"body\": {\"content\": \"8.5\"}},"
                + "{\"path\": \"/account/\", \"query\": {\"userInfo\": \"1\"}, \"body\": [{\"phone\": \"13800000000\","
                + " \"recommend_money\": \"2.5\", \"integral\": \"10\", \"pic_name\": \"null\"}]},"
                + "{\"path\": \"/User\", \"query\": {\"UserFee\": \"1\"}, \"body\": {\"content\": \"30\"}},"
                + "{\"path\": \"/system\", \"query\": {\"message\": \"1\"}, \"body\": [{\"content\": \"a\", \"addtime\": \"t1\"}, {\"content\": \"b\", \"addtime\": \"t2\"}]}]");
        // The key and name are saved before the tab opens because the hub reads them when it
        // loads. Without a key, the signed-out test shows the tab opens LoginActivity instead.
        SharePreferenceUtil user = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        user.setUserkey("userKey", "key");
        user.setUserName("username", "zhang");
        final MainActivity activity = openTab();
        final TextView price = (TextView) activity.findViewById(R.id.textPrice);
        final TextView reward = (TextView) activity.findViewById(R.id.textPrice_tab1);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All conditions are polled together because the responses arrive in no fixed
                // order. The /system count confirms the message request went out exactly once.
                return price.getText().length() > 0 && reward.getText().length() > 0
                        && ((TextView) activity.findViewById(R.id.textName_car)).getText().length() > 0
                        && activity.findViewById(R.id.rl_title_tab17).getVisibility() == View.VISIBLE
                        && server.requests("/system").size() == 1;
            }
        }));
        assertEquals("zhang", ((TextView) activity.findViewById(R.id.textName)).getText().toString());
        assertEquals("顺风车队", ((TextView) activity.findViewById(R.id.textName_car)).getText().toString());
        // The asserted 12.5 equals recommend_money 2.5 plus integral 10 from the stubbed user-info
        // body, not the 30 from the fee route.
        assertEquals("12.5", price.getText().toString());
        assertEquals("8.5", reward.getText().toString());
        // The user-info request carries the stored key under the lowercase name userkey.
        assertEquals("key", server.requests("/account/").get(0).params.get("userkey"));

        // two unseen messages: the badge reads 2 and opens the message centre
        QBadgeView badge = null;
        // The badge is a private field of PersonalFragment, so the fragment is found among the
        // attached fragments and the field is read by reflection. If no such fragment is attached,
        // badge stays null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalFragment) {
                badge = ReflectionHelpers.getField(fragment, "badge");
            }
        }
        final QBadgeView shownBadge = badge;
        // The badge number is set only after the /system response, which holds two messages here,
        // so it is polled rather than read once.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (int) ReflectionHelpers.<Integer>getField(shownBadge, "badgeNumber") == 2;
            }
        }));
        // Tapping the badge starts MessageFragment as an activity and stores the seen count 2
        // under the "message" preference, whose default is 0.
        badge.performClick();
        Intent messages = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageFragment.class.getName(), messages.getComponent().getClassName());
        assertEquals(2, user.getMessages("message", 0));

        // The message centre is built from the captured intent and loads its own list. Its two
        // rows match the two stubbed messages, and its empty-state view is GONE.
        final Activity centre = Robolectric.buildActivity(MessageFragment.class, messages).setup().get();
        final RecyclerView list = (RecyclerView) centre.findViewById(R.id.recyclerMessage);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        }));
        assertEquals(View.GONE, centre.findViewById(R.id.tv_message_tab1).getVisibility());
    }

    @Test
    public void pickedAvatarIsUploadedAndNamedToTheAccount() throws Exception {
        startServer("[{\"path\": \"/home/PostImage\", \"body\": {\"Content\": \"head-1.jpg\"}},"
                + "{\"path\": \"/user\", \"query\": {\"PostHeadImage\": \"1\"}, \"body\": {\"code\": 1}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        MainActivity activity = openTab();
        // No gallery app exists under Robolectric, so tapping the avatar shows GalleryFinal's
        // no-gallery toast. The selection is then supplied through Screens.pick, with id 1 and a
        // real 4x4 PNG path.
        activity.findViewById(R.id.personal_header_avater).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GalleryFinal.NO_GALLERY_MESSAGE, ShadowToast.getTextOfLatestToast());

        File photo = File.createTempFile("avatar", ".png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Screens.pick(Arrays.asList(new PhotoInfo(1, photo.getPath())));
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/user").size() == 1;
            }
        }));
        assertEquals("POST", server.requests("/home/PostImage").get(0).method);
        Map<String, String> named = server.requests("/user").get(0).params;
        // The name returned by the upload, head-1.jpg, is sent as picName, with the key under
        // userKey (capital K on this route).
        assertEquals("head-1.jpg", named.get("picName"));
        assertEquals("key", named.get("userKey"));
    }

    @Test
    public void signedOutHubOpensLoginAndSendsNothing() throws Exception {
        startServer("[]");
        MainActivity activity = openTab();
        // Started intents without a component are skipped until the first explicit one, which must
        // be LoginActivity because no key was stored. The next assertion shows no /account request
        // was made.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, server.requests("/account").size());
    }
}
