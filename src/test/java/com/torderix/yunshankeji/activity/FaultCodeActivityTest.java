/*
 * Checks the fault-code screen, which lists the codes passed in its intent and clears them through
 * one call to /AppJson.asp when the title is tapped. The stubbed m_isResultOk decides the outcome:
 * 1 empties the list with a success toast, 0 keeps it with a failure toast, and no route at all
 * gives the timeout toast.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.FaultCodeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FaultCodeActivityTest extends ObdTest {

    /** What the check-up's fault-code tile sends: the codes it found. */
    private static Intent fromTile() {
        // One entity with a code and a description; the screen renders this list extra before any
        // request is made.
        ArrayList<FaultCodeEntity> list = new ArrayList<>();
        FaultCodeEntity entity = new FaultCodeEntity();
        entity.setId("P0100:");
        entity.setName("空气流量计电路故障");
        list.add(entity);
        return new Intent(RuntimeEnvironment.getApplication(), FaultCodeActivity.class).putExtra("list", list);
    }

    @Test
    public void showsTheCodesAndTappingTheTitleClearsThem() throws Exception {
        startServer("[" + obd("Proc_GetOBDErrorCode", "{\"m_isResultOk\": 1, \"m_arrRecord\": []}") + "]");
        Activity activity = Robolectric.buildActivity(FaultCodeActivity.class, fromTile()).setup().get();
        RecyclerView codes = (RecyclerView) activity.findViewById(R.id.rv_code);
        // The first row shows the id and name exactly as given, trailing colon included.
        assertEquals("P0100:", rowText(codes, 0, R.id.tv_adapter_fault_code_tab1));
        assertEquals("空气流量计电路故障", rowText(codes, 0, R.id.tv_adapter_fault_code_tab2));

        activity.findViewById(R.id.tv_fault_code_title_tab1).performClick();
        answered("/AppJson.asp", 1);
        // The clear call puts its arguments into a single Data parameter in this exact quoted
        // form.
        assertEquals("N'2',N'obd-1'", server.requests("/AppJson.asp").get(0).params.get("Data"));
        assertEquals("清除故障码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_code)).getAdapter().getItemCount());
    }

    @Test
    public void refusedOrFailedClearingKeepsTheCodes() throws Exception {
        startServer("[" + obd("Proc_GetOBDErrorCode", "{\"m_isResultOk\": 0, \"m_arrRecord\": []}") + "]");
        Activity activity = Robolectric.buildActivity(FaultCodeActivity.class, fromTile()).setup().get();
        activity.findViewById(R.id.tv_fault_code_title_tab1).performClick();
        answered("/AppJson.asp", 1);
        assertEquals("清除故障码失败", ShadowToast.getTextOfLatestToast());
        // A refused clear leaves the one code in the list.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_code)).getAdapter().getItemCount());
        // The first server is stopped and a new one with no routes is started. The second tap's
        // request then fails, and the screen should fall back to the timeout toast.
        server.stop();

        startServer("[]");
        activity.findViewById(R.id.tv_fault_code_title_tab1).performClick();
        answered("/AppJson.asp", 1);
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
    }
}
