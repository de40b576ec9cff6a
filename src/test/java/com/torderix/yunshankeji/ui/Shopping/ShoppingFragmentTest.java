/*
 * Exercises the shopping cart, both as a tab of MainActivity and as ShoppingActivity, against a
 * stub server that serves a two-row cart built by row. Each test signs in through the @Before
 * method and waits in loaded until the second row's view holder exists. It then reaches row views
 * through rowView, which forces a layout pass first. The tests cover selection totals, checkout
 * and product intents, quantity changes and bulk delete sent to the server, and the refusals an
 * empty cart gives.
 */
package com.torderix.yunshankeji.ui.Shopping;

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
import com.torderix.yunshankeji.activity.ShoppingActivity;
import com.torderix.yunshankeji.activity.StatementOrderActivity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShoppingFragmentTest extends ServerTest {

    /**
     * Builds one cart entry as the server returns it. The cart id, quantity and price sit at the
     * top, and the product sits under lt_product with the same product id and price; empty strings
     * fill the fields the tests never read.
     */
    static String row(int id, int productId, int number, double price, String title) {
        return "{\"id\":" + id + ",\"user_id\":1,\"product_id\":" + productId + ",\"number\":" + number
                + ",\"parameter_id\":\"\",\"price\":" + price + ",\"lt_users\":\"\",\"parameterinfo\":\"\",\"product\":\"\","
                + "\"lt_product\":{\"id\":" + productId + ",\"title\":\"" + title + "\",\"price\":" + price
                + ",\"pic_name\":\"\",\"description\":\"\",\"shop_id\":1,\"old_price\":\"\",\"content\":\"\",\"productImages\":[]}}";
    }

    /**
     * Cart 11 holds two of product 501 at 12.5, a line total of 25.0. Cart 12 holds one of product
     * 502 at 30, a line total of 30.
     */
    private static final String CART = "[" + row(11, 501, 2, 12.5, "机油") + "," + row(12, 502, 1, 30, "雨刷") + "]";

    @Before
    public void signIn() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    private static View rowView(Activity activity, int position, int id) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recyclerShoppingCart);
        // lays out what a frame would after notifyDataSetChanged
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
        // The holder is null if the position has no laid-out view, which is why loaded waits for
        // position 1 first.
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row, so the caller can tap the row itself rather than a
        // child view.
        return id == 0 ? item : item.findViewById(id);
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * True once the cart list has an adapter and a bound second row, meaning both cart rows
     * arrived.
     */
    private boolean loaded(final Activity activity) throws Exception {
        return waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recyclerShoppingCart);
                return recycler != null && recycler.getAdapter() != null
                        && recycler.findViewHolderForAdapterPosition(1) != null;
            }
        });
    }

    @Test
    public void cartTabSelectsTotalsChecksOutAndOpensAProduct() throws Exception {
        startServer("[{\"path\":\"/Cart/\",\"query\":{\"userKey\":\"key\"},\"body\":" + CART + "}]");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs posted main-thread work so the tabs are ready before the cart tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // This tap shows the cart tab and starts its load.
        activity.findViewById(R.id.iv_main_deliver).performClick();
        assertTrue(loaded(activity));
        assertEquals("机油", ((TextView) rowView(activity, 0, R.id.shoppingCartItemContent)).getText().toString());

        // Checking only cart 11 sums 2 × 12.5 = 25.0.
        rowView(activity, 0, R.id.shoppingCartItemChecked).performClick();
        assertEquals("25.0", text(activity, R.id.shoppingCartSum).getText().toString());
        // Select-all adds cart 12: 25.0 + 30 = 55.0.
        activity.findViewById(R.id.shoppingCartAllSelected).performClick();
        assertEquals("55.0", text(activity, R.id.shoppingCartSum).getText().toString());

        // Drops intents MainActivity started earlier, so the next one taken is the checkout.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.shoppingCartSubmit).performClick();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatementOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // Selected cart ids are joined with "|" in row order. The is extra equals 2 with both rows
        // selected.
        assertEquals("11|12", checkout.getStringExtra("ids"));
        assertEquals(2, checkout.getIntExtra("is", 0));

        // Tapping row 1 itself opens the product page.
        rowView(activity, 1, 0).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPDetailedActivity.class.getName(), product.getComponent().getClassName());
        // The entity carries the product id 502, not the cart id 12.
        assertEquals(502, ((ShoppingEntity) product.getSerializableExtra("entity")).getId());
    }

    @Test
    public void plusMinusAndEditModeDeleteGoToTheServer() throws Exception {
        // The second route answers quantity updates, which carry userKey2. The third answers the
        // delete on lowercase /cart.
        startServer("[{\"path\":\"/Cart/\",\"query\":{\"userKey\":\"key\"},\"body\":" + CART + "},"
                + "{\"path\":\"/Cart/\",\"query\":{\"userKey2\":\"key\"},\"body\":{\"code\":1}},"
                + "{\"path\":\"/cart\",\"body\":{\"code\":1,\"message\":\"删除\",\"content\":\"成功\"}}]");
        final Activity activity = Robolectric.setupActivity(ShoppingActivity.class);
        assertTrue(loaded(activity));

        // Plus is tapped on cart 11 and minus on cart 12.
        rowView(activity, 0, R.id.shoppingCartItemAdd).performClick();
        rowView(activity, 1, R.id.shoppingCartItemReduce).performClick();
        // The threshold counts cart loads as well as the two updates, since both go to /Cart/.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("/Cart/").size() >= 5;
            }
        }));
        String sent = "";
        for (StubServer.Request request : server.requests("/Cart/")) {
            if (request.params.containsKey("userKey2")) {
                // Each update is logged as product_id:number, so both are checked whatever order
                // they arrived in.
                sent += request.params.get("product_id") + ":" + request.params.get("number") + " ";
            }
        }
        // The number sent is the change, not the new quantity: plus on 501 sends 1, and minus on
        // 502 sends -1.
        assertTrue(sent, sent.contains("501:1 ") && sent.contains("502:-1 "));
        // Waits for the list to be bound again before entering edit mode.
        assertTrue(loaded(activity));

        // Edit mode turns the submit button into the delete button.
        activity.findViewById(R.id.actionBarMainEdit).performClick();
        assertEquals("删除", text(activity, R.id.shoppingCartSubmit).getText().toString());
        activity.findViewById(R.id.shoppingCartAllSelected).performClick();
        activity.findViewById(R.id.shoppingCartSubmit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The button reads checkout again once the delete has gone through.
                return server.requests("/cart").size() == 1
                        && "结算".equals(text(activity, R.id.shoppingCartSubmit).getText().toString());
            }
        }));
        // Both cart ids are joined with "|", as at checkout, and the key goes as userKey.
        assertEquals("11|12", server.requests("/cart").get(0).params.get("cartId"));
        assertEquals("key", server.requests("/cart").get(0).params.get("userKey"));
    }

    @Test
    public void emptyCartRefusesEditAndCheckout() throws Exception {
        // The cart route answers any /Cart/ query with an empty array.
        startServer("[{\"path\":\"/Cart/\",\"body\":[]}]");
        final Activity activity = Robolectric.setupActivity(ShoppingActivity.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "暂无商品加入购物车".equals(text(activity, R.id.text_shopping_no_data).getText().toString());
            }
        }));
        // The empty load also raises a toast with the same text as the note.
        assertEquals("暂无商品加入购物车", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.actionBarMainEdit).performClick();
        // Edit mode is refused when there are no items.
        assertEquals("暂无商品无法编辑", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.shoppingCartSubmit).performClick();
        // Checkout with nothing selected is refused before any intent starts.
        assertEquals("至少选择一个商品", ShadowToast.getTextOfLatestToast());
    }
}
