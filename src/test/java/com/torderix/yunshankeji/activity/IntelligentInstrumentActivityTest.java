/*
 * Checks that the dashboard positions its needle images from the screen size in pixels.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.torderix.yunshankeji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntelligentInstrumentActivityTest {

    @Test
    public void dashboardPlacesItsNeedlesForTheScreen() {
        Activity activity = Robolectric.setupActivity(IntelligentInstrumentActivity.class);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // a screen of at most 240 dpi
        RelativeLayout.LayoutParams blue = (RelativeLayout.LayoutParams) activity.findViewById(R.id.iv_intelligent_instrument_blue).getLayoutParams();
        RelativeLayout.LayoutParams yellow = (RelativeLayout.LayoutParams) activity.findViewById(R.id.iv_intelligent_instrument_yellow).getLayoutParams();
        // For a 480 by 800 pixel screen, the blue needle's left margin is 480/8 - 28 = 32 and its
        // top margin 800/2 - 19 = 381. The yellow needle's right margin is 60 + 25 = 85; integer
        // division truncates.
        assertEquals(metrics.widthPixels / 8 - 28, blue.leftMargin);
        assertEquals(metrics.heightPixels / 2 - 19, blue.topMargin);
        assertEquals(metrics.widthPixels / 8 + 25, yellow.rightMargin);
    }
}
