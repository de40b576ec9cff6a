/*
 * Opens the help centre from the main screen's help panel and checks that its list holds seven
 * entries, reading the labels of the first and last.
 */
package com.torderix.yunshankeji.ui.Home.Help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Home.DrivingTraining.DrivingTrainingFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest extends ServerTest {

    @Test
    public void helpCentreShowsAllSevenEntries() throws Exception {
        startServer("[]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Drains work posted during activity setup so the panel click hits a ready home screen.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_panel_help).performClick();
        // Lets the fragment transaction from the click commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        HelpFragment help = DrivingTrainingFragmentTest.shown(main, HelpFragment.class);
        assertNotNull(help);
        RecyclerView list = (RecyclerView) help.getView().findViewById(R.id.recyclerHelp);
        assertEquals(7, list.getAdapter().getItemCount());
        // Child 0 is position 0 here because the list has not been scrolled yet.
        assertEquals("购物指南", ((TextView) list.getChildAt(0).findViewById(R.id.moreItemContent)).getText().toString());
        list.scrollToPosition(6);
        // Position 6 may be off screen, so scrolling and then advancing the looper 100 ms lays it
        // out and gives it a non-null view holder.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View last = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals("专家咨询", ((TextView) last.findViewById(R.id.moreItemContent)).getText().toString());
    }
}
