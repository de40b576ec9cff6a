/*
 * Checks the join application form. Choosing a type in a dialog, filling six fields and submitting
 * sends a /system apply request and closes the screen. Submitting with empty fields shows a prompt
 * and sends nothing.
 */
package com.torderix.yunshankeji.ui.Personal.Join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JoinFragmentTest extends ServerTest {

    @Test
    public void applicationWithTheChosenTypeIsSentAndTheScreenCloses() throws Exception {
        startServer("[{\"path\": \"/system\", \"query\": {\"apply\": \"1\"}, \"body\": {\"message\": \"申请已提交\"}}]");
        final JoinFragment join = Robolectric.buildActivity(JoinFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), JoinFragment.class)).setup().get();

        // The first field opens a dialog of radio buttons; checking rg_join_tab3 picks the type
        // that is later sent as "2".
        join.findViewById(R.id.tv_join_tab1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_join_tab)).check(R.id.rg_join_tab3);
        int[] fields = {R.id.et_join_tab1, R.id.et_join_tab2, R.id.et_join_tab3, R.id.et_join_tab4, R.id.et_join_tab5, R.id.et_join_tab6};
        // Each field gets "f" plus the last digit of its resource id, so the business check can
        // rebuild the expected value from et_join_tab5's id.
        for (int id : fields) {
            ((EditText) join.findViewById(id)).setText("f" + id % 10);
        }
        join.findViewById(R.id.bt_join_ok).performClick();

        // The screen finishes after the server answers, so waitFor polls isFinishing.
        assertTrue(waitFor(() -> join.isFinishing()));
        StubServer.Request sent = server.requests("/system").get(0);
        assertEquals("2", sent.params.get("type"));
        assertEquals("f" + R.id.et_join_tab5 % 10, sent.params.get("business"));
        // The chosen radio button's label is copied into the tv_join_tab1 field.
        assertEquals(((TextView) dialog.findViewById(R.id.rg_join_tab3)).getText().toString(),
                ((TextView) join.findViewById(R.id.tv_join_tab1)).getText().toString());
        // The server's message is shown as a toast.
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        startServer("[]");
        JoinFragment join = Robolectric.buildActivity(JoinFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), JoinFragment.class)).setup().get();

        join.findViewById(R.id.bt_join_ok).performClick();

        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // Validation runs before any request: the prompt is toasted synchronously and the stub's
        // log stays empty.
        assertTrue(server.log().isEmpty());
    }
}
