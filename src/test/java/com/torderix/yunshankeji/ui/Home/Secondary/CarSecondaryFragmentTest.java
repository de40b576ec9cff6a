/*
 * Opens the used-car section from the home grid with a stubbed two-car list. Tapping the second
 * row opens that car's detail by id. The test then checks that the two top tabs and the valuation
 * button each start their own screen or web address, and that the back arrow returns home without
 * finishing MainActivity. The car records come from TaxiFragmentTest.car, and the list route only
 * answers when the stored area value is sent.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Home.Rows;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.torderix.yunshankeji.ui.Home.Lease.TaxiFragmentTest.car;

@RunWith(RobolectricTestRunner.class)
public class CarSecondaryFragmentTest extends ServerTest {

    /**
     * Finds the used-car fragment among those attached to the activity, visible or not. If none is
     * attached, the test fails with an AssertionError.
     */
    private static Fragment used(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CarSecondaryFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no CarSecondaryFragment");
    }

    @Test
    public void usedCarsFromTheHomeGridOpenTheTappedCarAndTheOtherLists() throws Exception {
        // The /Rent/ route requires areaId 44, so the list request must carry this stored value.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setWiFi("wifi", "44");
        startServer("[{\"path\": \"/Rent/\", \"query\": {\"post_type\": \"1\", \"areaId\": \"44\"}, \"body\": ["
                + car(21, "大众", "2016-05-01 00:00:00") + ", " + car(22, "丰田", "2017-05-01 00:00:00") + "]}]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.homeFunction3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list lives in the fragment's own view, so it is looked up there rather than through
        // the activity.
        final RecyclerView list = (RecyclerView) used(main).getView().findViewById(R.id.recyclerCarSecondary);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Rows.count(list) == 2;
            }
        }));

        // Rows.tap sends a down and an up at the row's centre, going through the list's touch
        // handling rather than a view click. Position 1 is the second car, id 22.
        Rows.tap(list, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(Detailed_Car_SecondaryFragment.class.getName(), detail.getComponent().getClassName());
        assertEquals(22, detail.getIntExtra("id", 0));

        main.findViewById(R.id.topPage1).performClick();
        assertEquals(CarSecondary_Personage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.topPage2).performClick();
        assertEquals(CarSecondary_Merchant.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.bt_car_secondary_pg).performClick();
        // The valuation button starts an intent whose data is a fixed web address.
        assertEquals("https://www.che300.com/cltx", shadowOf(main).getNextStartedActivity().getDataString());

        // The back arrow belongs to the fragment's view, so it is found there.
        used(main).getView().findViewById(R.id.actionBarMainReturn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
