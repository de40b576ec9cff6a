/*
 * Checks the maintenance screens. On the plan screen it covers the tabs and the link to the
 * records. On the records screen it covers both tabs, whose rows each open the advice screen, and
 * then that screen's list. No stub server is started here. The main looper is idled after each tab
 * tap so the fragment swap has been committed.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.fragment.MaintainFragment;
import com.torderix.yunshankeji.fragment.RecordMaintainFragment;
import com.torderix.yunshankeji.fragment.RecordTimeFragment;
import com.torderix.yunshankeji.fragment.TimeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaintainActivityTest {

    /**
     * Returns the first visible fragment of the given type, or null when every instance is hidden
     * or none exists.
     */
    private static Fragment shown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Reads the text of a view in the first row of a fragment's RecyclerView. The fragment must
     * already have its view, and the list must have laid out at least one row.
     */
    private static String firstRow(Fragment fragment, int list, int id) {
        return ObdTest.rowText((RecyclerView) fragment.getView().findViewById(list), 0, id);
    }

    @Test
    public void planShowsItsRowsSwitchesTabsAndOpensTheRecords() {
        MaintainActivity activity = Robolectric.setupActivity(MaintainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment plan = shown(activity, MaintainFragment.class);
        // The plan tab lists five items.
        assertEquals(5, ((RecyclerView) plan.getView().findViewById(R.id.rv_maintain_maintain)).getAdapter().getItemCount());
        assertEquals("预计于2015-10-10", firstRow(plan, R.id.rv_maintain_maintain, R.id.tv_maintain_item_time));

        activity.findViewById(R.id.tv_maintain_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time tab hides the plan fragment instead of removing it, so the same instance
        // becomes visible again when its tab is tapped.
        assertTrue(shown(activity, TimeFragment.class) != null);
        assertFalse(plan.isVisible());
        activity.findViewById(R.id.tv_maintain_maintain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plan.isVisible());

        activity.findViewById(R.id.tv_maintain_record).performClick();
        // The record link starts a separate activity rather than switching fragments, so no idle
        // is needed before reading the intent.
        assertEquals(RecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsOpenTheSuggestionsFromEitherTab() {
        RecordActivity activity = Robolectric.setupActivity(RecordActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The records screen opens on the maintenance-record tab.
        Fragment records = shown(activity, RecordMaintainFragment.class);
        assertEquals("小保养", firstRow(records, R.id.rv_record_maintain, R.id.tv_record_maintain_size));
        ((RecyclerView) records.getView().findViewById(R.id.rv_record_maintain)).getChildAt(0)
                .findViewById(R.id.tv_record_maintain_suggest).performClick();
        // This intent from the first tab is the one used to build the advice screen further down.
        Intent suggest = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuggestActivity.class.getName(), suggest.getComponent().getClassName());

        activity.findViewById(R.id.tv_record_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment seasonal = shown(activity, RecordTimeFragment.class);
        firstRow(seasonal, R.id.rv_record_time, R.id.tv_record_time_item_time);
        ((RecyclerView) seasonal.getView().findViewById(R.id.rv_record_time)).getChildAt(0)
                .findViewById(R.id.tv_record_time_suggest).performClick();
        // Rows on the second tab open the same advice screen.
        assertEquals(SuggestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SuggestActivity advice = Robolectric.buildActivity(SuggestActivity.class, suggest).setup().get();
        assertEquals("保养建议", ObdTest.text(advice, R.id.actionBarMainTitle));
        // The advice screen shows its fixed title and a list of ten entries.
        assertEquals(10, ((ListView) advice.findViewById(R.id.lv_suggest)).getAdapter().getCount());
    }
}
