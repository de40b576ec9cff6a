/*
 * Shows a detail screen for one entertainment entity, with three swipeable pages under a tab
 * strip. The entity comes in the launching intent. Its id is sent in a GET request, and the parsed
 * reply replaces it through onArticleSelected, which is also the listener method the first page's
 * fragment type declares. The adapter hands the current entity to each fragment it creates. It
 * reports every page as changed, so a refresh rebuilds all pages with the newest entity.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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

public class EntertainmentDetailedActivity extends FragmentActivity implements View.OnClickListener
    ,Entertainment_Detailed_Tab1.OnHeadlineSelectedListener{

	//选择条
	private ScrollIndicatorView scrollIndicatorView;
	//承载体
	private ViewPager viewPager;
	
	private IndicatorViewPager indicatorViewPager;
	private GourmetEntertainmentEntity entity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gourmet_detailed);
		init();
	}
	private void init() {
		// If the intent carries no entity, the activity closes, since httpGet below reads its id.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			entity = (GourmetEntertainmentEntity) bundle.getSerializable("entity");
		}
		if (entity == null) {
			finish();
			return;
		}
		
		viewPager=(ViewPager) findViewById(R.id.vp_spd_content);
		scrollIndicatorView=(ScrollIndicatorView) findViewById(R.id.sv_spd_title);
		final float seletSiz=12;
		// The selected tab title is drawn orange at 15.6 (12 × 1.3) and the others grey at 12;
		// getViewForTab widens each tab by the same 1.3 factor so the enlarged title still fits.
		scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xfff8a046, Color.GRAY).setSize(seletSiz*1.3f, seletSiz));
		//滑动条
		scrollIndicatorView.setScrollBar(new ColorBar(this, 0xfff8a046, 4));
		// ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept alive.
		viewPager.setOffscreenPageLimit(0);
		indicatorViewPager=new IndicatorViewPager(scrollIndicatorView, viewPager);
		indicatorViewPager.setAdapter(new MyAdapters(this));
		indicatorViewPager.setPageOffscreenLimit(0);
		
		findViewById(R.id.iv_sdp_back).setOnClickListener(this);
		
		httpGet();
	}
	
	private void httpGet() {
		final RequestParams params=new RequestParams();
		params.put("item", "1");
		// This is reached only after init has checked that entity is non-null.
		params.put("id",entity.getId());
		final String uil="https://api.app.example/Entertainment?";
		Log.i("EntertainmentDetailed", "httpGet:"+uil+params);
		RequestUtils.ClientGet(uil,params, new NetCallSingleBack() {
			
			@Override
			public void onMySuccess(JSONObject response) {
				// The response replaces the whole entity that was passed in through the intent, and the
				// pages are rebuilt with it.
				onArticleSelected(new GourmetEntertainmentEntity(response));
			}

			// On failure the entity from the intent stays in place, and the pages keep showing it.
			@Override
			public void onMyFailure(Throwable throwable) {
				Log.i("EntertainmentDetailed","网络连接超时:Throwable:"+throwable);
				Toast.makeText(EntertainmentDetailedActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_sdp_back:
				finish();
				break;
		default:
			break;
		}
	}
	
	@Override
    public void onArticleSelected(GourmetEntertainmentEntity position) {
        entity = position ;
        // This makes the pager call getItemPosition, which answers POSITION_NONE, so each page is
        // created again by getFragmentForPage and receives the new entity.
        indicatorViewPager.notifyDataSetChanged();
    }
	
	
	public class MyAdapters extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * 标题显示的文字
		 */
		private String[] versions = new String[] {"商品", "详情", "评价" };
		private Context context;
		private LayoutInflater inflater;


		public MyAdapters(Context context) {
			super(EntertainmentDetailedActivity.this.getSupportFragmentManager());
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// There are three titles, so positions 0 to 2 are the only ones getFragmentForPage
			// sees.
			return versions.length;
		}
		

		//这是获取标题栏
		@SuppressLint("LongLogTag")
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				//吧xml文件转换为View
				convertView = inflater.inflate(R.layout.tab_top, container, false);
			}

			// The cast relies on the tab_top layout having a TextView as its root.
			TextView textView = (TextView) convertView;
			textView.setText(versions[position]);
			
			// Example: if the title measures 24 px and 8 dp is 16 px on a density-2 screen, the
			// width becomes (int)(24 × 1.3) + 16 = 31 + 16 = 47 px.
			int with=getTextWidth(textView);
			int twidth=PrefixHeader.dipToPix(context,8);
			textView.setWidth((int)(with*1.3f)+twidth);
			Log.i("ReservationActivity:getViewForTab", String.valueOf(position));
			return textView;
		}

		@SuppressLint("LongLogTag")
		@Override
		public Fragment getFragmentForPage(int position) {
			Log.i("ReservationActivity:getor", String.valueOf(position));
			Fragment fragment=null;
			// Every position other than 0 and 1 falls to the last branch; with three pages that is
			// only position 2.
			if (position==0) {
				Log.i("ReservationActivity:position", "0:");
				Entertainment_Detailed_Tab1 t=new Entertainment_Detailed_Tab1();
				// Each fragment gets the entity as it stands at creation time, so a later change
				// reaches it only through the rebuild started in onArticleSelected.
				t.entity=entity;
				fragment=t;
			}else if (position==1) {
				Log.i("ReservationActivity:position", "1");
				Gourmet_Detailed_Tab2 t=new Gourmet_Detailed_Tab2();
				t.entity=entity;
				fragment=t;
			}else {
				Log.i("ReservationActivity:position", "2");
				Gourmet_Detailed_Tab3 t=new Gourmet_Detailed_Tab3();
				t.entity=entity;
				fragment=t;
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// app会执行DataSetChanged后，这刷新界面不会，这种方式处理
			return PagerAdapter.POSITION_NONE;
		}
		
		//中英文
		private int getTextWidth(TextView textView) {
	        int w = 0;
	        if (textView != null) {
	            Rect bounds = new Rect();
	            String text = textView.getText().toString();
	            Paint paint = textView.getPaint();
	            paint.getTextBounds(text, 0, text.length(), bounds);
	            // Adding left to width gives the right edge of the text bounds, so any leading
	            // offset of the first glyph is included.
	            w = bounds.left + bounds.width();
	        }
	        // A null view gives 0, and the tab is then only as wide as the 8 dp padding.
	        return w;
	    }
	}

	

	
}
