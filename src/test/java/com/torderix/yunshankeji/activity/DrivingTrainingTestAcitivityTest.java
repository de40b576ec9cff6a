/*
 * Drives the driving-test practice screen against a local stub server from ServerTest. Each test
 * seeds the routes, launches the activity through practice(), and waits for the question list to
 * load. It then checks the card contents, the answer reveal and the request parameters. A stub
 * with no routes is used to check the failure toast instead.
 */
package com.torderix.yunshankeji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrivingTrainingTestAcitivityTest extends ServerTest {

    /**
     * Runs the activity through its full create-start-resume setup, then advances the main looper
     * by 500 ms. Work the screen posts with a delay of up to that long has therefore run before
     * any assertion.
     */
    private static Activity practice() {
        Activity activity = Robolectric.buildActivity(DrivingTrainingTestAcitivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void questionsShowAsCardsAndAnAnswerTapRevealsTheAnswer() throws Exception {
        // Two questions are stubbed: a four-option one and a true/false one whose option1 is
        // empty. The response's total field is 150, so the later "1/2" title shows the count comes
        // from the list length, not from total.
        startServer("[{\"path\": \"/api/driverExam/\", \"body\": {\"status\": \"0\", \"msg\": \"ok\", \"result\": {\"total\": \"150\","
                + " \"pagenum\": \"1\", \"pagesize\": \"100\", \"subject\": \"1\", \"type\": \"C1\", \"sort\": \"normal\", \"list\": ["
                + "{\"question\": \"遇红灯应当\", \"option1\": \"A、停车等待\", \"option2\": \"B、加速通过\", \"option3\": \"C、鸣笛\","
                + " \"option4\": \"D、倒车\", \"answer\": \"A\", \"explain\": \"红灯停\", \"pic\": \"\"},"
                + "{\"question\": \"可以酒后驾车\", \"option1\": \"\", \"answer\": \"错\", \"explain\": \"严禁\", \"pic\": \"\"}]}}}]");
        Activity activity = practice();
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.rv_driving_training_test);
        // The list fills asynchronously, so this polls until the adapter exists and at least one
        // card has been laid out; getChildAt(0) below needs that card.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getAdapter() != null && cards.getChildCount() > 0;
            }
        }));
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        View card = cards.getChildAt(0);
        assertEquals("1、遇红灯应当", ((TextView) card.findViewById(R.id.tv_driving_training_tab1)).getText().toString());
        // Option strings carry a letter and a separator, so "B、加速通过" is split into the letter "B"
        // for the button and the rest for its text view.
        assertEquals("B", ((TextView) card.findViewById(R.id.bt_tab2)).getText().toString());
        assertEquals("加速通过", ((TextView) card.findViewById(R.id.tv_driving_training_tab3)).getText().toString());

        // Tapping the second option toasts the chosen letter and makes the answer line visible
        // with the stored answer A, even though the pick is wrong.
        card.findViewById(R.id.ll_tab2).performClick();
        assertEquals("选择B", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_driving_training_tab6).getVisibility());
        assertEquals("答案：A", ((TextView) card.findViewById(R.id.tv_driving_training_tab6)).getText().toString());

        // The first recorded request carries page 1, subject 1 and type C1.
        Map<String, String> sent = server.requests("/api/driverExam/").get(0).params;
        assertEquals("1", sent.get("page"));
        assertEquals("1", sent.get("subject"));
        assertEquals("C1", sent.get("type"));
    }

    @Test
    public void failedQuestionListShowsTheTimeoutToast() throws Exception {
        // With no routes stubbed the list request fails, and the screen is expected to show the
        // network-timeout toast.
        startServer("[]");
        practice();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("网络连接超时");
            }
        }));
    }
}
