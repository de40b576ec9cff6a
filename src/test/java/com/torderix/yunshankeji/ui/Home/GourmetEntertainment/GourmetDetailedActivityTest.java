/*
 * Covers the food venue detail screen opened with an entity extra: it refetches the venue, loads
 * an album banner, recommendations, the HTML intro and comments, and its buttons submit an order
 * that opens PayTypeActivity, dial the venue's phone, or start a map route. open builds the
 * activity for a venue JSON, and text reads a TextView's text by id. Shared preferences supply the
 * user key and the route's start point where a test needs them.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

import static com.torderix.yunshankeji.ui.Home.GourmetEntertainment.RowTap.venue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GourmetDetailedActivityTest extends ServerTest {

    private GourmetDetailedActivity open(String venueJson) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GourmetDetailedActivity.class);
        intent.putExtra("entity", new GourmetEntertainmentEntity(new JSONObject(venueJson)));
        return Robolectric.buildActivity(GourmetDetailedActivity.class, intent).setup().get();
    }

    private static String text(GourmetDetailedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheFetchedVenueWithItsAlbumHtmlAndComments() throws Exception {
        // The routes serve the venue with a new title, its album (type 0, where the entertainment
        // screen uses 1), one recommended venue and one type 6 comment.
        startServer("[{\"path\": \"/food/\", \"query\": {\"item\": \"1\", \"id\": \"11\"}, \"body\": " + venue(11, "湘菜馆总店", 4) + "},"
                + " {\"path\": \"/album\", \"query\": {\"id\": \"11\", \"type\": \"0\"}, \"body\": [{\"pic_name\": \"http://img.example/a.jpg\"}]},"
                + " {\"path\": \"/food/\", \"query\": {\"topList\": \"1\"}, \"body\": [" + venue(12, "推荐小馆", 2) + "]},"
                + " {\"path\": \"/Comment/11\", \"query\": {\"type\": \"6\"}, \"body\": [{\"id\": 1, \"type\": 6, \"content\": \"好吃\", \"for_id\": 11,"
                + " \"is_ok\": 1, \"score\": 5, \"addtime\": \"2024-05-01\", \"ip_address\": \"\", \"user_id\": 2, \"score_service\": 5,"
                + " \"score_tally\": 5, \"username\": \"小王\"}]}]");
        final GourmetDetailedActivity activity = open(venue(11, "湘菜馆", 3));

        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LinearLayout header = (LinearLayout) activity.findViewById(R.id.ll_gourmet_detailed_title);
                return "湘菜馆总店".equals(text(activity, R.id.tv_gourmet_datailed_title))
                        && header.getChildAt(0) instanceof Banner;
            }
        }));
        // Score 4 comes from the fetched venue; the Intent's entity carried 3.
        assertEquals("4", text(activity, R.id.starScore));
        assertEquals("12人评论", text(activity, R.id.tv_gourment_datailed_tab4));
        assertTrue(text(activity, R.id.html_text).contains("湘菜馆总店介绍"));

        ((ViewPager) activity.findViewById(R.id.vp_spd_content)).setCurrentItem(2);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView comments = (RecyclerView) activity.findViewById(R.id.recyclerShoppingDLModular3);
                return comments != null && comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1;
            }
        }));
    }

    @Test
    public void buyingTheOfferOpensPaymentAndTheCallButtonDials() throws Exception {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setUserkey("userKey", "key");
        // Only the submitOrder route is served; its content ORD-7 must reach the payment screen.
        startServer("[{\"path\": \"/food/\", \"query\": {\"submitOrder\": \"1\"}, \"body\": {\"code\": 1, \"message\": \"下单成功\", \"content\": \"ORD-7\"}}]");
        GourmetDetailedActivity activity = open(venue(11, "湘菜馆", 3));

        activity.findViewById(R.id.bt_gourmet_detailed).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("下单成功");
            }
        }));
        // The last /food/ request is the order, and it carries the stored user key as userkey.
        assertEquals("key", server.requests("/food/").get(server.requests("/food/").size() - 1).params.get("userkey"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, pay.getIntExtra("is", 0));
        assertEquals("ORD-7", pay.getStringExtra("order"));

        // The call control starts an ACTION_DIAL Intent with the venue's phone as a tel: URI.
        activity.findViewById(R.id.iv_gourmet_datailed_title).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0755-1234", call.getDataString());
    }

    @Test
    public void navigationHandsTheVenueToBaiduMapOrSaysItCannot() throws Exception {
        startServer("[]");
        // A package with this name is registered so the screen finds the map app and addresses its
        // route Intent to it.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        // Start coordinates are stored as strings and become the route's origin.
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setStartLatitude("lat", "22.5");
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user").setStartLongitude("lon", "114.0");
        GourmetDetailedActivity activity = open(venue(11, "湘菜馆", 3));

        activity.findViewById(R.id.rl_gourmet_datailed_title).performClick();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertTrue(route.getDataString().contains("origin=latlng:22.5,114.0"));
        // The destination is the venue's own coordinates from its JSON.
        assertTrue(route.getDataString().contains("destination=22.54,114.06"));

        // Replacing the quoted "22.54" with "null" leaves the venue without a usable coordinate,
        // so the screen only toasts.
        GourmetDetailedActivity nowhere = open(venue(13, "无址店", 3).replace("\"22.54\"", "\"null\""));
        nowhere.findViewById(R.id.rl_gourmet_datailed_title).performClick();
        assertEquals("该服务点无法导航", ShadowToast.getTextOfLatestToast());
    }
}
