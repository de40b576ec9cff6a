/*
 * Checks that the trip query screen shows the load-failure toast when its trip list request fails.
 * The server has no routes. The screen is opened with "start" and "end" extras, and the test polls
 * until the toast has been shown.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torderix.yunshankeji.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TraceQueryDialogActivityTest extends ServerTest {

    @Test
    public void failedTripListShowsTheLoadFailedToast() throws Exception {
        startServer("[]");
        // Both values are int literals, so they are stored as int extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraceQueryDialogActivity.class)
                .putExtra("start", 1709740800).putExtra("end", 1709827199);
        Robolectric.buildActivity(TraceQueryDialogActivity.class, intent).setup();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络加载失败");
            }
        }));
    }
}
