/*
 * Covers the fleet screen reached from MainActivity's personal tab. A signed-in user whose company
 * lookup returns a fleet gets row rl_title_tab17. Its screen loads devices from /AppJson.asp,
 * sending the user name as Data. Each device row's three buttons open the live map, the track
 * query and the stats screen, storing that row's device id under OBD_ID. With no routes, the list
 * gets no adapter and the timeout toast is shown.
 */
package com.torderix.yunshankeji.ui.Personal.Official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Personal.DataStatistics.DataStatisticsFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;
import com.torderix.yunshankeji.util.utilmap.MapQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Fleet OBD: the hub's fleet row opens OfficialFragment, whose rows open the live map, the track query and the stats. */
@RunWith(RobolectricTestRunner.class)
public class OfficialFragmentTest extends ServerTest {

    /**
     * Stores both the user key and the user name; the device request sends the name.
     */
    private static SharePreferenceUtil signIn() {
        SharePreferenceUtil user = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        user.setUserkey("userKey", "key");
        user.setUserName("username", "zhang");
        return user;
    }

    /**
     * Clicks a button inside the given row and pops the intent it started, or null if none was
     * started.
     */
    private static Intent tap(Activity screen, View row, int button) {
        row.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void fleetRowListsTheDevicesAndEachActionOpensItsScreenForThatDevice() throws Exception {
        // Each m_arrRecord entry is a positional array: the second item is the device id and the
        // third is the plate shown as the row title.
        startServer("[{\"path\": \"/account\", \"query\": {\"userCompany\": \"1\"}, \"body\": [{\"name\": \"顺风车队\"}]},"
                + " {\"path\": \"/AppJson.asp\", \"query\": {\"Cmd\": \"Proc_GetCar\"}, \"body\": {\"m_arrRecord\":"
                + " [[\"0\", \"OBD1\", \"粤B11111\"], [\"0\", \"OBD2\", \"粤B22222\"]]}}]");
        SharePreferenceUtil user = signIn();
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_main_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's visibility is polled because it changes once the /account answer arrives.
        assertTrue(waitFor(() -> main.findViewById(R.id.rl_title_tab17).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.rl_title_tab17).performClick();

        final Activity fleet = Robolectric.buildActivity(OfficialFragment.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) fleet.findViewById(R.id.rv_official);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals("zhang", server.requests("/AppJson.asp").get(0).params.get("Data"));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is used so the buttons must act on their own row's device, OBD2, rather than on
        // the first one.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("粤B22222", ((TextView) row.findViewById(R.id.tv_official_title)).getText().toString());

        Intent map = tap(fleet, row, R.id.bt_official_tab1);
        assertEquals(BaseMapActivity.class.getName(), map.getComponent().getClassName());
        // The map is opened with buddy=true.
        assertTrue(map.getBooleanExtra("buddy", false));
        assertEquals("OBD2", user.getOBD("OBD_ID", ""));
        assertEquals(MapQueryActivity.class.getName(), tap(fleet, row, R.id.bt_official_tab2).getComponent().getClassName());
        // The tap that opens the track query also shows "请选择时间".
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(DataStatisticsFragment.class.getName(), tap(fleet, first, R.id.bt_official_tab3).getComponent().getClassName());
        // Tapping row 0's stats button overwrites OBD_ID with OBD1, so the stored id follows the
        // last tapped row.
        assertEquals("OBD1", user.getOBD("OBD_ID", ""));
    }

    @Test
    public void failedDeviceListSaysTheServerTimedOut() throws Exception {
        startServer("[]");
        signIn();
        final Activity fleet = Robolectric.setupActivity(OfficialFragment.class);
        assertTrue(waitFor(() -> ShadowToast.showedToast(fleet.getString(R.string.toast_time_out))));
        // A failed load leaves the RecyclerView with no adapter at all, rather than an empty one.
        assertEquals(null, ((RecyclerView) fleet.findViewById(R.id.rv_official)).getAdapter());
    }
}
