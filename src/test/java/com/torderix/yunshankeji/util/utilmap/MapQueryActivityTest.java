/*
 * Checks MapQueryActivity, the trip query screen opened from vehicle tracking. It shows the car's
 * last position as a rotated marker and lets the user pick a day, then a trip on
 * TraceQueryDialogActivity. When the trip comes back as a result, it fills in distance, time, fuel
 * and cost and draws that trip's track from the server. The local server from ServerTest answers
 * AppJson.asp by its Cmd parameter, and its recorded requests let the tests check the Data each
 * call sent. Replies that arrive later are awaited with waitFor before they are checked.
 */
package com.torderix.yunshankeji.util.utilmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.TraceQueryDialogActivity;
import com.torderix.yunshankeji.track.DateUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MapQueryActivityTest extends ServerTest {

    /**
     * Holds two canned replies. Proc_GetCAN lists one trip as a semicolon string of start, end and
     * three figures. Proc_GetTrack gives three points of that trip, and each row carries longitude
     * before latitude.
     */
    private static final String ROUTES = "["
            + "{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetCAN\"}, \"body\": {\"m_isResultOk\": 1,"
            + " \"m_arrRecord\": [[\"1\", \"TE1\", \"0\", \"2024-03-07 08:00:00;2024-03-07 09:30:00;5400;3000;45000\"]]}},"
            + "{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetTrack\"}, \"body\": {\"m_isResultOk\": 1,"
            + " \"m_arrRecord\": [[\"1\", \"TE1\", \"0\", \"114.05\", \"22.54\", \"90\"], [\"2\", \"TE1\", \"0\", \"114.06\", \"22.55\", \"90\"],"
            + " [\"3\", \"TE1\", \"0\", \"114.07\", \"22.56\", \"90\"]]}}]";

    /** The tracking screen's button opens it with the car's last position and heading. */
    private static Activity openFromTracking() {
        // The OBD id stored here, obd9, is the device both server requests send in their Data.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setOBD("OBD_ID", "obd9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapQueryActivity.class)
                .putExtra("DbLat", "22.54").putExtra("DbLon", "114.05").putExtra("nDirection", "90");
        return Robolectric.buildActivity(MapQueryActivity.class, intent).setup().get();
    }

    /** A finger tap on the first row (the list reads taps through its touch listener). */
    private static void tapFirstRow(RecyclerView list) {
        View row = list.getChildAt(0);
        // Touching five pixels inside the row's top-left corner keeps the touch on that row. The
        // up event follows the down 50 ms later, so the pair reads as a quick tap.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pickedTripShowsItsTrackKmTimeFuelAndCost() throws Exception {
        startServer(ROUTES);
        Activity query = openFromTracking();
        final BaiduMap map = ((MapView) query.findViewById(R.id.bmapView)).getMap();
        // The car's heading (90°, clockwise) turns its marker by degrees, as the tracking screen does.
        assertEquals(-90f, (Float) ReflectionHelpers.getField(MapTaps.overlays(map).get(0), "rotate"), 0.01f);

        query.findViewById(R.id.btn_map_date).performClick();
        // Confirming the date dialog without changes picks today, so the trip list asks from
        // today's midnight, built below from the current date and 0:0:0.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_date_dialog_ok).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(query).getNextStartedActivityForResult();
        assertEquals(TraceQueryDialogActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(Integer.parseInt(DateUtils.getTimeToStamp(DateUtils.getCurrentDate() + " 0:0:0")), pick.intent.getIntExtra("start", 0));

        Activity trips = Robolectric.buildActivity(TraceQueryDialogActivity.class, pick.intent).setup().get();
        final RecyclerView list = (RecyclerView) trips.findViewById(R.id.recycler_selected_area);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        }));
        // The trip list request's Data is 2, then the OBD id, then the start and end stamps handed
        // to TraceQueryDialogActivity, in that order.
        assertEquals("2," + "obd9," + pick.intent.getIntExtra("start", 0) + "," + pick.intent.getIntExtra("end", 0),
                server.requests("/AppJson.asp").get(0).params.get("Data"));
        tapFirstRow(list);
        assertEquals("已选择:2024-03-07 08:00:00—2024-03-07 09:30:00",
                ((TextView) trips.findViewById(R.id.text_selected_area)).getText().toString());
        trips.findViewById(R.id.btn_selected_area_confirm).performClick();
        // Confirming a tapped trip returns result code 1, the code that MapQueryActivity is given
        // below.
        assertEquals(1, shadowOf(trips).getResultCode());

        // Hands the trip screen's result back by hand, because the two activities are built
        // separately here.
        shadowOf(query).receiveResult(pick.intent, 1, shadowOf(trips).getResultIntent());
        // The trip figures 5400;3000;45000 give 45000 / 1000 = 45.0 km, 5400 / 3600 = 1.5 h and
        // 3000 / 1000 = 3.0 L. The cost is 3.0 × 6.5 per litre, the default price the fuel dialog
        // shows, which gives 19.5.
        assertEquals("45.0公里", ((TextView) query.findViewById(R.id.tv_activity_tab3)).getText().toString());
        assertEquals("1.5小时", ((TextView) query.findViewById(R.id.tv_activity_tab4)).getText().toString());
        assertEquals("3.0升", ((TextView) query.findViewById(R.id.tv_activity_tab5)).getText().toString());
        assertEquals("19.5元", ((TextView) query.findViewById(R.id.tv_activity_tab6)).getText().toString());
        // The track of that trip: start and end markers and the line between them.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MapTaps.overlays(map).size() == 3;
            }
        }));
        // The track request sends the OBD id, the trip's start and end stamps, then 5000.
        assertEquals("obd9," + DateUtils.getTimeToStamp("2024-03-07 08:00:00") + ","
                + DateUtils.getTimeToStamp("2024-03-07 09:30:00") + ",5000", server.requests("/AppJson.asp").get(1).params.get("Data"));

        // 详情 slides in the drawer with the trip's figures (it throws when the layout has no start drawer).
        query.findViewById(R.id.bt_map_track_query_xq).performClick();
    }

    /** The track route of one trip: 2000 points along a line east of the given longitude. */
    private static String track(String from, String to, double lon) {
        StringBuilder points = new StringBuilder();
        // Longitudes run from lon to lon + 0.1999 in steps of 0.0001, so trips built with 114 and
        // 113 never overlap and 113.5 lies between them.
        for (int i = 0; i < 2000; i++) {
            points.append(i == 0 ? "" : ", ").append("[\"" + i + "\", \"TE1\", \"0\", \"" + (lon + i / 10000.0) + "\", \"22.54\", \"90\"]");
        }
        // Matching on Data as well makes each route answer only the request for its own trip.
        return "{\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetTrack\", \"Data\": \"obd9,"
                + DateUtils.getTimeToStamp(from) + "," + DateUtils.getTimeToStamp(to) + ",5000\"},"
                + " \"body\": {\"m_isResultOk\": 1, \"m_arrRecord\": [" + points + "]}}";
    }

    @Test
    public void aTripPickedWhileTheLastTrackIsStillParsedShowsOneTrack() throws Exception {
        // The first trip lies east of 113.5 and the second west of it, and that split is how the
        // drawn line is told apart later.
        startServer("[" + track("2024-03-07 08:00:00", "2024-03-07 09:30:00", 114) + ", "
                + track("2024-03-07 10:00:00", "2024-03-07 11:00:00", 113) + "]");
        final Activity query = openFromTracking();
        final BaiduMap map = ((MapView) query.findViewById(R.id.bmapView)).getMap();
        for (String trip : new String[] {"2024-03-07 08:00:00—2024-03-07 09:30:00", "2024-03-07 10:00:00—2024-03-07 11:00:00"}) {
            // Calls onActivityResult twice in a row, as if the user picked two trips quickly. The
            // loop below waits until both track requests have reached the server.
            ReflectionHelpers.callInstanceMethod(query, "onActivityResult", ClassParameter.from(int.class, 1),
                    ClassParameter.from(int.class, 1), ClassParameter.from(Intent.class, new Intent().putExtra("value", trip)));
        }
        // Both answers wait on the main thread, so the second arrives while the first is parsed.
        while (server.requests("/AppJson.asp").size() < 2) {
            Thread.sleep(20);
        }
        // The sleeps give both replies time to be handled. The idle that follows runs whatever is
        // still queued on the main looper, so the final count is settled.
        Thread.sleep(1000);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MapTaps.overlays(map).size() >= 3;
            }
        }));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 3 overlays means only one trip's start marker, end marker and line are on the
        // map.
        assertEquals(3, MapTaps.overlays(map).size());
        // The line holds the 2000 points of one trip alone.
        List<LatLng> line = ReflectionHelpers.getField(ReflectionHelpers.getField(query, "ooPolyline"), "points");
        assertEquals(2000, line.size());
        // Math.max picks the longitude, because every latitude here is 22.54. The first point
        // fixes which side of 113.5 every other point must share.
        boolean west = Math.max(line.get(0).latitude, line.get(0).longitude) < 113.5;
        for (LatLng point : line) {
            assertEquals(west, Math.max(point.latitude, point.longitude) < 113.5);
        }
    }

    @Test
    public void fuelPriceIsAskedPerLitreAndKeptPerMillilitre() throws Exception {
        startServer("[]");
        Activity query = openFromTracking();
        query.findViewById(R.id.actionBarMainEdit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no price stored yet, the dialog shows the default of 6.5 per litre.
        assertEquals("您当前油价为每升6.5元", ((TextView) dialog.findViewById(R.id.tv_dialog)).getText().toString());

        dialog.findViewById(R.id.bt_dialog_tab1).performClick();
        // An empty field is refused with a toast, and the dialog stays open.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_dialog)).setText("7");
        dialog.findViewById(R.id.bt_dialog_tab1).performClick();
        assertFalse(dialog.isShowing());
        // A price of 7 per litre is kept as 7 / 1000 = 0.007 per millilitre under YJ.
        assertEquals("0.007", new SharePreferenceUtil(query, "user").getYJ("YJ", ""));
    }
}
