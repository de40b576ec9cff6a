/*
 * A horizontally scrolling tab strip whose tabs sit in one LinearLayout child and are built from
 * an IndicatorAdapter. currentItem holds the selection, while barPosition and barOffset say where
 * the bar is drawn. setCurrentItem snaps both to a tab, onPageScrolled moves them between two
 * tabs, and dispatchDraw reads them to draw the ColorBar over the tabs. Tab clicks go to the
 * OnItemSelectedListener, or select the tab directly when no listener is set. Scrolling the
 * selected tab to the centre waits for onLayout when sizes are not yet known.
 */
package yunshankeji.cltx.com.library.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import yunshankeji.cltx.com.library.view.indicator.slidebar.ColorBar;

/**
 * 可以横向滚动的 tab 栏：每一项一个 tab view（由适配器给出），选中的 tab 下面画滑动条。
 * tab 不够铺满时平分宽度，超出时可以左右滚动，选中的 tab 会滚到中间。
 * 点击 tab 交给 OnItemSelectedListener（IndicatorViewPager 用它切换 ViewPager 的页面），
 * ViewPager 滑动时通过 onPageScrolled / setCurrentItem 让滑动条和文字跟着变化。
 */
public class ScrollIndicatorView extends HorizontalScrollView {

    /**
     * tab 切换时的变化效果，selectPercent 为 1 表示完全选中，0 表示未选中
     */
    public interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    /**
     * 点击 tab 时回调
     */
    public interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * 提供 tab 的数量和每个 tab 的 view
     */
    public interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup container);
    }

    private LinearLayout tabLayout;
    private IndicatorAdapter adapter;
    private ColorBar scrollBar;
    private OnTransitionListener onTransitionListener;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTouchListener touchListener;

    /**
     * Index of the selected tab, kept within 0 to count-1 when there are tabs and set to 0 when
     * there are none.
     */
    private int currentItem;
    /**
     * 滑动条当前所在的位置和向下一个 tab 的偏移比例
     */
    private int barPosition;
    private float barOffset;
    /**
     * Set when scrollToTab ran before layout; onLayout then centres currentItem without animation.
     */
    private boolean scrollToTabOnLayout;

    public ScrollIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置tab改变时的效果（字体颜色、大小）
     */
    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
        // Re-applies the states right away so the new listener styles the tabs that already exist.
        updateTabs();
    }

    /**
     * 设置选中tab下面的滑动条
     */
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * 重新从适配器取 tab view（已有的 tab view 作为 convertView 传回去复用）
     */
    public void notifyDataSetChanged() {
        // Old tab views are collected before they are removed so each can be passed back as
        // convertView at the same index.
        List<View> oldTabs = new ArrayList<View>();
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            oldTabs.add(tabLayout.getChildAt(i));
        }
        tabLayout.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View convertView = i < oldTabs.size() ? oldTabs.get(i) : null;
            View tab = adapter.getView(i, convertView, tabLayout);
            if (tab == null) {
                // A null from the adapter becomes an empty placeholder so child indexes stay
                // aligned with positions.
                tab = new View(getContext());
            }
            // A view that still has a parent, for example one the adapter attached to the
            // container, is detached first, because addView throws for a view that already has a
            // parent.
            if (tab.getParent() instanceof ViewGroup) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v, position);
                }
            });
            // Zero width with weight 1 makes the tabs split the row's width equally; fillViewport
            // keeps the row at least as wide as this view.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Example: with tab 4 selected and the count dropping to 3, the selection moves to 2; with
        // no tabs it becomes 0.
        if (currentItem >= count) {
            currentItem = count > 0 ? count - 1 : 0;
        }
        barPosition = currentItem;
        barOffset = 0;
        updateTabs();
        scrollToTab(currentItem, false);
        requestLayout();
        invalidate();
    }

    private void onTabClick(View tab, int position) {
        if (onItemSelectedListener != null) {
            // The listener receives the old currentItem as preSelect and decides what to select;
            // this view does not change its selection itself in that case.
            onItemSelectedListener.onItemSelected(tab, position, currentItem);
        } else {
            setCurrentItem(position);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemCount() {
        return tabLayout.getChildCount();
    }

    public View getItemView(int position) {
        return tabLayout.getChildAt(position);
    }

    /**
     * 选中某个tab：文字效果、滑动条都移到该tab，并把它滚到可见的位置
     */
    public void setCurrentItem(int item) {
        int count = tabLayout.getChildCount();
        if (count == 0) {
            currentItem = 0;
            return;
        }
        // Out-of-range indexes are clamped: 7 with 5 tabs selects 4, and -1 selects 0.
        if (item < 0) {
            item = 0;
        } else if (item >= count) {
            item = count - 1;
        }
        currentItem = item;
        barPosition = item;
        barOffset = 0;
        updateTabs();
        scrollToTab(item, true);
        invalidate();
    }

    /**
     * ViewPager 滑动中：position 为左边的页面，positionOffset 为向右边页面滑过的比例
     */
    public void onPageScrolled(int position, float positionOffset) {
        // Positions beyond the tabs are ignored, which covers a pager that has more pages than
        // tabs.
        if (position < 0 || position >= tabLayout.getChildCount()) {
            return;
        }
        barPosition = position;
        barOffset = positionOffset;
        if (onTransitionListener != null) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                float percent = 0;
                // Example: position 1 with offset 0.25 gives tab 1 a percent of 0.75, tab 2 a
                // percent of 0.25 and every other tab 0. The selected state and currentItem are
                // not changed here.
                if (i == position) {
                    percent = 1 - positionOffset;
                } else if (i == position + 1) {
                    percent = positionOffset;
                }
                onTransitionListener.onTransition(tabLayout.getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == currentItem);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, i == currentItem ? 1 : 0);
            }
        }
    }

    private void scrollToTab(int position, boolean smooth) {
        View tab = tabLayout.getChildAt(position);
        if (tab == null) {
            return;
        }
        if (getWidth() == 0 || tab.getWidth() == 0 || isLayoutRequested()) {
            // 还没有布局好，等 onLayout 以后再滚
            scrollToTabOnLayout = true;
            return;
        }
        // Centres the tab: a tab from 400 to 600 in a 300-wide view gives x = 500 - 150 = 350.
        // Negative values are clamped to 0 just below, and HorizontalScrollView clamps values past
        // the end.
        int x = tabLayout.getLeft() + tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
        if (x < 0) {
            x = 0;
        }
        if (smooth) {
            smoothScrollTo(x, 0);
        } else {
            scrollTo(x, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollToTabOnLayout) {
            scrollToTabOnLayout = false;
            View tab = tabLayout.getChildAt(currentItem);
            if (tab != null) {
                // Uses the same centring formula as scrollToTab, applied without animation once
                // sizes are known.
                int x = tabLayout.getLeft() + tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
                scrollTo(Math.max(0, x), 0);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null) {
            return;
        }
        View tab = tabLayout.getChildAt(barPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabLayout.getChildAt(barPosition + 1);
        // While dragging, both edges move toward the next tab. Example: a tab at 0..100 and a next
        // tab at 100..250 at offset 0.5 give 50..175.
        if (next != null && barOffset > 0) {
            left += (next.getLeft() - left) * barOffset;
            right += (next.getRight() - right) * barOffset;
        }
        // Adding getScrollY keeps the bar at the visible bottom edge in canvas coordinates; the
        // tab edges are offset by tabLayout.getLeft because they are relative to the tab row.
        float bottom = getHeight() - getPaddingBottom() + getScrollY();
        float top = bottom - scrollBar.getHeight();
        scrollBar.draw(canvas, tabLayout.getLeft() + left, top, tabLayout.getLeft() + right, bottom);
    }

    /**
     * 外面设置的 OnTouchListener 先于 tab 收到所有触摸事件（包括点在 tab 上的），
     * 返回 true 时这次触摸不再交给 tab 和滚动处理（用来禁止切换 tab）。
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The listener is only kept here and not passed to View, so dispatchTouchEvent is the only
        // place that calls it.
        this.touchListener = l;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener is skipped while this view is disabled, so touches then go through normal
        // dispatch.
        if (touchListener != null && isEnabled() && touchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
