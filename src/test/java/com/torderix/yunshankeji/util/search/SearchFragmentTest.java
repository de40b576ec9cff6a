/*
 * Robolectric tests for the search screen. Typing a keyword into the search field sends a /search
 * request, and its array answer fills the result list. A tapped row opens the product screen with
 * an "entity" extra. An empty answer shows the placeholder and clears old rows, and a failed
 * request shows the timeout toast. A failure after the screen is destroyed must show nothing.
 * search opens the screen and types the keyword; later typing in the same field starts new
 * searches without any button press.
 */
package com.torderix.yunshankeji.util.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends ServerTest {

    private SearchActivity search(String keyword) {
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        // Any work the screen posted to the main looper during setup runs before the keyword is
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.searchText)).setText(keyword);
        return activity;
    }

    @Test
    public void keywordListsProductsAndARowOpensTheProduct() throws Exception {
        // The keyword route gives two rows, and the /search route without a query answers other
        // searches with an empty list. /Product/12 serves the product the first row opens.
        startServer("[{\"path\": \"/search\", \"query\": {\"keyword\": \"机油\"}, \"body\": [{\"id\": 12, \"title\": \"全合成机油\", \"type\": 0},"
                + " {\"id\": 13, \"title\": \"机油滤芯\", \"type\": 0}]},"
                + " {\"path\": \"/search\", \"body\": []},"
                + " {\"path\": \"/Product/12\", \"body\": {\"id\": 12, \"title\": \"全合成机油\"}}]");
        final SearchActivity activity = search("机油");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerSearch);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        }));
        assertEquals("全合成机油", ((TextView) list.getChildAt(0).findViewById(R.id.textTitle)).getText().toString());
        // The page size is sent as "15" although the test never sets it.
        assertEquals("15", server.requests("/search").get(0).params.get("pagesize"));

        list.getChildAt(0).performClick();
        // A one-element array lets the anonymous Callable hand the started intent out, since a
        // captured local must be final.
        final Intent[] started = new Intent[1];
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so it is kept in
                // started[0] for the asserts below.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        }));
        assertEquals(SPDetailedActivity.class.getName(), started[0].getComponent().getClassName());
        assertNotNull(started[0].getSerializableExtra("entity"));
    }

    @Test
    public void noResultsShowThePlaceholderAndNoOldRowsAndAFailureToasts() throws Exception {
        // Only 机油 and 火箭 have routes, so the later search for 轮胎 must end in the timeout toast.
        startServer("[{\"path\": \"/search\", \"query\": {\"keyword\": \"机油\"}, \"body\": [{\"id\": 12, \"title\": \"全合成机油\", \"type\": 0}]},"
                + " {\"path\": \"/search\", \"query\": {\"keyword\": \"火箭\"}, \"body\": []}]");
        final SearchActivity activity = search("机油");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerSearch);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        }));
        ((EditText) activity.findViewById(R.id.searchText)).setText("火箭");
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.iv_search_gone).getVisibility() == View.VISIBLE;
            }
        }));
        // The adapter itself must be empty, not just the visible rows, so no rows of the previous
        // search survive.
        assertEquals(0, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.searchText)).setText("轮胎");
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.toast_time_out));
            }
        }));
    }

    @Test
    public void aSearchFailingAfterTheScreenIsLeftShowsNothing() throws Exception {
        startServer("[]");
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.get().findViewById(R.id.searchText)).setText("轮胎");
        // The count is taken before leaving, so only a toast shown afterwards would change it.
        int toasts = ShadowToast.shownToastCount();
        // The screen is destroyed while its request may still be outstanding. answerAfterLeaving
        // is given the condition that the 轮胎 request has been logged.
        screen.pause().stop().destroy();
        answerAfterLeaving(() -> server.requests("/search").stream().anyMatch(r -> "轮胎".equals(r.params.get("keyword"))));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
