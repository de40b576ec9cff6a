/*
 * Robolectric tests for the live-tracking mode of BaseMapActivity, opened with the "buddy" extra
 * and OBD_ID "obd9" in preferences. The screen polls Proc_GetLastPosition on /AppJson.asp and
 * places a marker at the point converted by Lat_Lon.wgs2bd. It shows a toast for the alarm field
 * and polls again after five seconds of main-looper time. position builds a stub route with the
 * fields the screen reads, and marker finds the first marker overlay. Each test swaps the stub
 * between polls to feed the next answer.
 */
package com.torderix.yunshankeji.util.utilmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.Lat_Lon;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapBuddyFragmentTest extends ServerTest {

    /** The device's last position as Proc_GetLastPosition answers it: lon [3], lat [4], heading [5], alarms [14]. */
    private static String position(String lon, String lat, String alarms) {
        // The record has 16 fields. Index 5 is fixed at "90", which the history intent later
        // carries as nDirection.
        return "[{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetLastPosition\"}, \"body\": {\"m_isResultOk\": 1,"
                + " \"m_arrRecord\": [[\"1\", \"TE1\", \"0\", \"" + lon + "\", \"" + lat + "\", \"90\", \"0\", \"\", \"\", \"50\","
                + " \"1000\", \"\", \"0\", \"0\", \"" + alarms + "\", \"8\"]]}}]";
    }

    /**
     * Returns the first Marker among the map's overlays, or null while none has been added; the
     * tests treat null as nothing drawn yet.
     */
    private static Marker marker(BaiduMap map) {
        for (Overlay overlay : MapTaps.overlays(map)) {
            if (overlay instanceof Marker) {
                return (Marker) overlay;
            }
        }
        return null;
    }

    private static Activity openTracking() {
        // The stored OBD_ID is what each poll sends as its Data parameter.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setOBD("OBD_ID", "obd9");
        // AdapterOfficial's first button, CarInspectionActivity and AdapterCarbuddy open it so.
        return Robolectric.buildActivity(BaseMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseMapActivity.class).putExtra("buddy", true)).setup().get();
    }

    @Test
    public void tracksTheCarEveryFiveSecondsSpeaksItsAlarmAndOpensTheHistory() throws Exception {
        startServer(position("114.0500", "22.5400", "1048576"));
        Activity activity = openTracking();
        final BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return marker(map) != null;
            }
        }));
        assertEquals("obd9", server.requests("/AppJson.asp").get(0).params.get("Data"));
        // The expected latitude is index 0 of wgs2bd applied to the served point (22.54, 114.05),
        // so the marker must show the converted point rather than the raw one.
        List<Double> first = Lat_Lon.wgs2bd(22.54, 114.05);
        assertEquals(first.get(0), marker(map).getPosition().latitude, 1e-9);
        assertEquals("偷油报警", ShadowToast.getTextOfLatestToast());

        // The car moves: the next poll, five seconds on, puts the marker on the newest point, with the line.
        server.stop();
        // Restarting the stub swaps the answer, and idling the main looper by five seconds runs
        // the next scheduled poll.
        startServer(position("114.0600", "22.5500", "1048576"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 2 is how the test sees the line added beside the moved marker.
                return MapTaps.overlays(map).size() == 2;
            }
        }));
        List<Double> second = Lat_Lon.wgs2bd(22.55, 114.06);
        assertEquals(second.get(0), marker(map).getPosition().latitude, 1e-9);
        assertEquals(second.get(1), marker(map).getPosition().longitude, 1e-9);

        activity.findViewById(R.id.bt_map_trace_button).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapQueryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen gets the raw strings of the newest record, not the converted
        // coordinates, plus the fixed heading "90".
        assertEquals("22.5500", history.getStringExtra("DbLat"));
        assertEquals("114.0600", history.getStringExtra("DbLon"));
        assertEquals("90", history.getStringExtra("nDirection"));
    }

    @Test
    public void failedPollOrNoPositionShowsItsToastAndPollsAgain() throws Exception {
        // With no routes the first poll fails and must show the timeout toast, and the screen must
        // still poll again afterwards.
        startServer("[]");
        Activity failed = openTracking();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));
        server.stop();
        // An empty alarm field must still place a marker.
        startServer(position("114.0500", "22.5400", ""));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        final BaiduMap map = ((MapView) failed.findViewById(R.id.bmapView)).getMap();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return marker(map) != null;
            }
        }));

        server.stop();
        // m_isResultOk 0 with no records is the no-position case, checked on a freshly opened
        // screen.
        startServer("[{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetLastPosition\"}, \"body\": {\"m_isResultOk\": 0, \"m_arrRecord\": []}}]");
        openTracking();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("没有获取到当前的经纬度");
            }
        }));
    }
}
