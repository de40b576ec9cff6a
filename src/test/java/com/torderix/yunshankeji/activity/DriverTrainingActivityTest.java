/*
 * Checks the driving-school sign-up form, a fragment shown inside MainActivity after the school
 * list's top tab is clicked. The first test walks the whole form. The type dialog lists fees from
 * a /shop/ schoolFee request, the captcha button asks /Account/ for a code, and apply sends a
 * /shop/ signUp request whose content becomes the order handed to PayTypeFragment. The second test
 * checks the local refusals and the toast after a sign-up that has no matching route. Server
 * answers arrive on other threads, so each step that depends on one polls with waitFor.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Home.DrivingTraining.DrivingTrainingFragment;
import com.torderix.yunshankeji.ui.Home.DrivingTraining.DrivingTrainingFragmentTest;
import com.torderix.yunshankeji.ui.PayType.PayTypeFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DriverTrainingActivityTest extends ServerTest {

    /**
     * Kept so that the payment step can find the fragment shown after sign-up in the same
     * activity.
     */
    private MainActivity main;

    /** Opens the official school's sign-up form the way the school list's top tab does. */
    private View signUp() {
        main = DrivingTrainingFragmentTest.home();
        DrivingTrainingFragmentTest.shown(main, DrivingTrainingFragment.class).getView().findViewById(R.id.topPage1).performClick();
        // Idling runs the fragment transaction started by the click, so the form is present when
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DriverTrainingActivity form = DrivingTrainingFragmentTest.shown(main, DriverTrainingActivity.class);
        assertNotNull(form);
        return form.getView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Polls until the toast has been shown at any point, since the reply that triggers it arrives
     * off the main thread.
     */
    private static void waitForToast(final String text) throws Exception {
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        }));
    }

    @Test
    public void signUpWithFeeAndCaptchaGoesToPayment() throws Exception {
        // Routes are told apart by their query: schoolFee, phoneCaptcha and signUp. The fee row's
        // id 3 and shop_id 12 come back as type and school_id in the sign-up.
        startServer("[{\"path\": \"/shop/\", \"query\": {\"schoolFee\": \"1\"}, \"body\": [{\"id\": 3, \"type\": \"C1手动挡\", \"fee\": 3800, \"shop_id\": 12}]},"
                + " {\"path\": \"/Account/\", \"query\": {\"phoneCaptcha\": \"true\"}, \"body\": {\"message\": \"验证码已发送\"}},"
                + " {\"path\": \"/shop/\", \"query\": {\"signUp\": \"1\"}, \"body\": {\"message\": \"添加成功\", \"content\": \"D001\"}}]");
        // The stored user key is sent back as userkey in the sign-up.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        View form = signUp();
        assertEquals("官方驾校", ((TextView) form.findViewById(R.id.tv_driver_training_choice)).getText().toString());

        form.findViewById(R.id.ll_driver_training_type).performClick();
        final ListView fees = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_driver_training_listview);
        // The dialog's list fills when the fee answer arrives, so the test waits for exactly one
        // row.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fees.getAdapter() != null && fees.getAdapter().getCount() == 1;
            }
        }));
        // The row is built through the adapter to read the fee as shown, with 3800 appearing as
        // ￥3800.0.
        View row = fees.getAdapter().getView(0, null, fees);
        assertEquals("￥3800.0", ((TextView) row.findViewById(R.id.tv_driver_training_dialog_fee)).getText().toString());
        shadowOf(fees).performItemClick(0);
        assertEquals("C1手动挡", ((TextView) form.findViewById(R.id.tv_driver_training_type)).getText().toString());

        type(form, R.id.et_driver_training_name, "李四");
        type(form, R.id.et_driver_training_phone, "13800138000");
        form.findViewById(R.id.bt_driver_training_captcha).performClick();
        waitForToast("验证码已发送");
        type(form, R.id.et_driver_training_code, "1234");
        type(form, R.id.et_driver_training_card, "440301199001011234");
        form.findViewById(R.id.rb_driver_training_woman).performClick();
        form.findViewById(R.id.bt_driver_training_apply).performClick();
        waitForToast("添加成功");
        // The idle lets the switch to the payment fragment commit before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        PayTypeFragment pay = DrivingTrainingFragmentTest.shown(main, PayTypeFragment.class);
        assertNotNull(pay);
        assertEquals("D001", pay.getArguments().getString("order"));
        assertEquals(3, pay.getArguments().getInt("is"));
        // Index 1 is the sign-up, since index 0 was the fee query.
        Map<String, String> sent = server.requests("/shop/").get(1).params;
        assertEquals("1", sent.get("signUp"));
        // The woman button clicked above sets sex to 女.
        assertEquals("女", sent.get("sex"));
        assertEquals("3", sent.get("type"));
        assertEquals("12", sent.get("school_id"));
        assertEquals("1234", sent.get("captcha"));
        assertEquals("key", sent.get("userkey"));
    }

    @Test
    public void incompleteFormWrongPhoneAndFailedSignUpShowTheirToasts() throws Exception {
        // Only the fee route exists, so the captcha and sign-up requests have nothing to answer
        // them.
        startServer("[{\"path\": \"/shop/\", \"query\": {\"schoolFee\": \"1\"}, \"body\": [{\"id\": 3, \"type\": \"C1手动挡\", \"fee\": 3800, \"shop_id\": 12}]}]");
        View form = signUp();
        // With nothing filled in, the first refusal is the missing vehicle type.
        form.findViewById(R.id.bt_driver_training_apply).performClick();
        assertEquals("请获取车型", ShadowToast.getTextOfLatestToast());

        // A five-digit phone is refused locally, so no /Account/ request is made.
        type(form, R.id.et_driver_training_phone, "12345");
        form.findViewById(R.id.bt_driver_training_captcha).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/Account/").size());

        form.findViewById(R.id.ll_driver_training_type).performClick();
        final ListView fees = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_driver_training_listview);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fees.getAdapter() != null;
            }
        }));
        shadowOf(fees).performItemClick(0);
        type(form, R.id.et_driver_training_name, "李四");
        type(form, R.id.et_driver_training_phone, "13800138000");
        type(form, R.id.et_driver_training_code, "1234");
        type(form, R.id.et_driver_training_card, "440301199001011234");
        // Every field is filled, but the sign-up finds no route, and the test waits for the toast
        // asking to check the form.
        form.findViewById(R.id.bt_driver_training_apply).performClick();
        waitForToast("请检查是否填写完整");
    }
}
