/*
 * Shows the detail screen for one food and entertainment item as three tabbed pages. The item
 * arrives as a serializable "entity" extra, and the screen closes at once if it is absent. A tab
 * strip and a ViewPager are joined through an adapter that builds one fragment per tab and hands
 * each the activity's current entity. Then a GET request by the item's id fetches fuller data, and
 * onArticleSelected stores the result and refreshes the adapter. Because getItemPosition returns
 * POSITION_NONE, that refresh rebuilds every page with the new entity.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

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
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import yunshankeji.cltx.com.library.view.indicator.IndicatorViewPager;
import yunshankeji.cltx.com.library.view.indicator.ScrollIndicatorView;
import yunshankeji.cltx.com.library.view.indicator.slidebar.ColorBar;
import yunshankeji.cltx.com.library.view.indicator.transition.OnTransitionTextListener;

/**
 * 美食娱乐  详情
 */

public class GourmetDetailedActivity extends FragmentActivity implements View.OnClickListener,Gourmet_Detailed_Tab1.OnHeadlineSelectedListener{
    // 创建viewpager
    private ViewPager viewPager;
    // 创建切换栏
    private ScrollIndicatorView scrollIndicatorView;
    // 创建切换事件
    private IndicatorViewPager indicatorViewPager;
    //详情实体
    private GourmetEntertainmentEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gourmet_detailed);
        init();
    }

    /**
     * The request is started last because its success callback calls notifyDataSetChanged on
     * indicatorViewPager, which must already exist by then.
     */
    private void init(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity = (GourmetEntertainmentEntity)bundle.getSerializable("entity");
        }
        if (entity == null) {
            finish();
            return;
        }
        viewPager = (ViewPager) findViewById(R.id.vp_spd_content);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.sv_spd_title);

        // The unselected tab text uses size 12, and the selected text is 1.3 times larger, 12 *
        // 1.3 = 15.6.
        float unSelectSize = (float) 12;
        float selectSize = unSelectSize * 1.3f;

        // The first colour goes with the selected tab and the second with the unselected tabs,
        // matching the order of the sizes passed to setSize.
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xFFF8A046, 0xFF888888)
                        .setSize(selectSize, unSelectSize)
        );

        // The slide bar uses the same orange as the selected text, with a thickness argument of 4.
        scrollIndicatorView.setScrollBar(new ColorBar(this, 0xFFF8A046, 4));
        viewPager.setOffscreenPageLimit(0);
        // The adapter set here supplies both the tab views and the page fragments, so the tab
        // count and the page count always match.
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyAdapters(this));
        indicatorViewPager.setPageOffscreenLimit(0);

        findViewById(R.id.iv_sdp_back).setOnClickListener(this);

        httpGet();
    }

    /*
    * http网络接口 方法Get
    * */
    private void httpGet() {
        RequestParams params = new RequestParams();// 添加上传参数的集合
        params.put("item", "1");
        // entity must be non-null here; init finishes the screen when the "entity" extra is
        // missing, so this call is only reached after the bundle supplied one.
        params.put("id", entity.getId());
        Log.i("GourmetDetailedActivity", "httpGet:https://api.example/food/?"+params);
        RequestUtils.ClientGet("https://api.example/food/?", params, new NetCallSingleBack() {
            //网络请求成功，获取返回数据
            @Override
            public void onMySuccess(JSONObject response) {
                // The fuller entity replaces the one from the list and the pages are rebuilt with it.
                onArticleSelected(new GourmetEntertainmentEntity(response));
            }
            //网络请求  失败
            @Override
            public void onMyFailure(Throwable error) {
                Log.i("GourmetDetailedActivity", "网络连接超时:Throwable:" + error);
                Toast.makeText(GourmetDetailedActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only the back button is handled; any other clicked id falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_sdp_back:
                finish();
                break;
        }
    }

    /**
     * This is reached both from the network callback and from Gourmet_Detailed_Tab1 through its
     * listener interface. The entity is stored before the refresh so the rebuilt fragments read
     * the new value.
     */
    @Override
    public void onArticleSelected(GourmetEntertainmentEntity entity) {
        this.entity = entity;
        indicatorViewPager.notifyDataSetChanged();
    }

    public class MyAdapters extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * The three titles fix the tab count, and index 0, 1 or 2 selects Tab1, Tab2 or Tab3 in
         * getFragmentForPage.
         */
        private String[] versions = {"商品","详情","评价"};
        private Context context;
        private LayoutInflater inflater;


        public MyAdapters(Context context) {
            super(GourmetDetailedActivity.this.getSupportFragmentManager());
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

            // A recycled tab view is reused, and only its text and width are reset.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);

            int witdh=getTextWidth(textView);
            int i = PrefixHeader.dipToPix(context,8);
            // For example, with a measured text width of 40 px and 8 dp equal to 16 px, the width
            // becomes (int)(40 * 1.3) + 16 = 52 + 16 = 68 px, so the text still fits at its
            // enlarged selected size.
            textView.setWidth(((int) (witdh * 1.3f)) + i);
            Log.i("ReservationActivity:getViewForTab", String.valueOf(position));
            return convertView;
        }

        @SuppressLint("LongLogTag")
        @Override
        public Fragment getFragmentForPage(int position) {
            Log.i("ReservationActivity:getor", String.valueOf(position));

            // Any position other than 0 or 1 yields Tab3.
            if (position==0) {
                Log.i("ReservationActivity:position","0:");
                Gourmet_Detailed_Tab1 presonalCenter_tsb_tab = new Gourmet_Detailed_Tab1();
                // The entity is assigned directly to a field, so each fragment keeps the entity it
                // was given when created. It sees a later entity only after the pages are rebuilt.
                presonalCenter_tsb_tab.entity = GourmetDetailedActivity.this.entity;
                return presonalCenter_tsb_tab;
            } else if (position==1){
                Log.i("ReservationActivity:position","1");
                Gourmet_Detailed_Tab2 reservation_tab2 = new Gourmet_Detailed_Tab2();
                reservation_tab2.entity = GourmetDetailedActivity.this.entity;
                return reservation_tab2;
            } else {
                Log.i("ReservationActivity:position","2");
                Gourmet_Detailed_Tab3 reservation_tab3 = new Gourmet_Detailed_Tab3();
                reservation_tab3.entity = GourmetDetailedActivity.this.entity;
                return reservation_tab3;
            }
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every existing page as removed, so
         * notifyDataSetChanged destroys and recreates all fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            //提示PagerAdapter，由于数据集经过修改，所有数据都是无效的，因此加载的view要全部抛弃，重新生成
            //这是一个在适配器中的方法,不是dataSet
            return PagerAdapter.POSITION_NONE;
        }
        /**
         * 获取tab文字的宽度
         */
        private int getTextWidth(TextView textView) {
            // A null view gives a width of 0.
            int iRet = 0;
            if (textView != null) {
                String str = textView.getText().toString();
                Rect bounds = new Rect();
                Paint paint;
                paint = textView.getPaint();
                paint.getTextBounds(str, 0, str.length(), bounds);
                // Adding left to width gives the right edge of the text bounds, so any offset of
                // the glyphs from the drawing origin is counted in the width.
                iRet = bounds.left + bounds.width();
            }
            return iRet;
        }

    }

}
