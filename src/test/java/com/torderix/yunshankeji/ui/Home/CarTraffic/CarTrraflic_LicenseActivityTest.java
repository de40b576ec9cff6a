/*
 * Reuses the photo and typing helpers of the ticket test to cover three forms that post to
 * /Violation/: points deduction, inspection and certificate replacement. fill types the contact
 * and content, uploads a photo into each of four slots and waits until all four upload results are
 * stored in the activity, then ticks the agreement. submitted presses the submit button and waits
 * for the activity to finish. The tests check the type sent (0, 1 and 2), the four uploaded names
 * joined with "|" in piclist, and an empty piclist for the photo-less certificate form. They also
 * check that each refusal keeps the form open.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import static com.torderix.yunshankeji.ui.Home.CarTraffic.CarTrraflic_TicketActivityTest.UPLOAD;
import static com.torderix.yunshankeji.ui.Home.CarTraffic.CarTrraflic_TicketActivityTest.pickPhoto;
import static com.torderix.yunshankeji.ui.Home.CarTraffic.CarTrraflic_TicketActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

/** Points deduction (type 0), inspection (type 1) and certificate replacement (type 2). */
@RunWith(RobolectricTestRunner.class)
public class CarTrraflic_LicenseActivityTest extends ServerTest {

    /**
     * Photo slots in upload order; every upload reply names "photo.jpg".
     */
    private static final int[] SLOTS = {R.id.iv_user_data_item_tab1, R.id.iv_user_data_item_tab2,
            R.id.iv_user_data_item_tab3, R.id.iv_user_data_item_tab4};

    /** Fills the form, uploads the four photos and ticks the agreement. */
    private static void fill(final Activity form) throws Exception {
        type(form, R.id.et_ticket_name, "张三");
        type(form, R.id.et_ticket_phone, "13800138000");
        type(form, R.id.inputEditContent, "驾照扣分代办");
        for (int slot : SLOTS) {
            pickPhoto(form, slot);
        }
        // Uploads answer asynchronously, and the form keeps each result in its own field, read
        // here by reflection under these names.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "photo.jpg".equals(ReflectionHelpers.getField(form, "idcadr_pic1"))
                        && "photo.jpg".equals(ReflectionHelpers.getField(form, "idcadr_pic2"))
                        && "photo.jpg".equals(ReflectionHelpers.getField(form, "stringTab1"))
                        && "photo.jpg".equals(ReflectionHelpers.getField(form, "stringTab2"));
            }
        }));
        // A click toggles the box, so fill leaves the agreement ticked only when it starts
        // unticked.
        form.findViewById(R.id.cb_certificate).performClick();
    }

    private static boolean submitted(final Activity form) throws Exception {
        // Both the licence and inspection forms submit through this button; the certificate form
        // uses bt_ticket_ok instead.
        form.findViewById(R.id.bt_car_traffic_inspect_ok).performClick();
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
    }

    @Test
    public void pointsDeductionSendsFourPhotosAsTypeZero() throws Exception {
        // The upload entry comes first, then the order reply with code 1, which lets the activity
        // finish.
        startServer("[" + UPLOAD + ", {\"path\": \"/Violation/\", \"body\": {\"code\": 1, \"message\": \"提交成功\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Activity license = Robolectric.setupActivity(CarTrraflic_LicenseActivity.class);
        fill(license);
        assertTrue(submitted(license));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.requests("/Violation/").get(0).params;
        // The four uploads of "photo.jpg" are joined as "photo.jpg|photo.jpg|photo.jpg|photo.jpg".
        assertEquals("photo.jpg|photo.jpg|photo.jpg|photo.jpg", sent.get("piclist"));
        assertEquals("0", sent.get("type"));
        assertEquals("驾照扣分代办", sent.get("content"));
        assertEquals("key", sent.get("userKey"));
    }

    @Test
    public void inspectionSendsTypeOne() throws Exception {
        // No user key is saved here; only the type is checked.
        startServer("[" + UPLOAD + ", {\"path\": \"/Violation/\", \"body\": {\"code\": 1, \"message\": \"提交成功\"}}]");
        Activity inspect = Robolectric.setupActivity(CarTrraflic_InspectActivity.class);
        fill(inspect);
        assertTrue(submitted(inspect));
        assertEquals("1", server.requests("/Violation/").get(0).params.get("type"));
    }

    @Test
    public void certificateReplacementSendsTypeTwoWithoutPhotos() throws Exception {
        // No upload entry is scripted because this form takes no photos.
        startServer("[{\"path\": \"/Violation/\", \"body\": {\"code\": 1, \"message\": \"提交成功\"}}]");
        final Activity certificate = Robolectric.setupActivity(CarTrraflic_CertificateActivity.class);
        type(certificate, R.id.et_ticket_name, "张三");
        type(certificate, R.id.et_ticket_phone, "13800138000");
        type(certificate, R.id.inputEditContent, "补办行驶证");
        certificate.findViewById(R.id.cb_certificate).performClick();
        certificate.findViewById(R.id.bt_ticket_ok).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return certificate.isFinishing();
            }
        }));
        Map<String, String> sent = server.requests("/Violation/").get(0).params;
        assertEquals("2", sent.get("type"));
        // With no photos, piclist is sent as an empty string rather than left out.
        assertEquals("", sent.get("piclist"));
        assertEquals("补办行驶证", sent.get("content"));
    }

    @Test
    public void missingPhotoUntickedAgreementAndRefusedOrderKeepTheForm() throws Exception {
        startServer("[" + UPLOAD + ", {\"path\": \"/Violation/\", \"body\": {\"code\": 0, \"message\": \"订单已存在\"}}]");
        final Activity license = Robolectric.setupActivity(CarTrraflic_LicenseActivity.class);
        // Refusals come in order: name first, then the licence photo, then the agreement.
        license.findViewById(R.id.bt_car_traffic_inspect_ok).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(license, R.id.et_ticket_name, "张三");
        type(license, R.id.et_ticket_phone, "13800138000");
        type(license, R.id.inputEditContent, "驾照扣分代办");
        license.findViewById(R.id.bt_car_traffic_inspect_ok).performClick();
        assertEquals("请上传行驶证正本照片", ShadowToast.getTextOfLatestToast());

        // fill ticks the agreement, so the next click unticks it to reach the agreement refusal.
        fill(license);
        license.findViewById(R.id.cb_certificate).performClick();
        license.findViewById(R.id.bt_car_traffic_inspect_ok).performClick();
        assertEquals("请同意服务协议", ShadowToast.getTextOfLatestToast());

        // Ticking again lets the order go out; the reply code 0 shows its message and the form
        // stays open.
        license.findViewById(R.id.cb_certificate).performClick();
        license.findViewById(R.id.bt_car_traffic_inspect_ok).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("订单已存在");
            }
        }));
        assertFalse(license.isFinishing());
    }
}
