/*
 * Checks the personal and merchant used-car lists. Both share one layout id and differ only by the
 * type2 query value, 0 or 1, so each activity gets its own stub body. A second test opens the type
 * picker, returns a chosen type, and expects a second list request filtered by that column while
 * type2 stays 0.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Home.Rows;
import com.torderix.yunshankeji.ui.Personal.SendInfo.CarTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.torderix.yunshankeji.ui.Home.Lease.TaxiFragmentTest.car;

@RunWith(RobolectricTestRunner.class)
public class CarSecondary_PersonageTest extends ServerTest {

    /**
     * True once the adapter reports exactly count rows. Rows.count gives 0 while no adapter is
     * set.
     */
    private boolean rows(final RecyclerView list, final int count) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Rows.count(list) == count;
            }
        });
    }

    @Test
    public void personalAndMerchantListsOpenTheTappedCar() throws Exception {
        // type2 0 serves one car to the personal list and type2 1 serves two cars to the merchant
        // list, so the row counts show which query each screen sent.
        startServer("[{\"path\": \"/Rent/\", \"query\": {\"type2\": \"0\"}, \"body\": [" + car(31, "大众", "") + "]},"
                + " {\"path\": \"/Rent/\", \"query\": {\"type2\": \"1\"}, \"body\": [" + car(41, "宝马", "") + ", " + car(42, "奥迪", "") + "]}]");
        Activity personal = Robolectric.setupActivity(CarSecondary_Personage.class);
        RecyclerView list = (RecyclerView) personal.findViewById(R.id.rl_car_secondary_personage);
        assertTrue(rows(list, 1));
        Rows.tap(list, 0);
        assertEquals(31, shadowOf(personal).getNextStartedActivity().getIntExtra("id", 0));

        Activity merchant = Robolectric.setupActivity(CarSecondary_Merchant.class);
        // The merchant layout reuses the personal list's view id.
        list = (RecyclerView) merchant.findViewById(R.id.rl_car_secondary_personage);
        assertTrue(rows(list, 2));
        // Position 1 is the second merchant car, id 42.
        Rows.tap(list, 1);
        Intent detail = shadowOf(merchant).getNextStartedActivity();
        assertEquals(Detailed_Car_SecondaryFragment.class.getName(), detail.getComponent().getClassName());
        assertEquals(42, detail.getIntExtra("id", 0));
    }

    @Test
    public void typePickerResultFiltersByColumn() throws Exception {
        // A single /Rent/ route with no query values and an empty body.
        startServer("[{\"path\": \"/Rent/\", \"body\": []}]");
        Activity personal = Robolectric.setupActivity(CarSecondary_Personage.class);
        personal.findViewById(R.id.bt_car_secondary_tag1).performClick();
        // The tag button starts the picker for a result, so its intent is read from the recorded
        // for-result launch.
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(CarTypeFragment.class.getName(), pick.getComponent().getClassName());
        // Delivers result code 1 with id 6, as if the picker had returned. receiveResult matches
        // it to the launch by that intent.
        shadowOf(personal).receiveResult(pick, 1, new Intent().putExtra("id", 6).putExtra("title", "SUV"));
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first request is the initial list, and the second comes from the picked
                // type.
                return server.requests("/Rent/").size() == 2;
            }
        }));
        // The id extra 6 is sent as columnId, while type2 stays 0 for the personal list.
        assertEquals("6", server.requests("/Rent/").get(1).params.get("columnId"));
        assertEquals("0", server.requests("/Rent/").get(1).params.get("type2"));
    }
}
