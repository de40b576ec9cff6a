/*
 * Checks the shop-map mode of BaseMapActivity. It opens with a bundle of repair shops and the
 * user's position, and puts one marker on the map for each shop that has coordinates. A tap on a
 * marker and then on its info bubble starts a route in the Baidu Maps app. The test works the map
 * only through MapTaps, because the screen reacts through the listeners and fields it sets on the
 * BaiduMap object. It idles the main looper after setup so that posted work has run before the
 * overlays are read.
 */
package com.torderix.yunshankeji.util.utilmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarRepairEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MapMakerFragmentTest {

    /**
     * Builds a shop from a full JSON record so the entity constructor finds every key it reads.
     * Only the title and the two coordinate strings vary, and passing "null" gives a shop whose
     * coordinates are the text null.
     */
    private static CarRepairEntity shop(String title, String lat, String lon) throws Exception {
        return new CarRepairEntity(new JSONObject("{\"id\": 1, \"comment_count\": 0, \"score\": 5, \"column_id\": 2, \"order_count\": 0,"
                + " \"latitude\": \"" + lat + "\", \"longitude\": \"" + lon + "\", \"phone\": \"\", \"remark\": \"\", \"lt_admin\": \"\","
                + " \"service_type\": \"\", \"agent\": \"\", \"business\": \"\", \"shop_type\": \"\", \"content\": \"\", \"title\": \"" + title + "\","
                + " \"area\": \"\", \"address\": \"\", \"pic_name\": \"\", \"aptitude\": \"\", \"admin_id\": \"\", \"area_number\": \"\","
                + " \"shop_coun\": \"\", \"business_hours\": \"\", \"number\": 0, \"level\": 0, \"stock\": 0}"));
    }

    @Test
    public void shopMarkersNavigateFromHereToTheTappedShop() throws Exception {
        PackageInfo baiduMapApp = new PackageInfo();
        baiduMapApp.packageName = "com.baidu.BaiduMap";
        // Registers an installed package under the Baidu Maps name, because the navigation intent
        // checked below must target that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMapApp);
        // CarRepairFragment's map button: the shop list and where the user is.
        ArrayList<CarRepairEntity> shops = new ArrayList<CarRepairEntity>();
        shops.add(shop("快修一号", "22.5400", "114.0500"));
        // This middle shop has no usable position, so the map holds only two markers and the third
        // shop's marker sits at index 1.
        shops.add(shop("没有位置的店", "null", "null"));
        shops.add(shop("快修二号", "22.5600", "114.0700"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("list_repair", shops);
        bundle.putDouble("lat", 22.5431);
        bundle.putDouble("lon", 114.0579);
        FragmentActivity activity = Robolectric.buildActivity(BaseMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseMapActivity.class).putExtra("bundle", bundle)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        assertEquals(2, MapTaps.overlays(map).size());

        Marker second = (Marker) MapTaps.overlays(map).get(1);
        assertEquals("快修二号", second.getTitle());
        MapTaps.markerClick(map, second);
        Button bubble = (Button) MapTaps.infoWindowView(map);
        assertEquals("快修二号", bubble.getText().toString());
        bubble.performClick();

        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        String route = navigation.getDataString();
        assertTrue(route, route.contains("origin=latlng:22.5431,114.0579|name:福田区深南大道"));
        // The coordinates 22.5600,114.0700 come back as 22.56,114.07, so the destination is
        // written from parsed numbers and not from the original strings. The origin is the lat and
        // lon put in the bundle.
        assertTrue(route, route.contains("destination=22.56,114.07"));
        assertTrue(route, route.contains("region=深圳市"));
    }
}
