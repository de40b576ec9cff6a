/*
 * Covers the help hub and its child screens. Each hub row must start its own activity, and the
 * guide shows the /Article body. The about-us screen has no route, so it toasts a connection
 * failure. The update screen picks the android version out of a combined string, and its button
 * opens a download link.
 */
package com.torderix.yunshankeji.ui.Personal.HelpManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Personal.Complaints.ComplaintsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpManagerFragmentTest extends ServerTest {

    /**
     * Clicks the row synchronously and pops the next started intent. The result is null if the
     * click started nothing, so a dead row fails in the caller with a NullPointerException.
     */
    private static Intent opened(HelpManagerFragment help, int row) {
        help.findViewById(row).performClick();
        return shadowOf(help).getNextStartedActivity();
    }

    @Test
    public void helpRowsOpenTheirScreens() {
        HelpManagerFragment help = Robolectric.buildActivity(HelpManagerFragment.class).setup().get();
        assertEquals(HelpGuideFragment.class.getName(), opened(help, R.id.rl_help_tab1).getComponent().getClassName());
        assertEquals(HelpAboutUsFragment.class.getName(), opened(help, R.id.rl_help_tab2).getComponent().getClassName());
        assertEquals(HelpContactUsFragment.class.getName(), opened(help, R.id.rl_help_tab3).getComponent().getClassName());
        // tab4 is not checked, and tab5 leads outside this package to the complaints screen.
        assertEquals(ComplaintsFragment.class.getName(), opened(help, R.id.rl_help_tab5).getComponent().getClassName());
        assertEquals(HelpUpDateFragment.class.getName(), opened(help, R.id.rl_help_tab6).getComponent().getClassName());
    }

    @Test
    public void guideShowsTheArticleAndAFailureToasts() throws Exception {
        // The guide asks for the article with bid=5. The check below uses contains, so only the
        // article text needs to appear somewhere in the view.
        startServer("[{\"path\": \"/Article\", \"query\": {\"bid\": \"5\"}, \"body\": {\"content\": \"先选商品再下单\"}}]");
        final HelpGuideFragment guide = Robolectric.buildActivity(HelpGuideFragment.class).setup().get();
        assertTrue(waitFor(() -> ((TextView) guide.findViewById(R.id.help_guide_textContent)).getText().toString()
                .contains("先选商品再下单")));

        // The about-us request matches no route on the same server, so the failure toast is
        // expected here rather than the timeout one.
        Robolectric.buildActivity(HelpAboutUsFragment.class).setup();
        assertTrue(waitFor(() -> ShadowToast.showedToast("网络连接失败")));
    }

    @Test
    public void updateShowsTheLatestVersionAndItsButtonOpensTheDownload() throws Exception {
        // The content holds versions for both platforms as "android:2.1,ios:2.0". The screen must
        // take the android entry, giving "最新版本号为:2.1".
        startServer("[{\"path\": \"/System/\", \"query\": {\"action\": \"AppVersion\"}, \"body\": {\"content\": \"android:2.1,ios:2.0\"}}]");
        final HelpUpDateFragment update = Robolectric.buildActivity(HelpUpDateFragment.class).setup().get();
        assertTrue(waitFor(() -> "最新版本号为:2.1".equals(((TextView) update.findViewById(R.id.tv_help_up_date_tab)).getText().toString())));

        update.findViewById(R.id.bt_help_up_date).performClick();
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The button hands a fixed APK address to ACTION_VIEW instead of downloading inside the
        // app.
        assertEquals("https://api.shop.example/Content/98_android.apk", download.getDataString());
    }
}
