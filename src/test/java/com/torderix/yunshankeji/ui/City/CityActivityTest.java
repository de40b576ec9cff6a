/*
 * Robolectric tests for CityActivity. It fetches the /area allarea list, shows it sorted by pinyin
 * and returns the tapped city's id and title as its result. The failure test gives the stub no
 * routes and expects the timeout toast.
 */
package com.torderix.yunshankeji.ui.City;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest extends ServerTest {

    @Test
    public void pickedCityReturnsItsIdAndTitleSortedByPinyin() throws Exception {
        // The server sends 上海市 (id 7) before 北京市 (id 5). Pinyin order puts bei before shang, so
        // row 0 must be id 5.
        startServer("[{\"path\": \"/area\", \"query\": {\"allarea\": \"1\"},"
                + " \"body\": [{\"id\": 7, \"title\": \"上海市\"}, {\"id\": 5, \"title\": \"北京市\"}]}]");
        final Activity activity = Robolectric.setupActivity(CityActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.lv_city_list);
        // The adapter fills only after the response arrives, so the test waits for both rows
        // instead of asserting at once.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        }));

        shadowOf(list).performItemClick(0);

        assertTrue(activity.isFinishing());
        Intent data = shadowOf(activity).getResultIntent();
        // The activity sets result code 1, not RESULT_OK, which is -1.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(5, data.getIntExtra("id", 0));
        assertEquals("北京市", data.getStringExtra("title"));
    }

    @Test
    public void failedListShowsTheTimeoutToast() throws Exception {
        // With an empty route list the stub has nothing to serve for /area, and the activity must
        // fall back to the toast.
        startServer("[]");
        Robolectric.setupActivity(CityActivity.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));
    }
}
