/*
 * Robolectric test of the car mall screen against canned product routes. The first tab's two
 * products load, and a row opens the product detail. The second tab loads its one product, and the
 * third top button opens the activities screen.
 */
package com.torderix.yunshankeji.ui.Home.CarMall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Home.Activities.ActivitiesFragment;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CarMallFragmentTest extends ServerTest {

    /**
     * Product JSON carrying the full field set, with only id and title varying. It is public so
     * other tests can reuse it.
     */
    public static String product(int id, String title) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"price\": 99, \"pic_name\": \"\", \"description\": \"\", \"shop_id\": 1,"
                + " \"old_price\": \"120\", \"content\": \"\", \"productImages\": [], \"vipprice\": 90, \"keywords\": \"\", \"author\": \"\","
                + " \"channel_id\": 1, \"column_id\": 1, \"hit_times\": \"0\", \"addtime\": \"\", \"updatetime\": \"\", \"spic_name\": \"\","
                + " \"sales\": 5, \"stock\": 10, \"weight\": 1, \"max_integral\": \"0\"}";
    }

    /**
     * Waits until the list's adapter exists and holds exactly n rows, and returns whether that
     * happened.
     */
    private static boolean rows(final RecyclerView list, final int n) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        });
    }

    @Test
    public void mallListsTheProductsOfEachTabAndARowOpensItsDetail() throws Exception {
        // The type query tells the two tabs apart, and the /system route supplies an integral
        // scale alongside them.
        startServer("[{\"path\": \"/system\", \"body\": {\"product_integral_scale\": \"0.1\"}},"
                + "{\"path\": \"/Product/1\", \"query\": {\"type\": \"0\"}, \"body\": [" + product(1, "机油") + ", " + product(2, "雨刷") + "]},"
                + "{\"path\": \"/Product/1\", \"query\": {\"type\": \"1\"}, \"body\": [" + product(3, "积分滤芯").replace("\"shop_id\": 1", "\"shop_id\": 14") + "]}]");
        // CarMallFragment is started as an activity, so its views are looked up directly on it.
        CarMallFragment mall = Robolectric.setupActivity(CarMallFragment.class);
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.recyclerCarMall);
        assertTrue(rows(list, 2));

        // Row 1 is the second product, so the detail must carry the 雨刷 entity under the entity
        // extra.
        Screens.tap(list, 1);
        Intent detail = shadowOf(mall).getNextStartedActivity();
        assertEquals(SPDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("雨刷", ((ShoppingEntity) detail.getSerializableExtra("entity")).getTitle());

        mall.findViewById(R.id.topPage2).performClick();
        assertTrue(rows(list, 1));
        // The tab-two product, given shop_id 14, is expected to show its title with a leading 自营
        // label.
        assertEquals("自营积分滤芯", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.carMallShoppingItemContent)).getText().toString());
        mall.findViewById(R.id.topPage3).performClick();
        // The third top button starts ActivitiesFragment as an activity instead of switching the
        // list.
        assertEquals(ActivitiesFragment.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }
}
