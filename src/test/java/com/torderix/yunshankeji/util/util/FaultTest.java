/*
 * Robolectric tests for two pieces of code. Fault.bjztAJ turns an alarm-state string into a list
 * of bad-driving entries and reports the flags to /obd. PULLBookParser looks up a fault code's
 * text in the app's OBDErrorCode.xml asset. report waits until count reports have arrived and
 * returns the newest one's parameters.
 */
package com.torderix.yunshankeji.util.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.PULLBookParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FaultTest extends ServerTest {

    /**
     * count is 1-based, so report(2) waits for two logged requests and returns the one at index 1.
     */
    private Map<String, String> report(final int count) throws Exception {
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/obd").size() == count;
            }
        }));
        return server.requests("/obd").get(count - 1).params;
    }

    @Test
    public void alarmStateIsReportedWithOnlyItsOwnBadDrivingFlags() throws Exception {
        startServer("[{\"path\": \"/obd\", \"body\": {\"code\": 1}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Application app = RuntimeEnvironment.getApplication();
        // the check-up screen's call: alarm state 8256 = speeding (64) + hard acceleration (8192)
        assertEquals(2, Fault.bjztAJ("8256", app).size());
        Map<String, String> first = report(1);
        assertEquals("1", first.get("userData"));
        assertEquals("key", first.get("userKey"));
        assertEquals("1", first.get("speeding"));
        assertEquals("1", first.get("speed"));
        // Each report carries every flag, with "0" for those the state does not set, so turn is
        // "0" here.
        assertEquals("0", first.get("turn"));

        Fault.bjztAJ("2048", app);
        Map<String, String> second = report(2);
        assertEquals("1", second.get("turn"));
        assertEquals("0", second.get("speeding"));
        assertEquals("0", second.get("speed"));

        // State "0" sets no flag. It yields an empty list, and after the pause the log still holds
        // two reports, so nothing was sent for it.
        assertEquals(0, Fault.bjztAJ("0", app).size());
        Thread.sleep(200);
        assertEquals(2, server.requests("/obd").size());
    }

    @Test
    public void faultCodesReadTheirTextFromTheAppsXml() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("检测到随机/多缸失火", new PULLBookParser().parse(app.getAssets().open("OBDErrorCode.xml"), "P0300"));
        // An unknown code returns null rather than throwing.
        assertNull(new PULLBookParser().parse(app.getAssets().open("OBDErrorCode.xml"), "P9999"));
    }
}
