/*
 * Drives the mall tab of MainActivity and the brand and parts screens it leads to. The tab lists
 * shops from /AutoParts/ and shows each one's distance from a start point kept in the "user"
 * preferences. Tapping a sort header fetches again with another order value, and the phone icon
 * dials a shop. A category button starts CarActivity for a result; after the brand chosen there is
 * passed back, the tab opens PartsActivity. PartsActivity lists that brand's parts and opens a
 * part's detail.
 */
package com.torderix.yunshankeji.ui.Mall;

import static com.torderix.yunshankeji.ui.Mall.MallTestSupport.part;
import static com.torderix.yunshankeji.ui.Mall.MallTestSupport.shop;
import static com.torderix.yunshankeji.ui.Mall.MallTestSupport.tap;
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
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.entity.MotorLogistics.PartsEntity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest extends ServerTest {

    /**
     * Tapping the icon switches to the mall tab. Idling the main looper runs the pending work, so
     * the tab's views exist before the test looks them up.
     */
    private MainActivity openMallTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_main_make_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The row at the position must already be laid out, or findViewHolderForAdapterPosition
     * returns null.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void mallTabListsShopsWithTheirDistanceSortsAndCalls() throws Exception {
        startServer("[{\"path\": \"/AutoParts/\", \"body\": [" + shop(3, "好车配件", 4, "22.6", "114.0") + "]}]");
        // The start point is 0.1 degree of latitude south of the shop at the same longitude. The
        // row shows this as 11.12公里, which matches about 111.2 km per degree of latitude.
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setStartLatitude("lat", "22.5");
        util.setStartLongitude("lon", "114.0");
        MainActivity main = openMallTab();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_mall_list);
        assertTrue(waitFor(() -> list.getChildCount() == 1));

        assertEquals("好车配件", text(list, 0, R.id.tv_mall_title));
        assertEquals("11.12公里", text(list, 0, R.id.tv_mall_juwo));
        // The first fetch is sent with order 0, and the sort header below fetches again with order
        // 1.
        assertEquals("0", server.requests("/AutoParts/").get(0).params.get("order"));

        main.findViewById(R.id.ll_mall_title_zn).performClick();
        assertTrue(waitFor(() -> server.requests("/AutoParts/").size() == 2));
        assertEquals("1", server.requests("/AutoParts/").get(1).params.get("order"));

        // The phone icon opens the dialer with the shop's phone number as a tel: URI; it does not
        // place the call directly.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mall_phone).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0755-100", call.getDataString());
    }

    @Test
    public void shopsShowWithoutAStoredLocation() throws Exception {
        startServer("[{\"path\": \"/AutoParts/\", \"body\": [" + shop(3, "好车配件", 4, "22.6", "114.0") + "]}]");
        MainActivity main = openMallTab();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_mall_list);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("好车配件", text(list, 0, R.id.tv_mall_title));
        assertEquals("", text(list, 0, R.id.tv_mall_juwo));
    }

    @Test
    public void categoryButtonPicksABrandAndListsItsParts() throws Exception {
        // The /rent/ stub gives one brand with id 5. The parts stub is keyed on brands 5 and
        // column 2, the values this flow is expected to send.
        startServer("[{\"path\": \"/rent/\", \"query\": {\"cartBrands\": \"1\"}, \"body\": [{\"id\": 5, \"title\": \"大众\"}]},"
                + " {\"path\": \"/AutoParts/\", \"query\": {\"brands\": \"5\", \"column\": \"2\"}, \"body\": [" + part(8, "前保险杠") + "]}]");
        MainActivity main = openMallTab();
        main.findViewById(R.id.ll_mall_zx).performClick();
        // Robolectric records a start-for-result as a plain start too, so that copy is popped
        // here. Without this, the later getNextStartedActivity would return CarActivity instead of
        // PartsActivity.
        shadowOf(main).getNextStartedActivity();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CarActivity.class.getName(), pick.intent.getComponent().getClassName());

        // Only the intent is recorded, so CarActivity is built from it by hand.
        Activity car = Robolectric.buildActivity(CarActivity.class, pick.intent).setup().get();
        final RecyclerView brands = (RecyclerView) car.findViewById(R.id.recyclerMallCar);
        assertTrue(waitFor(() -> brands.getChildCount() == 1));
        tap(brands, 0);
        // Picking a brand finishes CarActivity. Its result code and result intent are then handed
        // back to the main screen by hand.
        assertTrue(car.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(car).getResultCode(), shadowOf(car).getResultIntent());

        Intent partsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PartsActivity.class.getName(), partsIntent.getComponent().getClassName());
        Activity parts = Robolectric.buildActivity(PartsActivity.class, partsIntent).setup().get();
        assertEquals("重型配件", ((TextView) parts.findViewById(R.id.actionBarMainTitle)).getText().toString());
        final RecyclerView list = (RecyclerView) parts.findViewById(R.id.rv_parts_list);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        // The part's integer price 120 is shown as ¥120.0.
        assertEquals("¥120.0", text(list, 0, R.id.tv_parts_money));

        tap(list, 0);
        Intent detail = shadowOf(parts).getNextStartedActivity();
        assertEquals(PartsContentActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the tapped part, id 8, as a serializable extra.
        assertEquals(8, ((PartsEntity) detail.getSerializableExtra("entity")).getId());
    }

    @Test
    public void backingOutOfTheBrandPickShowsCancel() throws Exception {
        startServer("[]");
        MainActivity main = openMallTab();
        // A second category button goes through the same brand pick, and its plain-start copy is
        // popped as above.
        main.findViewById(R.id.ll_mall_jc).performClick();
        shadowOf(main).getNextStartedActivity();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Cancelling with no result intent is answered with the cancel toast.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消选择", ShadowToast.getTextOfLatestToast());
    }
}
