/*
 * Opens the policy screen as an activity with a stored key and an empty /Insurance/ answer. It
 * checks that the screen toasts "当前没有奖品" and sends the key as userkey.
 */
package com.torderix.yunshankeji.ui.Personal.Policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolicyFragmentTest extends ServerTest {

    @Test
    public void noPoliciesSaysSo() throws Exception {
        startServer("[{\"path\": \"/Insurance/\", \"query\": {\"order\": \"1\"}, \"body\": []}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Robolectric.buildActivity(PolicyFragment.class, new Intent(RuntimeEnvironment.getApplication(), PolicyFragment.class)).setup();

        // The toast appears only after the empty response arrives, so the test waits for any toast
        // before comparing its text.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("当前没有奖品", ShadowToast.getTextOfLatestToast());
        assertEquals("key", server.requests("/Insurance/").get(0).params.get("userkey"));
    }
}
