/*
 * Checks PrefixHeader's helpers: input validators, price rounding and status bits, date strings,
 * the user-key lookup that can open the login, fragment push and pop inside one container, and
 * storing a location before asking the server for its area. PageFragment stands in for the app's
 * screens: it inflates the action bar and lets PrefixHeader.popBackStack wire its return button,
 * which the push test then taps. Only the location test uses the stub server, and its values are
 * read back from the "user" preferences.
 */
package com.torderix.yunshankeji.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.LoginActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PrefixHeaderTest extends ServerTest {

    /** A screen with the action bar, as the app's fragments inflate it. */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.action_bar_main, container, false);
            // Wires the bar's return button so the push test can pop the entry by tapping it.
            PrefixHeader.popBackStack(this, view);
            return view;
        }
    }

    @Test
    public void inputChecksAcceptOnlyPhonesMailsAndPlates() {
        // Eleven digits starting with 1 pass; ten digits, or a leading 2, fail.
        assertTrue(PrefixHeader.isPhoneNumberValid("13812345678"));
        assertFalse(PrefixHeader.isPhoneNumberValid("1381234567"));
        assertFalse(PrefixHeader.isPhoneNumberValid("23812345678"));
        assertTrue(PrefixHeader.isEmail("car@example.com"));
        // A domain without a dot fails.
        assertFalse(PrefixHeader.isEmail("car@example"));
        // A province character, a letter and five digits pass, and so does the eight-character
        // plate. Dropping the province or one digit fails.
        assertTrue(PrefixHeader.CarLicence("贵A12345"));
        assertTrue(PrefixHeader.CarLicence("粤B12345D"));
        assertFalse(PrefixHeader.CarLicence("A12345"));
        assertFalse(PrefixHeader.CarLicence("贵A1234"));
    }

    @Test
    public void pricesRoundHalfUpAndStatusBitsDecode() {
        // 12.345 rounds half up to 12.35. 5400 / 3600.0 is exactly 1.5 and stays 1.5.
        assertEquals(12.35, PrefixHeader.priceDouble2(12.345), 0);
        assertEquals(1.5, PrefixHeader.priceDouble2(5400 / 3600.0), 0);
        // 6 is binary 110: the bit for 4 is set and gives "1", and the bit for 1 is clear and
        // gives "0".
        assertEquals("1", PrefixHeader.decode("6", 4));
        assertEquals("0", PrefixHeader.decode("6", 1));
    }

    @Test
    public void datesAreTodayAndTomorrowInTheAppsFormats() {
        Calendar calendar = Calendar.getInstance();
        // false gives dashes and true gives slashes. getTwoNowTImeData gives tomorrow with dashes.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()), PrefixHeader.getNowTimeData(false));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(calendar.getTime()), PrefixHeader.getNowTimeData(true));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()), PrefixHeader.getTwoNowTImeData());
    }

    @Test
    public void userKeyIsNullUntilSignedInAndTrueOpensTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // No key is stored yet, and false means no login screen opens.
        assertNull(PrefixHeader.isUserLogin(app, false));

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // With true and no key, the login screen starts and null is still returned.
        assertNull(PrefixHeader.isUserLogin(activity, true));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        new SharePreferenceUtil(app, "user").setUserkey("userKey", "key-123");
        // Once a key is stored, the key itself comes back.
        assertEquals("key-123", PrefixHeader.isUserLogin(app, false));
    }

    @Test
    public void pushFragmentStacksInTheSameContainerAndReturnPopsIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The container needs the fl_framelayout id, which is where pushFragment places the new
        // fragment.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fl_framelayout);
        activity.setContentView(container);
        PageFragment from = new PageFragment();
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().add(R.id.fl_framelayout, from).commitNow();

        PageFragment to = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "汽车出租");
        PrefixHeader.pushFragment(from, to, bundle);
        // Flushes the pending transaction so the checks see its result.
        fm.executePendingTransactions();

        // Expects one back stack entry, the new fragment in the same container, the old one
        // hidden, and the bundle passed as arguments.
        assertEquals(1, fm.getBackStackEntryCount());
        assertSame(container, to.getView().getParent());
        assertTrue(from.isHidden());
        assertEquals("汽车出租", to.getArguments().getString("title"));

        // Tapping return pops the entry and shows the old fragment again.
        to.getView().findViewById(R.id.actionBarMainReturn).performClick();
        fm.executePendingTransactions();
        assertEquals(0, fm.getBackStackEntryCount());
        assertFalse(from.isHidden());
    }

    @Test
    public void locationIsStoredAndItsAreaAskedFromTheServer() throws Exception {
        startServer("[{\"path\": \"/area\", \"query\": {\"location\": \"1\"},"
                + " \"body\": {\"city\": \"深圳市\", \"address\": \"深南大道\", \"area_id\": \"12\"}}]");
        final Application app = RuntimeEnvironment.getApplication();
        final SharePreferenceUtil util = new SharePreferenceUtil(app, "user");
        // Longitude comes before latitude in the arguments.
        PrefixHeader.getHttpIp(app, 114.0579, 22.5431);

        // The coordinates are stored right away, before the area answer arrives.
        assertEquals("22.5431", util.getStartLatitude("lat", ""));
        assertEquals("114.0579", util.getStartLongitude("lon", ""));
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // area_id is stored under the wifi key, and its arrival marks the area answer as
                // handled.
                return "12".equals(util.getWiFi("wifi", ""));
            }
        }));
        assertEquals("深圳市", util.getCity("city", ""));
        assertEquals("深南大道", util.getStartAddr("startName", ""));
        // The request carries the longitude as a parameter.
        assertEquals("114.0579", server.requests("/area").get(0).params.get("longitude"));
        // Drains posted main-thread work before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
