/*
 * Draws thin separators between RecyclerView items and reserves room for them. The constructor
 * picks the drawable and works out its thickness once. getItemOffsets then adds that many pixels
 * below each item in a vertical list, or to its right in a horizontal one, and onDraw paints the
 * drawable into that gap for each attached child. The orientation must be one of the two
 * LinearLayoutManager constants.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torderix.yunshankeji.R;

/**
 * RecyclerView分割线：用主题的 android:listDivider（没有就用 R.color.util_divider 的细线），
 * 纵向列表画在每项下面，横向列表画在每项右边。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-attribute array, so the drawable is read at index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private final Drawable mDivider;
    private final int mSize;
    private int mOrientation;

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL 或 LinearLayoutManager.VERTICAL
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Reads the divider from the context's theme. The TypedArray is recycled as soon as the
        // drawable has been taken out, so it must not be used after that.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        Drawable divider = a.getDrawable(0);
        a.recycle();
        int fallback = context.getResources().getDimensionPixelSize(R.dimen.util_divider_height);
        if (divider == null) {
            divider = new ColorDrawable(context.getResources().getColor(R.color.util_divider));
        }
        mDivider = divider;
        // ColorDrawable等没有固有大小，用默认粗细
        int intrinsic = orientation == HORIZONTAL_LIST ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        // Example: a ColorDrawable reports an intrinsic size of -1, so if util_divider_height
        // resolves to 0 px the thickness becomes max(1, 0) = 1 px; a theme drawable 2 px tall is
        // used at 2 px. The size is fixed from the constructor's orientation, so a later
        // setOrientation keeps this thickness.
        mSize = intrinsic > 0 ? intrinsic : Math.max(1, fallback);
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than the two list constants is rejected here, which is what lets onDraw
        // and getItemOffsets treat every non-vertical value as horizontal.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /** 纵向列表：每项下面一条横线 */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The line spans the parent's width inside its left and right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's bottom margin and adds translationY, so during
            // item animations the divider moves with the item rather than staying at its laid-out
            // position.
            final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            final int bottom = top + mSize;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /** 横向列表：每项右边一条竖线 */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
            final int right = left + mSize;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Every item, the last one included, gets mSize extra pixels under it. This is exactly
            // the gap drawVertical paints into, since both use mSize.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }
}
