/*
 * Fills in every field of the truck posting form and publishes it against the stub server, reusing
 * the account, tag, sign-in, dialog-pick and photo helpers of DeliverGoodsActivityTest. The first
 * publish, made before any photo, must be refused. After the photo upload, the second publish must
 * post /TransportCar and finish the activity. The closing checks trace where each posted value
 * came from: picker results, dialog grids, the account's pictures and the upload response.
 */
package com.torderix.yunshankeji.ui.Home.MotorLogistics;

import static com.torderix.yunshankeji.ui.Home.MotorLogistics.DeliverGoodsActivityTest.ACCOUNT;
import static com.torderix.yunshankeji.ui.Home.MotorLogistics.DeliverGoodsActivityTest.TAGS;
import static com.torderix.yunshankeji.ui.Home.MotorLogistics.DeliverGoodsActivityTest.photoPicked;
import static com.torderix.yunshankeji.ui.Home.MotorLogistics.DeliverGoodsActivityTest.pick;
import static com.torderix.yunshankeji.ui.Home.MotorLogistics.DeliverGoodsActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.Home.Rows;
import com.torderix.yunshankeji.ui.Home.Secondary.CarSecondary_Personage_TagTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeliverFindCarActivityTest extends ServerTest {

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void filledFormUploadsTheTruckPhotoAndPublishesTheTruck() throws Exception {
        // Runs before setupActivity; the form shows the phone stored here, and the wait below
        // relies on it.
        signIn();
        startServer("[" + ACCOUNT + ", " + TAGS + ", {\"path\": \"/home/PostImage/\", \"body\": {\"Content\": \"car.jpg\"}},"
                + " {\"path\": \"/TransportCar\", \"query\": {\"post\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"发布成功\"}}]");
        final Activity deliver = Robolectric.setupActivity(DeliverFindCarActivity.class);
        // The phone appearing in the title row marks the form as loaded.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "13600000000".equals(((TextView) deliver.findViewById(R.id.tv_deliver_find_car_title_phone)).getText().toString());
            }
        }));

        type(deliver, R.id.tv_deliver_find_car_title_bt, "6米8厢车");
        deliver.findViewById(R.id.tv_deliver_find_car_title_ccd).performClick();
        Intent brand = shadowOf(deliver).getNextStartedActivityForResult().intent;
        assertEquals(CarSecondary_Personage_TagTwo.class.getName(), brand.getComponent().getClassName());
        // Feeds the brand picker's answer back by hand: result code 2 with id 8, later posted as
        // brands 8.
        shadowOf(deliver).receiveResult(brand, 2, new Intent().putExtra("id", 8).putExtra("title", "东风"));
        type(deliver, R.id.tv_deliver_find_car_title_content, "常跑珠三角");
        deliver.findViewById(R.id.tv_deliver_find_car_title_mdd).performClick();
        // Picks row 1 of each grid in the dialog opened just above. The post later carries 31 and
        // 32, the ids served by the type 1 and type 2 tag routes.
        pick(R.id.rv_deliver_goods_list1, 1);
        pick(R.id.rv_deliver_goods_list2, 1);
        Rows.tap((RecyclerView) deliver.findViewById(R.id.rv_deliver_find_car_list), 0);
        // Each of these clicks opens a dialog that is confirmed unchanged with its OK button.
        deliver.findViewById(R.id.tv_deliver_find_car_title_item1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_personage_ok).performClick();
        deliver.findViewById(R.id.tv_deliver_find_car_title_item2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_personage_ok).performClick();
        type(deliver, R.id.tv_deliver_find_car_title_fhsj, "1200");
        type(deliver, R.id.tv_deliver_find_car_title_cp, "粤B12345");
        type(deliver, R.id.tv_deliver_find_car_title_name, "张三");
        type(deliver, R.id.tv_deliver_find_car_title_jl, "8");
        deliver.findViewById(R.id.tv_deliver_find_car_title_area).performClick();
        // The area picker answers with result code 1 and id 44, later posted as area_id.
        shadowOf(deliver).receiveResult(shadowOf(deliver).getNextStartedActivityForResult().intent, 1,
                new Intent().putExtra("id", 44).putExtra("title", "深圳市"));

        deliver.findViewById(R.id.bt_deliver_goods_fabu).performClick();
        // With no truck photo yet, publishing is refused with this toast.
        assertEquals("请上传货车照片", ShadowToast.getTextOfLatestToast());
        deliver.findViewById(R.id.send_info_header_sel_album).performClick();
        photoPicked();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits, through reflection, for StringTab1 to become non-empty after the upload.
                return !"".equals(ReflectionHelpers.getField(deliver, "StringTab1"));
            }
        }));
        // This form uploads with type 4, where the goods form uses 3.
        assertEquals("4", server.requests("/home/PostImage/").get(0).params.get("type"));

        deliver.findViewById(R.id.bt_deliver_goods_fabu).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The second publish must end by finishing the activity.
                return deliver.isFinishing();
            }
        }));
        // car.jpg is the upload's Content. fm.jpg, bd.jpg and xsz.jpg come from the ACCOUNT
        // pictures, with fm.jpg being idcadr_pic2.
        StubServer.Request post = server.requests("/TransportCar").get(0);
        assertEquals("8", post.params.get("brands"));
        assertEquals("31", post.params.get("models"));
        assertEquals("32", post.params.get("car_length"));
        assertEquals("交强险", post.params.get("insurance"));
        assertEquals("car.jpg", post.params.get("pic_name"));
        assertEquals("fm.jpg", post.params.get("idcard_pic"));
        assertEquals("bd.jpg", post.params.get("insurance_pic"));
        assertEquals("xsz.jpg", post.params.get("license_pic"));
        assertEquals("44", post.params.get("area_id"));
    }
}
