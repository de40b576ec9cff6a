/*
 * Tests the feedback screen. Submitting posts the typed content to /System/ with feedback. An
 * answer with code 1 toasts the server's message and finishes the screen, while code 0 toasts the
 * message and leaves the screen open.
 */
package com.torderix.yunshankeji.ui.Personal.Complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsFragmentTest extends ServerTest {

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        // The answer's message is the text expected in the toast, and code 1 is what lets the
        // screen close.
        startServer("[{\"path\": \"/System/\", \"query\": {\"feedback\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"感谢反馈\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final ComplaintsFragment activity = Robolectric.buildActivity(ComplaintsFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintsFragment.class)).setup().get();

        ((EditText) activity.findViewById(R.id.inputEditContent)).setText("加油站太少");
        activity.findViewById(R.id.submit).performClick();

        assertTrue(waitFor(() -> activity.isFinishing()));
        // The content param carries the EditText's text exactly as typed.
        assertEquals("加油站太少", server.requests("/System/").get(0).params.get("content"));
        assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedFeedbackKeepsTheScreenOpen() throws Exception {
        // Code 0 marks a refused feedback; its message is still expected as a toast.
        startServer("[{\"path\": \"/System/\", \"query\": {\"feedback\": \"1\"}, \"body\": {\"code\": 0, \"message\": \"内容太短\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        final ComplaintsFragment activity = Robolectric.buildActivity(ComplaintsFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), ComplaintsFragment.class)).setup().get();

        ((EditText) activity.findViewById(R.id.inputEditContent)).setText("短");
        activity.findViewById(R.id.submit).performClick();

        assertTrue(waitFor(() -> ShadowToast.showedToast("内容太短")));
        // This is checked only after the refusal's toast has shown, so the answer has been handled
        // and the screen stayed open.
        assertFalse(activity.isFinishing());
    }
}
