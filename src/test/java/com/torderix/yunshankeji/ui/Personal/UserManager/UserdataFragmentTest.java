/*
 * Drives the identity-and-vehicle screen end to end against a stub server. Each test starts the
 * server with canned routes, stores a user key in the "user" preferences, opens UserdataFragment
 * through the account row intent, and then taps and types as a user would. The helpers fill
 * fields, confirm the date dialog, feed a picked file back through Screens.pick, and collect the
 * account requests that carry a given flag. The first test walks the local checks in the order the
 * screen reports them, then four uploads, a rejected submit, an accepted submit and the card bind.
 * The other two cover an already audited user and a refused submit.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import static org.junit.Assert.assertEquals;
import com.torderix.yunshankeji.ui.Home.Screens;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import stubserver.StubServer;

/** Row 16, identity and vehicle: UserdataFragment with its four photo uploads, then the card bind. */
@RunWith(RobolectricTestRunner.class)
public class UserdataFragmentTest extends ServerTest {

    /**
     * Route for every image upload. Each answer carries Content "photo.jpg", the name the test
     * later expects in the four picture fields and in the submitted form.
     */
    private static final String UPLOAD = "{\"path\": \"/home/PostImage/\", \"body\": {\"Content\": \"photo.jpg\"}}";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a date field and confirms the picker's date. */
    private static void pickDate(Activity activity, int id) {
        // Opening the field shows the date dialog, so the latest dialog is the one this tap
        // showed.
        activity.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_personage_ok).performClick();
    }

    /** Taps a photo slot and answers the picker with a picked file, as the gallery would. */
    private static void pickPhoto(Activity activity, int slot) throws Exception {
        // A real three-byte file on disk gives the picked path something to upload.
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        activity.findViewById(slot).performClick();
        // The slot is tapped first and answered afterwards, in the order a real gallery would
        // reply.
        Screens.pick(Collections.singletonList(new PhotoInfo(1, file.getPath())));
    }

    /** What the app sent to account/ with the given flag, in order. */
    private List<Map<String, String>> sent(String flag) {
        List<Map<String, String>> found = new ArrayList<>();
        // Keeps request order, so index 0 is the first request carrying the flag and index 1 the
        // second. Requests without the flag, such as the audit query, are dropped.
        for (StubServer.Request request : server.requests("/account")) {
            if (request.params.containsKey(flag)) {
                found.add(request.params);
            }
        }
        return found;
    }

    @Test
    public void newUserFillsTheFormUploadsFourPhotosAndIsSubmitted() throws Exception {
        // The updateInfo route with idcadr "bad" answers with an ID-number error, and the plain
        // updateInfo route answers with success. The test relies on the first submit, sent while
        // the ID is still "bad", getting the error. The audit query answers code 0 with the
        // not-yet-submitted message, which is what a new user needs.
        startServer("[" + UPLOAD + ", {\"path\": \"/account\", \"query\": {\"userAudit\": \"1\"}, \"body\": {\"code\": 0, \"message\": \"未提交个人信息\"}},"
                + " {\"path\": \"/account/\", \"query\": {\"updateInfo\": \"1\", \"idcadr\": \"bad\"}, \"body\": {\"code\": 0, \"message\": \"身份证号码有误\"}},"
                + " {\"path\": \"/account/\", \"query\": {\"updateInfo\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}},"
                + " {\"path\": \"/account/\", \"query\": {\"bindUserCard\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final Activity screen = Robolectric.buildActivity(UserdataFragment.class, AccountListsTest.rowIntent(R.id.rl_layout16)).setup().get();
        // Waits until the activity's private get field reads true before the first tap.
        assertTrue(waitFor(() -> ReflectionHelpers.<Boolean>getField(screen, "get")));

        // With nothing typed, the plate number is the first check that fails.
        screen.findViewById(R.id.bt_user_data_button).performClick();
        assertEquals("请填写车牌号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_user_data_content1, "粤B2");
        type(screen, R.id.et_user_data_content2, "VIN2");
        pickDate(screen, R.id.et_user_data_content3);
        pickDate(screen, R.id.et_user_data_content4);
        type(screen, R.id.et_user_data_content5, "李四");
        // A malformed ID number passes the local checks and is left for the server route to
        // reject.
        type(screen, R.id.et_user_data_content6, "bad");
        type(screen, R.id.et_user_data_content7, "88886666");
        // Every field but the password is set, so the password toast comes next.
        screen.findViewById(R.id.bt_user_data_button).performClick();
        assertEquals("请填写登录密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_user_data_content8, "pw");
        // All text is in but no photo was picked, so the screen reports the insurance-photo upload
        // as failed.
        screen.findViewById(R.id.bt_user_data_button).performClick();
        assertEquals("保单照片上传失败，请重新上传", ShadowToast.getTextOfLatestToast());

        // Picking all four slots must fill the four picture fields checked below from the upload
        // answers.
        int[] slots = {R.id.iv_user_data_item_tab1, R.id.iv_user_data_item_tab2, R.id.iv_user_data_item_tab3, R.id.iv_user_data_item_tab4};
        for (int slot : slots) {
            pickPhoto(screen, slot);
        }
        assertTrue(waitFor(() -> "photo.jpg".equals(ReflectionHelpers.getField(screen, "idcadr_pic1"))
                && "photo.jpg".equals(ReflectionHelpers.getField(screen, "idcadr_pic2"))
                && "photo.jpg".equals(ReflectionHelpers.getField(screen, "stringTab1"))
                && "photo.jpg".equals(ReflectionHelpers.getField(screen, "stringTab2"))));
        // One upload per picked slot, four in all.
        assertEquals(4, server.requests("/home/PostImage/").size());

        screen.findViewById(R.id.bt_user_data_button).performClick();
        assertTrue(waitFor(() -> ShadowToast.showedToast("身份证号码有误")));
        // The server's error keeps the screen open for another try.
        assertFalse(screen.isFinishing());

        // A well-formed 18-character ID number no longer matches the error route's idcadr "bad",
        // so the success route answers.
        type(screen, R.id.et_user_data_content6, "440300199001011234");
        screen.findViewById(R.id.bt_user_data_button).performClick();
        // Success finishes the activity. By the time the wait ends, the form and the bind request
        // are both in the server's list.
        assertTrue(waitFor(screen::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
        // Index 1 is the second updateInfo request, the one with the corrected ID. The earlier
        // presses that failed local checks sent none.
        Map<String, String> info = sent("updateInfo").get(1);
        assertEquals("粤B2", info.get("car_no"));
        assertEquals("photo.jpg", info.get("insurance_pic"));
        assertEquals("photo.jpg", info.get("idcadr_pic2"));
        // The expiry date is whatever the picker wrote into the field, so the test does not depend
        // on today's date.
        assertEquals(((TextView) screen.findViewById(R.id.et_user_data_content4)).getText().toString(), info.get("car_end_time"));
        // The card number and password typed in fields 7 and 8 go out in the bind request.
        assertEquals("88886666", sent("bindUserCard").get(0).get("cardNo"));
        assertEquals("pw", sent("bindUserCard").get(0).get("password"));
    }

    @Test
    public void auditedUserSeesTheirDataAndABoundCardStillCountsAsSubmitted() throws Exception {
        // The audit query answers code 1, so the screen also asks for the audited data. That
        // answer carries only the four picture names.
        startServer("[{\"path\": \"/account\", \"query\": {\"userAudit\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"已审核\"}},"
                + " {\"path\": \"/account\", \"query\": {\"userAuditInfo\": \"1\"}, \"body\": {\"insurance_pic\": \"i.jpg\","
                + " \"license_pic\": \"l.jpg\", \"idcadr_pic1\": \"a.jpg\", \"idcadr_pic2\": \"b.jpg\"}},"
                + " {\"path\": \"/account/\", \"query\": {\"updateInfo\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}},"
                + " {\"path\": \"/account/\", \"query\": {\"bindUserCard\": \"1\"}, \"body\": {\"code\": 0, \"message\": \"您已经绑定了会员卡，不能再绑定\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final Activity screen = Robolectric.buildActivity(UserdataFragment.class, AccountListsTest.rowIntent(R.id.rl_layout16)).setup().get();
        // Two account requests are expected: the audit query and the audited-data query.
        assertTrue(waitFor(() -> server.requests("/account").size() == 2));
        assertTrue(waitFor(() -> "b.jpg".equals(ReflectionHelpers.getField(screen, "idcadr_pic2"))));
        // For an audited user the button reads 修改 (edit), and the form shows saved values.
        assertEquals("修改", ((Button) screen.findViewById(R.id.bt_user_data_button)).getText().toString());
        assertEquals("粤B1", ((EditText) screen.findViewById(R.id.et_user_data_content1)).getText().toString());
        assertEquals("张三", ((EditText) screen.findViewById(R.id.et_user_data_content5)).getText().toString());

        // Only the expiry date and the card fields are changed; the four pictures stay as loaded.
        pickDate(screen, R.id.et_user_data_content4);
        type(screen, R.id.et_user_data_content7, "88886666");
        type(screen, R.id.et_user_data_content8, "pw");
        // The bind answer is an error saying a card is already bound, yet the screen still
        // finishes with the success toast.
        screen.findViewById(R.id.bt_user_data_button).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功"));
        // The insurance picture sent is the name loaded from the audited data, not a new upload.
        assertEquals("i.jpg", sent("updateInfo").get(0).get("insurance_pic"));
    }

    @Test
    public void underReviewOrUnknownStateRefusesTheSubmit() throws Exception {
        // The audit answer is code 0 with an audit-failed message, rather than the not-submitted
        // message the first test uses.
        startServer("[{\"path\": \"/account\", \"query\": {\"userAudit\": \"1\"}, \"body\": {\"code\": 0, \"message\": \"审核失败\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Activity screen = Robolectric.buildActivity(UserdataFragment.class, AccountListsTest.rowIntent(R.id.rl_layout16)).setup().get();
        // Waits for the audit answer before tapping submit.
        assertTrue(waitFor(() -> !server.requests("/account").isEmpty()));
        screen.findViewById(R.id.bt_user_data_button).performClick();
        assertEquals("正在审核，请勿操作", ShadowToast.getTextOfLatestToast());
        // The refusal comes before any form is sent.
        assertTrue(sent("updateInfo").isEmpty());
    }
}
