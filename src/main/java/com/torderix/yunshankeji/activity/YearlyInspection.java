/*
 * Shows a form with two fields for a vehicle's registration date (year-month-day) and end date
 * (year-month). On start it fetches the user's saved dates from the account endpoint and fills
 * both fields only when neither is the text "null". Tapping a field opens a bottom-anchored date
 * dialog; the dialog's listener stores the choice and then runs the callback that writes it into
 * the tapped field. The confirm button sends both fields' text back, toasts the reply message and
 * closes.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.track.DateDialog;
import com.torderix.yunshankeji.track.DateUtils;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YearlyInspection extends Activity implements View.OnClickListener{	

	private TextView back;
	private TextView title_ok;
	private TextView tab1;
	private TextView tab2;
	private String startTime;
	private String endTime;
	private UserEntity Uentity;
	/**
	 * All three at zero means no date has been picked yet, so the dialog starts from today; after
	 * a pick the values persist and both fields reuse the last choice as the dialog's starting
	 * date.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yearlylnspection);
		
		/**
		 * 初始化控件
		 */
		init();
	}
	
	private void init(){
		title_ok = (TextView) findViewById(R.id.tv_activity_title_ok);
		back = (TextView) findViewById(R.id.tv_activity_title_back);
		tab1 = (TextView) findViewById(R.id.tv_activity_yp_tab1);
		tab2 = (TextView) findViewById(R.id.tv_activity_yp_tab2);
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		back.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		
		
		httpGetNJ();
	}
	
	/**
	 * yp chooses the target field: 1 gets the full date in tab1, 2 gets year-month in tab2; any
	 * other value lets a date be picked without changing either field.
	 */
	private void startTime (final int yp){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		
		int[] date = null;
		// Only on the first open; otherwise date stays null and the stored year/month/day seed the
		// dialog.
		if (year == 0 && month == 0 && day == 0) {
			date = DateUtils.getYMDArray(DateUtils.getCurrentDate(), "-");
		}
		
		if (date != null) {
			year = date[0];
			month = date[1];
			day = date[2];
		}
		DateDialog dateDiolog = new DateDialog(this, new DateDialog.PriorityListener() {

			@Override
			public void refreshPriorityUI(String sltYear, String sltMonth,
					String sltDay, DateDialog.CallBack back) {
				Log.d("TGA", sltYear+sltMonth+sltDay);
				year = Integer.parseInt(sltYear);
				month= Integer.parseInt(sltMonth);
				day = Integer.parseInt(sltDay);
				
				// Parts are not zero-padded, e.g. 2020, 3, 5 gives "2020-3-5" and "2020-3".
				String st = year+"-"+month+"-"+day;
				String et = year+"-"+month;
				startTime=st;
				endTime = et;
				// Runs the CallBack passed below, which updates the field chosen by yp.
				back.execute();
			}
		}, new DateDialog.CallBack() {
			
			@Override
			public void execute() {
				if (yp == 1) {
					tab1.setText(year + "-" + month + "-" + day);
				} else if (yp == 2) {
					tab2.setText(year + "-" + month);
				}
			}
		}, year, month, day, widthPixels, heightPixels, "选择日期", 1);
		Window window = dateDiolog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dateDiolog.setCancelable(true);
		dateDiolog.show();
	}
	
	private void httpGet(){
			String url = "https://api.carservice.example/account/?";
			RequestParams params  = new RequestParams();
			params.put("carCheck", "1");
			params.put("userKey", PrefixHeader.isUserLogin(this, false));
			// Sends whatever text the fields show, whether it came from the server or the dialog.
			params.put("car_reg_time", tab1.getText().toString());
			params.put("car_end_time", tab2.getText().toString());

			Log.i("url", "YearlyInspection:httpGet:"+url+params);
			RequestUtils.ClientGet(url, params, new NetCallSingleBack() {

				@Override
				public void onMySuccess(JSONObject results) {
					try {
						// If "message" is missing, getString throws, the exception is only
						// printed, and the activity stays open.
						String content = results.getString("message");
						Toast.makeText(YearlyInspection.this, content,
								Toast.LENGTH_SHORT).show();
						YearlyInspection.this.finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onMyFailure(Throwable arg0) {
					Toast.makeText(YearlyInspection.this, "网络连接超时",
							Toast.LENGTH_SHORT).show();
				}
			});
	}
	
	private void httpGetNJ(){
		String url = "https://api.carservice.example/account/?";
		RequestParams params  = new RequestParams();
		params.put("userInfo", "1");
		params.put("userKey", PrefixHeader.isUserLogin(this, false));
		
		
		Log.i("url", "httpGetNJ:"+url+params);
		RequestUtils.ClientGet(url, params, new NetCallBack() {

			@Override
			public void onMySuccess(JSONArray results) {
				// Only the first array element is used; opt returns null for an empty array, which
				// ends the callback with the fields blank.
				JSONObject object = (JSONObject) results.opt(0);
				if (object == null) {
					return;
				}
				Uentity = new UserEntity(object);
				startTime = Uentity.getCar_reg_time(); 
				endTime = Uentity.getCar_end_time();
				if (!startTime.equals("null") && !endTime.equals("null")) {
					tab1.setText(startTime);
					tab2.setText(endTime);
				}
				
				Log.i("YearlyInspection", "startTime:"+startTime+"endTime:"+endTime);
			}

			@Override
			public void onMyFailure(Throwable arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activity_title_back:
			finish();
			break;
		case R.id.tv_activity_title_ok:
			// Both fields must be non-empty before the update request is sent.
			if (tab1.getText().toString().length() > 0
					&& tab2.getText().toString().length() > 0) {
				httpGet();
			} else {
				Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.tv_activity_yp_tab1:
			startTime(1);
			break;
		case R.id.tv_activity_yp_tab2:
			startTime(2);
			break;
		}
	}
}
