/*
 * Robolectric tests for BlankDiaLog, the rule and agreement screen that fetches an article from
 * the stub server by the name in its "gone" extra. One test reaches it from the home screen's
 * prize-rule panel. It checks that the fetched title and HTML body land in the two text views and
 * that the close button finishes the screen. The other test opens it once per agreement name and
 * checks the id sent to /article, where an unlisted name sends id 0.
 */
package com.torderix.yunshankeji.util.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BlankDiaLogTest extends ServerTest {

    /**
     * Runs the dialog through its full setup lifecycle with "gone" as its only extra.
     */
    private BlankDiaLog open(String gone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankDiaLog.class).putExtra("gone", gone);
        return Robolectric.buildActivity(BlankDiaLog.class, intent).setup().get();
    }

    @Test
    public void homeDrawRulesShowTheirArticleTitleAndHtml() throws Exception {
        startServer("[{\"path\": \"/article\", \"query\": {\"id\": \"12\"}, \"body\": {\"title\": \"大转盘规则\", \"content\": \"<p>每天可抽奖一次</p>\"}}]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.home_panel_prize_rule).performClick();
        // The intent MainActivity started is replayed, so the dialog gets the same extras the home
        // panel sends.
        BlankDiaLog dialog = Robolectric.buildActivity(BlankDiaLog.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) dialog.findViewById(R.id.tv_alert_rule_title);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "大转盘规则".equals(title.getText().toString());
            }
        }));
        // The paragraph tags must not appear in the shown text, and trim tolerates whitespace
        // around the rendered body.
        assertEquals("每天可抽奖一次", ((TextView) dialog.findViewById(R.id.tv_alert_rule_content)).getText().toString().trim());

        dialog.findViewById(R.id.alertClose).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void eachAgreementNameAsksItsArticleAndOthersArticleZero() throws Exception {
        startServer("[]");
        String[] names = {"服务协议", "平台发布规范", "用户使用规则", "代驾协议", "身份证协议", "其他"};
        String[] ids = {"7", "8", "9", "11", "22", "0"};
        for (int i = 0; i < names.length; i++) {
            // one at a time: answers to requests sent together may arrive in any order
            open(names[i]);
            // After opening dialog i, the log must hold i + 1 article requests. For example, the
            // fourth name (i = 3) waits for 4 requests, then checks that request 3 carried id
            // "11".
            final int sent = i + 1;
            assertTrue(waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return server.requests("/article").size() == sent;
                }
            }));
            assertEquals(ids[i], server.requests("/article").get(i).params.get("id"));
        }
    }
}
