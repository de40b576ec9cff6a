/*
 * Tests the reminder settings switches with no server. toggle fetches a custom ToggleButton by id.
 * slider reads that button's private slideBtn drawable by reflection and reports the resource it
 * was created from, so the test can check each switch's look. The single test flips the voice
 * switch alone, then turns the police master switch off and on to check that the alert group hides
 * and its switches follow.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RemindSetActivityTest {

    private static ToggleButton toggle(Activity activity, int id) {
        return (ToggleButton) activity.findViewById(id);
    }

    /** The slider image a switch shows. */
    private static int slider(Activity activity, int id) {
        // The field is read by its name slideBtn, so renaming it in ToggleButton breaks this
        // helper.
        Drawable slide = ReflectionHelpers.getField(toggle(activity, id), "slideBtn");
        return shadowOf(slide).getCreatedFromResId();
    }

    @Test
    public void oneSwitchRestylesOnlyItselfAndTheMasterHidesTheAlerts() {
        Activity activity = Robolectric.setupActivity(RemindSetActivity.class);
        // The voice switch starts on, as the later checks on other switches also assume.
        assertTrue(toggle(activity, R.id.tb_remind_set_voice).getSwitchStatus());

        activity.findViewById(R.id.tb_remind_set_voice).performClick();
        assertEquals("开关关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle(activity, R.id.tb_remind_set_voice).getSwitchStatus());
        // Only the clicked switch changes to the normal slider; the maintain switch keeps the
        // selected image.
        assertEquals(R.mipmap.odb_switch_nor, slider(activity, R.id.tb_remind_set_voice));
        assertEquals(R.mipmap.odb_switch_sel, slider(activity, R.id.tb_remind_set_maintain));

        activity.findViewById(R.id.tb_remind_set_police).performClick();
        // Turning the police master off hides the ll_remind_set_gone group and turns off the speed
        // switch inside it.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_remind_set_gone).getVisibility());
        assertFalse(toggle(activity, R.id.tb_remind_set_speed).getSwitchStatus());
        assertEquals(R.mipmap.odb_switch_nor, slider(activity, R.id.tb_remind_set_police));
        activity.findViewById(R.id.tb_remind_set_police).performClick();
        // Turning it back on shows the group again and turns both speed and accumulator back on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_remind_set_gone).getVisibility());
        assertTrue(toggle(activity, R.id.tb_remind_set_speed).getSwitchStatus());
        assertTrue(toggle(activity, R.id.tb_remind_set_accumulator).getSwitchStatus());

        activity.findViewById(R.id.iv_remind_set_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
