/*
 * Gives a RecyclerView page-by-page snapping by attaching a PagerSnapHelper. The helper holds the
 * bound view and the current snap helper, and setUpRecycleView must run first. Both fields are set
 * together there, so updateLayoutManger can rely on snapHelper whenever mRecyclerView is set.
 */
package com.torderix.yunshankeji.util.util;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView按页滚动（一项一屏，像ViewPager一样翻页）：
 * 滑动或松手后总是停在一整项上，快速滑动一次只翻一页。横向、纵向的LinearLayoutManager都可以。
 * 用法：setUpRecycleView(recyclerView)，换了布局管理器后调用 updateLayoutManger()。
 */
public class PagingScrollHelper {

    private RecyclerView mRecyclerView;
    private PagerSnapHelper snapHelper;

    /**
     * 绑定要按页滚动的RecyclerView（重复调用时先解绑上一个）
     */
    public void setUpRecycleView(RecyclerView recycleView) {
        if (recycleView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        }
        if (snapHelper != null) {
            // Detaching removes the old helper's fling listener. Attaching a second helper to a
            // view that still has one throws IllegalStateException.
            snapHelper.attachToRecyclerView(null);
        }
        mRecyclerView = recycleView;
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * 布局管理器（方向）变了以后调用：重新绑定，并把当前位置对齐到整页
     */
    public void updateLayoutManger() {
        if (mRecyclerView == null) {
            return;
        }
        // Detaches first for the same reason. The fresh helper then picks up the new layout
        // manager.
        snapHelper.attachToRecyclerView(null);
        snapHelper = new PagerSnapHelper();
        // attachToRecyclerView 会在有布局管理器和适配器时立即对齐一次
        snapHelper.attachToRecyclerView(mRecyclerView);
    }
}
