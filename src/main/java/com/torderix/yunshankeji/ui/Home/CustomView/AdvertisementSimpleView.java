/*
 * Fills a Banner found in a given view with advertisement entries and turns a tap on a slide into
 * a product screen, a shop screen or a web-content screen. Each public load method stores the
 * activity, the host view and the entry list in static fields, then calls initView, which
 * configures the banner and attaches an image loader and a click listener. The click listener
 * picks a branch from the entry's category string. Categories "1" and "2" fetch details over HTTP
 * through RequestUtils and start the detail activity from the success callback. Because the fields
 * are static, the most recent load decides which activity the image loader reads.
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
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.entity.StoreEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.StoreDetailedActivity;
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
public class AdvertisementSimpleView {
    /**
     * All fields are static, so each loadAdv or loadActivity call replaces the context, view and
     * list used by any banner set up earlier. The image listener reads these fields when it fires;
     * the click listener first restores the context and list its own banner was set up with.
     */
    private static Activity context;
    /**
     * Reassigned on every initView, so it refers only to the most recently configured banner.
     */
    private static Banner bannerLayout;
    private static View mView;  //放置banner的View
    private static List<AdvertisementEntity> imagePaths; //加载的图片列表
    private static Fragment mFragment;
    /**
     * Used only as the temporary for each parsed entry; after a JSON load it holds the last one.
     */
    private static AdvertisementEntity entity; //banner广告实体
    private static ShoppingEntity shoppingEntity;   //商品实体类

    /**
     * locaArr is not read; the caller's list is stored as the banner's entries.
     */
    public static void loadAdv(Fragment mFragmentts, View mViews, List<AdvertisementEntity> imgUrl, ArrayList<Integer> locaArr) {
        mFragment = mFragmentts;
        // The host activity becomes the context that the image loader and the click handlers use
        // to start activities.
        context = mFragment.getActivity();
        mView = mViews;
        imagePaths = imgUrl;
        initView();
    }

    /**
     * Raw list overload; every element must be an AdvertisementEntity, because the image loader
     * casts each item to that type.
     */
    public static void loadAdv(Fragment mFragmentts, View mViews, List imgUrl) {
        mFragment = mFragmentts;
        context = mFragment.getActivity();
        mView = mViews;
        imagePaths = imgUrl;
        initView();
    }

    //获取的json数据
    public static void loadAdv(Activity mContext, View mViews, JSONArray objects) {
        context = mContext;
        mView = mViews;
        imagePaths = new ArrayList<>();
        if (objects.length()>0){
            for (int k = 0; k < objects.length(); k++) {
                // opt returns Object; the cast assumes every element is a JSONObject, and any
                // other element type throws ClassCastException.
                JSONObject jsonObject = (JSONObject) objects.opt(k);
                entity=new AdvertisementEntity(jsonObject);
                imagePaths.add(entity);
            }
        }else {
            Toast.makeText(context,"网络连接超时",Toast.LENGTH_SHORT).show();
        }
        initView();
    }

    /**
     * Parses the array the same way as the JSON loadAdv; mView is set after parsing, which is
     * harmless because initView reads all fields only afterwards.
     */
    public static void loadActivity(Activity mContext, View mViews, JSONArray objects) {
        context = mContext;
        imagePaths = new ArrayList<>();
        if (objects.length()>0){
            for (int k = 0; k < objects.length(); k++) {
                JSONObject jsonObject = (JSONObject) objects.opt(k);
                entity=new AdvertisementEntity(jsonObject);
                imagePaths.add(entity);
            }
        }else {
            Toast.makeText(context,"网络连接超时",Toast.LENGTH_SHORT).show();
        }
        mView = mViews;
        initView();
    }

    /**
     * 初始化轮播图
     */
    private static void initView() {
        // Snapshots the current context and list so the click listener can restore its own
        // banner's values after a later load has overwritten the statics.
        final Activity ctx = context;
        final List<AdvertisementEntity> paths = imagePaths;
        // The given view must contain simple_brnner, otherwise the next line fails on null.
        bannerLayout = mView.findViewById(R.id.simple_brnner);
        // Slides advance every 3000 ms.
        bannerLayout.setDelayTime(3000);
        bannerLayout.setBannerStyle(1);
        // The banner hands each list element to OnLoadImage as the url argument.
        bannerLayout.setImages(imagePaths, new OnLoadImageListener() {
            @Override
            public void OnLoadImage(ImageView view, Object url) {
                //url是轮播图片的url，view是ImageView
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                AdvertisementEntity path = (AdvertisementEntity) url;
                // Reads the static context when the image loads, not the ctx snapshot, so it uses
                // whichever activity was loaded last.
                Glide.with(context.getApplicationContext()).load(path.getPic_name()).error(R.mipmap.error_page) .into(view);
                Log.i("AdvertisementSimpleView","加载图片");
            }
        });
        bannerLayout.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The request helpers read the static context, so the fields are reset to this
                // banner's values before branching.
                context = ctx;
                imagePaths = paths;
                //轮播图点击事件
                Log.i("AdvertisementSimpleView","点击事件");
                // Stays 0 and is still sent in a request when to_id is the string "null".
                int id = 0;
                // Positions are 1-based here, so tapping the first slide gives position 1 and
                // index 0. Categories "0" and the text "null" do nothing.
                if (!imagePaths.get(position - 1).getCategory().equals("0")&&!imagePaths.get(position - 1).getCategory().equals("null")) {
                    if(imagePaths.get(position - 1).getCategory().equals("1")){
                        if(!"null".equals(imagePaths.get(position - 1).getTo_id())){
                            // id stays 0 when to_id is "null".
                            id=Integer.valueOf(imagePaths.get(position - 1).getTo_id());
                        }
                        //首页点击轮播图
                        getNetDetailed(id);
                    }else if(imagePaths.get(position - 1).getCategory().equals("2")){ //表示商户
                        //加载商户详情
                        if(!"null".equals(imagePaths.get(position - 1).getTo_id())){
                            // Integer.valueOf throws NumberFormatException if to_id is not
                            // numeric.
                            id=Integer.valueOf(imagePaths.get(position - 1).getTo_id());
                        }
                        Log.i("AdvertisementSimpleView","loadHttpStoer:id:"+imagePaths.get(position - 1).getTo_id());
                        loadHttpStoer(id);
                    }else if (imagePaths.get(position - 1).getCategory().equals("3")){ //网页
                        // Category "3" opens WebContentActivity with the entry's code under
                        // "content"; any category not matched does nothing.
                        Intent i=new Intent(context,WebContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("content",imagePaths.get(position - 1).getCode());
                        i.putExtras(bundle);
                        context.startActivity(i);
                    }
                }
            }
        });
    }

    /**
     * 加载商品详情数据
     */
    private static void getNetDetailed(int id) {
        // The callback uses the activity that was current when the request was sent.
        final Activity ctx = context;
        // The product id is appended to the path; with an unset id this requests product 0.
        String url = "https://api.shop.example/Product/" + id;
        Log.i("HomeFragment", "getNetDetailed:" + url);
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // The response is wrapped in a ShoppingEntity and passed serialized under
                // "entity".
                ShoppingEntity shoppingEntity = new ShoppingEntity(result);
                Intent m = new Intent(ctx, SPDetailedActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("entity", shoppingEntity);
                m.putExtras(mBundle);
                ctx.startActivity(m);
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(ctx,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载商户详情数据
     */
    private static void loadHttpStoer(int id) {
        final Activity ctx = context;
        // A long toast is shown before the request starts, so it remains while the response is
        // awaited.
        Toast.makeText(context,"加载中...",Toast.LENGTH_LONG).show();
        RequestParams params = new RequestParams();
        // The id travels as the shopId query parameter.
        params.put("shopId",id);
        Log.i("AdvertisementSimpleView","loadHttpStoer:url:"+"https://api.shop.example/shop/?"+params);
        RequestUtils.ClientGet("https://api.shop.example/shop/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // A null result is treated like a failure and shows the same timeout toast.
                if (result!=null){
                    StoreEntity storeEntity = new StoreEntity(result);
                    Bundle mBundle = new Bundle();
                    // StoreDetailedActivity receives the parsed shop under the key "StoreEntity".
                    mBundle.putSerializable("StoreEntity", storeEntity);
                    Intent mIntent = new Intent(ctx, StoreDetailedActivity.class);
                    mIntent.putExtras(mBundle);
                    ctx.startActivity(mIntent);
                }else {
                    Toast.makeText(ctx,"网络连接超时",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(ctx,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 获取屏幕高度(px)
     *
     * @param context 上下文
     */
    private static int getScreenHeight(Context context) {
        // Returns 0 for a null context; otherwise it returns the display height in pixels from the
        // application resources.
        if (context == null) {
            return 0;
        }
        // This fresh instance is immediately replaced by the resources' own metrics.
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        return heightPixels;
    }

}
