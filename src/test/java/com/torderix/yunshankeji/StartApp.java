/*
 * Drives the app under Robolectric with native graphics, from its launcher screen to whatever
 * screen it ends on, against a StubServer that answers from the routes file. The server's URL goes
 * into a system property before the first activity is built. settle pumps the main looper between
 * steps, and nextScreen turns each started intent that names a component into the next activity
 * until none follows. The last screen's visible texts are printed and its decor view is drawn to a
 * PNG. The property is cleared and the server stopped in finally, even when a step throws.
 */
package com.torderix.yunshankeji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.util.WelcomeActivity;
import com.torderix.yunshankeji.util.http.RequestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The start, not a test (run by `mvn -B -q -Pstart test`): the stand-in server answers from
 * stubs/server/routes.json, the launcher activity starts under Robolectric, the splash's delay runs,
 * the app goes on into MainActivity, and the texts on the screen are printed and the screen saved
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String routes = new String(Files.readAllBytes(Paths.get("stubs/server/routes.json")), StandardCharsets.UTF_8);
        StubServer server = StubServer.start(routes);
        System.setProperty(RequestUtils.SERVER_PROPERTY, server.url());
        try {
            Activity activity = Robolectric.setupActivity(WelcomeActivity.class);
            // Three seconds of settling gives the launcher's timed work time to run before its
            // started activities are read; with less, nextScreen may find nothing and the loop
            // below never starts.
            settle(3000);
            Intent next = nextScreen(activity);
            while (next != null) {
                System.out.println("-> " + next.getComponent().getShortClassName());
                // The class comes from the intent's component, and the same intent is passed to
                // buildActivity, so the new screen sees the extras its caller put in.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                activity = controller.get();
                settle(1000);
                // A screen without bt_guide_start gives null here and is left alone; one that has
                // it is clicked through, so the loop can reach the screen after it.
                View guideButton = activity.findViewById(R.id.bt_guide_start);
                if (guideButton != null) {
                    guideButton.performClick();
                }
                next = nextScreen(activity);
            }
            settle(2000);
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            printTexts(root);
            save(root, new File("target/start.png"));
            System.out.println("Saved target/start.png; requests: " + server.log());
        } finally {
            System.clearProperty(RequestUtils.SERVER_PROPERTY);
            server.stop();
        }
    }

    /** The next screen the activity started, skipping what is not one of the app's (a permission request). */
    private static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents without a component are implicit ones and are dropped; the result is null once
        // the shadow's queue of started activities is empty.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Lets the app's delays and HTTP callbacks run for about the given time. */
    private static void settle(long millis) throws InterruptedException {
        // Each round advances the main looper by 100 ms, runs what is then due, and sleeps 50 ms
        // of real time so background threads can post back; because of the sleep, settle(3000)
        // runs at most 60 rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // An invisible view is skipped with its whole subtree, so hidden texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // The bitmap takes the root's laid-out size, and createBitmap throws if either side is
        // zero, so the screen must have been laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
