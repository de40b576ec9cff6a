package com.torderix.yunshankeji.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Base of the OBD screens' tests: a signed-in user with a bound OBD box, the OBD calls' answers. */
public abstract class ObdTest extends ServerTest {

    @Before
    public void signInWithObd() {
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setUserkey("userKey", "key");
        util.setUserName("username", "zhang");
        util.setOBD("OBD_ID", "obd-1");
    }

    /** A route for one AppJson.asp command. */
    static String obd(String cmd, String body) {
        return CarInspectionActivityTest.obdRoute(cmd, body);
    }

    static String records(String... rows) {
        return CarInspectionActivityTest.records(rows);
    }

    /** Runs the main looper until a request to the path has been answered and its callback has run. */
    void answered(final String path, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests(path).size() >= count;
            }
        });
        CarInspectionActivityTest.settle();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of one view in a row of a RecyclerView, after laying the list out. */
    static String rowText(RecyclerView list, int row, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return text(list.getChildAt(row), id);
    }
}
