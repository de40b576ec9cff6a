/*
 * Drives the hotel screen under Robolectric against a test server that answers two routes for
 * hotel 31: the album request and the room-list request. The helpers must run in order. open()
 * starts the server and launches the screen with the hotel entity. rooms() then waits until the
 * single served room is bound, so tests can tap it. One test checks the default stay of today to
 * tomorrow and the intent that Hotell_Detailed gets. The other checks how picked check-in and
 * check-out dates move each other across month and year ends.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import static com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap.venue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HotellActivityTest extends ServerTest {

    /**
     * Set by open(); every other helper reads views from it, so open() must come first in each
     * test.
     */
    private HotellActivity activity;

    private void open() throws Exception {
        // Both routes match on the query id 31, the same id as the entity put in the intent below,
        // so the screen's requests for this hotel reach them.
        startServer("[{\"path\": \"/album\", \"query\": {\"id\": \"31\", \"type\": \"2\"}, \"body\": [{\"pic_name\": \"http://img.example/h.jpg\"}]},"
                + " {\"path\": \"/hotel/\", \"query\": {\"itemList\": \"1\", \"id\": \"31\"}, \"body\": [" + venue(301, "大床房", 0) + "]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotellActivity.class);
        intent.putExtra("entity", new GourmetEntertainmentEntity(new JSONObject(venue(31, "海景酒店", 4))));
        // setup() takes the activity through create, start and resume, so its loading requests are
        // already sent when get() returns.
        activity = Robolectric.buildActivity(HotellActivity.class, intent).setup().get();
    }

    /**
     * Rooms load asynchronously; this polls until the adapter exists and holds exactly the one
     * served room, and fails the test if the wait times out.
     */
    private RecyclerView rooms() throws Exception {
        final RecyclerView rooms = (RecyclerView) activity.findViewById(R.id.rv_turist_datailed_tab1_list);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rooms.getAdapter() != null && rooms.getAdapter().getItemCount() == 1;
            }
        }));
        return rooms;
    }

    /**
     * Assumes the id names a TextView, otherwise the cast throws.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicking the row opens the date dialog, taken as the latest dialog shown; month is
     * zero-based as in DatePicker, so 0 is January and 11 is December.
     */
    private void pickDate(int row, int year, int month, int day) {
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_personage_time)).updateDate(year, month, day);
        dialog.findViewById(R.id.bt_personage_ok).performClick();
    }

    @Test
    public void roomsOfTheHotelBookWithTonightsStay() throws Exception {
        open();
        RecyclerView rooms = rooms();
        assertEquals("海景酒店", text(R.id.tv_gourmet_datailed_title));
        assertTrue(((LinearLayout) activity.findViewById(R.id.ll_gourmet_detailed_title)).getChildAt(0) instanceof Banner);
        // Expected dates come from PrefixHeader, so the assertions follow the day the test runs on
        // rather than a fixed date.
        String today = PrefixHeader.getNowTimeData(false);
        String tomorrow = PrefixHeader.getTwoNowTImeData();
        assertEquals(today, text(R.id.tv_hotell_title1));
        assertEquals("共1晚", text(R.id.tv_hotell_title3));

        // findViewHolderForAdapterPosition only returns laid-out rows; rooms() has already waited
        // for the adapter, so row 0 is bound.
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_turist_tab1).performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(Hotell_Detailed.class.getName(), booking.getComponent().getClassName());
        assertEquals(301, ((GourmetEntertainmentEntity) booking.getSerializableExtra("entity")).getId());
        // The list holds, in order, hotel id, check-in, check-out, night count and the summary
        // line.
        assertEquals(Arrays.asList("31", today, tomorrow, "1", "入住：" + today + " 离店：" + tomorrow + " 共1晚"),
                booking.getStringArrayListExtra("stringList"));
    }

    @Test
    public void pickedDatesCountTheNightsAcrossMonthEnds() throws Exception {
        open();
        RecyclerView rooms = rooms();

        // Check-in 31 January 2030 pushes check-out to the next day across the month end, and the
        // dates are shown without zero padding.
        pickDate(R.id.ll_hotell_datailed_title1, 2030, 0, 31);
        assertEquals("2030-1-31", text(R.id.tv_hotell_title1));
        assertEquals("2030-2-1", text(R.id.tv_hotell_title2));
        assertEquals("共1晚", text(R.id.tv_hotell_title3));

        // Check-in on 31 December rolls check-out into the next year, 2031-1-1.
        pickDate(R.id.ll_hotell_datailed_title1, 2030, 11, 31);
        assertEquals("2031-1-1", text(R.id.tv_hotell_title2));

        // From 2030-12-31 to 2031-1-3 is 3, and the label now reads 共3天 rather than the 晚 form.
        pickDate(R.id.ll_hotell_datailed_title2, 2031, 0, 3);
        assertEquals("共3天", text(R.id.tv_hotell_title3));
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_turist_tab1).performClick();
        ArrayList<String> stay = shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("stringList");
        // Only the first four entries are compared; the summary line is left out.
        assertEquals(Arrays.asList("31", "2030-12-31", "2031-1-3", "3"), stay.subList(0, 4));

        // A check-out of 25 December falls before the 31 December check-in, so check-out goes back
        // to the day after check-in and the count to one night.
        pickDate(R.id.ll_hotell_datailed_title2, 2030, 11, 25);
        assertEquals("2031-1-1", text(R.id.tv_hotell_title2));
        assertEquals("共1晚", text(R.id.tv_hotell_title3));
    }
}
