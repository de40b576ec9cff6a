/*
 * Robolectric tests for the SPDetailedActivity product page, opened with a serialized
 * ShoppingEntity built by MallTestSupport.product. pageRoutes answers the five loads the page
 * makes on open: detail, specs, score, liked products and comments. Each test adds routes for the
 * action it covers: cart add, buy now, data-coin purchase, favourite or store. openProduct waits
 * until the title is filled, so the detail load has landed before any tap. The user key is written
 * after the activity starts, so sign-in is read when a button is tapped, not when the page is
 * created.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import static com.torderix.yunshankeji.ui.Mall.MallTestSupport.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.StatementOrderActivity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.entity.StoreEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SPDetailedActivityTest extends ServerTest {

    /** The product page's own loads: detail, specs, score, "you may like", comments. */
    private static String pageRoutes(String detail) {
        // Five routes, one per load made on open. The spec route's first row has id 31, which the
        // page saves and later sends as parameter_id. The score route's content 4 becomes the "4分"
        // text.
        return "{\"path\": \"/Product/7\", \"body\": " + detail + "},"
                + " {\"path\": \"/product\", \"query\": {\"parameter\": \"1\"}, \"body\": [{\"id\": 31, \"product_id\": 7,"
                + " \"parameter_id\": 2, \"value\": \"4L\", \"lt_parameter\": {\"id\": 2, \"title\": \"容量\", \"subkey\": 0}}]},"
                + " {\"path\": \"/comment\", \"query\": {\"commentScore\": \"1\"}, \"body\": {\"code\": 1, \"content\": 4, \"message\": \"好评率98%\"}},"
                + " {\"path\": \"/Product\", \"query\": {\"type\": \"like\"}, \"body\": [" + product(8, "滤芯", 2, "0") + ", " + product(9, "雨刷", 2, "0") + "]},"
                + " {\"path\": \"/Comment/7\", \"body\": [{\"id\": 1, \"type\": 0, \"content\": \"好用\", \"for_id\": 7, \"is_ok\": 1, \"score\": 5,"
                + " \"addtime\": \"a\", \"ip_address\": \"i\", \"user_id\": 1, \"score_service\": 5, \"score_tally\": 5, \"username\": \"u\"}]}";
    }

    private Activity openProduct(String detail, boolean signedIn) throws Exception {
        ShoppingEntity entity = new ShoppingEntity(new JSONObject(detail));
        Activity activity = Robolectric.buildActivity(SPDetailedActivity.class, new Intent().putExtra("entity", entity)).setup().get();
        if (signedIn) {
            // Written after setup on purpose: the page is already open, and only taps made
            // afterwards see the key.
            new SharePreferenceUtil(activity, "user").setUserkey("userKey", "key");
        }
        final TextView title = (TextView) activity.findViewById(R.id.shopping_detailed_title);
        // A non-empty title shows the detail answer has been applied.
        assertTrue(waitFor(() -> title.getText().length() > 0));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void productPageShowsDetailSpecsScoreLikesHtmlAndComments() throws Exception {
        String detail = product(7, "机油", 2, "0");
        startServer("[" + pageRoutes(detail) + "]");
        final Activity activity = openProduct(detail, false);
        assertEquals("机油", text(activity, R.id.shopping_detailed_title));
        assertEquals("7", text(activity, R.id.shopping_detailed_kucun));
        assertEquals("¥100.0", text(activity, R.id.shopping_detailed_price));
        // The score text is built from the number 4 in the /comment answer plus a 分 suffix; the
        // message becomes the praise-rate tab text.
        assertTrue(waitFor(() -> "4分".equals(text(activity, R.id.starScore))));
        assertEquals("好评率98%", text(activity, R.id.tv_modular_tab2));
        final RecyclerView likes = (RecyclerView) activity.findViewById(R.id.recyclerShoppingDLModular4);
        assertTrue(waitFor(() -> likes.getChildCount() == 2));
        final RecyclerView specs = (RecyclerView) activity.findViewById(R.id.rv_shopping_detailed_modular_tab1);
        assertTrue(waitFor(() -> specs.getChildCount() == 1));
        assertEquals("31", new SharePreferenceUtil(activity, "user").getGetId("parameter_id", ""));

        ((ViewPager) activity.findViewById(R.id.vp_spd_content)).setCurrentItem(1);
        assertTrue(waitFor(() -> activity.findViewById(R.id.html_text) != null
                && "好".equals(text(activity, R.id.html_text).trim())));
        ((ViewPager) activity.findViewById(R.id.vp_spd_content)).setCurrentItem(2);
        // Page 2 holds the comment list, with one row for the single comment answered by
        // /Comment/7.
        assertTrue(waitFor(() -> activity.findViewById(R.id.recyclerShoppingDLModular3) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerShoppingDLModular3)).getChildCount() == 1));
    }

    @Test
    public void addToCartSendsTheProductAndSpecAndFavouriteSendsItsId() throws Exception {
        String detail = product(7, "机油", 2, "0");
        startServer("[" + pageRoutes(detail) + ", {\"path\": \"/Cart/\", \"body\": {\"code\": 1, \"message\": \"加入成功\"}},"
                + " {\"path\": \"/user\", \"body\": []}]");
        Activity activity = openProduct(detail, true);
        // Waits for the spec request so parameter_id 31 is saved before the cart tap sends it.
        assertTrue(waitFor(() -> server.requests("/product").size() > 0));
        activity.findViewById(R.id.shopping_detailed_pay).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("加入成功")));
        // The cart add carries the key as "userKey2", the product id 7, a quantity of 1 and the
        // saved spec id.
        Map<String, String> add = server.requests("/Cart/").get(0).params;
        assertEquals("key", add.get("userKey2"));
        assertEquals("7", add.get("product_id"));
        assertEquals("1", add.get("number"));
        assertEquals("31", add.get("parameter_id"));

        activity.findViewById(R.id.detailedCollection).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("添加成功")));
        // The favourite request names the product by for_id 7.
        assertEquals("7", server.requests("/user").get(0).params.get("for_id"));
    }

    @Test
    public void buyNowAddsThenChecksOutTheAddedCartRow() throws Exception {
        String detail = product(7, "机油", 2, "0");
        // Two /Cart/ routes are told apart by their query: the add carries userKey2, and the cart
        // listing carries userKey. Of the listed rows, 20 is product 5 and 21 is product 7.
        startServer("[" + pageRoutes(detail) + ", {\"path\": \"/Cart/\", \"query\": {\"userKey2\": \"key\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}},"
                + " {\"path\": \"/Cart/\", \"query\": {\"userKey\": \"key\"}, \"body\": [{\"id\": 20, \"product_id\": 5}, {\"id\": 21, \"product_id\": 7}]}]");
        final Activity activity = openProduct(detail, true);
        activity.findViewById(R.id.shopping_detailed_add_shop).performClick();
        // Buy now waits for the add and then the cart listing before it starts checkout; peek does
        // not remove the intent.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatementOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // Only row 21, the row whose product_id is this product's 7, is checked out; row 20
        // belongs to product 5.
        assertEquals("21", checkout.getStringExtra("ids"));
        assertEquals(2, checkout.getIntExtra("is", 0));
    }

    @Test
    public void dataCoinBuyAsksThePayPasswordThenOrders() throws Exception {
        // The 14 and "30" given to product make this a data-coin item; the button label and the
        // prefilled amount of 30.0 follow from them. The account answers an integral of 50.
        String detail = product(7, "流量卡", 14, "30");
        startServer("[" + pageRoutes(detail) + ", {\"path\": \"/account/\", \"query\": {\"userInfo\": \"1\"}, \"body\": [{\"integral\": \"50\"}]},"
                + " {\"path\": \"/order\", \"query\": {\"orderSubmitIntegral\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"请支付余款\", \"content\": \"ORD9\"}}]");
        final Activity activity = openProduct(detail, true);
        assertEquals("数据币换购", text(activity, R.id.shopping_detailed_add_shop));
        activity.findViewById(R.id.shopping_detailed_add_shop).performClick();
        // The purchase dialog appears only after the account call returns, so the wait also checks
        // for the confirm button.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_spdetailed_tab3) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("30.0", ((EditText) dialog.findViewById(R.id.et_dialog_spdetailed_tab1)).getText().toString());

        dialog.findViewById(R.id.bt_dialog_spdetailed_tab3).performClick();
        // Confirming with an empty password shows a toast and sends nothing.
        assertEquals("请填写支付密码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_dialog_spdetailed_tab2)).setText("123456");
        dialog.findViewById(R.id.bt_dialog_spdetailed_tab3).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The order number comes from the order answer's content, "ORD9", and is passed on to the
        // payment screen with is 2.
        assertEquals("ORD9", pay.getStringExtra("order"));
        assertEquals(2, pay.getIntExtra("is", 0));
        Map<String, String> order = server.requests("/order").get(0).params;
        // The order sends the prefilled amount and the entered password.
        assertEquals("30.0", order.get("integral"));
        assertEquals("123456", order.get("payPassword"));
    }

    @Test
    public void signedOutCartTapSendsNothingAndLeavesNoSpinner() throws Exception {
        String detail = product(7, "机油", 2, "0");
        startServer("[" + pageRoutes(detail) + "]");
        Activity activity = openProduct(detail, false);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        activity.findViewById(R.id.shopping_detailed_pay).performClick();
        activity.findViewById(R.id.detailedCollection).performClick();
        // Signed-out cart and favourite taps must neither show a spinner nor send a request.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest != null && latest.isShowing());
        assertEquals(0, server.requests("/Cart/").size() + server.requests("/user").size());
    }

    @Test
    public void storeButtonOpensTheProductsShop() throws Exception {
        String detail = product(7, "机油", 2, "0");
        // The store route answers shopId 2 with STORE from StoreDetailedActivityTest.
        startServer("[" + pageRoutes(detail) + ", {\"path\": \"/shop/\", \"query\": {\"shopId\": \"2\"}, \"body\": " + StoreDetailedActivityTest.STORE + "}]");
        final Activity activity = openProduct(detail, false);
        activity.findViewById(R.id.detailedStore).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailedActivity.class.getName(), store.getComponent().getClassName());
        // The store screen receives the parsed shop from the /shop/ answer as the serialized
        // "StoreEntity", checked by its title.
        assertEquals("车品旗舰店", ((StoreEntity) store.getSerializableExtra("StoreEntity")).getTitle());
    }

    @Test
    public void aDescriptionFailingAfterThePageIsLeftDoesNotCrash() throws Exception {
        // No routes: every load the page makes fails.
        startServer("[]");
        ShoppingEntity entity = new ShoppingEntity(new JSONObject(product(7, "机油", 2, "0")));
        ActivityController<SPDetailedActivity> page = Robolectric.buildActivity(SPDetailedActivity.class, new Intent().putExtra("entity", entity)).setup();
        // The page is paused, stopped and destroyed at once, so the failed answers arrive after it
        // is gone.
        page.pause().stop().destroy();
        // answerAfterLeaving is given a condition of at least two /Product/7 requests; the test
        // only requires that no exception escapes.
        answerAfterLeaving(() -> server.requests("/Product/7").size() >= 2);
    }
}
