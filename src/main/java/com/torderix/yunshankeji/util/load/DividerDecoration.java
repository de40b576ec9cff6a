/*
 * Reserves a gap after every item except the last in getItemOffsets and paints a filled rectangle
 * into that gap in onDraw. The gap is below the item in a vertical list and to its right in a
 * horizontal one. Both passes use isLast and getOrientation, so the reserved space and the painted
 * strip agree on which items get a divider. A layout manager that is not a LinearLayoutManager is
 * treated as vertical.
 */
package com.torderix.yunshankeji.util.load;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torderix.yunshankeji.R;

/**
 * 列表分割线：每两项之间一条细线（颜色 R.color.util_divider，粗细 R.dimen.util_divider_height）。
 * 纵向列表画在项的下面，横向列表画在项的右边；最后一项后面不画。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mHeight;

    public DividerDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.util_divider));
        mPaint.setStyle(Paint.Style.FILL);
        // Clamped to at least one pixel, so a dimension of zero or one that rounds down still
        // leaves a visible line.
        mHeight = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.util_divider_height));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position (NO_POSITION) and the last item get no gap.
        if (position == RecyclerView.NO_POSITION || isLast(parent, position, state)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean vertical = getOrientation(parent) == LinearLayoutManager.VERTICAL;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isLast(parent, position, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                // The strip starts just past the item's bottom margin and follows its
                // translationY, so it moves with an animating item: bottom 200, margin 4 and
                // translation 0 give a strip from 204 to 204+mHeight.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin, top + mHeight, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, child.getTop() - params.topMargin,
                        left + mHeight, child.getBottom() + params.bottomMargin, mPaint);
            }
        }
    }

    private static boolean isLast(RecyclerView parent, int position, RecyclerView.State state) {
        // Prefers the layout pass's item count over the adapter's. With neither, the count is 0
        // and every position counts as last, so no dividers appear.
        int count = state != null ? state.getItemCount()
                : (parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0);
        return position >= count - 1;
    }

    private static int getOrientation(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        return LinearLayoutManager.VERTICAL;
    }
}
