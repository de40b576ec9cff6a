/*
 * Opens AlertFragment the way the home screen does and checks its two modes: the prize list loaded
 * from the stub server for the signed-in user, and the rules view shown with no request. fromHome
 * takes the intent MainActivity starts for a panel tap, after clearing what it started earlier,
 * and the prize test builds the screen from that intent.
 */
package com.torderix.yunshankeji.util.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AlertFragmentTest extends ServerTest {

    private Intent fromHome(int panel) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Drains earlier intents so the one taken after the tap is the panel's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen started before
        }
        main.findViewById(panel).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlertFragment.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void myPrizesListsTheUsersPrizes() throws Exception {
        // One prize is served, and its lt_prize title is the text the list row shows.
        startServer("[{\"path\": \"/Prize\", \"query\": {\"userkey\": \"key\"}, \"body\": [{\"id\": 1, \"prize_id\": 2, \"user_id\": 3,"
                + " \"addtime\": \"2024-01-05\", \"lt_users\": \"\", \"is_ok\": 1, \"lt_prize\": {\"id\": 2, \"title\": \"洗车券\", \"content\": \"\", \"count\": 1, \"addtime\": \"\", \"ratio\": 0.1}}]}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        AlertFragment prizes = Robolectric.buildActivity(AlertFragment.class, fromHome(R.id.home_panel_prize)).setup().get();
        final RecyclerView list = (RecyclerView) prizes.findViewById(R.id.rv_view_alert_rule);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One child means the single prize row is bound.
                return list.getChildCount() == 1;
            }
        }));
        assertEquals("洗车券", ((TextView) list.getChildAt(0).findViewById(R.id.textDiscountPrice)).getText().toString());

        // The close button finishes the screen.
        prizes.findViewById(R.id.alertClose).performClick();
        assertTrue(prizes.isFinishing());
    }

    @Test
    public void rulesShowTheRuleViewWithoutACall() throws Exception {
        // No routes are set, since the rules mode must not need any.
        startServer("[]");
        // reached by nothing (the home panel's draw rules open BlankDiaLog)
        AlertFragment rules = Robolectric.buildActivity(AlertFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), AlertFragment.class).putExtra("gone", 0)).setup().get();
        // A gone extra of 0 selects the rules mode, which fills linearContentView with one view.
        assertEquals(1, ((LinearLayout) rules.findViewById(R.id.linearContentView)).getChildCount());
        // Nothing was asked of the prize endpoint.
        assertEquals(0, server.requests("/Prize").size());
    }
}
