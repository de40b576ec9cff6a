/*
 * Draws an on/off switch that flips its state on a tap and reports the new state to an optional
 * listener. Optional background and thumb images set by setSwitchStyle drive both measuring and
 * drawing. Any image that is missing is replaced by painted shapes: a rounded bar and a circle. A
 * tap goes through performClick, which notifies the listener, while setSwitchStatus only repaints.
 */
package com.torderix.yunshankeji.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关控件：点击在开、关之间切换，并通知 OnSwitchStatusListener。
 * setSwitchStyle 设置开时背景、关时背景和滑块三张图；没有设置时画一个默认的圆角开关。
 * 开时滑块在右边，关时在左边。setSwitchStatus 由代码设置状态，不通知监听。
 */
public class ToggleButton extends View {

    /**
     * 开关状态改变的监听
     */
    public interface OnSwitchStatusListener {
        /**
         * 开关的状态改变了,当前状态为:true->开启;false->关闭
         */
        void onSwitch(boolean state);
    }

    /**
     * Size used when no usable background image is set; onMeasure converts it to pixels with dip.
     */
    private static final int DEF_WIDTH_DP = 52;
    private static final int DEF_HEIGHT_DP = 30;
    private static final int COLOR_ON = 0xFFF8A046;
    private static final int COLOR_OFF = 0xFFDDDDDD;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    /**
     * onDraw reads this to pick the background and the thumb side; only performClick and
     * setSwitchStatus change it.
     */
    private boolean switchStatus = false;
    private OnSwitchStatusListener onSwitchStatusListener;

    private Drawable switchOnBkg;
    private Drawable switchOffBkg;
    private Drawable slideBtn;

    /**
     * Both fallback shapes share this paint, so each drawing step sets the style and color again
     * before use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable lets performClick and accessibility click actions run on this view.
        setClickable(true);
    }

    /**
     * 设置开关的样式
     *
     * @param switchOnBkg  开时的背景图
     * @param switchOffBkg 关时的背景图
     * @param slideBtn     滑块图
     */
    public void setSwitchStyle(int switchOnBkg, int switchOffBkg, int slideBtn) {
        // A resource id of 0, or one that fails to load, leaves the field null, so onDraw paints
        // the default shape for that part.
        this.switchOnBkg = loadDrawable(switchOnBkg);
        this.switchOffBkg = loadDrawable(switchOffBkg);
        this.slideBtn = loadDrawable(slideBtn);
        // The background's intrinsic size feeds onMeasure, so a new layout pass is needed, not
        // only a repaint.
        requestLayout();
        invalidate();
    }

    private Drawable loadDrawable(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            // mutate gives these instances their own state, so changes made here do not reach
            // other drawables loaded from the same resource.
            return drawable != null ? drawable.mutate() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设置开关状态（不通知监听）
     *
     * @return 设置后的状态
     */
    public boolean setSwitchStatus(boolean status) {
        // Repaints only when the value changes; the listener is never called from here.
        if (switchStatus != status) {
            switchStatus = status;
            invalidate();
        }
        return switchStatus;
    }

    /**
     * 当前状态：true 开，false 关
     */
    public boolean getSwitchStatus() {
        return switchStatus;
    }

    public void setOnSwitchStatusListener(OnSwitchStatusListener listener) {
        onSwitchStatusListener = listener;
    }

    /**
     * 点击：切换状态并通知监听
     */
    @Override
    public boolean performClick() {
        // The state is flipped before super.performClick, so a plain OnClickListener already sees
        // the new value; the switch listener runs afterwards with the same value.
        switchStatus = !switchStatus;
        invalidate();
        boolean handled = super.performClick();
        if (onSwitchStatusListener != null) {
            onSwitchStatusListener.onSwitch(switchStatus);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes nothing, so touches go to the parent and no toggle happens.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture, so the matching
                    // ACTION_UP still arrives here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Toggles only when the finger lifts inside the view; a release outside, or
                // ACTION_CANCEL through the default branch, changes nothing.
                if (event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight()) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private int dip(int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The on image sets the size when present, otherwise the off image; with neither, the
        // default dp size is used.
        Drawable bkg = switchOnBkg != null ? switchOnBkg : switchOffBkg;
        int desiredWidth = dip(DEF_WIDTH_DP);
        int desiredHeight = dip(DEF_HEIGHT_DP);
        if (bkg != null && bkg.getIntrinsicWidth() > 0 && bkg.getIntrinsicHeight() > 0) {
            desiredWidth = bkg.getIntrinsicWidth();
            desiredHeight = bkg.getIntrinsicHeight();
            // 背景图太窄时滑块没有移动的余地
            if (desiredWidth < desiredHeight * 3 / 2) {
                // E.g. a 40x40 image: 40 is less than 60, so the width becomes 60 and the height
                // stays 40.
                desiredWidth = desiredHeight * 3 / 2;
            }
        }
        // Padding is added around the content size, then resolveSize lets an exact or at-most
        // parent spec override it.
        setMeasuredDimension(resolveSize(desiredWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(desiredHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int w = right - left;
        int h = bottom - top;
        // Nothing is drawn when padding leaves no room for content.
        if (w <= 0 || h <= 0) {
            return;
        }

        // 背景
        Drawable bkg = switchStatus ? switchOnBkg : switchOffBkg;
        if (bkg != null) {
            bkg.setBounds(left, top, right, bottom);
            bkg.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(switchStatus ? COLOR_ON : COLOR_OFF);
            rect.set(left, top, right, bottom);
            // A corner radius of half the height gives fully round ends.
            canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
        }

        // 滑块：开在右，关在左
        if (slideBtn != null) {
            // The thumb is as tall as the content area, and its width keeps the image's aspect
            // ratio: h=30 with a 60x30 image gives 60. The width is then capped at the content
            // width.
            int thumbWidth = h;
            if (slideBtn.getIntrinsicWidth() > 0 && slideBtn.getIntrinsicHeight() > 0) {
                thumbWidth = h * slideBtn.getIntrinsicWidth() / slideBtn.getIntrinsicHeight();
            }
            thumbWidth = Math.min(thumbWidth, w);
            // When on, the thumb sits flush against the right edge; when off, against the left
            // edge.
            int thumbLeft = switchStatus ? right - thumbWidth : left;
            slideBtn.setBounds(thumbLeft, top, thumbLeft + thumbWidth, bottom);
            slideBtn.draw(canvas);
        } else {
            // The default thumb is a circle inset from the bar edge by a fifteenth of the height,
            // at least 1px: h=30 gives inset 2 and radius 13. It is centred h/2 from the active
            // end.
            float inset = Math.max(1f, h / 15f);
            float radius = h / 2f - inset;
            float cx = switchStatus ? right - h / 2f : left + h / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_THUMB);
            canvas.drawCircle(cx, top + h / 2f, radius, paint);
        }
    }
}
