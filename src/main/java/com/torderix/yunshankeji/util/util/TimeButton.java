/*
 * A button that runs a 60-second cooldown after each accepted click. The constructors register
 * this class as the real click listener, and the page's listener is stored and called first so it
 * can set IsOk. Only if IsOk is true after that does start() disable the button and post a
 * one-second tick on the main-thread handler. Each tick counts down and reposts itself until it
 * reaches zero, when stop() re-enables the button and restores the before text; clicks during the
 * countdown are ignored.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 发送验证码的倒计时按钮
 * 点击时先执行页面设置的OnClickListener，页面在里面决定IsOk（例如手机号不对就设为false）；
 * IsOk为true时按钮变灰，显示"60秒后重新获取"并每秒减一，到0后恢复setTextBefore的文字并可再点。
 */
public class TimeButton extends Button implements View.OnClickListener {

    /** 倒计时秒数 */
    private static final int LENGTH = 60;

    /** 本次点击后是否开始倒计时，由页面的点击事件设置，默认true */
    public boolean IsOk = true;

    private String textBefore = "获取验证码";
    private String textAfter = "秒后重新获取";
    private OnClickListener mOnclickListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int time;
    private boolean counting = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the label reads 59, 58 and so on down to 1 at one-second steps;
            // the tick that brings time to 0 calls stop instead of reposting.
            time--;
            if (time <= 0) {
                stop();
            } else {
                setText(time + textAfter);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // 页面的监听只保存起来，真正的点击由本类处理
        if (l instanceof TimeButton) {
            // A TimeButton passed in goes straight to View as the click listener.
            super.setOnClickListener(l);
        } else {
            // Only the most recent page listener is kept; onClick calls it before deciding whether
            // to start counting.
            mOnclickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        if (counting) {
            return;
        }
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
        // IsOk is read after the page listener has run, so a listener that sets it to false stops
        // this click from starting the countdown. It is not reset here, so it stays false until
        // the page sets it again.
        if (IsOk) {
            start();
        }
    }

    /** 倒计时前（以及结束后）显示的文字 */
    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (!counting) {
            setText(textBefore);
        }
        return this;
    }

    private void start() {
        counting = true;
        time = LENGTH;
        setEnabled(false);
        setText(time + textAfter);
        // Removing any pending tick first ensures only one tick is ever queued.
        mHandler.removeCallbacks(tick);
        mHandler.postDelayed(tick, 1000);
    }

    private void stop() {
        mHandler.removeCallbacks(tick);
        counting = false;
        setEnabled(true);
        setText(textBefore);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 页面关闭时停止计时，避免Handler持有按钮
        if (counting) {
            // Stopping removes the pending tick, so the handler no longer holds the runnable that
            // refers to this button.
            stop();
        }
        super.onDetachedFromWindow();
    }
}
