/*
 * Covers the traffic tile grid opened from the home tile homeFunction11. The helper starts
 * MainActivity, consumes its first started intent, follows the tile click and builds the tile
 * activity from that intent. One test checks the six tiles and that the first tile opens a hub
 * whose five rows each start their own screen. The other checks that the first tile starts nothing
 * without a user key, and that the second tile only shows a not-yet-open toast once a key is
 * saved.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarTrafficFragmentTest extends ServerTest {

    /**
     * Returns the tile activity built from the intent the home tile started, after idling so its
     * grid is laid out.
     */
    private static Activity tiles() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).getNextStartedActivity();    // MainActivity's permission request
        main.findViewById(R.id.homeFunction11).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CarTrafficFragment.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the next screen is built
        // from the intent by hand.
        Activity tiles = Robolectric.buildActivity(CarTrafficFragment.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tiles;
    }

    @Test
    public void firstTileOpensTheHubWhichOpensTheFiveTrafficScreens() throws Exception {
        startServer("[]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Activity tiles = tiles();
        RecyclerView grid = (RecyclerView) tiles.findViewById(R.id.recyclerCarTraffic);
        assertEquals(6, grid.getAdapter().getItemCount());

        grid.getChildAt(0).performClick();
        Intent hubIntent = shadowOf(tiles).getNextStartedActivity();
        assertEquals(CarTrraflic_itemActivity.class.getName(), hubIntent.getComponent().getClassName());

        Activity hub = Robolectric.buildActivity(CarTrraflic_itemActivity.class, hubIntent).setup().get();
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i].
        int[] rows = {R.id.ll_trraflic_item_query, R.id.ll_trraflic_item_ticket, R.id.ll_trraflic_item_license,
                R.id.ll_trraflic_item_inspect, R.id.ll_trraflic_item_certificate};
        Class<?>[] screens = {CarTrafficActivity.class, CarTrraflic_TicketActivity.class, CarTrraflic_LicenseActivity.class,
                CarTrraflic_InspectActivity.class, CarTrraflic_CertificateActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            // Each click is checked right after it, so getNextStartedActivity returns only that
            // row's intent.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tilesNeedASignedInUserAndTheOthersAreNotOpenYet() throws Exception {
        startServer("[]");
        Activity tiles = tiles();
        RecyclerView grid = (RecyclerView) tiles.findViewById(R.id.recyclerCarTraffic);
        grid.getChildAt(0).performClick();
        // No user key is saved yet in this test, so the tap is refused without starting anything.
        assertNull(shadowOf(tiles).getNextStartedActivity());

        // The key is saved only now, so the second tile's refusal comes from the tile itself and
        // not from the missing sign-in.
        new SharePreferenceUtil(tiles, "user").setUserkey("userKey", "key");
        grid.getChildAt(1).performClick();
        assertNull(shadowOf(tiles).getNextStartedActivity());
        assertEquals("此功能暂未开放！", ShadowToast.getTextOfLatestToast());
    }
}
