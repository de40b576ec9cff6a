/*
 * Shows one used-car listing whose id comes from the "id" int extra. `init` binds the views and
 * then `httpGet` fires two independent requests: one fills the detail text views and the picture
 * carousel, the other fills the comment list. The click handler sends an SMS built from the brand,
 * color and column shown on screen to the listed phone number. It also dials that number, submits
 * a reservation through `httpGetOk`, opens share, publishing and full-comment screens, and posts a
 * collection request. Each of these uses the same listing id.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.EvaluateListActivity;
import com.torderix.yunshankeji.adapter.Mall.AdapterDetailedPersonage;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Home.CustomView.AdvertisementView;
import com.torderix.yunshankeji.ui.Personal.SendInfo.SendInfoFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Detailed_Car_SecondaryFragment extends Activity implements View.OnClickListener {
	private Button button2;
	private TextView actionBarMainTitle;
	private LoadingView loadingView;
	private TextView title, send, count, countTitle;
	private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10,text11;
	private ImageView actionBarRight1;
	private ImageView actionBarRight2;
	private Button submit,allEvaluate;
	private ImageView back;
	private RecyclerView recyclerView;

	/**
	 * The listing id; it is used in the detail request, in the comment URL path, as `rentId` for
	 * the reservation, as `for_id` for the collection request, and it is passed on to
	 * `EvaluateListActivity`.
	 */
	private int id;

	public ShoppingEntity dtEntity;
	private String esc;

	/**
	 * Comment entries appended by the comment request in `httpGet`; shared with
	 * `AdapterDetailedPersonage`.
	 */
	private List<DetailedDrivingTrainingEntity> list = new ArrayList<>();
	private DetailedDrivingTrainingEntity entity;
	private AdapterDetailedPersonage adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_other_personage_details);


		init();
	}

	// 主函数初始化
	private void init() {
		loadingView = new LoadingView(this);
		allEvaluate = (Button) findViewById(R.id.allEvaluate);
		allEvaluate.setOnClickListener(this);
		findViewById(R.id.bt_personage_button1).setOnClickListener(this);
		// `init` expects the launching intent to carry extras with "entity", "id" and "esc".
		Bundle bundle = getIntent().getExtras();
		dtEntity = bundle.getParcelable("entity");
		id = bundle.getInt("id");
		esc = bundle.getString("esc");

		title = (TextView) findViewById(R.id.detailed_time_title);
		send = (TextView) findViewById(R.id.detailed_time_send);
		count = (TextView) findViewById(R.id.detailed_time_count);
		countTitle = (TextView) findViewById(R.id.detailed_time_count_title);
		countTitle.setText("人预约");

		text1 = (TextView) findViewById(R.id.tv_personage_text1);
		text2 = (TextView) findViewById(R.id.tv_personage_text2);
		text3 = (TextView) findViewById(R.id.tv_personage_text3);
		text4 = (TextView) findViewById(R.id.tv_personage_text4);
		text5 = (TextView) findViewById(R.id.tv_personage_text5);
		text6 = (TextView) findViewById(R.id.tv_personage_text6);
		text7 = (TextView) findViewById(R.id.tv_personage_text7);
		text8 = (TextView) findViewById(R.id.tv_personage_text8);
		text9 = (TextView) findViewById(R.id.tv_personage_text9);
		text10 = (TextView) findViewById(R.id.tv_personage_text10_1);
		text11 = (TextView) findViewById(R.id.tv_personage_text11);


		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		actionBarRight1 = (ImageView) findViewById(R.id.actionBarRight1);
		actionBarRight2 = (ImageView) findViewById(R.id.actionBarRight2);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerShoppingDLModular3);
		back = (ImageView) findViewById(R.id.actionBarMainReturn);
		button2 = (Button) findViewById(R.id.bt_personage_button2);
		button2.setText("免费发布售车信息");
		submit = (Button) findViewById(R.id.btn_detailed_submit);
		recyclerView.setLayoutManager(new LinearLayoutManager(Detailed_Car_SecondaryFragment.this));

		actionBarMainTitle.setText("详细信息");

		findViewById(R.id.btn_detailed_phone).setOnClickListener(this);
		findViewById(R.id.btn_detailed_mesaage).setOnClickListener(this);


		back.setOnClickListener(this);
		button2.setOnClickListener(this);
		submit.setOnClickListener(this);
		actionBarRight1.setOnClickListener(this);
		actionBarRight2.setOnClickListener(this);

		httpGet();
	}

	/**
	 * 预约
	 */
	private void httpGetOk() {
		// The loading view is dismissed in both the success and the failure callback, so it never
		// stays up after the request ends.
		loadingView.show();

		// `time` and `day` are sent empty; the user key comes from `PrefixHeader.isUserLogin(this,
		// false)`.
		RequestParams params = new RequestParams();
		params.put("postRent", "1");
		params.put("rentId", id);
		params.put("time", "");
		params.put("userkey", PrefixHeader.isUserLogin(this,false));
		params.put("post_type", "1");
		params.put("day", "");

		// The full URL with its parameters is kept for `PrefixHeader.HttpSet`, which is called
		// only when the server message is not the exact success text or when the request fails.
		final String httpset = "Detailed_Car_SecondaryFragment页提交二手车或者租凭:https://api.carinfo.example/rent/?"+params;
		// the parameters carry the user key, so they are kept out of the log
		Log.i("Detailed_Car_Secondary", "Detailed_Car_SecondaryFragment页提交二手车或者租凭:https://api.carinfo.example/rent/?");

		RequestUtils.ClientGet("https://api.carinfo.example/rent/?", params, new NetCallSingleBack() {
			@Override
			public void onMySuccess(JSONObject result) {
				loadingView.dismiss();
				try {
					String toast = result.getString("message");
					// Success is detected by exact equality of the returned message with the
					// success text. A match shows the message with a note to wait for customer
					// service; any other message is shown as it is.
					if (toast.equals("提交成功")) {
						Toast.makeText(Detailed_Car_SecondaryFragment.this, toast+",请等待客服联系", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(Detailed_Car_SecondaryFragment.this, toast, Toast.LENGTH_SHORT).show();
						PrefixHeader.HttpSet(PrefixHeader.isUserLogin(Detailed_Car_SecondaryFragment.this,false), httpset, Detailed_Car_SecondaryFragment.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyFailure(Throwable error) {
				loadingView.dismiss();
				Toast.makeText(Detailed_Car_SecondaryFragment.this, "网络连接超时", Toast.LENGTH_SHORT).show();
				PrefixHeader.HttpSet(PrefixHeader.isUserLogin(Detailed_Car_SecondaryFragment.this,false), httpset, Detailed_Car_SecondaryFragment.this);
			}
		});
	}

	// 获取网络数据
	private void httpGet() {
		// Only the detail request dismisses the loading view; the comment request below runs in
		// parallel and does not touch it.
		loadingView.show();
		RequestParams params = new RequestParams();
		params.put("item", "1"); // 二手车
		params.put("id", id); // 二手车 id
		System.out.println("url:Detailed:https://api.carinfo.example/rent/?" + params);
		RequestUtils.ClientGet("https://api.carinfo.example/rent/?", params, new NetCallSingleBack() {
			@Override
			public void onMySuccess(JSONObject result) {
				loadingView.dismiss();
				try {
					// Type 0 shows "individual" and 1 shows "merchant"; any other value leaves
					// `text1` as the layout set it.
					int type = result.getInt("type");

					send.setText("发布时间" + result.getString("addtime"));

					count.setText(result.getString("order_count"));

					if (type == 0) {
						text1.setText("个人");
					} else if (type == 1) {
						text1.setText("商家");
					}

					text2.setText(result.getString("brands"));
					text3.setText(result.getString("color"));
					text4.setText(result.getString("car_column"));
					text5.setText(result.getString("start_time"));
					// Mileage is parsed as a double and shown in units of ten thousand kilometres,
					// so 3.5 is shown as "3.5万公里".
					text6.setText(result.getDouble("mileage") + "万公里");// 里程
					// Price is read with `getInt`, so the server value is shown as an integer
					// followed by the currency unit.
					text7.setText(result.getInt("price") + "元");
					text8.setText(result.getString("contacts"));
					text9.setText(result.getString("phone"));
					text10.setText(result.getString("remark"));
					text11.setText(result.getString("address"));

					List<String> list = new ArrayList<>();
					Log.i("detailed_text", result.getString("pic_name"));
					// `pic_name` is split on a literal `|`; the character class keeps the pipe
					// from acting as regex alternation. For example, "a.jpg|b.jpg" gives two
					// entries, and an empty string gives an empty list that is still passed to the
					// carousel.
					if(!"".equals(result.getString("pic_name"))) {
						String[] st = result.getString("pic_name").split("[|]");
						for (String aSt : st) {
							list.add(aSt);
						}
					}
					AdvertisementView.loadActivityList(Detailed_Car_SecondaryFragment.this, findViewById(R.id.other_personage_details).getRootView(), list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyFailure(Throwable error) {
				loadingView.dismiss();
				Toast.makeText(Detailed_Car_SecondaryFragment.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});

		// Asks for the first 99 comments of type 7; the same type 7 is passed to
		// `EvaluateListActivity` when all comments are opened.
		RequestParams params1 = new RequestParams();
		params1.put("page", "1");
		params1.put("pageSize", "99");
		params1.put("type", "7");

		System.out.println("url:Detailed:https://api.carinfo.example/Comment/"+id+"?" + params1);
		RequestUtils.ClientGet("https://api.carinfo.example/Comment/" + id + "?", params1, new NetCallBack() {
			@Override
			public void onMySuccess(JSONArray interArray) {
				// Each success adds entries to `list` and builds a new adapter around it.
				for (int i = 0; i < interArray.length(); i++) {
					JSONObject json = (JSONObject) interArray.opt(i);
					entity = new DetailedDrivingTrainingEntity(json);
					list.add(entity);
				}
				adapter = new AdapterDetailedPersonage(list,Detailed_Car_SecondaryFragment.this);
				recyclerView.setAdapter(adapter);
				System.out.println("url:Detailed:"+list.size());
			}

			@Override
			public void onMyFailure(Throwable error) {
				Toast.makeText(Detailed_Car_SecondaryFragment.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 装入收藏
	 */
	private void loadPostCollection() {
		String userKey = PrefixHeader.isUserLogin(this,false);
		// When `isUserLogin` returns null, nothing is sent and the user gets no feedback.
		if (userKey != null) {
			RequestParams params = new RequestParams();
			params.put("for_id", id);
			params.put("userkey", userKey);
			String url = "https://api.carinfo.example/user/?";
			RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
				@Override
				public void onMySuccess(JSONObject result) {
					Toast.makeText(Detailed_Car_SecondaryFragment.this, "收藏成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onMyFailure(Throwable error) {
					System.out.println(""+error.getMessage());
					Toast.makeText(Detailed_Car_SecondaryFragment.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_detailed_mesaage:
				// The message quotes brand, color and column from the text views, so it holds
				// whatever those views show at click time, including their layout values before
				// the detail request has returned.
				String messag = "您好，我对您在示例平台发布的二手车“" +
						text2.getText().toString()
						+ " " + text3.getText().toString()
						+ " " + text4.getText().toString()
						+ "”很感兴趣，想和你详细了解一下！";
				// The recipient number is the phone number that the detail request put into
				// `text9`.
				PrefixHeader.doSendSMSTo(Detailed_Car_SecondaryFragment.this, text9.getText().toString(), messag);
				break;
			case R.id.btn_detailed_phone:
				// ACTION_DIAL opens the dialer with the number and needs no CALL_PHONE permission.
				Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text9.getText().toString()));
				startActivity(intentPhone);
				break;
			case R.id.actionBarMainReturn:
				finish();
				break;
			case R.id.btn_detailed_submit:
				httpGetOk();
				break;
			case R.id.actionBarRight1: // 分享事件
				Intent  actionBarRight1Intent = new Intent(this, AlertSheareView.class);
				startActivity(actionBarRight1Intent);
				break;
			case R.id.actionBarRight2: // 加入收藏
				loadPostCollection();
				break;
			case R.id.bt_personage_button2: // 免费发布售车信息
				Intent intent = new Intent(this,SendInfoFragment.class);
				Bundle bundle = new Bundle();
				// `send_type` 1 is handed to `SendInfoFragment` as the kind of information to
				// publish.
				bundle.putInt("send_type", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
            case  R.id.allEvaluate: // 查看所有评论
                Intent intent1 = new Intent(this,EvaluateListActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("id",id);
                mBundle.putInt("type",7);
                intent1.putExtras(mBundle);
                startActivity(intent1);
                break;
			default:
				break;
		}
	}


	@Override
	protected void onResume() {
		// `FlowerCollector.onResume` and `onPause` are called as a pair so the analytics library
		// can record when this screen is in the foreground.
		super.onResume();
		//移动数据统计分析
		FlowerCollector.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// 移动数据统计分析
		FlowerCollector.onPause(this);
	}
}
