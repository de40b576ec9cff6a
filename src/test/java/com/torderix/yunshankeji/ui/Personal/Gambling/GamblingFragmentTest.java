/*
 * Checks the prize screen: with a stored user key it lists the user's prizes from /Prize/, and
 * with no routes it toasts a network timeout.
 */
package com.torderix.yunshankeji.ui.Personal.Gambling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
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
public class GamblingFragmentTest extends ServerTest {

    @Test
    public void prizeDrawsListTheUsersPrizes() throws Exception {
        // The route matches only userkey=key, so a listed prize shows the screen read the key
        // saved below. lt_prize nests the prize whose title and count appear in the row.
        startServer("[{\"path\": \"/Prize/\", \"query\": {\"userkey\": \"key\"}, \"body\": [{\"id\": 1, \"prize_id\": 2,"
                + " \"user_id\": 3, \"addtime\": \"2017-05-01\", \"lt_users\": \"u\", \"is_ok\": 1, \"lt_prize\": {\"id\": 2,"
                + " \"title\": \"洗车券\", \"count\": 20, \"content\": \"全店通用\", \"addtime\": \"2017\", \"ratio\": 0.1}}]}]");
        // Stored before the activity is built, because the request is sent during setup.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        GamblingFragment activity = Robolectric.buildActivity(GamblingFragment.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerGambling);

        assertTrue(waitFor(() -> list.getAdapter() != null));
        // Manual measure and layout make view holders exist for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView title = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_voucher_item_title);
        TextView price = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textDiscountPrice);
        assertEquals("洗车券", title.getText().toString());
        // The price label shows the nested prize's count of 20 with a ¥ prefix.
        assertEquals("¥20", price.getText().toString());
    }

    @Test
    public void failedLoadToastsATimeout() throws Exception {
        startServer("[]");
        Robolectric.buildActivity(GamblingFragment.class).setup();
        // With no routes the request fails, and the check compares with the literal toast text
        // rather than the string resource.
        assertTrue(waitFor(() -> ShadowToast.showedToast("网络连接超时")));
    }
}
