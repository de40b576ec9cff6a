/*
 * Tests the address list screen. It loads the user's addresses from /user/ with addressList and
 * shows each row with edit and delete labels. Deleting posts addressId to /user and reloads into
 * an empty list, which shows the no-data text instead. A load with no answer toasts the timeout
 * string.
 */
package com.torderix.yunshankeji.ui.Personal.Address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest extends ServerTest {

    @Test
    public void addressListAndDeleteReloadsWithoutTheRow() throws Exception {
        // Reuses the address from NewAddressActivityTest, whose id 7 is the addressId the delete
        // must send.
        startServer("[{\"path\": \"/user/\", \"query\": {\"addressList\": \"1\"}, \"body\": [" + NewAddressActivityTest.ADDRESS + "]}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_address);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE));
        // Measuring and laying out at 480 by 800 makes the recycler create row holders; without it
        // the lookup on the next line can return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李四", ((TextView) row.findViewById(R.id.textName)).getText().toString());
        assertEquals("编辑", ((TextView) row.findViewById(R.id.item_address_edit)).getText().toString());
        assertEquals("删除", ((TextView) row.findViewById(R.id.item_address_delete)).getText().toString());

        // The delete route is on /user and the list route on /user/, so the log below can tell the
        // delete apart from the reload.
        server.stop();
        startServer("[{\"path\": \"/user\", \"query\": {\"deleteAddress\": \"1\"}, \"body\": {\"message\": \"删除成功\"}},"
                + " {\"path\": \"/user/\", \"query\": {\"addressList\": \"1\"}, \"body\": []}]");
        row.findViewById(R.id.item_address_delete).performClick();

        // GONE comes from the reload getting back an empty array after the delete.
        assertTrue(waitFor(() -> list.getVisibility() == View.GONE));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the delete went to /user, so get(0) is that request, and its addressId must be 7.
        assertEquals("7", server.requests("/user").get(0).params.get("addressId"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.address_text_no_data).getVisibility());
    }

    @Test
    public void failedListToastsATimeout() throws Exception {
        // No routes and no stored user key; the failed load must toast the timeout string.
        startServer("[]");
        final AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertTrue(waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.toast_time_out))));
    }
}
