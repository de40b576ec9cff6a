/*
 * Tests the city picker in area mode. Thirty-one cities are served, and the list is laid out short
 * enough to show only its first rows. A touch on the letter bar scrolls the list to its last
 * entry, and a tap on that row returns its id and title as the activity result. One city sits
 * first and another last, with filler titles between them, so the jump shows up as a change in the
 * last visible position.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Home.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CarSecondary_Personage_TagTwoTest extends ServerTest {

    @Test
    public void areaModeReturnsTheTappedCityAndTheLetterBarScrollsToItsLetter() throws Exception {
        // Builds 31 entries: id 1 at position 0, ids 2 to 30 as filler, and id 99 last at position
        // 30.
        StringBuilder cities = new StringBuilder("[{\"id\": 1, \"title\": \"北京市\"}");
        for (int i = 2; i <= 30; i++) {
            cities.append(", {\"id\": ").append(i).append(", \"title\": \"安").append(i).append("\"}");
        }
        cities.append(", {\"id\": 99, \"title\": \"成都市\"}]");
        startServer("[{\"path\": \"/area\", \"query\": {\"allarea\": \"1\"}, \"body\": " + cities + "}]");
        final CarSecondary_Personage_TagTwo picker = Robolectric.buildActivity(CarSecondary_Personage_TagTwo.class,
                new Intent().putExtra("id", "1")).setup().get();
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_car_secondary_personage_two);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Rows.count(list) == 31;
            }
        }));

        // A 200-pixel-tall list shows only a few rows, so position 0 is the first visible row and
        // the last row starts off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(0, rows.findFirstVisibleItemPosition());
        View bar = picker.findViewById(R.id.alphaView);
        // Gives the letter bar a 40x270 frame, so the touch at x 20, y 25 lands near its top.
        bar.layout(0, 0, 40, 270);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 25, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 25, 0));
        // Runs main-looper tasks due within three seconds, so the scroll requested by the bar
        // completes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After the jump, the final row at position 30 is in view.
        assertEquals(30, rows.findLastVisibleItemPosition());

        // Row 30 holds id 99, and tapping it sets result code 1 with that id and its title.
        Rows.tap(list, 30);
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals(99, shadowOf(picker).getResultIntent().getIntExtra("id", 0));
        assertEquals("成都市", shadowOf(picker).getResultIntent().getStringExtra("title"));
    }
}
