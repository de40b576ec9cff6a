/*
 * Tests the fine payment form and provides helpers that the licence tests reuse. pickPhoto writes
 * a small temp file, taps a photo slot and hands the file over through Screens.pick, after which
 * the form uploads it to /home/PostImage/ and keeps the returned name. The first test fills every
 * field, uploads one photo and ticks the agreement, which opens the agreement dialog, then expects
 * the order to open payment with the returned order number. The second test walks the refusals in
 * order, and the third opens the common problems list and expands and collapses one answer.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import static org.junit.Assert.assertEquals;
import com.torderix.yunshankeji.ui.Home.Screens;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.finalteam.galleryfinal.model.PhotoInfo;

@RunWith(RobolectricTestRunner.class)
public class CarTrraflic_TicketActivityTest extends ServerTest {

    /**
     * Canned upload reply: every upload gets back the name "photo.jpg", whatever file was sent.
     */
    static final String UPLOAD = "{\"path\": \"/home/PostImage/\", \"body\": {\"Content\": \"photo.jpg\"}}";

    /** Taps a photo slot and answers the picker with a picked file, as the gallery would. */
    static void pickPhoto(Activity activity, int slot) throws Exception {
        // The file only needs to exist with some content; its bytes are never checked.
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        activity.findViewById(slot).performClick();
        // Delivers a one-file pick result to the form, which then uploads that file.
        Screens.pick(Collections.singletonList(new PhotoInfo(1, file.getPath())));
    }

    /**
     * Replaces the text of the EditText with the given id.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void fineWithPhotoAndAgreementIsOrderedAndGoesToPayment() throws Exception {
        startServer("[" + UPLOAD + ", {\"path\": \"/Violation/\", \"body\": {\"code\": 1, \"message\": \"下单成功\", \"content\": \"V001\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final Activity ticket = Robolectric.setupActivity(CarTrraflic_TicketActivity.class);
        type(ticket, R.id.et_ticket_name, "张三");
        type(ticket, R.id.et_ticket_phone, "13800138000");
        type(ticket, R.id.et_ticket_car, "粤B12345");
        type(ticket, R.id.et_ticket_wzfdbh, "F2024001");
        type(ticket, R.id.et_ticket_money, "200");
        // et_ticket_money is sent as violationMoney and et_ticket_money_tab as rewardMoney, both
        // exactly as typed.
        type(ticket, R.id.et_ticket_money_tab, "20");
        pickPhoto(ticket, R.id.iv_user_data_item_tab1);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "photo.jpg".equals(ReflectionHelpers.getField(ticket, "stringTab1"));
            }
        }));
        // The fine photo is uploaded with type "0".
        assertEquals("0", server.requests("/home/PostImage/").get(0).params.get("type"));

        // Ticking the agreement also starts BlankDiaLog with "服务协议" in its "gone" extra.
        ticket.findViewById(R.id.cb_certificate).performClick();
        Intent agreement = shadowOf(ticket).getNextStartedActivity();
        assertEquals(BlankDiaLog.class.getName(), agreement.getComponent().getClassName());
        assertEquals("服务协议", agreement.getStringExtra("gone"));

        // The reply code 1 with content "V001" shows its message and starts PayTypeActivity
        // carrying that order number and an "is" value of 3.
        ticket.findViewById(R.id.bt_ticket_ok).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("下单成功");
            }
        }));
        Intent pay = shadowOf(ticket).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("V001", pay.getStringExtra("order"));
        assertEquals(3, pay.getIntExtra("is", 0));
        Map<String, String> sent = server.requests("/Violation/").get(0).params;
        // A single photo is sent without any separator.
        assertEquals("photo.jpg", sent.get("piclist"));
        assertEquals("F2024001", sent.get("violationNo"));
        assertEquals("粤B12345", sent.get("carNo"));
        assertEquals("200", sent.get("violationMoney"));
        assertEquals("20", sent.get("rewardMoney"));
        assertEquals("key", sent.get("userKey"));
    }

    @Test
    public void incompleteFormsAreRefusedInOrderAndUntickingOpensNothing() throws Exception {
        // No replies are scripted, so the upload below times out.
        startServer("[]");
        Activity ticket = Robolectric.setupActivity(CarTrraflic_TicketActivity.class);
        // Refusals come in order: an empty form gets a general message, then the plate is asked
        // for, then the fine photo.
        ticket.findViewById(R.id.bt_ticket_ok).performClick();
        assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
        type(ticket, R.id.et_ticket_name, "张三");
        type(ticket, R.id.et_ticket_phone, "13800138000");
        ticket.findViewById(R.id.bt_ticket_ok).performClick();
        assertEquals("请填写车牌号", ShadowToast.getTextOfLatestToast());
        type(ticket, R.id.et_ticket_car, "粤B12345");
        type(ticket, R.id.et_ticket_wzfdbh, "F2024001");
        ticket.findViewById(R.id.bt_ticket_ok).performClick();
        assertEquals("请上传罚单正面照片", ShadowToast.getTextOfLatestToast());

        pickPhoto(ticket, R.id.iv_user_data_item_tab1);
        // With nothing scripted, the upload ends in the timeout toast.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));

        ticket.findViewById(R.id.cb_certificate).performClick();
        // The first tick opens the agreement dialog; its intent is taken here so the next check
        // sees only what the unticking click starts.
        shadowOf(ticket).getNextStartedActivity();
        ticket.findViewById(R.id.cb_certificate).performClick();
        assertNull(shadowOf(ticket).getNextStartedActivity());
    }

    @Test
    public void commonProblemsOpenAndAQuestionExpandsToItsAnswer() throws Exception {
        startServer("[]");
        Activity ticket = Robolectric.setupActivity(CarTrraflic_TicketActivity.class);
        ticket.findViewById(R.id.tv_car_trraflic_problem).performClick();
        Intent intent = shadowOf(ticket).getNextStartedActivity();
        assertEquals(CarTrraflic_Problem.class.getName(), intent.getComponent().getClassName());

        Activity problems = Robolectric.buildActivity(CarTrraflic_Problem.class, intent).setup().get();
        RecyclerView list = (RecyclerView) problems.findViewById(R.id.rv_problem_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The list starts with 16 questions; tapping one inserts its answer below it, making 17,
        // and tapping it again removes the answer.
        assertEquals(16, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(17, list.getAdapter().getItemCount());
        // Idling lets the inserted answer row be laid out before it is read at position 1.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_proble_item1)).getText().toString()
                .startsWith("罚款代缴业务用于已认罚未缴费的违章业务代办"));
        list.getChildAt(0).performClick();
        assertEquals(16, list.getAdapter().getItemCount());
    }
}
