/*
 * Checks the comment-list screen for one listing. The intent's id and type select the stubbed path
 * and query, the first load fills the list, and pressing the second filter button marks it
 * selected and sends a new request. The second test destroys the screen while a filter request is
 * pending and checks that its failure adds no toast.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.OtherDetailedActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EvaluateListActivityTest extends ServerTest {

    @Test
    public void allCommentsOfAListingAndAFilterButton() throws Exception {
        // The route only matches path /Comment/41 with query type=5, which are the intent's id 41
        // and type 5 below. A list of exactly one comment therefore shows both extras reached the
        // request.
        startServer("[{\"path\":\"/Comment/41\",\"query\":{\"type\":\"5\"},\"body\":[" + OtherDetailedActivityTest.COMMENT + "]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateListActivity.class);
        intent.putExtra("id", 41);
        intent.putExtra("type", 5);
        final EvaluateListActivity activity = Robolectric.buildActivity(EvaluateListActivity.class, intent).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recyclerEvaluate);
                return recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 1;
            }
        }));
        // The first load asks for up to 99 comments in one page.
        assertEquals("99", server.requests("/Comment/41").get(0).params.get("pagesize"));

        // The filter buttons act as a single choice: selecting the second clears the first, and
        // the new filter sends a second request to the same path.
        activity.findViewById(R.id.btnEvaluate2).performClick();
        assertTrue(activity.findViewById(R.id.btnEvaluate2).isSelected());
        assertFalse(activity.findViewById(R.id.btnEvaluate1).isSelected());
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("/Comment/41").size() == 2;
            }
        }));
    }

    @Test
    public void aFilterFailingAfterTheScreenIsLeftShowsNothing() throws Exception {
        startServer("[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateListActivity.class);
        intent.putExtra("id", 41);
        intent.putExtra("type", 5);
        ActivityController<EvaluateListActivity> screen = Robolectric.buildActivity(EvaluateListActivity.class, intent).setup();
        // Waits for the initial load so that the tap below produces the second request.
        assertTrue(waitFor(() -> server.requests("/Comment/41").size() == 1));
        screen.get().findViewById(R.id.btnEvaluate2).performClick();
        // The toast count is taken before leaving, so any toast raised by the late failure would
        // show up as a difference.
        int toasts = ShadowToast.shownToastCount();
        screen.pause().stop().destroy();
        // The stub has no routes, so the second request fails; the check runs only once that
        // request has been logged after destroy.
        answerAfterLeaving(() -> server.requests("/Comment/41").size() == 2);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
