/*
 * Tests the publish form for a listing opened with send_type 2. A complete listing with brand,
 * city and three uploaded photos is posted to /Rent. Incomplete submissions are refused by checks
 * that run in a fixed order, before any request is made. Brand and city come back from picker
 * screens as relayed results, and the date comes from a dialog's OK button.
 */
package com.torderix.yunshankeji.ui.Personal.SendInfo;

import static org.junit.Assert.assertEquals;
import com.torderix.yunshankeji.ui.Home.Screens;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.finalteam.galleryfinal.model.PhotoInfo;

@RunWith(RobolectricTestRunner.class)
public class SendInfoFragmentTest extends ServerTest {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds the result a picker returns, carrying the chosen id and title extras.
     */
    private static Intent picked(int id, String title) {
        return new Intent().putExtra("id", id).putExtra("title", title);
    }

    /**
     * Writes count real 4x4 PNG files and wraps them as PhotoInfo with ids counting from 0, so
     * each upload has image data to send.
     */
    private static List<PhotoInfo> photos(int count) throws Exception {
        List<PhotoInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = File.createTempFile("car", ".png");
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            list.add(new PhotoInfo(i, file.getPath()));
        }
        return list;
    }

    private Activity open() {
        return Robolectric.buildActivity(SendInfoFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), SendInfoFragment.class).putExtra("send_type", 2)).setup().get();
    }

    /**
     * Fills every field except city and photos. The brand comes from a picker result with code 2,
     * id 12 and title 大众. The date comes from the OK button of the latest dialog.
     */
    private void fill(Activity send) {
        send.findViewById(R.id.sendInforand).performClick();
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, 2, picked(12, "大众"));
        type(send, R.id.sendInfoColor, "白色");
        send.findViewById(R.id.sendInfoTime).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_personage_ok).performClick();
        type(send, R.id.sendInfoDistance, "3万公里");
        type(send, R.id.sendInfoPrice, "200");
        type(send, R.id.sendInfoContact, "张三");
        type(send, R.id.sendInfoPhone, "13800000000");
    }

    @Test
    public void listingWithBrandCityAndThreePhotosIsSubmitted() throws Exception {
        startServer("[{\"path\": \"/home/PostImage\", \"body\": {\"Content\": \"p.jpg\"}},"
                + "{\"path\": \"/Rent\", \"body\": {\"code\": 1, \"message\": \"发布成功\"}}]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        final Activity send = open();
        fill(send);
        send.findViewById(R.id.sendInfoArea).performClick();
        // The city picker answers with result code 3, id 44 and title 深圳市, which are later sent as
        // area_id and address.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, 3, picked(44, "深圳市"));
        send.findViewById(R.id.send_info_header_sel_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.pick(photos(3));
        // Each of the three photos is uploaded separately, so three POSTs to /home/PostImage are
        // awaited. The looper is then drained so their results are applied before submitting.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/home/PostImage").size() == 3;
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();

        send.findViewById(R.id.actionSubmit).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return send.isFinishing();
            }
        }));
        Map<String, String> sent = server.requests("/Rent").get(0).params;
        assertEquals("12", sent.get("brands"));
        assertEquals("44", sent.get("area_id"));
        assertEquals("深圳市", sent.get("address"));
        // Every upload returns p.jpg, and the names are joined with | in pick order.
        assertEquals("p.jpg|p.jpg|p.jpg", sent.get("pic_name"));
        // post_type is 0 and the key is sent as userKey. On code 1 the form finishes and toasts
        // the server's message.
        assertEquals("0", sent.get("post_type"));
        assertEquals("key", sent.get("userKey"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitRefusesABadPhoneEmptyFieldsFewPhotosAndNoCity() throws Exception {
        startServer("[]");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        Activity send = open();
        // Checks run in order: a three-digit phone is refused first, then, once the phone is
        // valid, the empty brand is reported.
        type(send, R.id.sendInfoPhone, "123");
        send.findViewById(R.id.actionSubmit).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(send, R.id.sendInfoPhone, "13800000000");
        send.findViewById(R.id.actionSubmit).performClick();
        assertEquals("品牌不能为空", ShadowToast.getTextOfLatestToast());

        fill(send);
        send.findViewById(R.id.sendInfoArea).performClick();
        // A city result with code 0 and no data gives the no-city toast at once.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, 0, null);
        assertEquals("您没有选择城市", ShadowToast.getTextOfLatestToast());
        // Typing the city into its field passes that check, which leaves the rule of at least
        // three photos as the one that refuses.
        type(send, R.id.sendInfoArea, "深圳市");
        send.findViewById(R.id.actionSubmit).performClick();
        assertEquals("请上传三张以上的图片", ShadowToast.getTextOfLatestToast());
        // None of the refused submits sent a request.
        assertEquals(0, server.log().size());
    }
}
