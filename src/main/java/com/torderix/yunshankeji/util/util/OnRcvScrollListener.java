/*
 * Scroll listener that fires a load-more hook when a list settles at its end. onScrollStateChanged
 * waits for the idle state, asks the layout manager for the last visible position, and calls
 * onBottom if that is the final item. Subclasses override onBottom; the default does nothing.
 */
package com.torderix.yunshankeji.util.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView滚动监听：列表停下来时，如果最后一项已经露出来，就调用 onBottom()（加载更多）。
 * 用法：new OnRcvScrollListener(){ public void onBottom(){ ... } }
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = findLastVisibleItemPosition(layoutManager);
        // Example: with 20 items and position 19 visible, onBottom runs. It runs again each time
        // scrolling stops there, so the subclass has to ignore repeats while a load is pending. An
        // empty list or an unknown position (-1) never triggers it.
        if (itemCount > 0 && lastVisibleItemPosition >= itemCount - 1) {
            onBottom();
        }
    }

    /**
     * 滚动到底部时调用，子类重写
     */
    @Override
    public void onBottom() {
    }

    private int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager 也是 LinearLayoutManager
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate one entry per span. The largest entry across
            // spans is the last visible item.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Other layout managers report NO_POSITION, so they never reach onBottom.
        return RecyclerView.NO_POSITION;
    }
}
