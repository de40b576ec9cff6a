/*
 * Robolectric tests for the car-insurance flows, run against a local server whose routes each pair
 * a path and query with a canned body. One test opens the product list from the home screen. One
 * walks the four-tab application from city choice to submission. One drives the quick-booking form
 * and its photo screen. Two check that answers arriving after a page is gone show no toast. setUp
 * stores the area code and user key that the routes and the asserted request parameters depend on.
 * The helpers idle the main looper, wait for toasts, and feed photos through the picker while
 * counting uploads.
 */
package com.torderix.yunshankeji.ui.Home.CarInsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.entity.CarInsuranceEntity;
import com.torderix.yunshankeji.ui.City.CityActivity;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.Personal.Address.AddressActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class CarInsuranceFragmentTest extends ServerTest {

    /**
     * Three image-upload routes, told apart by the file query, each answering with its own Content
     * name. The submit tests assert those returned names in the final request, so sfz.png comes
     * back as sfz.jpg, and so on. Every entry ends with a comma, so this string must be followed
     * by one more route inside the array brackets.
     */
    private static final String UPLOADS = "{\"path\": \"/home/PostImage\", \"query\": {\"file\": \"sfz.png\"}, \"body\": {\"Content\": \"sfz.jpg\"}},"
            + "{\"path\": \"/home/PostImage\", \"query\": {\"file\": \"bd.png\"}, \"body\": {\"Content\": \"bd.jpg\"}},"
            + "{\"path\": \"/home/PostImage\", \"query\": {\"file\": \"xsz.png\"}, \"body\": {\"Content\": \"xsz.jpg\"}},";

    @Before
    public void setUp() {
        // Stores the area code that the list route's areaid query must match, and the user key
        // that submissions are expected to carry as userKey. Both are written to the "user"
        // preferences before any screen is built.
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setWiFi("wifi", "440300");
        util.setUserkey("userKey", "key");
    }

    /**
     * Runs the tasks queued on the main looper, so work posted back from network callbacks is
     * applied before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitToast(final String text) throws Exception {
        // The toast text doubles as the failure message if the wait reports that the toast never
        // appeared.
        assertTrue(text, waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        }));
    }

    /** Picks a photo through the picker's callback (the stand-in itself has none) and waits for its upload. */
    private void pickPhoto(View image, final String name, final int uploads) throws Exception {
        image.performClick();
        idle();
        Screens.pick(Screens.photo(name));
        // uploads is the running total of image posts since the server started, not a per-call
        // count, so three picks in a row pass 1, 2 and 3.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("/home/PostImage").size() == uploads;
            }
        }));
        // A request can be counted before its reply is handled. The short pause and idle let the
        // reply reach the screen before the next pick or submit.
        Thread.sleep(100);
        idle();
    }

    /**
     * Product JSON used both as a server list body and, in openInfo, to build a
     * CarInsuranceEntity, so it carries the full field set; only id and title vary.
     */
    static String product(int id, String title) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"address\": \"\", \"phone\": \"\", \"content\": \"\", \"type\": \"\","
                + " \"addtime\": \"\", \"pic_name\": \"\", \"score\": 5, \"buy_count\": 3, \"number\": 1, \"level\": 1, \"area_id\": 440300}";
    }

    @Test
    public void homeItemListsTheProductsAndARowOpensItsApplication() throws Exception {
        // The areaid in this route equals the area code stored in setUp, and the list is expected
        // to fill from this single product.
        startServer("[{\"path\": \"/Insurance\", \"query\": {\"list\": \"1\", \"areaid\": \"440300\"}, \"body\": [" + product(21, "平安车险") + "]}]");
        FragmentActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.homeFunction5).performClick();
        idle();
        final RecyclerView list = (RecyclerView) Screens.shown(main, CarInsuranceFragment.class).getView().findViewById(R.id.recyclerCarInsurance);
        // The list loads asynchronously, so the test waits until the adapter exists and holds
        // exactly one row before tapping it.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        }));
        Screens.tap(list, 0);
        // The tapped row is expected to start CarInsuranceActivity with the product id 21 under
        // the getId extra.
        Intent form = shadowOf(main).getNextStartedActivity();
        assertEquals(CarInsuranceActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(21, form.getIntExtra("getId", 0));

        // The fragment's own return button must pop it off MainActivity's back stack, leaving the
        // activity running with no entries.
        Screens.shown(main, CarInsuranceFragment.class).getView().findViewById(R.id.actionBarMainReturn).performClick();
        idle();
        assertFalse(main.isFinishing());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void applicationWalksItsFourStepsAndSendsThem() throws Exception {
        // Besides the three uploads, only the post route exists; it answers code 1 with the
        // content text that the test later waits for as a toast.
        startServer("[" + UPLOADS + "{\"path\": \"/Insurance\", \"query\": {\"post\": \"1\"}, \"body\": {\"code\": 1, \"content\": \"提交成功\"}}]");
        // The getId extra 21 is what the submission later sends as insurance_id.
        CarInsuranceActivity activity = Robolectric.buildActivity(CarInsuranceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarInsuranceActivity.class).putExtra("getId", 21)).setup().get();
        idle();

        View tab1 = Screens.find(activity, CarInsuranceFragment_tab1.class).getView();
        // Checks the validation order on the first tab: with no city chosen, the button only shows
        // the city prompt.
        tab1.findViewById(R.id.bt_car_insurance_tab1).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        tab1.findViewById(R.id.tv_car_insurance_content1).performClick();
        ShadowActivity.IntentForResult city = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), city.intent.getComponent().getClassName());
        // Answers the city picker with request code 1 and a title extra; that title becomes the
        // city parameter sent at the end.
        shadowOf(activity).receiveResult(city.intent, 1, new Intent().putExtra("title", "深圳市"));
        ((EditText) tab1.findViewById(R.id.tv_car_insurance_content2)).setText("1380013");
        ((EditText) tab1.findViewById(R.id.tv_car_insurance_content3)).setText("粤B12345");
        tab1.findViewById(R.id.bt_car_insurance_tab1).performClick();
        // A seven-digit number passes the city check but fails the phone check, so the toast
        // changes to the phone prompt.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) tab1.findViewById(R.id.tv_car_insurance_content2)).setText("13800138000");
        tab1.findViewById(R.id.tv_car_insurance_content4).performClick();
        // The registration date comes from a dialog holding a DatePicker, whose month is
        // zero-based, so month index 4 is sent as month 5 inside reg_time.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_personage_time)).updateDate(2016, 4, 20);
        dialog.findViewById(R.id.bt_personage_ok).performClick();
        // With city, phone, plate and date set, the same button is expected to move on to the
        // second tab.
        tab1.findViewById(R.id.bt_car_insurance_tab1).performClick();
        idle();

        View tab2 = Screens.find(activity, CarInsuranceFragment_tab2.class).getView();
        // Tapping row 0 selects the insurance type that is later sent as content 交强险.
        Screens.tap((RecyclerView) tab2.findViewById(R.id.recyclerCarInsuranceInfo), 0);
        tab2.findViewById(R.id.bt_car_insurance_tab2).performClick();
        idle();

        View tab3 = Screens.find(activity, CarInsuranceFragment_tab3.class).getView();
        tab3.findViewById(R.id.bt_car_insurance_tab3).performClick();
        // The third tab refuses to continue until the ID-card photo is present.
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        pickPhoto(tab3.findViewById(R.id.iv_item_tab1), "sfz.png", 1);
        pickPhoto(tab3.findViewById(R.id.iv_item_tab2), "bd.png", 2);
        pickPhoto(tab3.findViewById(R.id.iv_item_tab3), "xsz.png", 3);
        tab3.findViewById(R.id.bt_car_insurance_tab3).performClick();
        idle();

        View tab4 = Screens.find(activity, CarInsuranceFragment_tab4.class).getView();
        tab4.findViewById(R.id.et_fragment_car_insurance_content3).performClick();
        // The address field opens AddressActivity for a result. The reply carries a serialized
        // AddressEntity inside a bundle extra named bundle.
        ShadowActivity.IntentForResult address = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), address.intent.getComponent().getClassName());
        Bundle picked = new Bundle();
        picked.putSerializable("AddressEntity", new AddressEntity(new JSONObject("{\"id\": 77, \"user_id\": 1, \"area_id\": 440305,"
                + " \"address\": \"科技园1栋\", \"name\": \"李四\", \"phone\": \"13900139000\", \"city\": \"深圳市南山区\"}")));
        shadowOf(activity).receiveResult(address.intent, 1, new Intent().putExtra("bundle", picked));
        // Only the entity's city string is shown in the field, while its id 77 is what the
        // submission sends as address_id.
        assertEquals("深圳市南山区", ((TextView) tab4.findViewById(R.id.et_fragment_car_insurance_content3)).getText().toString());
        tab4.findViewById(R.id.bt_car_insurance_tab4).performClick();

        waitToast("提交成功");
        // After the success toast, the activity is expected to finish.
        assertTrue(activity.isFinishing());
        Map<String, String> sent = server.requests("/Insurance").get(0).params;
        // name comes from the picked address, but phone is the number typed on tab one, not the
        // address's own phone.
        assertEquals("李四", sent.get("name"));
        assertEquals("13800138000", sent.get("phone"));
        assertEquals("交强险", sent.get("content"));
        assertEquals("21", sent.get("insurance_id"));
        assertEquals("sfz.jpg", sent.get("id_card_pic1"));
        assertEquals("bd.jpg", sent.get("insurance_pic"));
        assertEquals("xsz.jpg", sent.get("license_pic"));
        assertEquals("深圳市", sent.get("city"));
        assertEquals("粤B12345", sent.get("car_no"));
        assertEquals("2016-5-20", sent.get("reg_time"));
        assertEquals("77", sent.get("address_id"));
        assertEquals("key", sent.get("userKey"));
    }

    /** Shows the quick-booking form for product 21 in the host. */
    private static CarInsuranceInfoFragment openInfo(FragmentActivity host) throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("CarInsuranceEntity", new CarInsuranceEntity(new JSONObject(product(21, "平安车险"))));
        CarInsuranceInfoFragment info = new CarInsuranceInfoFragment();
        info.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView is ready as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();
        return info;
    }

    @Test
    public void quickBookingTicksTheRowTappedAndSendsItWithThePhotos() throws Exception {
        // This post reply carries only code 1, so the success text waited for later is not taken
        // from this body.
        startServer("[" + UPLOADS + "{\"path\": \"/Insurance\", \"query\": {\"post\": \"1\"}, \"body\": {\"code\": 1}}]");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CarInsuranceInfoFragment info = openInfo(host);
        View view = info.getView();
        RecyclerView items = (RecyclerView) view.findViewById(R.id.recyclerCarInsuranceInfo);
        // Ten rows are expected: row 0 is the header with the name, phone and code fields, and row
        // 9 is the last insurance item.
        assertEquals(10, items.getAdapter().getItemCount());
        assertEquals("不计免赔", ((TextView) Screens.row(items, 9).findViewById(R.id.textTitle)).getText().toString());

        // Validation order: with nothing ticked, the form asks for at least one item; once an item
        // is ticked, it asks for the owner's name.
        view.findViewById(R.id.btnSubmit).performClick();
        assertEquals("至少需要选择一项保险", ShadowToast.getTextOfLatestToast());
        Screens.row(items, 2).performClick();
        // Clicking an item row is expected to mark its check image as selected.
        assertTrue(Screens.row(items, 2).findViewById(R.id.imgCheck).isSelected());
        assertEquals("三者险", ((TextView) Screens.row(items, 2).findViewById(R.id.textTitle)).getText().toString());
        view.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输车主姓名", ShadowToast.getTextOfLatestToast());
        View header = Screens.row(items, 0);
        ((EditText) header.findViewById(R.id.editName)).setText("张三");
        ((EditText) header.findViewById(R.id.editPhone)).setText("13800138000");
        ((EditText) header.findViewById(R.id.editVerification)).setText("1234");
        view.findViewById(R.id.btnSubmit).performClick();
        // A valid form starts CarInsurance_Item_Activity, passing the ticked row's title as
        // content rather than posting directly.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CarInsurance_Item_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("三者险", next.getStringExtra("content"));

        // That same intent is used to build a real CarInsurance_Item_Activity, so its extras are
        // what the photo screen submits.
        CarInsurance_Item_Activity photos = Robolectric.buildActivity(CarInsurance_Item_Activity.class, next).setup().get();
        photos.findViewById(R.id.bt_authentication_item).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        pickPhoto(photos.findViewById(R.id.iv_item_tab1), "sfz.png", 1);
        pickPhoto(photos.findViewById(R.id.iv_item_tab2), "bd.png", 2);
        pickPhoto(photos.findViewById(R.id.iv_item_tab3), "xsz.png", 3);
        photos.findViewById(R.id.bt_authentication_item).performClick();
        waitToast("预约成功！稍后工作人员会来电与您联系，请保持电话畅通！");
        assertTrue(photos.isFinishing());
        // The single post combines the code typed on the form, product 21, the ticked title and
        // the last uploaded name.
        Map<String, String> sent = server.requests("/Insurance").get(0).params;
        assertEquals("1234", sent.get("captcha"));
        assertEquals("21", sent.get("insurance_id"));
        assertEquals("三者险", sent.get("content"));
        assertEquals("xsz.jpg", sent.get("license_pic"));
    }

    @Test
    public void captchaAnswerAfterLeavingThePageIsDropped() throws Exception {
        // No routes are configured, so the verification-code request gets no canned answer.
        startServer("[]");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        CarInsuranceInfoFragment info = openInfo(host);
        RecyclerView items = (RecyclerView) info.getView().findViewById(R.id.recyclerCarInsuranceInfo);
        View header = Screens.row(items, 0);
        ((EditText) header.findViewById(R.id.editPhone)).setText("13800138000");
        header.findViewById(R.id.btnSendVerification).performClick();
        // The fragment is removed right after sending, so any reply lands on a detached page.
        host.getSupportFragmentManager().beginTransaction().remove(info).commitNow();

        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the code request has reached the server, which confirms the removal
                // came before any reply.
                return server.requests("/Account/").size() == 1;
            }
        }));
        // Gives the reply time to come back and be posted, then runs it; no failure toast may
        // appear.
        Thread.sleep(200);
        idle();
        assertFalse(ShadowToast.showedToast("请求失败"));
    }

    @Test
    public void aListFailingAfterThePageIsLeftShowsNothing() throws Exception {
        startServer("[]");
        FragmentActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.homeFunction5).performClick();
        // Runs the pending transaction so the list fragment is shown before the toast count is
        // taken.
        main.getSupportFragmentManager().executePendingTransactions();
        int toasts = ShadowToast.shownToastCount();
        // Pops the fragment before its list request is answered.
        main.getSupportFragmentManager().popBackStackImmediate();
        // answerAfterLeaving is given the condition that the list request has reached the server.
        answerAfterLeaving(() -> !server.requests("/Insurance").isEmpty());
        // The toast count must be unchanged, so a failed list on a page that was left shows
        // nothing.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
