/*
 * Runs LeaseFragment as an activity against the stub server. One test loads both rental tabs from
 * /Rent/, told apart by the type2 query, and taps the first car in each. The other checks that a
 * load with no routes ends in the network error toast. The activity field is shared by filled and
 * tapped, so a test must set it before calling either.
 */
package com.torderix.yunshankeji.ui.Home.Lease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.Detailed_PersonageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LeaseFragmentTest extends ServerTest {

    private LeaseFragment activity;

    /**
     * Rental car JSON in which only id and brands vary; every other field is fixed.
     */
    private static String car(int id, String brands) {
        return "{\"id\": " + id + ", \"brands\": \"" + brands + "\", \"color\": \"白\", \"start_time\": \"2024-05-01 00:00:00\","
                + " \"mileage\": \"1万\", \"remark\": \"\", \"address\": \"南山\", \"price\": 199, \"contacts\": \"李\","
                + " \"phone\": \"138\", \"type\": 0, \"addtime\": \"2024-05-01 10:00:00\", \"user_id\": 1, \"is_ok\": 1,"
                + " \"column_id\": \"1\", \"shop_column\": \"\", \"car_column\": \"\", \"pic_name\": \"\"}";
    }

    /**
     * Returns waitFor's verdict on the list existing, having an adapter and holding exactly count
     * items. The null checks cover the time before the list is built or filled.
     */
    private boolean filled(final int listId, final int count) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(listId);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    /**
     * Taps a row and expects it to have started Detailed_PersonageFragment. The id extra must
     * match the serialized entity's id, and the entity is returned for further checks.
     */
    private PersonageEntity tapped(int listId, int position) {
        RowTap.tap((RecyclerView) activity.findViewById(listId), position);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Detailed_PersonageFragment.class.getName(), detail.getComponent().getClassName());
        PersonageEntity entity = (PersonageEntity) detail.getSerializableExtra("entity");
        assertEquals(entity.getId(), detail.getIntExtra("id", 0));
        return entity;
    }

    @Test
    public void bothRentalTabsOpenTheTappedCar() throws Exception {
        // type2 0 serves cars 1 and 2, type2 1 serves cars 3 and 4, and /banner is answered with
        // an empty list.
        startServer("[{\"path\": \"/Rent/\", \"query\": {\"type2\": \"0\"}, \"body\": [" + car(1, "大众") + ", " + car(2, "丰田") + "]},"
                + " {\"path\": \"/Rent/\", \"query\": {\"type2\": \"1\"}, \"body\": [" + car(3, "本田") + ", " + car(4, "日产") + "]},"
                + " {\"path\": \"/banner\", \"body\": []}]");
        activity = Robolectric.setupActivity(LeaseFragment.class);
        assertTrue(filled(R.id.rv_personage_list, 2));
        assertEquals("大众", tapped(R.id.rv_personage_list, 0).getBrands());

        activity.findViewById(R.id.bt_lease_tab2).performClick();
        assertTrue(filled(R.id.rv_merchant_list, 2));
        // Id 3 proves the second tab shows the type2 1 response, not the first tab's cars.
        assertEquals(3, tapped(R.id.rv_merchant_list, 0).getId());
        // Index 1 is the second /Rent/ call, the one made for tab 2.
        assertEquals("0", server.requests("/Rent/").get(1).params.get("post_type"));
    }

    @Test
    public void aFailedRentalListSaysSo() throws Exception {
        startServer("[]");
        Robolectric.setupActivity(LeaseFragment.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("请检查网络连接");
            }
        }));
    }
}
