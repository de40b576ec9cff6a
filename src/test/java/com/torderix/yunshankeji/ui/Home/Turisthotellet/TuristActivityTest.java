/*
 * Tests the scenic-spot screen launched with spot 41. It loads album images into a Banner and its
 * ticket packages from /travel. Tapping a package's button starts Turist_Detailed with the package
 * entity and the spot id. The second test rebuilds the activity and checks that the title and the
 * package list come back from the same intent.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import static com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap.venue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TuristActivityTest extends ServerTest {

    @Test
    public void packagesOfTheSpotOpenTheirBooking() throws Exception {
        // Both routes match on id 41, the id of the entity passed in the intent.
        startServer("[{\"path\": \"/album\", \"query\": {\"id\": \"41\", \"type\": \"2\"}, \"body\": [{\"pic_name\": \"http://img.example/s.jpg\"}]},"
                + " {\"path\": \"/travel\", \"query\": {\"itemList\": \"1\", \"id\": \"41\"}, \"body\": [" + venue(401, "门票套餐", 0) + "]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuristActivity.class);
        intent.putExtra("entity", new GourmetEntertainmentEntity(new JSONObject(venue(41, "世界之窗", 5))));
        final TuristActivity activity = Robolectric.buildActivity(TuristActivity.class, intent).setup().get();
        // The package list and the banner load asynchronously, in either order, so the wait checks
        // both before going on.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView packages = (RecyclerView) activity.findViewById(R.id.rv_turist_datailed_tab1_list);
                return packages != null && packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1
                        && ((LinearLayout) activity.findViewById(R.id.ll_gourmet_detailed_title)).getChildAt(0) instanceof Banner;
            }
        }));
        assertEquals("世界之窗", ((TextView) activity.findViewById(R.id.tv_gourmet_datailed_title)).getText().toString());
        // The star score shows "5", the same number passed to venue for this spot's entity.
        assertEquals("5", ((TextView) activity.findViewById(R.id.starScore)).getText().toString());

        RecyclerView packages = (RecyclerView) activity.findViewById(R.id.rv_turist_datailed_tab1_list);
        // The row is already bound because the wait above required the adapter to hold one item.
        packages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_turist_tab1).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(Turist_Detailed.class.getName(), booking.getComponent().getClassName());
        assertEquals(401, ((GourmetEntertainmentEntity) booking.getSerializableExtra("entity")).getId());
        // entity_id carries the spot id 41, separate from the package entity 401; Turist_Detailed
        // needs both for its order.
        assertEquals(41, booking.getIntExtra("entity_id", 0));
    }

    @Test
    public void theSpotShowsAgainAfterTheScreenIsRebuilt() throws Exception {
        // No album route is served, since this test checks only the title and the package list.
        startServer("[{\"path\": \"/travel\", \"query\": {\"itemList\": \"1\", \"id\": \"41\"}, \"body\": [" + venue(401, "门票套餐", 0) + "]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuristActivity.class);
        intent.putExtra("entity", new GourmetEntertainmentEntity(new JSONObject(venue(41, "世界之窗", 5))));
        // recreate() destroys the activity and builds it again with the same intent, so the title
        // must be set again from the entity. It is checked at once, with no wait.
        final TuristActivity activity = Robolectric.buildActivity(TuristActivity.class, intent).setup().recreate().get();
        assertEquals("世界之窗", ((TextView) activity.findViewById(R.id.tv_gourmet_datailed_title)).getText().toString());
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView packages = (RecyclerView) activity.findViewById(R.id.rv_turist_datailed_tab1_list);
                // The package list is reloaded after the rebuild, so the check polls for it.
                return packages.getAdapter() != null && packages.getAdapter().getItemCount() == 1;
            }
        }));
    }
}
