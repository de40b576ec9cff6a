/*
 * Drives the store page fragment inside MainActivity against the test server, checking three
 * things: that a pushed store lists its products and opens the tapped one, that tapping the tag
 * view reloads the goods after a failed first load, and that a reload failing after the page is
 * popped adds no toast. Each test first sets the server routes and sets up MainActivity. It then
 * pushes a StoreDetailedFragment, carrying a StoreEntity under the "StoreEntity" key, over the
 * fragment in fl_framelayout. It idles the main looper so the queued fragment work runs before any
 * view is read.
 */
package com.torderix.yunshankeji.ui.Mall.StoreDetailed;

import static com.torderix.yunshankeji.ui.Mall.MallTestSupport.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.entity.StoreEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailedFragmentTest extends ServerTest {

    @Test
    public void pushedStorePageListsProductsAndOpensOne() throws Exception {
        // The route names page 1 and shopId 2 in its query, so the fragment has to ask for the
        // first page of store 2; it answers with two products whose ids are 8 and 9.
        startServer("[{\"path\": \"/shop/\", \"query\": {\"page\": \"1\", \"shopId\": \"2\"}, \"body\": ["
                + product(8, "滤芯", 2, "0") + ", " + product(9, "雨刷", 2, "0") + "]}]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling lets MainActivity commit its first fragment, so findFragmentById returns the home
        // fragment that the store page is pushed over.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_framelayout);
        Bundle bundle = new Bundle();
        bundle.putSerializable("StoreEntity", new StoreEntity(new JSONObject(
                com.torderix.yunshankeji.ui.Mall.SoppingDetailed.StoreDetailedActivityTest.STORE)));
        PrefixHeader.pushFragment(shown, new StoreDetailedFragment(), bundle);
        // A second idle runs the push's transaction, so the store title and grid exist before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("车品旗舰店", ((TextView) main.findViewById(R.id.store_detalied_title)).getText().toString());
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerStore);
        // The grid fills only after the server answers, so the test waits for both product rows
        // instead of counting them at once.
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        // Position 1 is the second product, id 9, so the id asserted below proves the tapped row's
        // own entity is passed on.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // Other activities may have been started before the detail screen, so started intents are
        // drained until one targets SPDetailedActivity; if none does, detail ends as null and the
        // next line fails.
        while (detail != null && !SPDetailedActivity.class.getName().equals(detail.getComponent() == null ? null : detail.getComponent().getClassName())) {
            detail = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(9, ((ShoppingEntity) detail.getSerializableExtra("entity")).getId());
    }

    /** Opens the store page over the home tab while the server answers nothing, and waits for its failed load. */
    private MainActivity openAfterAFailedLoad() throws Exception {
        // With an empty route list the fragment's first /shop/ request gets no product answer, and
        // that failure is seen as the grid going GONE.
        startServer("[]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle bundle = new Bundle();
        bundle.putSerializable("StoreEntity", new StoreEntity(new JSONObject(
                com.torderix.yunshankeji.ui.Mall.SoppingDetailed.StoreDetailedActivityTest.STORE)));
        PrefixHeader.pushFragment(main.getSupportFragmentManager().findFragmentById(R.id.fl_framelayout), new StoreDetailedFragment(), bundle);
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for GONE makes sure the failed load is over before callers act, so the request
        // counts they check later start from a known state.
        assertTrue(waitFor(() -> main.findViewById(R.id.recyclerStore).getVisibility() == View.GONE));
        return main;
    }

    @Test
    public void tagReloadShowsTheGoodsAgainAfterAFailedLoad() throws Exception {
        MainActivity main = openAfterAFailedLoad();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerStore);

        // The server is replaced by one whose route names only shopId 2 and no page, so the reload
        // started by the tag matches whatever page it asks for.
        server.stop();
        startServer("[{\"path\": \"/shop/\", \"query\": {\"shopId\": \"2\"}, \"body\": [" + product(8, "滤芯", 2, "0") + "]}]");
        main.findViewById(R.id.iv_store_detailed_tag2).performClick();
        // The adapter is checked for null because the failed first load may have left the grid
        // without one.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1));
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void aTagReloadFailingAfterTheStoreIsLeftShowsNothing() throws Exception {
        MainActivity main = openAfterAFailedLoad();

        // This click starts a second /shop/ request against the still empty server; the toast
        // count is read right after, so only toasts that come later are counted.
        main.findViewById(R.id.iv_store_detailed_tag2).performClick();
        int toasts = ShadowToast.shownToastCount();
        main.getSupportFragmentManager().popBackStackImmediate();
        // The condition holds once both the first load and the tag reload have reached /shop/, so
        // the equal toast count below shows that the late failure added nothing after the pop.
        answerAfterLeaving(() -> server.requests("/shop/").size() == 2);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
