/*
 * Turns touches on a RecyclerView into item click and long-press callbacks. onInterceptTouchEvent
 * records which RecyclerView is being touched and passes every event to a GestureDetector without
 * intercepting, so views inside an item still get their own touches. The detector's tap and
 * long-press handlers find the item view under the point, convert it to an adapter position and
 * call the listener. A tap that lands on an enabled, clickable child with a click listener is
 * skipped so that child alone handles it.
 */
package com.torderix.yunshankeji.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView的条目点击/长按监听：用手势识别判断单击和长按，回调被点的条目View和它在适配器里的位置。
 * 点在条目里设了点击监听的控件（按钮等）上时，交给那个控件，不算条目点击。
 * 用法：recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, listener))
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Receives the touched item view and its adapter position, which is never NO_POSITION.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;
    /** 当前这次触摸所在的RecyclerView（用它找条目；还没有触摸时用构造时传入的） */
    private RecyclerView mTouchedView;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The field is null until the first event reaches onInterceptTouchEvent, and only
                // then is the constructor's RecyclerView used.
                RecyclerView rv = mTouchedView != null ? mTouchedView : recyclerView;
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // The point is shifted into the item's own frame: a tap at x=120 on an item whose
                // left edge is 20 is tested at x=100 inside it.
                if (child != null && mListener != null && !hitsClickableChild(child, e.getX() - child.getLeft(), e.getY() - child.getTop())) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(child, position);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView rv = mTouchedView != null ? mTouchedView : recyclerView;
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Long press has no clickable-child check, so it also fires over a button inside
                // the item.
                if (child != null && mListener != null) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mTouchedView = rv;
        // Every event, DOWN included, must reach the detector, because it needs the DOWN to
        // recognize a later tap or long press.
        mGestureDetector.onTouchEvent(e);
        // 不拦截：条目里的控件照常收到触摸事件
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * (x, y) 是相对 parent 的坐标；落在 parent 里某个设了点击监听的子控件上时返回 true
     */
    private static boolean hitsClickableChild(View parent, float x, float y) {
        if (!(parent instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) parent;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Converts to the child's frame by adding the parent's scroll and subtracting the
            // child's position and translation, checking topmost children first: x=50, scrollX=0,
            // left=30, translationX=5 gives cx=15.
            float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
            float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
            if (cx < 0 || cy < 0 || cx >= child.getWidth() || cy >= child.getHeight()) {
                continue;
            }
            if (child.isEnabled() && child.isClickable() && child.hasOnClickListeners()) {
                return true;
            }
            if (hitsClickableChild(child, cx, cy)) {
                return true;
            }
        }
        return false;
    }
}
