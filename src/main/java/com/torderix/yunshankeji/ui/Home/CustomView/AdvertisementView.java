/*
 * Shows advertisement entries, or plain image URLs, in a Banner and routes taps on entry slides to
 * product, shop or web-content screens. Each loader stores the context, host view and list in
 * static fields and then calls initView or init. Those methods copy the values into locals for
 * their listeners, configure the main_brnner banner, and finally null every static, so each banner
 * keeps its own values. On a click, category "1" fetches a product and opens SPDetailedActivity,
 * "2" fetches a shop and opens OtherDetailedActivity, "3" opens WebContentActivity, and unset ids
 * or a "null" category show a toast. The string-URL path sets no click handler.
 */
package com.torderix.yunshankeji.ui.Home.CustomView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AdvertisementEntity;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.OtherDetailedActivity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.listener.OnLoadImageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用处：首页以及其他页面的广告
 */
public class AdvertisementView {
    /**
     * The static fields hold a load only while its banner is set up; each banner's listeners keep
     * the context and list it was loaded with.
     */
    private static Context context;
    private static Banner bannerLayout;
    private static View mView;  //放置banner的View
    private static List<AdvertisementEntity> imagePaths; //加载的图片列表
    /**
     * URL strings for init; unlike imagePaths they are passed to Glide directly.
     */
    private static List<String> StringList;


    private static Fragment mFragment;
    private static Activity mActivity;

    /**
     * Raw list overload. When the list is non-empty the first entry's to_id is logged, which
     * throws if that element is not an AdvertisementEntity.
     */
    public static void loadAdv(Fragment mFragmentts, View mViews, List imgUrl) {
        mFragment = mFragmentts;
        context = mFragment.getActivity();
        mView = mViews;
        imagePaths = imgUrl;
        if (imagePaths.size()>0){
            Log.i("Advertisement","imagePaths:"+imagePaths.get(0).getTo_id());
        }
        initView();
    }


    /**
     * String-URL variant routed to init: no click handling and no explicit delay.
     */
    public static void loadActivityList(Activity mActivitys, View mViews, List imgUrl) {
        context = mActivitys;
        mView = mViews;
        StringList = imgUrl;
        init();
    }


    /**
     * locaArr is not read.
     */
    public static void loadAdv(Fragment mFragmentts, View mViews, ArrayList<AdvertisementEntity> imgUrl, ArrayList<Integer> locaArr) {
        // The chained assignment sets both fields to the host activity.
        context = mActivity = mFragmentts.getActivity();
        mView = mViews;
        imagePaths = imgUrl;
        initView();
    }

    public static void loadActivity(Activity mActivitys, View mViews, ArrayList<AdvertisementEntity> imgUrl, ArrayList<Integer> locaArr) {
        context = mActivity = mActivitys;
        mView = mViews;
        imagePaths = imgUrl;
        initView();
    }

    public static void loadAdv(Activity mActivitys, View mViews, ArrayList<AdvertisementEntity> imgUrl) {
        context = mActivity = mActivitys;
        mView = mViews;
        imagePaths = imgUrl;
        initView();
    }

    //获取的json数据
    public static void loadAdv(Activity mActivitys, View mViews, JSONArray objects) {
        // Unlike the other JSON loader, an empty array shows no toast and simply yields an empty
        // banner.
        imagePaths = new ArrayList<>();
        if (objects.length() > 0) {
            for (int i = 0; i < objects.length(); i++) {
                JSONObject object = (JSONObject) objects.opt(i);
                AdvertisementEntity entity = new AdvertisementEntity(object);
                imagePaths.add(entity);
            }
        }
        // Set after parsing; initView reads the fields only afterwards, so this order is fine.
        context = mActivity = mActivitys;
        mView = mViews;
        initView();
    }

    /**
     * 初始化轮播图
     */
    private static void initView() {
        // These locals shadow the statics and are captured by both listeners, so clearing the
        // statics at the end of initView does not affect this banner.
        final Context context = AdvertisementView.context;
        final List<AdvertisementEntity> imagePaths = AdvertisementView.imagePaths;
        bannerLayout = mView.findViewById(R.id.main_brnner);
        bannerLayout.setDelayTime(3000);
        bannerLayout.setBannerStyle(1);
        bannerLayout.setImages(imagePaths, new OnLoadImageListener() {
            @Override
            public void OnLoadImage(ImageView view, Object url) {
                //url是轮播图片的url，view是ImageView
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                AdvertisementEntity path = (AdvertisementEntity) url;
                // Skips loading when there was no activity, for example when getActivity returned
                // null for a detached fragment.
                if (context != null)
                    Glide.with(context.getApplicationContext()).load(path.getPic_name())
                            .error(R.mipmap.error_page)
                            .into(view);
            }
        });
        bannerLayout.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                //轮播图点击事件
                Log.i("Advertisement", "list:" + position + ",imagePaths:" + imagePaths.size());
                int id = 0;
                // Position 0 is ignored; other positions map to index position - 1. With three
                // entries, tapping the second gives position 2 and index 1. A Java null category
                // throws NullPointerException at the switch.
                if (position != 0) {
                    /**
                     * 0不做处理
                     * 1表示商品
                     * 2表示商户
                     * 3表示网页
                     */
                    switch (imagePaths.get(position - 1).getCategory()) {
                        case "0":

                            break;
                        case "1":    //首页点击轮播图
                            // Both Java null and the text "null" count as unset: a toast is shown,
                            // no request is sent, and the log reports id 0.
                            if (imagePaths.get(position - 1).getTo_id()==null || "null".equals(imagePaths.get(position - 1).getTo_id())) {
                                Toast.makeText(context, "暂未设置信息", Toast.LENGTH_SHORT).show();
                            }else {
                                // A non-numeric to_id throws NumberFormatException here.
                                id = Integer.valueOf(imagePaths.get(position - 1).getTo_id());
                                getNetDetailed(context, id);
                            }
                            // Logged whether or not a request was sent.
                            Log.i("Advertisement", "getNetDetailed:id:" + id);
                            break;
                        case "2":
                            //加载商户详情
                            if (imagePaths.get(position - 1).getTo_id()==null || "null".equals(imagePaths.get(position - 1).getTo_id())) {
                                Toast.makeText(context, "暂未设置信息", Toast.LENGTH_SHORT).show();
                            }else {
                                id = Integer.valueOf(imagePaths.get(position - 1).getTo_id());
                                loadHttpStoer(context, id);
                            }
                            Log.i("Advertisement", "getNetDetailed:id:" + id);
                            break;
                        case "3":
                            // The entry's code string goes to WebContentActivity under "content".
                            Intent i = new Intent(context, WebContentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("content", imagePaths.get(position - 1).getCode());
                            i.putExtras(bundle);
                            context.startActivity(i);
                            break;
                        // Matches the literal text "null", not a Java null. Unlisted categories
                        // fall through with no action.
                        case "null":
                            Toast.makeText(context, "暂未设置信息", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }

            }

        });
        // Clears every static after the listeners have captured their locals, so the fields do not
        // keep the activity or view; the next load must set mView again before initView runs.
        AdvertisementView.context = null; mView = null; bannerLayout = null; mFragment = null; mActivity = null; AdvertisementView.imagePaths = null;
    }


    /**
     * Configures the banner for string URLs using the same capture-then-clear pattern, with no
     * click listener.
     */
    private static void init() {
        final Context context = AdvertisementView.context;
        bannerLayout = mView.findViewById(R.id.main_brnner);
        bannerLayout.setBannerStyle(1);
        bannerLayout.setImages(StringList, new OnLoadImageListener() {
            @Override
            public void OnLoadImage(ImageView view, Object url) {
                //url是轮播图片的url，view是ImageView
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                String path = (String) url;
                // The string is passed to Glide as is; this loader does not check context for
                // null.
                Glide.with(context.getApplicationContext()).load(path).error(R.mipmap.error_page).into(view);
            }
        });
        // Only the fields this path uses are cleared.
        AdvertisementView.context = null; mView = null; bannerLayout = null; StringList = null;
    }

    /**
     * Takes the context explicitly, so it does not depend on the statics that initView has already
     * cleared.
     */
    private static void getNetDetailed(final Context context, int id) {
        String url = "https://api.shop.example/Product/" + id;
        Log.i("Advertisement", "getNetDetailed:" + url);
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                ShoppingEntity shoppingEntity = new ShoppingEntity(result);
                Intent m = new Intent(context, SPDetailedActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("entity", shoppingEntity);
                m.putExtras(mBundle);
                context.startActivity(m);

            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void loadHttpStoer(final Context context, int id) {
        // A long toast is shown at once, because the response arrives asynchronously.
        Toast.makeText(context, "加载中,请勿重复点击...", Toast.LENGTH_LONG).show();
        String url = "https://api.shop.example/shop/?";
        RequestParams params = new RequestParams();
        params.put("shopId", id);
        Log.i("CarRepairFragment", url + params);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // The shop response is parsed as a CarRepairEntity and sent to
                // OtherDetailedActivity with commentType 8, type 3 and a fixed title.
                CarRepairEntity carRepairEntity = new CarRepairEntity(result);
                Intent mIntent = new Intent(context, OtherDetailedActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("entity", carRepairEntity);
                mBundle.putInt("commentType", 8);
                mBundle.putInt("type", 3);
                mBundle.putString("title", "汽车维修");
                mIntent.putExtras(mBundle);
                context.startActivity(mIntent);
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取屏幕高度(px)
     *
     * @param context 上下文
     */
    private static int getScreenHeight(Context context) {
        // Returns 0 for a null context, otherwise the display height in pixels.
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        return heightPixels;
    }
}
