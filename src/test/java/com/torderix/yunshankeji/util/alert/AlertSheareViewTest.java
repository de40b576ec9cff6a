/*
 * Robolectric tests for the two share sheets, AlertSheareView and WebAlertSheareView. Tapping a
 * share target must store a channel number under the "WX" key of the "user" preferences. The
 * expected numbers are 1 for shareWeiChat, 0 for shareFriends and 2 for shareQQ. Tapping the
 * background must finish the sheet.
 */
package com.torderix.yunshankeji.util.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertSheareViewTest {

    /**
     * Clicks one target and reads the stored channel back through a fresh SharePreferenceUtil. The
     * -1 passed to getWX is the default, so a return of -1 means nothing was stored.
     */
    private static int sharedBy(Activity sheet, int button) {
        sheet.findViewById(button).performClick();
        return new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").getWX("WX", -1);
    }

    @Test
    public void shareAppRecordsTheChannelOfEachTarget() {
        // The sheet is opened with a user name already saved in the "user" preferences.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserName("username", "张三");
        AlertSheareView sheet = Robolectric.setupActivity(AlertSheareView.class);
        assertEquals(1, sharedBy(sheet, R.id.shareWeiChat));
        assertEquals(0, sharedBy(sheet, R.id.shareFriends));
        assertEquals(2, sharedBy(sheet, R.id.shareQQ));
        sheet.findViewById(R.id.linearBackGround).performClick();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void shareContentWorksWithAndWithoutContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAlertSheareView.class).putExtra("content", "机油怎么选");
        WebAlertSheareView sheet = Robolectric.buildActivity(WebAlertSheareView.class, intent).setup().get();
        assertEquals(0, sharedBy(sheet, R.id.shareFriends));
        assertEquals(2, sharedBy(sheet, R.id.shareQQ));

        WebAlertSheareView empty = Robolectric.buildActivity(WebAlertSheareView.class,
                new Intent(RuntimeEnvironment.getApplication(), WebAlertSheareView.class).putExtra("content", "")).setup().get();
        assertEquals(1, sharedBy(empty, R.id.shareWeiChat));
        // No value is asserted for shareSpace; the call only checks that clicking it with empty
        // content does not throw.
        sharedBy(empty, R.id.shareSpace);
    }
}
