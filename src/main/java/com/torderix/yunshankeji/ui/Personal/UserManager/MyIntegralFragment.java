/*
 * Shows the current user's points and links to the car mall screen. A value passed in the
 * launching intent's extras under "integr" is shown directly. Without extras, the points are
 * fetched with the stored user key and the reply's content field is written into the text view. An
 * advert is also loaded into the title area.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Home.CarMall.CarMallFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralFragment extends Activity implements View.OnClickListener {
	private Context context = this;
	private TextView actionBarMainTitle;
	private TextView textIntegral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_integral);
		init();
	}

	private void init() {
		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		actionBarMainTitle.setText("我的积分");
		findViewById(R.id.bt_integral_tab1).setOnClickListener(this);
		// Loads an advert into the title layout, passing 22 to PrefixHeader.loadHttpAdvActivity as
		// the code gives it.
		PrefixHeader.loadHttpAdvActivity(this, 22,
				findViewById(R.id.ll_integral_title));
		findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		// Assigned before the branch because both the extras path and the request callback write
		// into this view.
		textIntegral = (TextView) findViewById(R.id.textIntegral);
		// With any extras present no request is made, even if "integr" is missing; getString then
		// yields null.
		if (bundle != null) {
			textIntegral.setText(bundle.getString("integr"));
		} else {
			loadHttp();
		}
	}

	private void loadHttp() {
		RequestParams params = new RequestParams();
		params.put("UserFee", 1);
		params.put("userkey", PrefixHeader.isUserLogin(context, false));
		RequestUtils.ClientGet("https://api.autoapp.example/User?", params,
				new NetCallSingleBack() {
					@Override
					public void onMySuccess(JSONObject result) {
						try {
							// The points are read as a string from the content field and shown as
							// they come.
							String integra = result.getString("content");
							textIntegral.setText(integra);
						} catch (JSONException e) {
							e.printStackTrace();
							// Unlike the other account screens, a malformed reply also shows the
							// time-out toast.
							Toast.makeText(context,
									getString(R.string.toast_time_out),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onMyFailure(Throwable throwable) {
						Toast.makeText(context,
								getString(R.string.toast_time_out),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionBarMainReturn:
				finish();
				break;
			case R.id.bt_integral_tab1:
				// Opens the car mall activity on top of this screen, which stays open behind it.
				startActivity(new Intent(context, CarMallFragment.class));
				break;
			default:
				break;
		}
	}
}
