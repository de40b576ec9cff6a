/*
 * Fills a banner carousel in a shopping header with images loaded through Glide. Every field is
 * static, so each constructor call replaces the context and the view or activity shared by all
 * instances, and the static setImagePaths uses whatever was set last. A constructor must run
 * before setImagePaths; otherwise neither root is set and banner can be null when images are
 * applied.
 */
package com.torderix.yunshankeji.util.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnLoadImageListener;

import java.util.ArrayList;

public class ShopingHeaderView {

    private static Context mContext;
    private static Banner banner;
    private static ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    private static View rootView;
    private static Activity activity;
    private static ShopingHeaderView view;

    private static ArrayList<String> imagePaths;

    public ShopingHeaderView(Context context, View view) {
        this.mContext = context;
        this.rootView = view;
    }

    public ShopingHeaderView(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;
    }


    public static void setImagePaths(ArrayList<String> list) {
        imagePaths = list;
        loadView();
    }

    private static void loadView() {

        // A root view takes priority over the activity when both have been set, and the banner is
        // looked up again on each call. Alpha 120 out of 255 leaves the header background partly
        // transparent.
        if (rootView != null) {
            banner = (Banner) rootView.findViewById(R.id.view_shopping_header_banner);
            Log.i("ShopingHeaderView", "再次设置图片");
            banner.setBannerStyle(2);
            rootView.findViewById(R.id.view_shopping_header_bg).getBackground().setAlpha(120);
        } else if (activity != null) {
            banner = (Banner) activity.findViewById(R.id.view_shopping_header_banner);
            Log.i("ShopingHeaderView", "再次设置图片");
            banner.setBannerStyle(2);
            activity.findViewById(R.id.view_shopping_header_bg).getBackground().setAlpha(120);

        }
        banner.setImages(imagePaths, new OnLoadImageListener() {

            @Override
            public void OnLoadImage(ImageView view, Object url) {
                view.setScaleType(scaleType);
                // Without a context, no image is loaded and only the scale type is applied; a
                // failed load shows the error_page drawable.
                if (mContext != null) {

                    Glide.with(mContext).load((String) url).error(R.mipmap.error_page).into(view);
                }
            }
        });
    }

}
