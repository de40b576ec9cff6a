/*
 * A single-line TextView whose marquee keeps running without real focus. It always reports itself
 * as focused and ignores losing view focus or window focus, so several instances on one screen can
 * scroll at the same time.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯TextView：单行、超出部分滚动显示。
 * 跑马灯只在获得焦点时滚动，这里始终报告有焦点，所以同一屏里几个标题可以一起滚。
 */
public class TextViewHorseRaceLamp extends TextView {

    public TextViewHorseRaceLamp(Context context) {
        super(context);
        init();
    }

    public TextViewHorseRaceLamp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewHorseRaceLamp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1); // 无限循环
        setHorizontallyScrolling(true);
        setFocusable(true);
    }

    @Override
    public boolean isFocused() {
        // TextView only animates a marquee while it is focused, so returning true here is what
        // starts the scrolling and keeps it going.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // 失去焦点时不交给父类，免得跑马灯停下
        if (focused) {
            // Gaining focus still reaches TextView, so its normal focus handling runs.
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // 窗口失去焦点（弹出对话框等）时同样保持滚动
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
