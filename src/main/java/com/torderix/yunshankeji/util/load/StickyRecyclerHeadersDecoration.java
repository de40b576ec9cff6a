/*
 * Draws group headers for a RecyclerView without adding them as children: the adapter creates and
 * binds the header views, which are measured off-screen and painted in onDrawOver. getItemOffsets
 * opens a gap before the first item of each group, and onDrawOver paints that group's header into
 * the gap. The header of the topmost visible item's group is pinned at the list start until the
 * next group's header pushes it out. hasNewHeader decides where groups start for both passes.
 * HeaderViewCache keeps one header view per header id, and an adapter data observer empties that
 * cache on any change.
 */
package com.torderix.yunshankeji.util.load;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组悬浮头部：适配器实现 StickyRecyclerHeadersAdapter，getHeaderId 相同的相邻项是一组，
 * 每组最前面留出头部的位置并画上头部；列表最上面那一组的头部停在顶上，下一组的头部上来时把它顶走。
 * 头部id小于0的项没有头部。横向、纵向和反向的LinearLayoutManager都可以。
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    @SuppressWarnings("rawtypes")
    private final StickyRecyclerHeadersAdapter mAdapter;
    private final OrientationProvider mOrientationProvider;
    private final HeaderProvider mHeaderProvider;

    @SuppressWarnings("rawtypes")
    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
        mOrientationProvider = new LinearLayoutOrientationProvider();
        // The cache shares this orientation provider, so headers are measured along the same axis
        // that offsets and drawing use.
        mHeaderProvider = new HeaderViewCache(adapter, mOrientationProvider);
        // 数据变了，缓存的头部要重新创建和绑定
        if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) adapter).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                // Every kind of change, even a move or a single-item update, drops all cached
                // headers, and the next getHeader call recreates and rebinds them.
                @Override
                public void onChanged() {
                    mHeaderProvider.invalidate();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    mHeaderProvider.invalidate();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    mHeaderProvider.invalidate();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    mHeaderProvider.invalidate();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    mHeaderProvider.invalidate();
                }
            });
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Items that are not bound, have no header id, or are not first in their group keep the
        // default zero offsets.
        if (position == RecyclerView.NO_POSITION || !hasNewHeader(parent, position)) {
            return;
        }
        // getHeader also measures the header, so its height or width is known before the offset is
        // set.
        View header = mHeaderProvider.getHeader(parent, position);
        // 每组第一项前面（上面或左边）留出头部的位置
        if (mOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = headerExtent(header, true);
        } else {
            outRect.left = headerExtent(header, false);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        if (childCount <= 0 || mAdapter.getItemCount() <= 0) {
            return;
        }
        boolean vertical = mOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL;
        // With clipToPadding the visible list starts after the top (or left) padding; otherwise
        // content can show in the padding and the list starts at 0.
        int listStart = parent.getClipToPadding() ? (vertical ? parent.getPaddingTop() : parent.getPaddingLeft()) : 0;

        // 找屏幕上最靠前（最上面/最左边）且还露着的一项，它那组的头部要悬浮
        View first = null;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == RecyclerView.NO_POSITION) {
                continue;
            }
            // An item whose end, including margin and translation, is at or before listStart is
            // hidden and cannot own the pinned header.
            if (childEnd(child, vertical) <= listStart) {
                continue;
            }
            // Compares positions on screen rather than child index, so this also works for reverse
            // layouts and translated items.
            if (first == null || childStart(child, vertical) < childStart(first, vertical)) {
                first = child;
            }
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (child == first) {
                // The first visible item's header goes through the pinned path even when that item
                // does not start its group.
                drawStickyHeader(canvas, parent, child, position, vertical, listStart);
            } else if (hasNewHeader(parent, position)) {
                View header = mHeaderProvider.getHeader(parent, position);
                // Other group headers sit directly before their item: an item starting at 300 with
                // a 48-pixel header (margins included) gets its header at 252.
                int start = childStart(child, vertical) - headerExtent(header, vertical);
                drawHeader(canvas, parent, header, start, vertical);
            }
        }
    }

    /** 最前面那一项所在组的头部：停在列表顶上，被下一组的头部顶走 */
    private void drawStickyHeader(Canvas canvas, RecyclerView parent, View first, int firstPosition,
                                  boolean vertical, int listStart) {
        long headerId = mAdapter.getHeaderId(firstPosition);
        if (headerId < 0) {
            return;
        }
        View header = mHeaderProvider.getHeader(parent, firstPosition);
        int extent = headerExtent(header, vertical);
        int firstStart = childStart(first, vertical);
        int start = listStart;
        // If the first visible item starts its group, the header stays in its natural slot until
        // that slot reaches listStart. With listStart 0, extent 48 and the item at 100 it is drawn
        // at 52; with the item at 30 it is pinned at 0.
        if (hasNewHeader(parent, firstPosition)) {
            // 头部还完整地在原位时就画在原位
            start = Math.max(listStart, firstStart - extent);
        }

        // 下一组离得最近的头部
        View next = null;
        int nextPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || child == first) {
                continue;
            }
            // Candidates are items later on screen that begin a group with a different id.
            if (childStart(child, vertical) <= firstStart || !hasNewHeader(parent, position)
                    || mAdapter.getHeaderId(position) == headerId) {
                continue;
            }
            if (next == null || childStart(child, vertical) < childStart(next, vertical)) {
                next = child;
                nextPosition = position;
            }
        }
        if (next != null) {
            View nextHeader = mHeaderProvider.getHeader(parent, nextPosition);
            int nextHeaderStart = childStart(next, vertical) - headerExtent(nextHeader, vertical);
            // When the next header would overlap the pinned one, the pinned one moves back by the
            // overlap: start 0, extent 48 and a next header at 30 give start -18, so only its last
            // 30 pixels show.
            if (nextHeaderStart < start + extent) {
                start = nextHeaderStart - extent;
            }
        }
        drawHeader(canvas, parent, header, start, vertical);
    }

    /** start 是头部（含外边距）在列表方向上的起点 */
    private void drawHeader(Canvas canvas, RecyclerView parent, View header, int start, boolean vertical) {
        // save and restore keep this translate and clip from carrying over into later headers or
        // other drawing.
        canvas.save();
        if (parent.getClipToPadding()) {
            // Clipping to the padded area keeps a pushed-out header from being painted over the
            // list's padding.
            canvas.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
        }
        Rect margins = getMargins(header);
        if (vertical) {
            // Across the list the header begins at the padding plus its own margin; start places
            // it along the list, and the margin offsets it inside that slot.
            canvas.translate(parent.getPaddingLeft() + margins.left, start + margins.top);
        } else {
            canvas.translate(start + margins.left, parent.getPaddingTop() + margins.top);
        }
        header.draw(canvas);
        canvas.restore();
    }

    /** 这一项是不是一组的第一项（按屏幕上的先后，反向布局时是位置更大的那一项在前） */
    private boolean hasNewHeader(RecyclerView parent, int position) {
        int count = mAdapter.getItemCount();
        if (position < 0 || position >= count) {
            return false;
        }
        long headerId = mAdapter.getHeaderId(position);
        if (headerId < 0) {
            return false;
        }
        // In a reverse layout the item shown before this one has the next adapter position, so
        // that item is the one compared.
        int previous = position + (mOrientationProvider.isReverseLayout(parent) ? 1 : -1);
        if (previous < 0 || previous >= count) {
            // With no neighbour before it on screen, the item starts a group.
            return true;
        }
        return mAdapter.getHeaderId(previous) != headerId;
    }

    private static int childStart(View child, boolean vertical) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Measured from the outer edge of the margin and shifted by the current translation, so it
        // matches where the item is actually drawn.
        return vertical ? child.getTop() - params.topMargin + Math.round(child.getTranslationY())
                : child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
    }

    private static int childEnd(View child, boolean vertical) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return vertical ? child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY())
                : child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
    }

    /** 头部在列表方向上占的长度（含外边距） */
    private static int headerExtent(View header, boolean vertical) {
        Rect margins = getMargins(header);
        return vertical ? header.getHeight() + margins.top + margins.bottom
                : header.getWidth() + margins.left + margins.right;
    }

    private static Rect getMargins(View view) {
        Rect rect = new Rect();
        // Headers without margin layout params count as having zero margins.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            rect.set(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
        }
        return rect;
    }

    /**
     * LinearLayoutManager（含GridLayoutManager）的方向；其他布局管理器按纵向、正向处理
     */
    private static class LinearLayoutOrientationProvider implements OrientationProvider {
        @Override
        public int getOrientation(RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).getOrientation();
            }
            return LinearLayoutManager.VERTICAL;
        }

        @Override
        public boolean isReverseLayout(RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            return layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
    }

    /**
     * 头部缓存：同一个头部id只创建一次，换位置时重新绑定，每次按列表大小量好、摆好
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class HeaderViewCache implements HeaderProvider {
        private final StickyRecyclerHeadersAdapter mAdapter;
        private final OrientationProvider mOrientationProvider;
        // Both maps are keyed by header id, so all items of one group share a single header view.
        private final Map<Long, RecyclerView.ViewHolder> mHolders = new HashMap<Long, RecyclerView.ViewHolder>();
        /** 每个头部最后绑定的是哪个位置 */
        private final Map<Long, Integer> mBoundPositions = new HashMap<Long, Integer>();

        HeaderViewCache(StickyRecyclerHeadersAdapter adapter, OrientationProvider orientationProvider) {
            mAdapter = adapter;
            mOrientationProvider = orientationProvider;
        }

        @Override
        public View getHeader(RecyclerView parent, int position) {
            long headerId = mAdapter.getHeaderId(position);
            RecyclerView.ViewHolder holder = mHolders.get(headerId);
            if (holder == null) {
                holder = mAdapter.onCreateHeaderViewHolder(parent);
                mHolders.put(headerId, holder);
            }
            Integer bound = mBoundPositions.get(headerId);
            // Binding only when the position changes avoids rebinding on every frame; a header
            // shown for another item of its group is rebound to that item.
            if (bound == null || bound != position) {
                mAdapter.onBindHeaderViewHolder(holder, position);
                mBoundPositions.put(headerId, position);
            }
            View header = holder.itemView;
            // Measured on every call, so the header's size follows the list's current width or
            // height.
            measure(parent, header);
            return header;
        }

        private void measure(RecyclerView parent, View header) {
            // Headers with no layout params get full width and content height, which the measure
            // below relies on.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // 列表第一次布局时自己可能还没有大小，这时用布局管理器量到的大小
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int width = parent.getWidth() > 0 ? parent.getWidth()
                    : (layoutManager != null ? layoutManager.getWidth() : parent.getMeasuredWidth());
            int height = parent.getHeight() > 0 ? parent.getHeight()
                    : (layoutManager != null ? layoutManager.getHeight() : parent.getMeasuredHeight());
            int widthSpec;
            int heightSpec;
            // A vertical list fixes the header's width and leaves its height free; a horizontal
            // list does the reverse.
            if (mOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            }
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            Rect margins = getMargins(header);
            // getChildMeasureSpec subtracts list padding and header margins: a list 1080 wide with
            // 16 padding on each side and no margins gives a MATCH_PARENT header an exact width of
            // 1048.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight() + margins.left + margins.right, lp.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom() + margins.top + margins.bottom, lp.height);
            header.measure(childWidth, childHeight);
            // Laid out at the origin; drawHeader places it by translating the canvas instead of
            // moving the view.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }

        @Override
        public void invalidate() {
            // With the holders gone, every header is created again through
            // onCreateHeaderViewHolder on its next use.
            mHolders.clear();
            mBoundPositions.clear();
        }
    }
}
