/*
 * Stand-in for the youth Banner library (com.youth.banner), an image carousel that no package
 * registry serves. A FrameLayout that shows one ImageView per picture, one at a time: each
 * ImageView is handed to the caller's OnLoadImageListener to be filled, the pictures rotate on a
 * Handler timer while the banner is attached to a window, and a tap reports the picture's
 * position counting from 1 to the OnBannerClickListener. Style 1 draws dots at the bottom, style
 * 2 a "current/total" number at the bottom right, any other style no indicator.
 * Inflatable from XML.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.listener.OnLoadImageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * setImages clears and rebuilds every picture view and the indicator, goes back to the first
 * picture and hands each picture to the loader once. showItem then sets which picture is visible,
 * the dot colours and the number text. The playing flag keeps the timer task from being posted
 * twice, and the task stops itself once fewer than two pictures remain or they were removed from
 * the banner. Here the pictures change only on the timer and cannot be swiped, unlike the library,
 * whose Banner pages through them in a ViewPager.
 */
public class Banner extends FrameLayout {

    private static final int STYLE_CIRCLE_INDICATOR = 1;
    private static final int STYLE_NUM_INDICATOR = 2;
    private static final int DEFAULT_DELAY_TIME = 2000;

    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int bannerStyle = STYLE_CIRCLE_INDICATOR;
    private int delayTime = DEFAULT_DELAY_TIME;
    private int currentItem;
    private boolean playing;
    private LinearLayout dotIndicator;
    private TextView numIndicator;
    private OnBannerClickListener bannerClickListener;
    private OnLoadImageListener imageLoader;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            playing = false;
            // The caller may have emptied the banner with removeAllViews(): then it stops.
            if (imageViews.size() > 1 && imageViews.get(0).getParent() == Banner.this) {
                showItem((currentItem + 1) % imageViews.size());
                playing = true;
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 1: dots at the bottom; 2: "current/total" at the bottom right; other: no indicator. */
    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        if (!imageViews.isEmpty() && imageViews.get(0).getParent() == this) {
            buildIndicator();
            showItem(currentItem);
        }
    }

    /** Milliseconds each picture stays before the next one shows. */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime > 0 ? delayTime : DEFAULT_DELAY_TIME;
        if (playing) {
            stopAutoPlay();
            startAutoPlay();
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public void setImages(Object[] imagesUrl, OnLoadImageListener imageLoader) {
        setImages(imagesUrl == null ? null : Arrays.asList(imagesUrl), imageLoader);
    }

    public void setImages(List<?> imagesUrl, OnLoadImageListener imageLoader) {
        this.imageLoader = imageLoader;
        images.clear();
        if (imagesUrl != null) {
            images.addAll(imagesUrl);
        }
        build();
    }

    private void build() {
        stopAutoPlay();
        removeAllViews();
        imageViews.clear();
        currentItem = 0;
        for (int i = 0; i < images.size(); i++) {
            final int position = i + 1;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The hidden pictures stay INVISIBLE rather than GONE, so they are laid out and
            // an image loader that waits for a size can fill them too.
            imageView.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerClickListener != null) {
                        bannerClickListener.OnBannerClick(position);
                    }
                }
            });
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageViews.add(imageView);
        }
        buildIndicator();
        if (imageLoader != null) {
            for (int i = 0; i < imageViews.size(); i++) {
                imageLoader.OnLoadImage(imageViews.get(i), images.get(i));
            }
        }
        showItem(0);
        if (getWindowToken() != null) {
            startAutoPlay();
        }
    }

    private void buildIndicator() {
        if (dotIndicator != null) {
            removeView(dotIndicator);
            dotIndicator = null;
        }
        if (numIndicator != null) {
            removeView(numIndicator);
            numIndicator = null;
        }
        dots.clear();
        if (imageViews.size() < 2) {
            return;
        }
        if (bannerStyle == STYLE_CIRCLE_INDICATOR) {
            dotIndicator = new LinearLayout(getContext());
            dotIndicator.setOrientation(LinearLayout.HORIZONTAL);
            int size = dp(6);
            for (int i = 0; i < imageViews.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                dotIndicator.addView(dot, params);
                dots.add(dot);
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = dp(8);
            addView(dotIndicator, params);
        } else if (bannerStyle == STYLE_NUM_INDICATOR) {
            numIndicator = new TextView(getContext());
            numIndicator.setTextColor(Color.WHITE);
            numIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            numIndicator.setGravity(Gravity.CENTER);
            numIndicator.setPadding(dp(8), dp(2), dp(8), dp(2));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x80000000);
            background.setCornerRadius(dp(10));
            numIndicator.setBackground(background);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.RIGHT);
            params.bottomMargin = dp(8);
            params.rightMargin = dp(8);
            addView(numIndicator, params);
        }
    }

    private void showItem(int item) {
        if (imageViews.isEmpty()) {
            return;
        }
        currentItem = item;
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(i == item ? View.VISIBLE : View.INVISIBLE);
        }
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == item ? Color.WHITE : 0x88FFFFFF);
            dots.get(i).setBackground(dot);
        }
        if (numIndicator != null) {
            numIndicator.setText((item + 1) + "/" + imageViews.size());
        }
    }

    private void startAutoPlay() {
        if (!playing && imageViews.size() > 1) {
            playing = true;
            handler.postDelayed(task, delayTime);
        }
    }

    private void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(task);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
