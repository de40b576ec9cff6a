/*
 * Drives the parts shop page and its payment flow against a stub backend. The page is opened with
 * a MallEntity built from the shared shop row and shows the shop's title and score. It fetches the
 * shop's parts from /AutoParts/ and shows four of them, while the title row leads to
 * MallMoreActivity with all five. Paying posts an order to /AutoParts/ with the key, amount and
 * shop id. The returned order number is then signed through /order for Alipay, or sent to /order
 * as a WeChat prepay request. An empty amount or a refused order stops before /order.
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
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.MallEntity;
import com.torderix.yunshankeji.ui.PayType.Alipay.AlipayHandle;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MallContentActivityTest extends ServerTest {

    /**
     * Five parts for shop 3, one more than the shop page shows, so the more screen can be told
     * apart by its count.
     */
    private static final String PARTS = "{\"path\": \"/AutoParts/\", \"query\": {\"shopId\": \"3\"}, \"body\": [" + part(1, "前杠") + ", "
            + part(2, "后杠") + ", " + part(3, "大灯") + ", " + part(4, "尾灯") + ", " + part(5, "轮毂") + "]}";

    /**
     * The shop row has id 3, matching the shopId the parts stub is keyed on, and a score of 4.
     */
    private Activity openShop() throws Exception {
        Intent intent = new Intent().putExtra("entity", new MallEntity(new JSONObject(shop(3, "好车配件", 4, "22.6", "114.0"))));
        return Robolectric.buildActivity(MallContentActivity.class, intent).setup().get();
    }

    /**
     * The user key is stored after the activity exists but before OK is pressed. The test then
     * types the amount, picks Alipay or WeChat with the pay row and presses OK. An empty money
     * string exercises the amount check.
     */
    private Activity payShop(int payRow, String money) throws Exception {
        Activity shop = openShop();
        new SharePreferenceUtil(shop, "user").setUserkey("userKey", "key");
        ((EditText) shop.findViewById(R.id.et_mall_content_je)).setText(money);
        shop.findViewById(payRow).performClick();
        shop.findViewById(R.id.bt_mall_content_ok).performClick();
        return shop;
    }

    @Test
    public void shopPageShowsTheShopFourPartsAndAllOfThemUnderMore() throws Exception {
        startServer("[" + PARTS + "]");
        Activity shop = openShop();
        assertEquals("好车配件", ((TextView) shop.findViewById(R.id.tv_mall_content_title)).getText().toString());
        // The shop's integer score 4 is shown with a suffix, as 4分.
        assertEquals("4分", ((TextView) shop.findViewById(R.id.starScore)).getText().toString());
        final RecyclerView grid = (RecyclerView) shop.findViewById(R.id.rv_content_list);
        assertTrue(waitFor(() -> grid.getChildCount() == 4));

        // The row gets a real down and up touch, so its own click handling runs. The first part
        // opens its detail screen, carrying the shop's title.
        tap(grid, 0);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(PartsContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("好车配件", detail.getStringExtra("title"));

        shop.findViewById(R.id.rl_mall_content_title).performClick();
        Intent more = shadowOf(shop).getNextStartedActivity();
        // Robolectric only records the started intent, so the more screen is built from it by
        // hand.
        Activity moreScreen = Robolectric.buildActivity(MallMoreActivity.class, more).setup().get();
        final RecyclerView all = (RecyclerView) moreScreen.findViewById(R.id.rv_more_list);
        assertTrue(waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 5));
    }

    @Test
    public void payingTheShopByAlipayOrdersThenPays() throws Exception {
        startServer("[" + PARTS + ", {\"path\": \"/AutoParts/\", \"query\": {\"pay\": \"1\"},"
                + " \"body\": {\"code\": 1, \"message\": \"下单成功\", \"content\": \"ORD1\"}},"
                + " {\"path\": \"/order\", \"query\": {\"alipaySign\": \"1\", \"order_no\": \"ORD1\"}, \"body\": {\"content\": \"SIGNED\"}}]");
        payShop(R.id.rl_content_zfb, "50");
        // The test waits for the cancel toast before it reads the requests; by then, the order has
        // been posted.
        assertTrue(waitFor(() -> ShadowToast.showedToast("取消支付")));
        // Index 1 is used because the first /AutoParts/ request is the parts list fetched when the
        // page opened.
        Map<String, String> order = server.requests("/AutoParts/").get(1).params;
        assertEquals("key", order.get("userkey"));
        assertEquals("50", order.get("money"));
        assertEquals("3", order.get("shopid"));

        // The Alipay result handler sits in a static field, so the test reaches it by reflection.
        // It posts message 1 with a result string whose resultStatus is 9000, and the page answers
        // with a success toast.
        Handler alipay = ReflectionHelpers.getStaticField(AlipayHandle.class, "mHandler");
        alipay.obtainMessage(1, "resultStatus={9000};memo={};result={}").sendToTarget();
        assertTrue(waitFor(() -> ShadowToast.showedToast("支付成功")));
    }

    @Test
    public void payingTheShopByWeChatAsksForThePrepayOrder() throws Exception {
        startServer("[" + PARTS + ", {\"path\": \"/AutoParts/\", \"query\": {\"pay\": \"1\"},"
                + " \"body\": {\"code\": 1, \"message\": \"下单成功\", \"content\": \"ORD2\"}},"
                + " {\"path\": \"/order\", \"query\": {\"unifiedOrder\": \"1\"}, \"body\": {\"partnerId\": \"p\", \"prepayId\": \"pp\","
                + " \"nonceStr\": \"n\", \"timeStamp\": \"1\", \"sign\": \"s\"}}]");
        payShop(R.id.rl_content_wx, "50");
        // On the WeChat path, the returned order number ORD2 is posted to /order as orderNo. The
        // version toast follows once the stubbed prepay reply comes back.
        assertTrue(waitFor(() -> server.requests("/order").size() == 1));
        assertEquals("ORD2", server.requests("/order").get(0).params.get("orderNo"));
        assertTrue(waitFor(() -> ShadowToast.showedToast("版本过低请更新版本")));
    }

    @Test
    public void noAmountOrARefusedOrderStartsNoPayment() throws Exception {
        startServer("[" + PARTS + ", {\"path\": \"/AutoParts/\", \"query\": {\"pay\": \"1\"},"
                + " \"body\": {\"code\": 0, \"message\": \"商家未开通\", \"content\": \"\"}}]");
        // The amount prompt is checked without waiting, so the empty amount is refused before any
        // order request.
        Activity shop = payShop(R.id.rl_content_zfb, "");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        ((EditText) shop.findViewById(R.id.et_mall_content_je)).setText("50");
        shop.findViewById(R.id.bt_mall_content_ok).performClick();
        // A reply with code 0 has its message shown as a toast, and no /order request follows.
        assertTrue(waitFor(() -> ShadowToast.showedToast("商家未开通")));
        assertEquals(0, server.requests("/order").size());
    }
}
