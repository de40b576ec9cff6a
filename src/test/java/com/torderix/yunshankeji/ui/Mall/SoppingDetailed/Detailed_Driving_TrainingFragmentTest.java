/*
 * Robolectric tests for the driving-school detail fragment, run against the local test server from
 * ServerTest. openSchool finds the HomeFragment that MainActivity shows, and pushes a
 * Detailed_Driving_TrainingFragment over it with a school entity parsed from SCHOOL. The first
 * test checks that the fragment reloads the school and its comments, saves it as a favourite and
 * pushes the sign-up fragment. The second test rebuilds the activity while requests are still
 * pending. It checks that the restored fragment still shows the school, and that a favourite
 * answer with code 0 brings up the failure toast only.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.DriverTrainingActivity;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.entity.DrivingTrainingEntity;
import com.torderix.yunshankeji.ui.Home.HomeFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class Detailed_Driving_TrainingFragmentTest extends ServerTest {

    /**
     * One shop record with id 77, column_id 4 and order_count 30. It is used both as the pushed
     * entity and, with the count changed, as the /shop/ answer.
     */
    private static final String SCHOOL = "{\"id\":77,\"title\":\"云山驾校\",\"area\":\"\",\"admin_id\":1,\"lt_admin\":\"\",\"content\":\"\","
            + "\"pic_name\":\"\",\"column_id\":4,\"business_hours\":\"8-18\",\"agent\":\"\",\"phone\":\"0871-5555\",\"address\":\"西山区\","
            + "\"shop_coun\":0,\"area_number\":\"\",\"number\":0,\"shop_type\":\"\",\"business\":\"\",\"remark\":\"\",\"service_type\":\"C1\","
            + "\"aptitude\":\"\",\"score\":4,\"comment_count\":1,\"order_count\":30,\"longitude\":\"\",\"latitude\":\"\",\"distance\":\"\","
            + "\"tel\":\"\",\"columnTitle\":\"\",\"user\":\"\",\"aliases\":\"\",\"level\":1}";

    /** Pushes the school over the home screen, as DrivingTrainingFragment pushes a tapped school. */
    private static Detailed_Driving_TrainingFragment openSchool(MainActivity activity) throws Exception {
        // Drains the main looper so the fragments MainActivity adds at setup are attached before
        // the fragment manager is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = null;
        // Keeps the last HomeFragment found; home stays null if none is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = fragment;
            }
        }
        // The 4 given here matches column_id 4 in SCHOOL, and the type=4 query the comment routes
        // expect.
        Detailed_Driving_TrainingFragment school = new Detailed_Driving_TrainingFragment(activity.getString(R.string.title_driving_training), 4);
        // The entity is set before the push, so the page has a school id (77) and a title to show
        // before any answer arrives.
        school.dtEntity = new DrivingTrainingEntity(new JSONObject(SCHOOL));
        PrefixHeader.pushFragment(home, school, null);
        // Runs the pending fragment transaction so the school's view exists when the caller looks
        // for its widgets.
        shadowOf(Looper.getMainLooper()).idle();
        return school;
    }

    @Test
    public void drivingSchoolLoadsItselfAndItsCommentsAndSignsUp() throws Exception {
        // Stores the user key under "user" before the page opens, so the page's calls are made as
        // a signed-in user.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        // replace("30", "31") changes only order_count, since no other field in SCHOOL contains
        // "30". The page shows 31 only after it has used the /shop/ answer, not the pushed
        // entity's 30.
        startServer("[{\"path\":\"/shop/\",\"query\":{\"shopId\":\"77\"},\"body\":" + SCHOOL.replace("30", "31") + "},"
                + "{\"path\":\"/Comment/77\",\"query\":{\"type\":\"4\"},\"body\":[" + OtherDetailedActivityTest.COMMENT + "]},"
                + "{\"path\":\"/user/\",\"query\":{\"for_id\":\"77\"},\"body\":{\"code\":1}}]");
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Detailed_Driving_TrainingFragment school = openSchool(activity);

        // Waits for both the reloaded count and the first comment request, because the two calls
        // finish in no fixed order.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "31".equals(((TextView) activity.findViewById(R.id.detailed_star_count)).getText().toString())
                        && server.requests("/Comment/77").size() == 1;
            }
        }));
        assertEquals("云山驾校", ((TextView) activity.findViewById(R.id.detailed_star_title)).getText().toString());
        // The first comment load asks for up to 99 comments.
        assertEquals("99", server.requests("/Comment/77").get(0).params.get("pageSize"));
        // Tapping "all evaluations" must send a second /Comment/77 request, still of type 4.
        school.getView().findViewById(R.id.allEvaluate).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("/Comment/77").size() == 2;
            }
        }));
        assertEquals("4", server.requests("/Comment/77").get(1).params.get("type"));

        // The favourite button sits in the activity's action bar, not in the fragment's view, so
        // it is found through the root view. The /user/ route answers code 1 for for_id 77.
        school.getView().getRootView().findViewById(R.id.actionBarRight2).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("收藏成功");
            }
        }));

        // Submitting pushes another fragment rather than starting an activity. It is found by
        // type, with its "id" argument equal to the school's id of 77.
        school.getView().findViewById(R.id.btn_detailed_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean signup = false;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DriverTrainingActivity && fragment.getArguments().getInt("id") == 77) {
                signup = true;
            }
        }
        assertTrue(signup);
    }

    @Test
    public void aRebuiltSchoolPageShowsTheSchoolAndARefusedFavouriteSaysSo() throws Exception {
        startServer("[{\"path\":\"/user/\",\"query\":{\"for_id\":\"77\"},\"body\":{\"code\":0,\"message\":\"请先登录\"}}]");
        // The user key is stored so the favourite tap makes a request rather than being refused
        // locally.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openSchool(controller.get());
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("/shop/").size() == 1 && server.requests("/Comment/77").size() == 1;
            }
        }));
        // the system rebuilds the screen, for example when the phone is turned, before the page's answers are shown
        Thread.sleep(500);
        // Rebuilding the activity restores the fragment from saved state. The title checked below
        // must therefore survive the rebuild, since no /shop/ route is given here.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Detailed_Driving_TrainingFragment school = null;
        // Takes the last restored school fragment; the old instance belongs to the destroyed
        // activity.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Detailed_Driving_TrainingFragment) {
                school = (Detailed_Driving_TrainingFragment) fragment;
            }
        }
        assertEquals("云山驾校", ((TextView) school.getView().findViewById(R.id.detailed_star_title)).getText().toString());

        // The favourite tap on the rebuilt page must still reach the server, and report the code 0
        // answer as a failure.
        school.getView().getRootView().findViewById(R.id.actionBarRight2).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("收藏失败");
            }
        }));
        // Guards against showing the code 1 toast as well, for an answer that was refused.
        assertFalse(ShadowToast.showedToast("收藏成功"));
    }
}
