/*
 * Checks that advertisement banners show one child per ad from a server serving canned JSON for
 * /banner and for the ad targets, and that tapping a child routes by the ad's category and to_id.
 * Each test registers routes with startServer, builds an activity, waits until the banner has a
 * child per ad, then taps children through clickAd, which returns the Intent each tap starts. The
 * first test reads the home screen's banner, including after the mall tab loads a banner of its
 * own. The second calls PrefixHeader.loadHttpAdvActivity and AdvertisementView.loadAdv directly on
 * banners it builds itself.
 */
package com.torderix.yunshankeji.ui.Home.CustomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.ui.Home.Screens;
import com.torderix.yunshankeji.ui.Mall.MallFragment;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.OtherDetailedActivity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.StoreDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementViewTest extends ServerTest {

    /**
     * Four ads in banner order: index 0 is category 1 pointing at product 12, index 1 is category
     * 2 pointing at shop 7, index 2 is category 3 carrying HTML in code, and index 3 is category 1
     * whose to_id is the string "null". The tests tap children by these positions, so reordering
     * the entries breaks every index-based assertion.
     */
    private static final String ADS = "[{\"pic_name\": \"https://img.example/1.png\", \"code\": \"\", \"to_id\": \"12\", \"category\": \"1\"},"
            + " {\"pic_name\": \"https://img.example/2.png\", \"code\": \"\", \"to_id\": \"7\", \"category\": \"2\"},"
            + " {\"pic_name\": \"https://img.example/3.png\", \"code\": \"<p>新店开业</p>\", \"to_id\": \"null\", \"category\": \"3\"},"
            + " {\"pic_name\": \"https://img.example/4.png\", \"code\": \"\", \"to_id\": \"null\", \"category\": \"1\"}]";

    /**
     * Two route objects with no enclosing brackets, so callers splice them into a route array
     * after the banner route; they answer the product fetch for ad 0 and the shop fetch (shopId 7)
     * for ad 1.
     */
    private static final String TARGETS = "{\"path\": \"/Product/12\", \"body\": {\"id\": 12, \"title\": \"机油\"}},"
            + " {\"path\": \"/shop\", \"query\": {\"shopId\": \"7\"}, \"body\": {\"id\": 7, \"title\": \"好车行\"}}";

    /**
     * Returns the Intent started by tapping the banner child at index. If no start is ever
     * recorded, started[0] stays null and the caller's next dereference fails.
     */
    private Intent clickAd(final Activity activity, final Banner banner, int index) throws Exception {
        // getNextStartedActivity removes the head of the queue, so this empty loop drains Intents
        // left by earlier navigation; without it the tap could be credited with an older start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the screen started before
        }
        banner.getChildAt(index).performClick();
        final Intent[] started = new Intent[1];
        // Polls because product and shop ads start their screen only after a fetch from the
        // server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void homeBannerShowsTheAdsAndEachOpensItsProductShopOrPage() throws Exception {
        // Two /banner routes told apart by the id query: id 2 serves ADS to the home banner, and
        // id 24 serves a single ad to the mall tab's banner.
        startServer("[{\"path\": \"/banner\", \"query\": {\"id\": \"2\"}, \"body\": " + ADS + "}, " + TARGETS + ","
                + " {\"path\": \"/banner\", \"query\": {\"id\": \"24\"}, \"body\": [{\"pic_name\": \"\", \"code\": \"\", \"to_id\": \"99\", \"category\": \"1\"}]}]");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final Banner banner = (Banner) activity.findViewById(R.id.main_brnner);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getChildCount() >= 4;
            }
        }));
        // the mall tab loads its own banner; the home banner keeps its ads
        activity.findViewById(R.id.iv_main_make_friends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mall fragment's banner uses the same view id as the home banner, so it is looked up
        // inside the fragment's view rather than through the activity.
        final Banner mall = (Banner) Screens.shown(activity, MallFragment.class).getView().findViewById(R.id.main_brnner);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mall.getChildCount() >= 1;
            }
        }));
        // Back on the home tab, the taps below go to the home banner, showing that the mall load
        // left its ads in place.
        activity.findViewById(R.id.iv_main_home).performClick();

        Intent product = clickAd(activity, banner, 0);
        assertEquals(SPDetailedActivity.class.getName(), product.getComponent().getClassName());
        assertNotNull(product.getSerializableExtra("entity"));

        // On the home banner a category 2 ad opens OtherDetailedActivity with these extras, and
        // the shop request carries to_id 7 as shopId.
        Intent shop = clickAd(activity, banner, 1);
        assertEquals(OtherDetailedActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("汽车维修", shop.getStringExtra("title"));
        assertEquals(3, shop.getIntExtra("type", 0));
        assertEquals("7", server.requests("/shop").get(0).params.get("shopId"));

        Intent page = clickAd(activity, banner, 2);
        assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("<p>新店开业</p>", page.getStringExtra("content"));

        // Ad 3 starts nothing and only toasts, so it is clicked directly; clickAd would wait for
        // an Intent that never comes.
        banner.getChildAt(3).performClick();
        assertEquals("暂未设置信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityBannersOpenTheirTargetsToo() throws Exception {
        // The id 18 in the query must match the id passed to loadHttpAdvActivity below.
        startServer("[{\"path\": \"/banner\", \"query\": {\"id\": \"18\"}, \"body\": " + ADS + "}, " + TARGETS + "]");
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        final Banner simple = new Banner(activity);
        // The banner gets simple_brnner because loadHttpAdvActivity is handed only the root and
        // this is the id under which the test expects the ads.
        simple.setId(R.id.simple_brnner);
        root.addView(simple);
        activity.setContentView(root);

        PrefixHeader.loadHttpAdvActivity(activity, 18, root);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return simple.getChildCount() >= 4;
            }
        }));
        // On this banner a category 2 ad opens StoreDetailedActivity with a StoreEntity extra, not
        // the OtherDetailedActivity used by the home banner.
        Intent shop = clickAd(activity, simple, 1);
        assertEquals(StoreDetailedActivity.class.getName(), shop.getComponent().getClassName());
        assertNotNull(shop.getSerializableExtra("StoreEntity"));
        assertEquals(WebContentActivity.class.getName(), clickAd(activity, simple, 2).getComponent().getClassName());
        // an ad without a target asks for no product instead of failing on "null"
        simple.getChildAt(3).performClick();

        ((ViewGroup) simple.getParent()).removeView(simple);
        // With the first banner removed, the root holds only a main_brnner banner, which loadAdv
        // fills straight from the parsed ADS array with no network call.
        Banner main = new Banner(activity);
        main.setId(R.id.main_brnner);
        root.addView(main);
        AdvertisementView.loadAdv(activity, root, new org.json.JSONArray(ADS));
        assertEquals(WebContentActivity.class.getName(), clickAd(activity, main, 2).getComponent().getClassName());
    }
}
