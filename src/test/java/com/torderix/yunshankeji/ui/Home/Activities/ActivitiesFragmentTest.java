/*
 * Robolectric test for ActivitiesFragment, which is launched as an activity despite its name. The
 * grid first shows the single product from the newProduct route. The topChange1 tab swaps it for
 * the two recommended products. Tapping a row starts SPDetailedActivity with that product as the
 * serializable "entity" extra.
 */
package com.torderix.yunshankeji.ui.Home.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Home.CarMall.CarMallFragmentTest;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest extends ServerTest {

    @Test
    public void gridShowsNewProductsThenRecommendedOnesAndATapOpensTheDetail() throws Exception {
        // Product JSON comes from CarMallFragmentTest.product, and each route's query picks which
        // list the stub returns.
        startServer("[{\"path\": \"/product\", \"query\": {\"newProduct\": \"1\"}, \"body\": [" + CarMallFragmentTest.product(1, "新品机油") + "]},"
                + "{\"path\": \"/product\", \"query\": {\"recommend\": \"1\"}, \"body\": [" + CarMallFragmentTest.product(2, "特价轮胎") + ", "
                + CarMallFragmentTest.product(3, "特价雨刷") + "]}]");
        ActivitiesFragment activity = Robolectric.setupActivity(ActivitiesFragment.class);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerActivities);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null until the first response arrives, hence the null check
                // before counting.
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1;
            }
        }));

        activity.findViewById(R.id.topChange1).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 2;
            }
        }));
        // Row 1 is the second recommended product, so the started detail must carry 特价雨刷 rather
        // than the first entry.
        Screens.row(grid, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("特价雨刷", ((ShoppingEntity) detail.getSerializableExtra("entity")).getTitle());
    }
}
