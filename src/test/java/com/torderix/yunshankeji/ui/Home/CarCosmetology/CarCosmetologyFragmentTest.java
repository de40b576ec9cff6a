package com.torderix.yunshankeji.ui.Home.CarCosmetology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ServerTest;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CarCosmetologyFragmentTest extends ServerTest {

    static String shop(int id, String title) {
        return "{\"id\": " + id + ", \"comment_count\": 4, \"score\": 5, \"column_id\": 3, \"order_count\": 9,"
                + " \"latitude\": \"22.55\", \"longitude\": \"114.06\", \"phone\": \"0755123\", \"remark\": \"\","
                + " \"lt_admin\": \"\", \"service_type\": \"洗车\", \"agent\": \"\", \"business\": \"\", \"shop_type\": \"\","
                + " \"content\": \"\", \"title\": \"" + title + "\", \"area\": \"\", \"address\": \"深南大道1号\","
                + " \"pic_name\": \"\", \"aptitude\": \"\", \"admin_id\": \"1\", \"area_number\": \"\", \"shop_coun\": \"\","
                + " \"business_hours\": \"9:00-18:00\", \"number\": 1, \"level\": 1, \"stock\": 0}";
    }

    private FragmentActivity main;

    @Before
    public void setUp() {
        SharePreferenceUtil util = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "user");
        util.setStartLatitude("lat", "22.54");
        util.setStartLongitude("lon", "114.05");
        util.setWiFi("wifi", "440300");
    }

    private CarCosmetologyFragment open() {
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.homeFunction4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarCosmetologyFragment) {
                return (CarCosmetologyFragment) f;
            }
        }
        return null;
    }

    private static boolean rows(final RecyclerView list, final int n) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        });
    }

    @Test
    public void homeItemShowsTheAreaShopsAndAnAreaPickFiltersThem() throws Exception {
        startServer("[{\"path\": \"/shop/3\", \"body\": [" + shop(8, "南山洗车") + "]},"
                + "{\"path\": \"/shop\", \"query\": {\"column\": \"3\"}, \"body\": [" + shop(5, "福田美容店") + ", " + shop(6, "罗湖养护") + "]},"
                + "{\"path\": \"/order\", \"query\": {\"id\": \"0\"}, \"body\": [{\"id\": 12, \"title\": \"南山区\", \"subkey\": 0}]},"
                + "{\"path\": \"/order\", \"body\": []}]");
        CarCosmetologyFragment fragment = open();
        assertNotNull(fragment);
        View view = fragment.getView();
        final RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerCarCosmetology);
        assertTrue(rows(list, 2));
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("福田美容店", ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_cosmetology_title)).getText().toString());
        assertEquals("440300", server.requests("/shop").get(0).params.get("areaId"));

        view.findViewById(R.id.topPage1).performClick();
        final RecyclerView areas = (RecyclerView) view.findViewById(R.id.popViewArea).findViewById(R.id.recyclerCarTpye);
        assertTrue(rows(areas, 1));
        areas.measure(0, 0);
        areas.layout(0, 0, 480, 800);
        areas.getChildAt(0).performClick();
        assertTrue(rows(list, 1));
        assertEquals("12", server.requests("/shop/3").get(0).params.get("areaId"));
        assertEquals("南山区", ((TextView) view.findViewById(R.id.topPage1)).getText().toString());

        view.getRootView().findViewById(R.id.actionBarMainEdit).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(22.54, map.getBundleExtra("bundle").getDouble("lat"), 0);
    }
}
