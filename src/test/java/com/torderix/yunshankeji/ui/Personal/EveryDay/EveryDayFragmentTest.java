/*
 * Drives the daily-picks screen (EveryDayFragment, built as an activity) against a stubbed server.
 * One test loads a one-product list, renders it and follows a tap to the product detail screen.
 * The other checks the no-data text, first for an empty list and then for a server with no routes.
 * Each test polls with waitFor because the load finishes asynchronously.
 */
package com.torderix.yunshankeji.ui.Personal.EveryDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EveryDayFragmentTest extends ServerTest {

    /**
     * Serves both as the single element of the list response and as the /Product/5 body, so the id
     * 5 seen in the list matches the id carried to the detail screen.
     */
    private static final String PRODUCT = "{\"id\": 5, \"title\": \"机油\", \"price\": 88, \"pic_name\": \"\","
            + " \"description\": \"全合成\", \"shop_id\": 3, \"old_price\": \"99\", \"content\": \"c\"}";

    @Test
    public void dailyPicksListAndATapOpensTheProduct() throws Exception {
        // The /System route matches only when the query carries promotions=1, and the second route
        // serves the product by id for the tap.
        startServer("[{\"path\": \"/System\", \"query\": {\"promotions\": \"1\"}, \"body\": [" + PRODUCT + "]},"
                + " {\"path\": \"/Product/5\", \"body\": " + PRODUCT + "}]");
        final EveryDayFragment activity = Robolectric.buildActivity(EveryDayFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), EveryDayFragment.class)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerEveryDay);

        assertTrue(waitFor(() -> list.getAdapter() != null));
        // Besides promotions, the list request must ask for a page size of 99.
        assertEquals("99", server.requests("/System").get(0).params.get("pagesize"));
        // The RecyclerView is measured and laid out by hand. Without this,
        // findViewHolderForAdapterPosition(0) has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("机油", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textTitle)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // peekNextStartedActivity leaves the intent queued while polling, and
        // getNextStartedActivity then takes it.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPDetailedActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the whole product as a serializable "entity" extra, not just
        // its id.
        assertEquals(5, ((ShoppingEntity) next.getSerializableExtra("entity")).getId());
    }

    @Test
    public void emptyOrFailedLoadSaysNoProducts() throws Exception {
        startServer("[{\"path\": \"/System\", \"body\": []}]");
        EveryDayFragment empty = Robolectric.buildActivity(EveryDayFragment.class).setup().get();
        final TextView note = (TextView) empty.findViewById(R.id.every_day_no_data);
        assertTrue(waitFor(() -> "暂无商品信息".equals(note.getText().toString())));

        // The second half restarts the stub with no routes, so the request fails. The screen must
        // then both toast the timeout string and fall back to the same no-data text.
        server.stop();
        startServer("[]");
        final EveryDayFragment failed = Robolectric.buildActivity(EveryDayFragment.class).setup().get();
        assertTrue(waitFor(() -> ShadowToast.showedToast(failed.getString(R.string.toast_time_out))
                && "暂无商品信息".equals(((TextView) failed.findViewById(R.id.every_day_no_data)).getText().toString())));
    }
}
