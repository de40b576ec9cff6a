/*
 * Shows the same three-tab detail pager as the hotel screen, but its first page is a
 * Turist_Detailed_Tab1, and the activity also acts as that fragment's OnHeadlineSelectedListener.
 * The entity comes first from the "entity" intent extra and is handed to each page fragment as it
 * is created. When onArticleSelected delivers another entity, the activity stores it and notifies
 * the pager. The pager then requests all three pages again, so they are built around the new
 * entity.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.ui.Home.GourmetEntertainment.Gourmet_Detailed_Tab2;
import com.torderix.yunshankeji.ui.Home.GourmetEntertainment.Gourmet_Detailed_Tab3;
import com.torderix.yunshankeji.util.PrefixHeader;

import yunshankeji.cltx.com.library.view.indicator.IndicatorViewPager;
import yunshankeji.cltx.com.library.view.indicator.ScrollIndicatorView;
import yunshankeji.cltx.com.library.view.indicator.slidebar.ColorBar;
import yunshankeji.cltx.com.library.view.indicator.transition.OnTransitionTextListener;

public class TuristActivity extends FragmentActivity implements View.OnClickListener, Turist_Detailed_Tab1.OnHeadlineSelectedListener {
    /**
     * IndicatorViewPager 组合
     */
    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorView scrollIndicatorView;
    private ViewPager viewPager;
    private GourmetEntertainmentEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gourmet_detailed);
        init();
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // entity stays null when the activity starts without extras, until onArticleSelected
            // supplies one.
            entity = (GourmetEntertainmentEntity) extras.getSerializable("entity");
        }
        viewPager = (ViewPager) findViewById(R.id.vp_spd_content);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.sv_spd_title);
        //设置滚动监听
        float unSelectSize = 12;
        // 12 and 15.6 are the unselected and selected text sizes that the transition listener
        // applies to the tab labels.
        float selectSize = unSelectSize * 1.3f;
        int selectColor = 0xFFF8A046;
        int unSelectColor = 0xFF888888;
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        scrollIndicatorView.setScrollBar(new ColorBar(TuristActivity.this, selectColor, 4));
        viewPager.setOffscreenPageLimit(0);
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        MyAdapters mainAdapter = new MyAdapters(TuristActivity.this);
        indicatorViewPager.setAdapter(mainAdapter);
        indicatorViewPager.setPageOffscreenLimit(0);
        findViewById(R.id.iv_sdp_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sdp_back:
                finish();
                break;
        }
    }

    //刷新详情
    @Override
    public void onArticleSelected(GourmetEntertainmentEntity entity) {
        this.entity = entity;
        // Together with getItemPosition returning POSITION_NONE, this makes the pager drop its
        // current pages and request them again; entity is assigned first so getFragmentForPage
        // reads the new value.
        indicatorViewPager.notifyDataSetChanged();
    }

    /**
     * Non-static, so getFragmentForPage sees the activity's entity as it is when a page is
     * requested rather than as it was at construction.
     */
    public class MyAdapters extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] versions = {"商品", "详情", "评价"};
        private Context context;
        private LayoutInflater inflater;

        public MyAdapters(Context context) {
            super(getSupportFragmentManager());
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @SuppressLint("LongLogTag")
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            // Recycled views skip inflation; the root of tab_top has to be a TextView for this
            // cast to succeed.
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);
            int witdh = getTextWidth(textView);
            int padding = PrefixHeader.dipToPix(context, 8);
            // Sized for the 1.3x selected text: a 50 px label becomes (int) 65.0 = 65 px, plus 8
            // dp of padding converted to pixels.
            int width = (int) (witdh * 1.3f);
            textView.setWidth(width + padding);
            Log.i("ReservationActivity:getViewForTab", String.valueOf(position));
            return convertView;
        }

        @SuppressLint("LongLogTag")
        @Override
        public Fragment getFragmentForPage(int position) {
            Log.i("ReservationActivity:getor", String.valueOf(position));
            Fragment fragment;
            if (position == 0) {
                Log.i("ReservationActivity:position", "0:");
                // Each call creates a new fragment, so page 0 is a fresh Turist_Detailed_Tab1
                // holding whichever entity was set last; every position past 1 maps to
                // Gourmet_Detailed_Tab3.
                Turist_Detailed_Tab1 tab1 = new Turist_Detailed_Tab1();
                tab1.entity = entity;
                fragment = tab1;
            } else if (position == 1) {
                Log.i("ReservationActivity:position", "1");
                Gourmet_Detailed_Tab2 tab2 = new Gourmet_Detailed_Tab2();
                tab2.entity = entity;
                fragment = tab2;
            } else {
                Log.i("ReservationActivity:position", "2");
                Gourmet_Detailed_Tab3 tab3 = new Gourmet_Detailed_Tab3();
                tab3.entity = entity;
                fragment = tab3;
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as removed whenever notifyDataSetChanged runs, so the ViewPager
            // does not keep pages bound to an older entity.
            return PagerAdapter.POSITION_NONE;
        }

        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Equivalent to bounds.right, measured with the view's own Paint so font size and
            // typeface match what is drawn; e.g. left 2 and width 28 gives 30.
            int width = bounds.left + bounds.width();
            return width;
        }
    }
}
