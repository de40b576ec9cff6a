/*
 * Supplies images for HTML text that load asynchronously. Each img tag gets an empty placeholder
 * right away, and Glide fetches the picture in the background. When the bitmap arrives, showImage
 * scales it to the text view's content width, puts it inside the placeholder and resets the text
 * so the layout makes room. The placeholder returned to the HTML parser is the same object that is
 * filled later, and this links the two steps.
 */
package com.torderix.yunshankeji.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * HtmlTextView的网络图片加载：HTML里的 &lt;img src="http..."&gt; 先占一个空位，
 * 用Glide下载完成后按控件宽度缩放显示，再刷新文字让图片排进去。
 * 用法：htmlTextView.setHtml(html, new CLTXHtmlHttpImageGetter(htmlTextView))
 */
public class CLTXHtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView container;

    public CLTXHtmlHttpImageGetter(HtmlTextView textView) {
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        // Null or blank sources, and a missing view, get a placeholder that stays empty and
        // zero-sized.
        final String url = fixUrl(source);
        if (url == null || container == null) {
            return urlDrawable;
        }
        // The application context ties the load to the app rather than to the current screen.
        final Context context = container.getContext().getApplicationContext();
        // The width captured now is the target width passed to Glide; the height is left at the
        // original size.
        final int maxWidth = availableWidth();
        Runnable load = new Runnable() {
            @Override
            public void run() {
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<Bitmap>(maxWidth, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                showImage(urlDrawable, resource);
                            }
                        });
            }
        };
        // Glide只能在主线程发起加载
        if (Looper.myLooper() == Looper.getMainLooper()) {
            load.run();
        } else {
            new Handler(Looper.getMainLooper()).post(load);
        }
        return urlDrawable;
    }

    /** 图片到了：按屏幕密度放大、不超过控件宽度，放进占位图里，然后重新排版文字 */
    private void showImage(UrlDrawable urlDrawable, Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        float density = container.getResources().getDisplayMetrics().density;
        int maxWidth = availableWidth();
        // Pixels are scaled by screen density and then shrunk to fit. A 400x300 bitmap at density
        // 2 becomes 800x600, and with 700 px available it is reduced to 700x525.
        float width = bitmap.getWidth() * density;
        float height = bitmap.getHeight() * density;
        if (width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        BitmapDrawable drawable = new BitmapDrawable(container.getResources(), bitmap);
        drawable.setBounds(0, 0, Math.round(width), Math.round(height));
        // The placeholder gets its new bounds before the text is reset, because the span measures
        // the placeholder, not the inner bitmap drawable.
        urlDrawable.setBounds(0, 0, Math.round(width), Math.round(height));
        urlDrawable.drawable = drawable;
        // 图片大小变了，重新设一次文字让TextView重新计算行高
        container.setText(container.getText());
        container.invalidate();
    }

    /** 控件内容区宽度；还没布局时用屏幕宽度 */
    private int availableWidth() {
        int width = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        if (width <= 0) {
            width = container.getResources().getDisplayMetrics().widthPixels
                    - container.getPaddingLeft() - container.getPaddingRight();
        }
        // Never returns less than 1, so the width passed to Glide and the scaling division stay
        // positive.
        return Math.max(width, 1);
    }

    /** "//host/a.jpg" 补上协议；空地址不加载 */
    private static String fixUrl(String source) {
        if (source == null) {
            return null;
        }
        String url = source.trim();
        if (url.length() == 0) {
            return null;
        }
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    /** 占位图：下载完成前什么都不画，完成后画真正的图片 */
    private static class UrlDrawable extends Drawable {
        /**
         * Null until the download finishes; showImage sets it once.
         */
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            // Reported as translucent, since it may draw nothing or an image with transparent
            // areas.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
