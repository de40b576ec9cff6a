/*
 * Lets the GalleryFinal picker show thumbnails and previews through Glide. Addresses with a URL
 * scheme load as a Uri and cache the source on disk, while bare file paths load as files with no
 * disk cache. clearMemoryCache uses the application context kept from the last display call.
 */
package com.torderix.yunshankeji.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * GalleryFinal（选图/拍照）用的图片加载器：用Glide显示相册里的缩略图和预览图。
 * 本地图片不写磁盘缓存。
 */
public class GlideImageLoader implements ImageLoader {

    /** 最近一次显示图片时的应用Context，清内存缓存时用 */
    private Context appContext;

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        if (activity == null || imageView == null) {
            return;
        }
        // Overwritten on each call, so clearMemoryCache does nothing until at least one image has
        // been shown.
        appContext = activity.getApplicationContext();
        DrawableRequestBuilder<?> request;
        if (path != null && (path.startsWith("http://") || path.startsWith("https://")
                || path.startsWith("content://") || path.startsWith("file://"))) {
            request = Glide.with(activity).load(Uri.parse(path)).diskCacheStrategy(DiskCacheStrategy.SOURCE);
        } else {
            request = Glide.with(activity).load(path == null ? null : new File(path)).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // The same default drawable serves as both placeholder and error image; dontAnimate shows
        // the result without a fade.
        request = request.placeholder(defaultDrawable).error(defaultDrawable).dontAnimate();
        if (width > 0 && height > 0) {
            // The size override applies only when both sizes are positive.
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
