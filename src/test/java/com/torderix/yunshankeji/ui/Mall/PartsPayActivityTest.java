/*
 * Drives a part's detail screen and the parts payment form. The detail screen is opened with a
 * PartsEntity and shows the part. It can dial the part's tel, open WebAlertSheareView with the
 * title as content, and open PartsPayActivity with the title. The payment form takes an address
 * from AddressActivity, a day choice from its checkboxes and an amount. OK checks these three in
 * that order, and only then posts the order to /AutoParts/; the returned order number is signed
 * through /order.
 */
package com.torderix.yunshankeji.ui.Mall;

import static com.torderix.yunshankeji.ui.Mall.MallTestSupport.part;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.entity.MotorLogistics.PartsEntity;
import com.torderix.yunshankeji.ui.Personal.Address.AddressActivity;
import com.torderix.yunshankeji.util.alert.WebAlertSheareView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PartsPayActivityTest extends ServerTest {

    /**
     * The title extra reappears in the order as shop_title.
     */
    private static Activity openPay() {
        return Robolectric.buildActivity(PartsPayActivity.class, new Intent().putExtra("title", "好车配件")).setup().get();
    }

    /** Picks an address in AddressActivity, as its row tap answers (result 1, "bundle" with the AddressEntity). */
    private static void pickAddress(Activity pay) throws Exception {
        // The address row starts AddressActivity for a result.
        pay.findViewById(R.id.tv_parts_pay_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("AddressEntity", new AddressEntity(new JSONObject("{\"id\": 9, \"user_id\": 1, \"area_id\": 3,"
                + " \"address\": \"深南大道2号\", \"name\": \"张三\", \"phone\": \"138\", \"city\": \"深圳\"}")));
        // The result code is 1, not RESULT_OK. The entity is nested in a Bundle under "bundle",
        // and inside it under "AddressEntity".
        shadowOf(pay).receiveResult(pick.intent, 1, new Intent().putExtra("bundle", bundle));
    }

    @Test
    public void partDetailShowsThePartAndOpensCallShareAndPay() throws Exception {
        // The shared part row has price 120, which the detail screen shows as 120.0元.
        Intent intent = new Intent().putExtra("entity", new PartsEntity(new JSONObject(part(8, "前保险杠"))));
        Activity detail = Robolectric.buildActivity(PartsContentActivity.class, intent).setup().get();
        assertEquals("前保险杠", ((TextView) detail.findViewById(R.id.tv_parts_content_title)).getText().toString());
        assertEquals("120.0元", ((TextView) detail.findViewById(R.id.tv_parts_content_ysj)).getText().toString());

        detail.findViewById(R.id.iv_parts_content_phone).performClick();
        assertEquals("tel:0755-200", shadowOf(detail).getNextStartedActivity().getDataString());
        // Sharing opens WebAlertSheareView with the part's title as its content.
        detail.findViewById(R.id.bt_parts_content_fx).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebAlertSheareView.class.getName(), share.getComponent().getClassName());
        assertEquals("前保险杠", share.getStringExtra("content"));
        detail.findViewById(R.id.bt_parts_content_zf).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(PartsPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("前保险杠", pay.getStringExtra("title"));
    }

    @Test
    public void partsOrderSendsAddressDaysAndAmountThenPays() throws Exception {
        // The /AutoParts/ stub has no query and answers the order with number ORD3, which the
        // /order stub then signs for Alipay.
        startServer("[{\"path\": \"/AutoParts/\", \"body\": {\"code\": 1, \"message\": \"下单成功\", \"content\": \"ORD3\"}},"
                + " {\"path\": \"/order\", \"query\": {\"alipaySign\": \"1\", \"order_no\": \"ORD3\"}, \"body\": {\"content\": \"SIGNED\"}}]");
        Activity pay = openPay();
        new SharePreferenceUtil(pay, "user").setUserkey("userKey", "key");
        pickAddress(pay);
        // After the pick, the address row shows the picked street address.
        assertEquals("深南大道2号", ((TextView) pay.findViewById(R.id.tv_parts_pay_address)).getText().toString());
        // The second day checkbox is sent as days 14.
        pay.findViewById(R.id.cb_parts_pay2).performClick();
        ((EditText) pay.findViewById(R.id.et_mall_content_je)).setText("80");
        pay.findViewById(R.id.rl_content_zfb).performClick();
        pay.findViewById(R.id.bt_mall_content_ok).performClick();

        // The test waits for the cancel toast before it reads the requests; by then, the order has
        // been posted.
        assertTrue(waitFor(() -> ShadowToast.showedToast("取消支付")));
        Map<String, String> order = server.requests("/AutoParts/").get(0).params;
        // address_id is the picked AddressEntity's id, 9.
        assertEquals("9", order.get("address_id"));
        assertEquals("14", order.get("days"));
        assertEquals("80", order.get("money"));
        assertEquals("好车配件", order.get("shop_title"));
        assertEquals("key", order.get("userkey"));
        // Exactly one signing request followed the order.
        assertEquals(1, server.requests("/order").size());
    }

    @Test
    public void partsOrderAsksForAddressThenDaysThenAmount() throws Exception {
        startServer("[]");
        Activity pay = openPay();
        pay.findViewById(R.id.tv_parts_pay_address).performClick();
        // Cancelling the pick with no data shows the not-found toast and leaves no address set, as
        // the next press shows.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("没有获取到地址，请重新选择", ShadowToast.getTextOfLatestToast());
        // Each OK press stops at the first missing item: the address, then the days, then the
        // amount.
        pay.findViewById(R.id.bt_mall_content_ok).performClick();
        assertEquals("请选择您的收货地址", ShadowToast.getTextOfLatestToast());
        pickAddress(pay);
        pay.findViewById(R.id.bt_mall_content_ok).performClick();
        assertEquals("请选择约定时间", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.cb_parts_pay1).performClick();
        pay.findViewById(R.id.bt_mall_content_ok).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // No request reached the stub server at all, so every check ran before any network call.
        assertEquals(0, server.log().size());
    }
}
