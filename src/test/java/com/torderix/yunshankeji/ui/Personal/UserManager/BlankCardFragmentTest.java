/*
 * Checks the bank card binding screen. With every field filled it sends the card and the user key
 * to the /Account bindBankCard route and closes; with the holder name empty it shows a toast and
 * sends nothing.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import static org.junit.Assert.assertEquals;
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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BlankCardFragmentTest extends ServerTest {

    /**
     * Stores the user key before building, since the screen sends it as userKey with the card.
     */
    private BlankCardFragment open() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        return Robolectric.buildActivity(BlankCardFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), BlankCardFragment.class)).setup().get();
    }

    @Test
    public void boundCardIsSentAndTheScreenCloses() throws Exception {
        startServer("[{\"path\": \"/Account\", \"query\": {\"bindBankCard\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"ok\"}}]");
        final BlankCardFragment activity = open();
        ((EditText) activity.findViewById(R.id.editCardUser)).setText("张三");
        ((EditText) activity.findViewById(R.id.editPhone)).setText("13800001234");
        ((EditText) activity.findViewById(R.id.editCard)).setText("6222000011112222");
        ((EditText) activity.findViewById(R.id.editCardName)).setText("工商银行");
        ((EditText) activity.findViewById(R.id.editkaihudi)).setText("深圳");
        activity.findViewById(R.id.btnSubmit).performClick();

        // Waiting for the close also means the request has been logged before its parameters are
        // read below.
        assertTrue(waitFor(() -> activity.isFinishing()));
        Map<String, String> sent = server.requests("/Account").get(0).params;
        assertEquals("6222000011112222", sent.get("bankcard"));
        assertEquals("key", sent.get("userKey"));
        // The expected toast differs from the route's own message, ok.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyHolderNameSendsNothing() throws Exception {
        startServer("[]");
        BlankCardFragment activity = open();
        ((EditText) activity.findViewById(R.id.editPhone)).setText("13800001234");
        activity.findViewById(R.id.btnSubmit).performClick();

        assertEquals("持卡人姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().isEmpty());
    }
}
