/*
 * Robolectric tests for the experience-store list inside MainActivity. openStore taps the home
 * panel, and the list loads /Product with pagesize 20 and type 6. A tapped row opens
 * OtherDetailedFragment for that product, and the search bar starts SearchActivity. A second test
 * gives the stub no routes and expects the list to be hidden and the timeout toast shown.
 * Fragments are found by type through shown because MainActivity adds them, not the test.
 */
package com.torderix.yunshankeji.ui.Experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.ui.Home.Rows;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.OtherDetailedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ListExperienceFragmentTest extends ServerTest {

    /**
     * Builds one product JSON object with a fixed price, shop and empty image list; only the id
     * and title vary.
     */
    private static String product(int id, String title) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"price\": 10, \"pic_name\": \"\", \"description\": \"\","
                + " \"shop_id\": 1, \"old_price\": \"12\", \"content\": \"\", \"productImages\": []}";
    }

    /**
     * Returns the first fragment of the given type that is visible, or null. A fragment that is
     * added but hidden behind another is skipped.
     */
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private MainActivity openStore() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling the main looper runs posted work and commits pending fragment transactions. The
        // second idle lets the panel click's transaction finish before the caller looks up the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_panel_experience).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void storeListOpensTheTappedProductAndSearch() throws Exception {
        startServer("[{\"path\": \"/Product\", \"query\": {\"pagesize\": \"20\", \"type\": \"6\"}, \"body\": [" + product(61, "体验店甲") + ", "
                + product(62, "体验店乙") + "]},"
                + " {\"path\": \"/Comment/62\", \"body\": []}]");
        final MainActivity main = openStore();
        final RecyclerView list = (RecyclerView) shown(main, ListExperienceFragment.class).getView().findViewById(R.id.recyclerExperience);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Rows.count(list) == 2;
            }
        }));

        // Row 1 holds the second product, which shows the adapter keeps the server's order.
        assertEquals("体验店乙", ((Button) Rows.row(list, 1).findViewById(R.id.maillShoppingItemTitle)).getText().toString());
        Rows.row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OtherDetailedFragment detail = shown(main, OtherDetailedFragment.class);
        // The detail holds the tapped entity, read here through its public entity field.
        assertEquals(62, detail.entity.getId());
        assertEquals("体验店乙", ((TextView) detail.getView().findViewById(R.id.detailed_star_title)).getText().toString());
        // The /Comment/62 route answers with an empty list, and the test expects
        // recyclerShoppingDLModular3 to end up GONE afterwards.
        detail.getView().findViewById(R.id.btn_detailed_submit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.recyclerShoppingDLModular3).getVisibility() == android.view.View.GONE;
            }
        }));

        // Popping the back stack returns to the list fragment so its search bar can be tapped.
        main.getSupportFragmentManager().popBackStackImmediate();
        shown(main, ListExperienceFragment.class).getView().findViewById(R.id.experience_search_bar).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedListIsHiddenWithTheTimeoutToast() throws Exception {
        startServer("[]");
        MainActivity main = openStore();
        final RecyclerView list = (RecyclerView) shown(main, ListExperienceFragment.class).getView().findViewById(R.id.recyclerExperience);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getVisibility() == android.view.View.GONE;
            }
        }));
        assertTrue(ShadowToast.showedToast("网络连接超时"));
    }
}
