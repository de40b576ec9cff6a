/*
 * Drives the driving-school screens reached from the home screen's homeFunction7 entry: the list
 * is fetched from /shop/4, tapping a row opens the school's detail fragment, and its submit button
 * opens the sign-up fragment or, for a school at level 0, shows a refusal toast. school builds one
 * school's JSON, home opens the list, shown finds the visible fragment of a type, tap synthesises
 * a finger tap, and openSchool waits for the single row and taps it. home and shown are public
 * static and usable from other tests.
 */
package com.torderix.yunshankeji.ui.Home.DrivingTraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.DriverTrainingActivity;
import com.torderix.yunshankeji.activity.DrivingTrainingTestAcitivity;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.Detailed_Driving_TrainingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DrivingTrainingFragmentTest extends ServerTest {

    /**
     * Every field is fixed except level: level 1 lets sign-up proceed and level 0 brings the
     * refusal toast. column_id 4 matches the /shop/4 list route, and id 5 matches the shopId and
     * /Comment/5 routes.
     */
    static String school(int level) {
        return "{\"id\": 5, \"title\": \"安达驾校\", \"area\": \"南山\", \"admin_id\": 1, \"lt_admin\": \"\", \"content\": \"<p>C1 培训</p>\","
                + " \"pic_name\": \"\", \"column_id\": 4, \"business_hours\": \"8:00-18:00\", \"agent\": \"\", \"phone\": \"0755-1234\","
                + " \"address\": \"科技园\", \"shop_coun\": 0, \"area_number\": \"\", \"number\": 0, \"shop_type\": \"\", \"business\": \"\","
                + " \"remark\": \"\", \"service_type\": \"驾照培训\", \"aptitude\": \"\", \"score\": 4, \"comment_count\": 0, \"order_count\": 12,"
                + " \"longitude\": \"113.9\", \"latitude\": \"22.5\", \"distance\": \"\", \"tel\": \"null\", \"columnTitle\": \"\", \"user\": \"\","
                + " \"aliases\": \"\", \"level\": " + level + "}";
    }

    /**
     * The main looper is idled after setup and after the click so the fragment transaction has run
     * before callers search for the list.
     */
    public static MainActivity home() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.homeFunction7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the first fragment that is both of the given type and visible, so a hidden fragment
     * of the same type on the back stack is skipped; returns null when none matches.
     */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Taps a row as a finger does: RecyclerItemClickListener reads gestures, not clicks. */
    private static void tap(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // One pixel inside the row's top-left corner, in the list's coordinates, so the touch
        // lands on that row.
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 50 ms after the DOWN at the same point reads as a tap; idling afterwards lets the
        // resulting fragment change happen.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Detailed_Driving_TrainingFragment openSchool(final MainActivity main) throws Exception {
        final DrivingTrainingFragment schools = shown(main, DrivingTrainingFragment.class);
        assertNotNull(schools);
        final RecyclerView list = (RecyclerView) schools.getView().findViewById(R.id.recyclerDrivingTarining);
        // Exactly one row is expected because each test's list route returns one school.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        }));
        tap(list, list.getChildAt(0));
        return shown(main, Detailed_Driving_TrainingFragment.class);
    }

    @Test
    public void schoolListOpensTheSchoolWhoseSignUpOpensTheForm() throws Exception {
        // The routes serve the one-school list for column 4, the same school by shopId 5, and an
        // empty comment list for school 5.
        startServer("[{\"path\": \"/shop/4\", \"query\": {\"column\": \"4\"}, \"body\": [" + school(1) + "]},"
                + " {\"path\": \"/shop/\", \"query\": {\"shopId\": \"5\"}, \"body\": " + school(1) + "},"
                + " {\"path\": \"/Comment/5\", \"body\": []}]");
        // The route check below expects origin 22.54,114.05 and region 深圳市, which this call must
        // set up before the activity starts.
        Screens.storedPlaceWithMapApp();
        MainActivity main = home();
        final Detailed_Driving_TrainingFragment detail = openSchool(main);
        assertNotNull(detail);
        final TextView title = (TextView) detail.getView().findViewById(R.id.detailed_star_title);
        assertEquals("安达驾校", title.getText().toString());
        detail.getView().findViewById(R.id.imgLocationbg).performClick();
        // The location button starts a map Intent whose data carries the stored origin and region.
        String route = shadowOf(main).getNextStartedActivity().getDataString();
        assertTrue(route, route.contains("origin=latlng:22.54,114.05|") && route.contains("region=深圳市"));
        // The detail fragment fetches school 5's comments once.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/Comment/5").size() == 1;
            }
        }));

        detail.getView().findViewById(R.id.btn_detailed_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DriverTrainingActivity signUp = shown(main, DriverTrainingActivity.class);
        assertNotNull(signUp);
        // The sign-up fragment receives the school id 5 as an argument and shows the school's
        // title as the choice.
        assertEquals(5, signUp.getArguments().getInt("id"));
        assertEquals("安达驾校", ((TextView) signUp.getView().findViewById(R.id.tv_driver_training_choice)).getText().toString());
    }

    @Test
    public void uncertifiedSchoolRefusesSignUpAndPracticeOpensFromTheList() throws Exception {
        // A single route without a query answers the list call with a level-0 school.
        startServer("[{\"path\": \"/shop/4\", \"body\": [" + school(0) + "]}]");
        MainActivity main = home();
        Detailed_Driving_TrainingFragment detail = openSchool(main);
        detail.getView().findViewById(R.id.btn_detailed_submit).performClick();
        assertEquals("该企业尚未进行诚信认证，暂不能预约和报名", ShadowToast.getTextOfLatestToast());

        // Popping the detail fragment makes the list visible again, so shown can find it.
        main.getSupportFragmentManager().popBackStackImmediate();
        // The practice tab on the list starts DrivingTrainingTestAcitivity instead of changing
        // fragments.
        shown(main, DrivingTrainingFragment.class).getView().findViewById(R.id.bt_drving_training_tab).performClick();
        assertEquals(DrivingTrainingTestAcitivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
