/*
 * Loads the voucher list for a signed-in user. An empty list from the stub server shows the empty
 * note, and a server with no routes makes a fresh screen show the time-out toast.
 */
package com.torderix.yunshankeji.ui.Personal.Voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
public class VoucherFragmentTest extends ServerTest {

    @Test
    public void noVouchersShowsTheEmptyNoteAndAFailureToasts() throws Exception {
        // An empty array for the list query leaves nothing to show, so the empty note becomes
        // visible.
        startServer("[{\"path\": \"/Vouchers\", \"query\": {\"list\": \"1\"}, \"body\": []}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final VoucherFragment activity = Robolectric.buildActivity(VoucherFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), VoucherFragment.class)).setup().get();

        assertTrue(waitFor(() -> server.requests("/Vouchers").size() == 1
                && activity.findViewById(R.id.tv_voucher_tab1).getVisibility() == View.VISIBLE));
        // The stored user key is sent as the lowercase userkey parameter.
        assertEquals("key", server.requests("/Vouchers").get(0).params.get("userkey"));

        // A second server with no routes, then a fresh screen, gives a load that gets no voucher
        // answer.
        server.stop();
        startServer("[]");
        Robolectric.buildActivity(VoucherFragment.class, new Intent(RuntimeEnvironment.getApplication(), VoucherFragment.class)).setup();
        // The first activity serves only to read the time-out string.
        assertTrue(waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.toast_time_out))));
    }
}
