/*
 * Checks the home-screen prize wheel: with a user key stored, tapping the wheel button and
 * confirming the dialog sends a /prize request, and the outcome is shown as a toast. spin performs
 * that shared start, and toast waits for a given toast text.
 */
package com.torderix.yunshankeji.ui.Home.CustomView;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TurntableViewTest extends ServerTest {

    /**
     * Stores "key" as the user key before the activity starts; the route in the first test only
     * matches requests whose userKey2 is "key".
     */
    private MainActivity spin() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.turntableButton).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The spin only runs after the latest dialog's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    private static boolean toast(final String text) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    @Test
    public void confirmedSpinStopsOnThePrizeAndToastsIt() throws Exception {
        startServer("[{\"path\": \"/prize\", \"query\": {\"userKey2\": \"key\"},"
                + " \"body\": {\"code\": 0, \"message\": \"抽中奖品：一等奖\"}}]");
        // The wait below checks that exactly one /prize request was sent.
        spin();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/prize").size() == 1;
            }
        }));
        // Advances the main looper 2500 ms so the wheel stops before the prize toast is checked;
        // the expected text holds the prize name from the message, not the message itself.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(toast("恭喜,一等奖"));
    }

    @Test
    public void lowBalanceAndAFailedCallOnlyToast() throws Exception {
        // With code 1 the server message is toasted as it is.
        startServer("[{\"path\": \"/prize\", \"body\": {\"code\": 1, \"message\": \"您目前的余额不足\"}}]");
        spin();
        assertTrue(toast("您目前的余额不足"));

        // Restarting with no routes makes the /prize call fail, and the toast shows the timeout
        // string resource.
        server.stop();
        startServer("[]");
        spin();
        assertTrue(toast(RuntimeEnvironment.getApplication().getString(R.string.toast_time_out)));
    }
}
