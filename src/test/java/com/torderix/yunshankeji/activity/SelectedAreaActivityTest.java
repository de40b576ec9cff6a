package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Personal.Address.NewAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Tests the region picker opened from the new address form. ROUTES serves a three-level tree from
 * /order/: parent id 0 gives one province, id 1 gives one city, and id 11 gives nothing. The first
 * test drills down row by row, waits for the last-level toast, confirms, and checks that the city
 * name reaches the form's area field. The second checks that a failed list shows the timeout toast
 * and that confirming with no pick leaves the field empty.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedAreaActivityTest extends ServerTest {

    /**
     * Each route matches area=true and the id of the clicked parent, starting from 0 for the top
     * level.
     */
    private static final String ROUTES = "["
            + "{\"path\": \"/order/\", \"query\": {\"area\": \"true\", \"id\": \"0\"}, \"body\": [{\"id\": 1, \"title\": \"广东省\", \"subkey\": 1}]},"
            + "{\"path\": \"/order/\", \"query\": {\"area\": \"true\", \"id\": \"1\"}, \"body\": [{\"id\": 11, \"title\": \"深圳市\", \"subkey\": 0}]},"
            + "{\"path\": \"/order/\", \"query\": {\"area\": \"true\", \"id\": \"11\"}, \"body\": []}]";

    private static boolean firstRowIs(final RecyclerView list, final String title) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child count is checked first because getChildAt(0) is null until the adapter's
                // rows are laid out.
                return list.getChildCount() > 0
                        && title.equals(((TextView) list.getChildAt(0).findViewById(R.id.area_item_title)).getText().toString());
            }
        });
    }

    @Test
    public void areaPickedLevelByLevelIsShownOnTheAddressForm() throws Exception {
        startServer(ROUTES);
        Activity form = Robolectric.setupActivity(NewAddressActivity.class);
        form.findViewById(R.id.etid_add_address_area).performClick();
        // The picker is built from the intent the form started when its area field was clicked.
        Intent open = shadowOf(form).getNextStartedActivity();
        Activity areas = Robolectric.buildActivity(SelectedAreaActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) areas.findViewById(R.id.recycler_selected_area);

        assertTrue(firstRowIs(list, "广东省"));
        list.getChildAt(0).performClick();
        assertTrue(firstRowIs(list, "深圳市"));
        list.getChildAt(0).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("已经是最后一级区域了");
            }
        }));
        // The header shows the last level picked.
        assertEquals("已选择:深圳市", ((TextView) areas.findViewById(R.id.text_selected_area)).getText().toString());

        areas.findViewById(R.id.btn_selected_area_confirm).performClick();
        // Idling runs whatever the confirm posted before the form's field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(areas.isFinishing());
        assertEquals("深圳市", ((TextView) form.findViewById(R.id.etid_add_address_area)).getText().toString());
    }

    @Test
    public void failedListShowsTheTimeoutToastAndConfirmWithoutPickSendsNothing() throws Exception {
        startServer("[]");
        // The form is created first even though the picker is opened directly, so that it exists
        // when the confirm's outcome is checked.
        Activity form = Robolectric.setupActivity(NewAddressActivity.class);
        Activity areas = Robolectric.setupActivity(SelectedAreaActivity.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));
        areas.findViewById(R.id.btn_selected_area_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(areas.isFinishing());
        // The empty text shows that confirming with no pick put nothing into the form.
        assertEquals("", ((TextView) form.findViewById(R.id.etid_add_address_area)).getText().toString());
    }
}
