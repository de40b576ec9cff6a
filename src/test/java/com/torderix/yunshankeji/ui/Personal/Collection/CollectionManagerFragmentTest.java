/*
 * Tests the favourites screen, CollectionManagerFragment, which is built here as an activity. It
 * loads /user/ with favoriteList and the stored user key, shows each favourite's product title,
 * and on a tap opens SPDetailedActivity with the product as "entity". An empty answer hides the
 * list, and so does no answer, which also toasts the timeout string.
 */
package com.torderix.yunshankeji.ui.Personal.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionManagerFragmentTest extends ServerTest {

    @Test
    public void favouritesListAndATapOpensTheProduct() throws Exception {
        // Each favourite wraps its product under lt_product, and id 7 is the value checked on the
        // started intent; the route also names userKey "key", which is stored on the next line
        // before the screen loads.
        startServer("[{\"path\": \"/user/\", \"query\": {\"favoriteList\": \"1\", \"userKey\": \"key\"}, \"body\": [{\"lt_product\":"
                + " {\"id\": 7, \"title\": \"轮胎\", \"price\": 300, \"vipprice\": 280, \"pic_name\": \"\", \"keywords\": \"k\","
                + " \"description\": \"耐磨\"}}]}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        CollectionManagerFragment activity = Robolectric.buildActivity(CollectionManagerFragment.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerCollection);

        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Measuring and laying out at a fixed size makes the recycler create the row holder that
        // is read below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("轮胎", ((TextView) row.findViewById(R.id.textTitle)).getText().toString());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPDetailedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, ((ShoppingEntity) next.getSerializableExtra("entity")).getId());
    }

    @Test
    public void noFavouritesOrAFailedLoadHideTheList() throws Exception {
        // The route names no query, so any /user/ request gets an empty array back.
        startServer("[{\"path\": \"/user/\", \"body\": []}]");
        CollectionManagerFragment empty = Robolectric.buildActivity(CollectionManagerFragment.class).setup().get();
        final View emptyList = empty.findViewById(R.id.recyclerCollection);
        assertTrue(waitFor(() -> emptyList.getVisibility() == View.GONE));

        // The server is restarted with no routes, so the second screen's load fails.
        server.stop();
        startServer("[]");
        final CollectionManagerFragment failed = Robolectric.buildActivity(CollectionManagerFragment.class).setup().get();
        // Both the timeout toast and the hidden list must hold together for the wait to succeed.
        assertTrue(waitFor(() -> ShadowToast.showedToast(failed.getString(R.string.toast_time_out))
                && failed.findViewById(R.id.recyclerCollection).getVisibility() == View.GONE));
    }
}
