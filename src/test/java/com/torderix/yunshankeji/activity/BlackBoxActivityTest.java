/*
 * Checks BlackBoxActivity opened with the intent the check-up's tile sends. It first shows the
 * fault list from the intent, then asks the server for the box's last position and fills in
 * position and mileage from the answer. Without a stored box id it only shows a toast.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BlackBoxActivityTest extends ObdTest {

    /** What the check-up's black-box tile sends: the device faults it found. */
    private static Intent fromTile() {
        return new Intent(RuntimeEnvironment.getApplication(), BlackBoxActivity.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("设备GPS故障")));
    }

    @Test
    public void showsTheTileFaultsThenTheBoxPosition() throws Exception {
        // Only Proc_GetLastPosition has a route, and its row is the check-up's POSITION.
        startServer("[" + obd("Proc_GetLastPosition", records(CarInspectionActivityTest.POSITION)) + "]");
        Activity activity = Robolectric.buildActivity(BlackBoxActivity.class, fromTile()).setup().get();
        // Asserted before the answer arrives, so the state text comes from the intent's one-item
        // list; it is asserted again afterwards to show that the answer does not replace it.
        assertEquals("设备异常(1项)", text(activity, R.id.tv_black_box_state));
        assertEquals("设备号：obd-1", text(activity, R.id.tv_black_box_obd));

        answered("/AppJson.asp", 1);
        assertEquals("N'obd-1'", server.requests("/AppJson.asp").get(0).params.get("Data"));
        assertEquals("位置：113.9,22.5", text(activity, R.id.tv_black_box_position));
        // POSITION's field [10] is 123000 metres, shown as 123 km.
        assertEquals("里程：123公里", text(activity, R.id.tv_black_box_mileage));
        assertEquals("设备异常(1项)", text(activity, R.id.tv_black_box_state));
        assertEquals("设备GPS故障", rowText((RecyclerView) activity.findViewById(R.id.rv_black_box), 0, R.id.tv_adapter_fault_code_tab1));
    }

    @Test
    public void withoutABoxItAsksToBindOne() throws Exception {
        startServer("[]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setOBD("OBD_ID", "");
        Robolectric.buildActivity(BlackBoxActivity.class, fromTile()).setup();
        assertEquals("请绑定OBD盒子", ShadowToast.getTextOfLatestToast());
        // An empty log proves the activity stopped before making any request.
        assertTrue(server.log().isEmpty());
    }
}
