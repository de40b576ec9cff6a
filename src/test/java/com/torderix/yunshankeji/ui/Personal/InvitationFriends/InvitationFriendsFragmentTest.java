/*
 * Reaches the invite screen the way a user does, from the personal tab of MainActivity, then
 * checks the share grid and the link copy. The class does not extend ServerTest, so no stub server
 * runs here.
 */
package com.torderix.yunshankeji.ui.Personal.InvitationFriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvitationFriendsFragmentTest {

    @Test
    public void sharesRecordTheirChannelAndTheLinkIsCopied() {
        SharePreferenceUtil user = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        // Signs in by user name only; no user key is stored.
        user.setUserName("username", "zhang");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_main_personal).performClick();
        // Idling the main looper runs whatever the tab switch posted, so the invite row is in
        // place before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_title_tab1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InvitationFriendsFragment.class.getName(), intent.getComponent().getClassName());
        InvitationFriendsFragment invite = Robolectric.buildActivity(InvitationFriendsFragment.class, intent).setup().visible().get();

        RecyclerView grid = (RecyclerView) invite.findViewById(R.id.recyclerShare);
        // Exact 1080x600 specs give the grid room to lay out all four share cells before the child
        // count is checked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        assertEquals(4, grid.getChildCount());
        // 微信好友 goes through the WeChat SDK, QQ好友 through ShareSDK's one-key share
        grid.getChildAt(0).performClick();
        // Each share tap records its channel under the "WX" preference: 1 after the first cell,
        // then 2 after the third. The default of -1 makes a missing write fail the assert.
        assertEquals(1, user.getWX("WX", -1));
        grid.getChildAt(2).performClick();
        assertEquals(2, user.getWX("WX", -1));

        invite.findViewById(R.id.btnShare).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The share button copies a fixed register link to the clipboard and toasts "复制成功".
        assertEquals("http://www.app.example/mobile/register", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
