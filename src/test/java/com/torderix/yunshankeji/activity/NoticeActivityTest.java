/*
 * Checks the notice screen both as reached from the home panel and when opened directly. The first
 * test serves one article, clicks the home notice panel, and launches NoticeActivity from the
 * intent that click started. It then polls until the title appears, checks the content, and checks
 * that the OK button finishes the screen. The second test serves an empty list and checks that the
 * title stays blank while the screen still closes.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest extends ServerTest {

    @Test
    public void homeNoticePanelShowsTheLatestNotice() throws Exception {
        // The route names the query column=5, page=1, pagesize=1 for /article and answers with one
        // article.
        startServer("[{\"path\": \"/article\", \"query\": {\"column\": \"5\", \"page\": \"1\", \"pagesize\": \"1\"},"
                + " \"body\": [{\"title\": \"春节公告\", \"content\": \"春节期间正常营业\"}]}]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling the main looper runs the work MainActivity posted during setup before the panel
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_panel_notice).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());

        final Activity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ObdTest.text(notice, R.id.tv_title).equals("春节公告");
            }
        }));
        // The content view is expected to hold five leading tab characters before the served text.
        assertEquals("\t\t\t\t\t春节期间正常营业", ObdTest.text(notice, R.id.tv_content));
        notice.findViewById(R.id.bt_notice_ok).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void noNoticeYetLeavesThePageEmptyAndItStillCloses() throws Exception {
        startServer("[{\"path\": \"/article\", \"body\": []}]");
        Activity notice = Robolectric.setupActivity(NoticeActivity.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This waits on the request count rather than on a view, because an empty body
                // changes no view text. The looper is then idled so the response callback has run
                // before the title is read.
                return server.requests("/article").size() == 1;
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ObdTest.text(notice, R.id.tv_title));
        notice.findViewById(R.id.bt_notice_ok).performClick();
        assertTrue(notice.isFinishing());
    }
}
