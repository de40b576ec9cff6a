/*
 * Shows a three-tab detail screen for one GourmetEntertainmentEntity taken from the launching
 * intent's "entity" extra. init joins a ScrollIndicatorView tab strip and a ViewPager into an
 * IndicatorViewPager. The inner MyAdapters then builds both the tab labels and the page fragments.
 * Each page fragment gets the activity's entity field at the moment it is created, so entity is
 * read from the extras before the adapter is attached. The back view only finishes the activity.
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

public class HotellActivity extends FragmentActivity implements View.OnClickListener {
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
            // Without extras entity stays null, and every page fragment is then built with a null
            // entity.
            entity = (GourmetEntertainmentEntity) extras.getSerializable("entity");
        }
        viewPager = (ViewPager) findViewById(R.id.vp_spd_content);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.sv_spd_title);
        //设置滚动监听
        float unSelectSize = 12;
        // Selected tab text is 1.3 times the unselected size of 12, i.e. 15.6; getViewForTab
        // widens each tab by the same factor so the enlarged label still fits.
        float selectSize = unSelectSize * 1.3f;
        int selectColor = 0xFFF8A046;
        int unSelectColor = 0xFF888888;
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        scrollIndicatorView.setScrollBar(new ColorBar(HotellActivity.this, selectColor, 4));
        viewPager.setOffscreenPageLimit(0);
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        MyAdapters mainAdapter = new MyAdapters(HotellActivity.this);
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

    /**
     * Inner (non-static) so it can use the activity's support FragmentManager and read the outer
     * entity field at the moment each page is built; getCount follows the versions array, so there
     * are always three tabs.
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
                // Inflates only when no recycled view is passed in; the root of tab_top must be a
                // TextView or the cast below throws ClassCastException.
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);
            int witdh = getTextWidth(textView);
            int padding = PrefixHeader.dipToPix(context, 8);
            // Tab width is the measured text width times 1.3 plus 8 dp of padding; e.g. text
            // measuring 40 px gives (int) 52.0 = 52 px, plus the padding converted to pixels.
            int width = (int) (witdh * 1.3f);
            textView.setWidth(width + padding);
            Log.i("ReservationActivity:getViewForTab", String.valueOf(position));
            return convertView;
        }

        @SuppressLint("LongLogTag")
        @Override
        public Fragment getFragmentForPage(int position) {
            Log.i("ReservationActivity:getor", String.valueOf(position));
            // Position 0 builds a Hotell_Detailed_Tab1 and position 1 a Gourmet_Detailed_Tab2;
            // every other position falls to the else branch and gets a Gourmet_Detailed_Tab3. Each
            // new fragment is handed the current entity before it is returned.
            Fragment fragment;
            if (position == 0) {
                Log.i("ReservationActivity:position", "0:");
                Hotell_Detailed_Tab1 tab1 = new Hotell_Detailed_Tab1();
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
            // POSITION_NONE tells the ViewPager that no existing page keeps its place, so on a
            // data-set change it drops the current pages and asks the adapter for them again,
            // picking up the current entity.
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
            // left plus width equals bounds.right, the distance from the drawing origin to the
            // right edge of the glyphs; e.g. left 1 and width 30 gives 31. A null view yields 0.
            int width = bounds.left + bounds.width();
            return width;
        }
    }
}
