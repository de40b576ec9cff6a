/*
 * Tests the goods posting form and holds the fixtures that DeliverFindCarActivityTest shares.
 * These are stub routes for the user's account and three tag lists, a sign-in that writes
 * preferences and grants storage permissions, a helper that taps a row in the latest dialog's
 * grid, and one that returns a gallery photo. The happy path fills the form, uploads a photo, then
 * publishes, sending /transportVerified and /transportGoods before the activity finishes. The
 * other test checks that missing fields are reported one at a time.
 */
package com.torderix.yunshankeji.ui.Home.MotorLogistics;

import static org.junit.Assert.assertEquals;
import com.torderix.yunshankeji.ui.Home.Screens;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.City.CityActivity;
import com.torderix.yunshankeji.ui.Home.Rows;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeliverGoodsActivityTest extends ServerTest {

    /**
     * One stub route for /account with userAuditInfo 1, returning a name plus four picture names.
     * The forms read the name and pictures, and fm.jpg under idcadr_pic2 is what later goes out as
     * the id card picture.
     */
    static final String ACCOUNT = "{\"path\": \"/account\", \"query\": {\"userAuditInfo\": \"1\"}, \"body\": {\"name\": \"赵六\","
            + " \"insurance_pic\": \"bd.jpg\", \"license_pic\": \"xsz.jpg\", \"idcadr_pic1\": \"zm.jpg\", \"idcadr_pic2\": \"fm.jpg\"}}";
    /**
     * Three comma-joined routes, not a full array, so callers splice it into the array passed to
     * startServer. Each /tag type, 0 to 2, serves a single tag, with ids 30, 31 and 32.
     */
    static final String TAGS = "{\"path\": \"/tag\", \"query\": {\"type\": \"0\"}, \"body\": [{\"id\": 30, \"title\": \"家电\", \"type\": 0}]},"
            + " {\"path\": \"/tag\", \"query\": {\"type\": \"1\"}, \"body\": [{\"id\": 31, \"title\": \"厢式\", \"type\": 1}]},"
            + " {\"path\": \"/tag\", \"query\": {\"type\": \"2\"}, \"body\": [{\"id\": 32, \"title\": \"6.8米\", \"type\": 2}]}";

    /**
     * Call before setting up an activity. It stores a user key and the phone 13600000000 under the
     * user preferences and grants both external storage permissions.
     */
    static void signIn() {
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        prefs.setUserkey("userKey", "key");
        prefs.setPhoneString("phone", "13600000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Picks the row in the grid of the dialog on screen. */
    static void pick(final int listId, final int position) throws Exception {
        // Takes the most recent dialog, so the click that opens it must come just before.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView grid = (RecyclerView) dialog.findViewById(listId);
        // The grid may fill after the dialog appears. Position 1 needs at least two rows, so the
        // count must exceed the position.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Rows.count(grid) > position;
            }
        }));
        Rows.tap(grid, position);
    }

    /** The gallery answers with one photo file. */
    static void photoPicked() throws Exception {
        // A real three-byte temp file, so the path handed on names an existing file.
        File photo = File.createTempFile("truck", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();
        // Passes a one-photo list, with id 1, to Screens.pick as the gallery's answer.
        Screens.pick(Collections.singletonList(new PhotoInfo(1, photo.getPath())));
    }

    @Test
    public void filledFormUploadsThePhotoAndPublishesTheGoods() throws Exception {
        signIn();
        // The upload answers with Content hy.jpg, and the transportGoods route carries the query
        // post 1.
        startServer("[" + ACCOUNT + ", " + TAGS + ", {\"path\": \"/home/PostImage/\", \"body\": {\"Content\": \"hy.jpg\"}},"
                + " {\"path\": \"/transportVerified\", \"body\": {\"code\": 1, \"message\": \"ok\"}},"
                + " {\"path\": \"/transportGoods\", \"query\": {\"post\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"发布成功\"}}]");
        final Activity deliver = Robolectric.setupActivity(DeliverGoodsActivity.class);
        // The account name filling in shows that the /account response has been applied.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "赵六".equals(((EditText) deliver.findViewById(R.id.tv_deliver_goods_title_name)).getText().toString());
            }
        }));
        assertEquals("13600000000", ((EditText) deliver.findViewById(R.id.tv_deliver_goods_title_phone)).getText().toString());

        // The start and destination city pickers answer with ids 3 and 4, posted later as startId
        // and endId.
        deliver.findViewById(R.id.tv_deliver_goods_title_ccd).performClick();
        Intent from = shadowOf(deliver).getNextStartedActivityForResult().intent;
        assertEquals(CityActivity.class.getName(), from.getComponent().getClassName());
        shadowOf(deliver).receiveResult(from, 1, new Intent().putExtra("id", 3).putExtra("title", "深圳市"));
        deliver.findViewById(R.id.tv_deliver_goods_title_mdd).performClick();
        shadowOf(deliver).receiveResult(shadowOf(deliver).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("id", 4).putExtra("title", "广州市"));
        deliver.findViewById(R.id.tv_deliver_goods_title_hylb).performClick();
        // Row 1 of the first dialog's grid ends up as typeId 30 in the post.
        pick(R.id.rv_deliver_goods_list1, 1);
        deliver.findViewById(R.id.tv_deliver_goods_title_cxxq).performClick();
        // The second dialog has two grids; row 1 of each gives modelsId 31 and carLengthId 32.
        pick(R.id.rv_deliver_goods_list1, 1);
        pick(R.id.rv_deliver_goods_list2, 1);
        deliver.findViewById(R.id.tv_deliver_goods_title_fhsj).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_personage_ok).performClick();
        ((EditText) deliver.findViewById(R.id.tv_deliver_goods_title_zl)).setText("3");
        ((EditText) deliver.findViewById(R.id.tv_deliver_goods_title_yssm)).setText("家电三件");
        // Picking the woman radio button is checked below as sex 女 in the verification request.
        deliver.findViewById(R.id.rb_deliver_goods_sex_woman).performClick();
        deliver.findViewById(R.id.send_info_header_sel_album).performClick();
        photoPicked();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits, through reflection, for the pic_nam field to become non-empty after the
                // upload.
                return !"".equals(ReflectionHelpers.getField(deliver, "pic_nam"));
            }
        }));
        // Goods photos upload with type 3.
        assertEquals("3", server.requests("/home/PostImage/").get(0).params.get("type"));

        deliver.findViewById(R.id.bt_deliver_goods_fabu).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return deliver.isFinishing();
            }
        }));
        // The verification request carries the account's second id card picture.
        StubServer.Request verified = server.requests("/transportVerified").get(0);
        assertEquals("女", verified.params.get("sex"));
        assertEquals("fm.jpg", verified.params.get("idcardPic"));
        StubServer.Request post = server.requests("/transportGoods").get(0);
        assertEquals("3", post.params.get("startId"));
        assertEquals("4", post.params.get("endId"));
        assertEquals("30", post.params.get("typeId"));
        assertEquals("31", post.params.get("modelsId"));
        assertEquals("32", post.params.get("carLengthId"));
        assertEquals("3", post.params.get("weight"));
        // The upload's hy.jpg is posted as a full URL under the transport file path.
        assertEquals("http://admin.cargoco.example/file/transport/hy.jpg", post.params.get("pic_name"));
        // The toast repeats the message from the transportGoods response.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With no routes stubbed, the form starts without a name, phone or id photo. Each publish
     * reports only the first field still missing, and /transportVerified is never called.
     */
    @Test
    public void missingFieldsAreAskedForOneByOne() throws Exception {
        signIn();
        startServer("[]");
        final Activity deliver = Robolectric.setupActivity(DeliverGoodsActivity.class);
        deliver.findViewById(R.id.bt_deliver_goods_fabu).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) deliver.findViewById(R.id.tv_deliver_goods_title_name)).setText("赵六");
        deliver.findViewById(R.id.bt_deliver_goods_fabu).performClick();
        assertEquals("请填写电话", ShadowToast.getTextOfLatestToast());
        ((EditText) deliver.findViewById(R.id.tv_deliver_goods_title_phone)).setText("13600000000");
        deliver.findViewById(R.id.bt_deliver_goods_fabu).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/transportVerified").size());
    }
}
