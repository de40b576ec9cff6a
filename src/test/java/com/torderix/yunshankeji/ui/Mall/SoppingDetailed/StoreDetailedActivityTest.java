/*
 * A Robolectric test for StoreDetailedActivity, opened with a serialized StoreEntity parsed from
 * STORE. It checks that the shop's title comes from the entity, and that its products come from a
 * page-1 /shop/ request of 20 items. Tapping a product row opens SPDetailedActivity with that
 * row's entity. STORE is public because SPDetailedActivityTest uses it as the /shop/ answer for
 * its store button.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import static com.torderix.yunshankeji.ui.Mall.MallTestSupport.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.entity.StoreEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailedActivityTest extends ServerTest {

    /** A shop as M/shop/?shopId= answers it. */
    public static final String STORE = "{\"id\": 2, \"area\": 1, \"admin_id\": 1, \"column_id\": 1, \"shop_coun\": 3, \"pic_name\": \"\","
            + " \"area_number\": 1, \"number\": 1, \"title\": \"车品旗舰店\", \"content\": \"c\", \"business_hours\": \"9-18\", \"agent\": \"a\","
            + " \"phone\": \"p\", \"address\": \"d\", \"business\": \"b\", \"remark\": \"r\", \"service_type\": \"s\", \"aptitude\": \"t\", \"lt_admin\": \"l\"}";

    @Test
    public void storePageShowsTheShopAndItsProducts() throws Exception {
        // The route matches page 1 of shop 2 and answers two products, with ids 8 and 9.
        startServer("[{\"path\": \"/shop/\", \"query\": {\"page\": \"1\", \"shopId\": \"2\"}, \"body\": ["
                + product(8, "滤芯", 2, "0") + ", " + product(9, "雨刷", 2, "0") + "]}]");
        Intent intent = new Intent().putExtra("StoreEntity", new StoreEntity(new JSONObject(STORE)));
        Activity store = Robolectric.buildActivity(StoreDetailedActivity.class, intent).setup().get();
        // The title is checked at once: it comes from the passed entity, not from the server.
        assertEquals("车品旗舰店", ((TextView) store.findViewById(R.id.store_detalied_title)).getText().toString());
        final RecyclerView grid = (RecyclerView) store.findViewById(R.id.recyclerStore);
        assertTrue(waitFor(() -> grid.getChildCount() == 2));
        // The product list is requested 20 at a time.
        assertEquals("20", server.requests("/shop/").get(0).params.get("pagesize"));
        // Position 1 is the second product, so the started page must carry the entity titled "雨刷".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(SPDetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("雨刷", ((ShoppingEntity) detail.getSerializableExtra("entity")).getTitle());
    }
}
