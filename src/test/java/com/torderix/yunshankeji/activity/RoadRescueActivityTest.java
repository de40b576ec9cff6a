/*
 * Checks that the road rescue fault picker returns result code 3 with the ticked items' labels
 * joined by commas in the "content" extra. Ticking tab4 before tab1 still puts tab1's label first,
 * so the order follows the screen, not the ticking. With nothing ticked, the extra is an empty
 * string.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.torderix.yunshankeji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoadRescueActivityTest {

    @Test
    public void tickedFaultsGoBackAsResultThreeInScreenOrder() {
        // RescueinfoFragment opens it for result 3 with no extras.
        Activity activity = Robolectric.setupActivity(RoadRescueActivity.class);
        ((CheckBox) activity.findViewById(R.id.cb_roadrescue_tab4)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb_roadrescue_tab1)).setChecked(true);
        // The submit button sets the result and finishes the screen in one step.
        activity.findViewById(R.id.bt_roadrescue_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultCode());
        // Tab1's label leads even though tab4 was ticked first.
        assertEquals("搭电,拖车", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void nothingTickedGivesAnEmptyContent() {
        Activity activity = Robolectric.setupActivity(RoadRescueActivity.class);
        activity.findViewById(R.id.bt_roadrescue_button).performClick();
        assertEquals(3, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }
}
