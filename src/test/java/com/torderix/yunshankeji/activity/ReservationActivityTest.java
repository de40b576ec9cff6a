/*
 * Tests that the traffic tab of the reservation screen lists the orders the server returns. After
 * storing a user key, it moves the view pager to item 5 and idles the looper so that page's
 * fragment is attached. It then finds the RTTrafficFragment among the fragment manager's fragments
 * to reach its list. Finally it polls until the adapter holds both served orders and checks the
 * params of the matching request.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Personal.Reservation.RTTrafficFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReservationActivityTest extends ServerTest {

    @Test
    public void trafficTabShowsItsOrders() throws Exception {
        // The route answers /user requests carrying trafficserviceOrder=1 with two orders, so the
        // list should end with two items.
        startServer("[{\"path\": \"/user\", \"query\": {\"trafficserviceOrder\": \"1\"}, \"body\": ["
                + "{\"id\": 1, \"addtime\": \"2024-01-01\"}, {\"id\": 2, \"addtime\": \"2024-01-02\"}]}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        ReservationActivity activity = Robolectric.setupActivity(ReservationActivity.class);
        ((ViewPager) activity.findViewById(R.id.vp_reservation_content)).setCurrentItem(5);
        // Idling lets the pager create and attach the selected page's fragment before the loop
        // searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RTTrafficFragment) {
                found = (RecyclerView) fragment.getView().findViewById(R.id.rv_lease_reservation_recyclerView);
            }
        }
        final RecyclerView list = found;
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        }));
        // Other /user requests may be logged as well, so only those flagged trafficserviceOrder=1
        // are checked for pagesize 99 and the stored key.
        for (StubServer.Request request : server.requests("/user")) {
            if ("1".equals(request.params.get("trafficserviceOrder"))) {
                assertEquals("99", request.params.get("pagesize"));
                assertEquals("key", request.params.get("userKey"));
            }
        }
    }
}
