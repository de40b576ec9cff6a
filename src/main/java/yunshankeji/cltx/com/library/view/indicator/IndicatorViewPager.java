/*
 * Links a ScrollIndicatorView and a ViewPager in both directions through listeners registered in
 * the constructor. A tab click is passed to the pager, and the pager's page-change callbacks then
 * move the indicator: onPageScrolled slides the bar, while onPageSelected and a return to idle
 * select the tab. setAdapter gives one IndicatorFragmentPagerAdapter's two inner adapters to the
 * two views, so the tab count and page count come from the same getCount. notifyDataSetChanged
 * refreshes both and resyncs the selection.
 */
package yunshankeji.cltx.com.library.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把 ScrollIndicatorView（tab栏）和 ViewPager 组合起来：
 * 点击 tab 切换到对应的页面，滑动页面时 tab 栏的选中项、滑动条跟着变化。
 * 页面和 tab 都由 IndicatorFragmentPagerAdapter 提供。
 */
public class IndicatorViewPager {

    private final ScrollIndicatorView indicatorView;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectListener(new ScrollIndicatorView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                PagerAdapter pagerAdapter = IndicatorViewPager.this.viewPager.getAdapter();
                // With no adapter, or a tab beyond the last page, the indicator selects the tab
                // itself, because no page change will come back to do it.
                if (pagerAdapter == null || select >= pagerAdapter.getCount()) {
                    IndicatorViewPager.this.indicatorView.setCurrentItem(select);
                    return;
                }
                // 相邻的页面平滑滚动，跳得远的直接切换
                IndicatorViewPager.this.viewPager.setCurrentItem(select, Math.abs(select - preSelect) <= 1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicatorView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // When scrolling settles, the tab is re-selected from the pager's current
                    // page, which snaps the bar back onto a whole tab.
                    IndicatorViewPager.this.indicatorView.setCurrentItem(IndicatorViewPager.this.viewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * 设置适配器：tab 栏和 ViewPager 同时使用它
     */
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        indicatorView.setAdapter(adapter.indicatorAdapter);
        viewPager.setAdapter(adapter.pagerAdapter);
        // Syncs the tab with the pager's current page, which may not be 0 if the pager kept an
        // earlier position.
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * 设置 ViewPager 缓存的页面数（ViewPager 把小于1的值当作1）
     */
    public void setPageOffscreenLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * 数据改变后刷新页面和 tab（getItemPosition 返回 POSITION_NONE 的页面会重新创建）
     */
    public void notifyDataSetChanged() {
        if (adapter == null) {
            return;
        }
        // The pager is refreshed first, so the indicator's reselect below reads the pager's
        // updated current item.
        adapter.pagerAdapter.notifyDataSetChanged();
        indicatorView.notifyDataSetChanged();
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * tab 和 Fragment 页面的适配器
     */
    public static abstract class IndicatorFragmentPagerAdapter {

        /**
         * Both inner adapters call back into the outer abstract methods, so a subclass implements
         * the count, tab views and fragments only once.
         */
        private final FragmentStatePagerAdapter pagerAdapter;
        private final ScrollIndicatorView.IndicatorAdapter indicatorAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // FragmentStatePagerAdapter saves state for and removes fragments that leave the
            // offscreen range, so getFragmentForPage may be asked again for a page it already
            // supplied.
            pagerAdapter = new FragmentStatePagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
            indicatorAdapter = new ScrollIndicatorView.IndicatorAdapter() {
                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public View getView(int position, View convertView, ViewGroup container) {
                    return getViewForTab(position, convertView, container);
                }
            };
        }

        /**
         * tab 和页面的数量
         */
        public abstract int getCount();

        /**
         * 第 position 个 tab 的 view，convertView 不为空时可以复用
         */
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        /**
         * 第 position 个页面的 Fragment
         */
        public abstract Fragment getFragmentForPage(int position);

        /**
         * 同 PagerAdapter.getItemPosition：返回 POSITION_NONE 时 notifyDataSetChanged 会重新创建该页面
         */
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED keeps the existing page fragments on notifyDataSetChanged;
            // override this to return POSITION_NONE for pages that must be rebuilt.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }
}
