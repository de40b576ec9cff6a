/*
 * Checks WXEntryActivity, the screen that receives WeChat share responses. When a share is on
 * record and succeeded, it calls the server's share endpoint with the user key and toasts the
 * server's message. A missing record or a cancelled share makes no request. The intents are built
 * to look like WeChat's, so the activity processes them as real responses.
 */
package com.torderix.yunshankeji.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends ServerTest {

    /** The Intent WeChat sends back after a share: the response, signed with the SDK's checksum. */
    private static Intent fromWeChat(int errCode) throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // Writes the response's fields into the bundle under the SDK's own keys, and the message
        // extras are added beside them.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 1;
        // Computes the checksum from the same content, SDK version and package that go into the
        // extras below, so all four must change together.
        byte[] checksum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, sdkVersion, "com.tencent.mm");
        // Command type 2 is the send-message command that SendMessageToWX.Resp answers.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", checksum)
                .putExtra("_wxapi_command_type", 2);
    }

    private static boolean toast(final String text) throws Exception {
        // The toast follows the server's reply, which arrives later, so the text is waited for and
        // not read just once.
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    @Test
    public void sharedToWeChatAsksTheRewardAndToastsIt() throws Exception {
        startServer("[{\"path\": \"/share\", \"query\": {\"share\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"分享成功，获得10积分\"}}]");
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setUserkey("userKey", "key");
        util.setWX("WX", 1);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK)).setup().get();
        // The activity is already finishing right after setup.
        assertTrue(activity.isFinishing());
        assertTrue(toast("分享成功，获得10积分"));
        // The request carries type 1, the same value stored under WX above, along with the stored
        // user key.
        assertEquals("1", server.requests("/share").get(0).params.get("type"));
        assertEquals("key", server.requests("/share").get(0).params.get("userKey"));
    }

    @Test
    public void noShareOnRecordOrACancelAsksNothing() throws Exception {
        startServer("[]");
        // Fresh preferences hold no WX record, so even a successful response only toasts failure.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK)).setup();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setWX("WX", 0);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        // Neither of the two cases reaches the share endpoint.
        assertEquals(0, server.requests("/share").size());
    }
}
