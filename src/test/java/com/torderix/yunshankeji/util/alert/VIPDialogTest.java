/*
 * Robolectric tests for VIPDialog, which shows a plan or voucher text and redeems a voucher
 * against /Vouchers. Without shop data, the use button redeems at once and closes the dialog. With
 * shop data, it first starts XZDialog for a result; there a shop row must be tapped before
 * confirming, and the redemption is sent from that screen. A plan with id 0 shows only its text
 * and a plain close button. voucher builds the extras and tap simulates a finger press on a list
 * row.
 */
package com.torderix.yunshankeji.util.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.entity.VoucherEntity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VIPDialogTest extends ServerTest {

    /**
     * One voucher with id 3 and a single shop; its shop_user_id 21 is the value the shop-pick
     * test's stub route expects.
     */
    private static final String VOUCHER = "{\"id\": 3, \"count\": 1, \"shop_title\": \"\", \"lt_vouchers\": {\"id\": 3, \"vouchers_no\": \"V3\","
            + " \"addtime\": \"\", \"money\": 10, \"content\": \"满100减10\", \"vouchersShop\": [{\"shop_user_id\": 21, \"title\": \"好车行\"}]}}";

    @Before
    public void signIn() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
    }

    /** The extras VoucherFragment sends for the tapped voucher (with its shops when it has any). */
    private static Intent voucher(boolean withShops) throws Exception {
        // The entity is parsed from the JSON so content and id are read back through
        // VoucherEntity. The list goes in only when withShops is true, and "vouchersShop" mirrors
        // that choice as 1 or 0.
        ArrayList<VoucherEntity> list = new ArrayList<>();
        list.add(new VoucherEntity(new JSONObject(VOUCHER)));
        Bundle bundle = new Bundle();
        if (withShops) {
            bundle.putSerializable("list", list);
        }
        bundle.putInt("vouchersShop", withShops ? 1 : 0);
        bundle.putString("content", list.get(0).getVoucherEntity_tab().getContent());
        bundle.putInt("id", list.get(0).getId());
        bundle.putInt("position", 0);
        return new Intent(RuntimeEnvironment.getApplication(), VIPDialog.class).putExtras(bundle);
    }

    /**
     * Sends a down event and then an up event 50 ms apart, at the centre of the laid-out child at
     * index row. For example, a child spanning top 0 to bottom 100 is hit at y 50. The row must be
     * on screen to have a child.
     */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void useRedeemsTheVoucherAndCloses() throws Exception {
        startServer("[{\"path\": \"/Vouchers\", \"query\": {\"use\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"使用成功\"}}]");
        final VIPDialog dialog = Robolectric.buildActivity(VIPDialog.class, voucher(false)).setup().get();
        Button use = (Button) dialog.findViewById(R.id.bt_dialog_vip_2);
        assertEquals("使用", use.getText().toString());
        use.performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.isFinishing();
            }
        }));
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
        // This route carries the key as lower-case "userkey", unlike the "userKey" the other
        // screens send.
        assertEquals("3", server.requests("/Vouchers").get(0).params.get("vouchersId"));
        assertEquals("key", server.requests("/Vouchers").get(0).params.get("userkey"));
    }

    @Test
    public void pickedShopRedeemsThereAndClosesBothDialogs() throws Exception {
        startServer("[{\"path\": \"/Vouchers\", \"query\": {\"shopUserId\": \"21\"}, \"body\": {\"code\": 1, \"message\": \"使用成功\"}}]");
        VIPDialog dialog = Robolectric.buildActivity(VIPDialog.class, voucher(true)).setup().get();
        dialog.findViewById(R.id.bt_dialog_vip_2).performClick();
        // With shops present, the use button starts the shop picker for a result instead of
        // redeeming. Its intent is taken from the shadow and replayed so XZDialog sees the same
        // extras.
        Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(XZDialog.class.getName(), pick.getComponent().getClassName());

        final XZDialog shops = Robolectric.buildActivity(XZDialog.class, pick).setup().get();
        // Confirming before any row is tapped is refused with a toast.
        shops.findViewById(R.id.btn_selected_area_confirm).performClick();
        assertEquals("请重新选择商家", ShadowToast.getTextOfLatestToast());
        RecyclerView list = (RecyclerView) shops.findViewById(R.id.recycler_selected_area);
        tap(list, 0);
        shops.findViewById(R.id.btn_selected_area_confirm).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.isFinishing();
            }
        }));
        assertEquals("3", server.requests("/Vouchers").get(0).params.get("vouchersId"));

        // The picker's result code is handed to the voucher dialog by hand, and receiving it must
        // finish that dialog too.
        shadowOf(dialog).receiveResult(pick, shadowOf(shops).getResultCode(), null);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aPlanWithoutVoucherOnlyShowsItsText() throws Exception {
        // An id of 0 with only a content extra is the plan case. The first button is visible and
        // the redeem button gone, and the first button just closes the dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPDialog.class).putExtra("content", "年费会员").putExtra("id", 0);
        VIPDialog dialog = Robolectric.buildActivity(VIPDialog.class, intent).setup().get();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_dialog_vip).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_dialog_vip_2).getVisibility());
        dialog.findViewById(R.id.bt_dialog_vip).performClick();
        assertTrue(dialog.isFinishing());
    }
}
