/*
 * Shows six reservation pages in a ViewPager, with a scrolling tab strip above it. init styles the
 * tab text and the bar under the selected tab, then links strip and pager through
 * IndicatorViewPager and gives them a MyAdapters. MyAdapters takes tab labels from a fixed array,
 * sizes each tab from its measured text width, and builds a fresh fragment for each page position.
 * The back arrow closes the activity.
 */
package com.torderix.yunshankeji.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Personal.Reservation.RTCosmetologyFragment;
import com.torderix.yunshankeji.ui.Personal.Reservation.RTInsuranceFragment;
import com.torderix.yunshankeji.ui.Personal.Reservation.RTLeaseFragment;
import com.torderix.yunshankeji.ui.Personal.Reservation.RTRepairFragment;
import com.torderix.yunshankeji.ui.Personal.Reservation.RTSecondaryFragment;
import com.torderix.yunshankeji.ui.Personal.Reservation.RTTrafficFragment;
import com.torderix.yunshankeji.util.PrefixHeader;

import yunshankeji.cltx.com.library.view.indicator.IndicatorViewPager;
import yunshankeji.cltx.com.library.view.indicator.ScrollIndicatorView;
import yunshankeji.cltx.com.library.view.indicator.slidebar.ColorBar;
import yunshankeji.cltx.com.library.view.indicator.transition.OnTransitionTextListener;

public class ReservationActivity extends FragmentActivity {

    private ViewPager viewPager;

    private ScrollIndicatorView scrollIndicatorView;
    private IndicatorViewPager indicatorViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservation);

        /**
         * 初始化
         */
        init();



    }

    private void init() {
        viewPager = (ViewPager) findViewById(R.id.vp_reservation_content);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.sv_reservation_title);

        // 设置滚动监听，在里面可设置tab改变的时候字体大小和颜色
        float unSelectSize = 12;
        // The selected tab's text is 1.3 times the unselected size: 12 × 1.3 = 15.6.
        float selectSize = unSelectSize * 1.3f;
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(0xfff8a046, 0xff888888)
                .setSize(selectSize, unSelectSize) // 效果变化大小
        );
        // The bar uses the same colour value as the first text colour passed to setColor above.
        scrollIndicatorView.setScrollBar(new ColorBar(this, 0xfff8a046, 4));
        viewPager.setOffscreenPageLimit(0);

        // One adapter supplies both the tab views and the page fragments, so its getCount sets the
        // number of tabs and pages alike.
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyAdapters(this));




        //返回键
        findViewById(R.id.iv_add_car_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Non-static inner class, so its constructor can reach the enclosing activity's
     * getSupportFragmentManager.
     */
    public class MyAdapters extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * The label order must match the branches in getFragmentForPage: index 0 pairs with
         * RTRepairFragment through index 5 with RTTrafficFragment. The length, 6, is the page
         * count.
         */
        private String[] versions = { "快修大师", "专车租赁", "回收二手车", "汽车检测", "洗车美容","交管代办" };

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

        @Override
        @SuppressLint("LongLogTag")
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled tab view is reused and only its text is reset. The root of tab_top must
            // be a TextView, because of the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);
            // Tab width is the text width times 1.3 plus 8 dip in pixels, which leaves room for
            // the text to grow by the same 1.3 used for selectSize. Example: text measuring 100
            // px, with 8 dip converting to 16 px, gives 130 + 16 = 146 px.
            int witdh = getTextWidth(textView);
            int padding = PrefixHeader.dipToPix(context, 8);
            textView.setWidth((int) (witdh * 1.3f) + padding);
            Log.i("ReservationActivity:getViewForTab",String.valueOf(position));
            return convertView;
        }

        @Override
        @SuppressLint("LongLogTag")
        public Fragment getFragmentForPage(int position) {
            // Every call builds a new fragment instance. Any position other than 0 to 4 falls
            // through to RTTrafficFragment, and with six labels that means position 5.
            Fragment frag;
            Log.i("ReservationActivity:getor",String.valueOf(position));
            if (position==0){
                Log.i("ReservationActivity:position","0");
                frag = new RTRepairFragment();
            }else if (position==1){
                Log.i("ReservationActivity:position","1");
                frag = new RTLeaseFragment();
            }else if (position==2){
                Log.i("ReservationActivity:position","2");
                frag = new RTSecondaryFragment();
            }else if (position==3){
                Log.i("ReservationActivity:position","3");
                frag = new RTInsuranceFragment();
            }else if (position==4) {
                Log.i("ReservationActivity:position","4");
                frag = new RTCosmetologyFragment();
            }else {
                Log.i("ReservationActivity:position","5");
                frag = new RTTrafficFragment();
            }
           return  frag;
        }



        /**
         * Measures the current text with the TextView's own Paint, so font and size match what is
         * drawn. A null view yields 0.
         */
        private int getTextWidth(TextView textView) {
            int iRet = 0;
            if (textView != null) {
                Rect bounds = new Rect();
                String str = textView.getText().toString();
                Paint paint = textView.getPaint();
                paint.getTextBounds(str, 0, str.length(), bounds);
                // left + width equals bounds.right, so any offset of the glyphs from the drawing
                // origin counts toward the width.
                iRet = bounds.left + bounds.width();
            }
            return iRet;
        }
    }
}
