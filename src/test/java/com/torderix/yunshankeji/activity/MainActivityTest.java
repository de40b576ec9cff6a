/*
 * Walks the app's entry flow and main navigation. It covers launch screen to guide to main, the
 * bottom tabs and their fragments, and two home-grid items. It also runs a full scan: a synthetic
 * QR camera frame is decoded by the capture screen and handed back to main, which opens the
 * payment screen with the decoded text. Each test first starts a stub server with no routes, and
 * the checks look only at navigation and intents.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Home.GourmetEntertainment.GourmetActivity;
import com.torderix.yunshankeji.ui.Home.HomeFragment;
import com.torderix.yunshankeji.ui.Home.Lease.TaxiFragment;
import com.torderix.yunshankeji.ui.Home.Scancode.ScanPaymentActivity;
import com.torderix.yunshankeji.ui.Home.Scancode.ScancodeFragment;
import com.torderix.yunshankeji.ui.Mall.MallFragment;
import com.torderix.yunshankeji.ui.Personal.PersonalFragment;
import com.torderix.yunshankeji.ui.Shopping.ShoppingFragment;
import com.torderix.yunshankeji.util.GuideActivity;
import com.torderix.yunshankeji.util.WelcomeActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        startServer("[]");
    }

    /**
     * Returns the first visible fragment of the given type among those the support manager holds,
     * or null. Hidden instances are skipped, so a tab that was switched away from gives null.
     */
    private static Fragment shown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void launcherShowsTheGuideOnFirstUseThenMainAfterTheDelay() {
        // On first use the launch screen goes straight to the guide, with no delay.
        Activity first = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(GuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        Activity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.bt_guide_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The guide's start button has already been pressed, so a second launch skips the guide.
        // Nothing starts right away; only after 2 s of main-looper time does main start and the
        // launch screen finish.
        Activity second = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(null, shadowOf(second).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void eachTabShowsItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Fragment transactions are committed asynchronously, so the main looper is idled after
        // each tap before looking for the shown fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(activity, HomeFragment.class));

        activity.findViewById(R.id.iv_main_make_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(activity, MallFragment.class));
        assertEquals(null, shown(activity, HomeFragment.class));

        activity.findViewById(R.id.iv_main_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(activity, ScancodeFragment.class));

        // A user key is stored before the delivery tab is tapped, so that tab is checked only with
        // a signed-in user.
        new SharePreferenceUtil(activity, "user").setUserkey("userKey", "key-123");
        activity.findViewById(R.id.iv_main_deliver).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(activity, ShoppingFragment.class));

        activity.findViewById(R.id.iv_main_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(activity, PersonalFragment.class));
    }

    @Test
    public void homeGridItemsOpenTheirScreens() {
        // The latitude is stored as the string "22.5" under "lat" and must reach the gourmet
        // screen as the double extra 22.5.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setStartLatitude("lat", "22.5");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.homeFunction12).performClick();
        Intent gourmet = shadowOf(activity).getNextStartedActivity();
        assertEquals(GourmetActivity.class.getName(), gourmet.getComponent().getClassName());
        assertEquals(22.5, gourmet.getDoubleExtra("lat", 0), 0);

        activity.findViewById(R.id.homeFunction2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The taxi item adds its fragment onto the back stack, leaving exactly one entry.
        assertNotNull(shown(activity, TaxiFragment.class));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void decodedQrFrameReachesScanPayment() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_main_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bt_scancode_scan).performClick();
        // The scan button starts the capture screen for a result. The intent is taken from the
        // for-result record and later used to route the result back to main.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());

        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup();
        MipcaActivityCapture capture = controller.get();
        // The capture screen's private camera field is read so that preview frames can be fed
        // through the shadow camera.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero frame of width*height*3/2 bytes holds no code, so the capture screen must
        // stay open.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(qrFrame("wash-0001", size.width, size.height));
        assertTrue(capture.isFinishing());

        // The capture screen's result code and intent are delivered to main as the answer to the
        // scan request. Main then starts the payment screen with the decoded text as its result
        // extra.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent payment = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanPaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("wash-0001", payment.getStringExtra("result"));
    }

    /** An NV21 camera frame whose luminance shows a QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The QR matrix is a square whose side equals the frame height, so it fits inside the
        // frame's shorter side.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // An NV21 frame is a full-size luminance plane followed by a half-size interleaved chroma
        // plane. For 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Filling with 128 leaves the chroma bytes neutral; the loop below overwrites only the
        // luminance plane.
        java.util.Arrays.fill(frame, (byte) 128);
        // The square is centred horizontally: for width 640 and height 480, left is 80, so columns
        // 80 to 559 carry the code.
        int left = (width - height) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + height && matrix.get(x - left, y);
                // Dark modules become luminance 0, and everything else, including the margins
                // outside the square, becomes 255.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }
}
