/*
 * Shows one server-hosted article in a pop-up with a close button; the title passed in the "gone"
 * extra chooses the article. init maps that title to an article id, caps the panel's height once
 * its first layout is known, and then fetches the article. If the request succeeds, the article's
 * title and HTML content fill the views.
 */
package com.torderix.yunshankeji.util.alert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.CLTXHtmlHttpImageGetter;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.iflytek.sunflower.FlowerCollector;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class BlankDiaLog extends Activity {

	private TextView tv_title;
	private ImageView iv_title;
	private Context mContext;
	private ImageView alertClose;
	private LinearLayout linearContentView;
	/**
	 * Article id sent to the server; it is also used as a visibility value before it is assigned.
	 */
	private int gone;
	private HtmlTextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_alert_rule);
		mContext = this;
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		iv_title = (ImageView) findViewById(R.id.iv_alert_rule_title);
		tv_title = (TextView) findViewById(R.id.tv_alert_rule_title);
		tv_content = (HtmlTextView) findViewById(R.id.tv_alert_rule_content);

		linearContentView = (LinearLayout) findViewById(R.id.linearContentView);

		// gone is still 0 here, which equals View.VISIBLE, so the title image is shown.
		iv_title.setVisibility(gone);
		tv_title.setVisibility(View.VISIBLE);
		tv_content.setVisibility(View.VISIBLE);

		final LinearLayout linearLayout= (LinearLayout) findViewById(R.id.alertView);

		alertClose = (ImageView) findViewById(R.id.alertClose);
		alertClose.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ViewTreeObserver vto = linearLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed on the first call, so the height check runs once per dialog.
				linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);//注意这里导过时方法
				int h = linearLayout.getHeight();
				// Caps the panel 200 px short of the screen height. On a 1920 px screen, an 1800
				// px panel is at least 1720, so it becomes 1720 px tall, with side margins of 20
				// and top and bottom margins of 50. The new params are RelativeLayout params, so
				// the panel's parent has to be a RelativeLayout.
				if (h >= (getScreenHeight(mContext) - 200)) {
					int scrHeight = getScreenHeight(mContext);
					RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							scrHeight - 200);
					linearParams.setMargins(20, 50, 20, 50);
					linearLayout.setLayoutParams(linearParams);
				}
			}
		});

		// A title not listed below, or a missing "gone" key, leaves gone at 0, so id=0 is
		// requested.
		String s=getIntent().getExtras().getString("gone");
		if ("服务协议".equals(s)) {
			gone=7;
		}else if ("平台发布规范".equals(s)) {
			gone=8;
		}else if ("用户使用规则".equals(s)){
			gone=9;
		}else if ("代驾协议".equals(s)) {
			gone=11;
		}else if ("抽奖规则".equals(s)){
			gone=12;
		}else if ("身份证协议".equals(s)){
			gone=22;
		}
		// Runs after the layout listener is set and the id is chosen; the reply arrives later
		// through the callback.
		httpGetYHK();
	}

	@SuppressLint("LongLogTag")
	private void httpGetYHK() {
		String url="https://api.carapp.example/article?id="+gone;
		Log.i("url:BlankDiaLog",url);
		RequestUtils.ClientGet(url, new NetCallSingleBack() {

			@Override
			public void onMySuccess(JSONObject result) {
				// If "title" is missing, the JSONException skips both setters; if only "content"
				// is missing, the title has already been set.
				try {
					tv_title.setText(result.getString("title"));	//标题

					// A CLTXHtmlHttpImageGetter built on tv_content is passed to setHtml as the
					// image getter for the HTML.
					tv_content.setHtml(result.getString("content"), new CLTXHtmlHttpImageGetter(tv_content));

					Log.i("url:JSON",tv_content.getText()+" "+tv_title.getText()+" ");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Failures are ignored, so the views keep their layout text.
			@Override
			public void onMyFailure( Throwable error) {

			}
		});
	}


	/**
	 * 获取屏幕高度
	 */
	@SuppressWarnings("deprecation")
	private static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(WINDOW_SERVICE);
		// Height of the default display in pixels, read through the deprecated Display.getHeight.
		int height = wm.getDefaultDisplay().getHeight();

		return height;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Lifecycle calls are mirrored to FlowerCollector.
		FlowerCollector.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		FlowerCollector.onResume(this);
	}


}
