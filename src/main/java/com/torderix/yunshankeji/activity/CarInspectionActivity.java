/*
 * Runs a vehicle check screen. On creation it starts frame animations on six tab icons and, when
 * an OBD_ID is stored, a spinning scan image. It then chains the network calls httpGetNJ and
 * httpGetOBD, and runs httpGetDW and httpGetGZM side by side; together these fill the shared
 * fields startTime, insurance_end_time, dianya, youhao, licheng, list1, list2, list and listNo.
 * The runnables task ticks on the main-thread handler, settling one tab per tick through getGZMS;
 * after the sixth tick it computes a score from listNo and list, shows it and speaks it through
 * the iFlytek SpeechSynthesizer. The six tab layouts stay unclickable until that final tick, and
 * clicks then open detail activities with the gathered values. Lifecycle callbacks stop the ticks
 * and release the synthesizer on stop, and on restart they create a new synthesizer and resume an
 * unfinished check.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.FaultCodeEntity;
import com.torderix.yunshankeji.entity.HttpOBDEntity;
import com.torderix.yunshankeji.entity.MapBuddyEntity;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.util.PULLBookParser;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.Fault;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;
import com.torderix.yunshankeji.util.utilmap.BookParser;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体检中心的Activity 主要完成它的动画效果,点击跳到其他的activity里面
 *
 */
public class CarInspectionActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Frame animations taken from the six tab icons' backgrounds in init. getGZMS stops each one
	 * and sets it to null once its tab is settled, so a later call for the same step skips the
	 * stop and the check mark.
	 */
	private AnimationDrawable drawable_tab1;
	private AnimationDrawable drawable_tab2;
	private AnimationDrawable drawable_tab3;
	private AnimationDrawable drawable_tab4;
	private AnimationDrawable drawable_tab5;
	private AnimationDrawable drawable_tab6;
	// 车辆状态
	private LinearLayout ll_tab1;
	// 故障码
	private LinearLayout ll_tab2;
	// 平安驾驶
	private LinearLayout ll_tab3;
	// 年检办理
	private LinearLayout ll_tab4;
	// 保险续办
	private LinearLayout ll_tab5;
	// 黑匣子
	private LinearLayout ll_tab6;
	private LinearLayout ll_fen;
	private LinearLayout ll_fenshu;

	private Message msg;
	private TextView tv_title_tab1;
	private TextView tv_title_tab2;
	private TextView tv_title_tab3;
	private TextView tv_title_tab4;
	private TextView tv_title_tab5;
	private TextView tv_title_tab6;
	/**
	 * Score text; the final tick of runnables writes "100分", "0分" or the bare number f.
	 */
	private TextView fen;
	private TextView fen_item;
	/**
	 * Preferences named "user". Every request reads OBD_ID from it, and an empty value means no
	 * box is bound.
	 */
	private SharePreferenceUtil util;
	private boolean is;
	private ProgressBar progressBar;

	private ImageView iv_tab1;
	private ImageView iv_tab2;
	private ImageView iv_tab3;
	private ImageView iv_tab4;
	private ImageView iv_tab5;
	private ImageView iv_tab6;

	private Button tv_tab1;
	private Button tv_tab2;
	private UserEntity Uentity;
	/**
	 * startTime and insurance_end_time start empty and are overwritten from the account record.
	 * Later checks compare them with the literal text "null", so an empty value counts as present.
	 */
	private String startTime = "";
	private String endTime = "";
	private String insurance_end_time = ""; 
	private MapBuddyEntity entity;
	private FaultCodeEntity entityFault;
	/**
	 * licheng and youhao are passed to Vehicle_faultActivity; they stay empty if the position
	 * record or OBD field 16 is missing.
	 */
	private String licheng = "";
	private String youhao = "";
	/**
	 * Parsed from field 6 of the OBD string. 0 means it was never set, and the checks in httpGetDW
	 * and getGZMS treat 0 as no problem.
	 */
	private double dianya =0;
	/**
	 * Score computed in runnables: 100 minus 2 per counted problem, floored at 0.
	 */
	private int f;
	
	/**
	 * Filled in httpGetDW from Fault.dwNo, Fault.clztNo and Fault.bjztAJ. list1 and list2 add to
	 * listNo and drive tabs 6 and 1; list3 is only logged.
	 */
	private List list1 = new ArrayList();
	private List list2 = new ArrayList();
	private List list3 = new ArrayList();
	/**
	 * Set to false only when httpGetOBD gets no records. It then selects the 0分 result and blocks
	 * the fault code, yearly inspection and black box tabs.
	 */
	private boolean setonClickListener = true;
	private boolean pb = true;

	private ImageView iv_dian;

	/**
	 * Set to -1 when httpGetOBD gets no records. runnables then stops ticking and calls
	 * getGZMS(0).
	 */
	private int panduandonghua;
	
	/**
	 * Fault entries from httpGetGZM, or a single entry named "没有获取到故障" when none are reported.
	 * That name is compared in several places to tell the placeholder from a real code.
	 */
	private List<FaultCodeEntity> list = new ArrayList<FaultCodeEntity>();
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private ImageView imageView6;
	private ImageView imageView7;
	private ImageView im_scan;
	/**
	 * Tick counter of runnables: ticks 1 to 6 settle one tab each, and tick 7 shows the score.
	 */
	private int donghua=0;
	/**
	 * Created on the main thread, so runnables runs there and may touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * One entry per problem found by httpGetDW; its size, together with list, sets the score.
	 */
	private List<String> listNo = new ArrayList<String>();

	private List<String> listYes = new ArrayList<String>();

	private ImageView iv_back;
	private String TAG = "CarInspectionActivity";

	private TextView more;
	private BookParser parser;

	/**
	 * mTts is created before init starts the requests, because tts does nothing while mTts is
	 * null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_inspection);
		// 1.创建 SpeechSynthesizer 对象 , 第二个参数： 本地合成时传 InitListener
		mTts = SpeechSynthesizer.createSynthesizer(CarInspectionActivity.this, mTtsInitListener);
		util = new SharePreferenceUtil(this, "user");

		init();
	}

	/**
	 * Spins im_scan every 2000 ms without end and posts the first tick 2000 ms later. onRestart
	 * calls it again to resume an unfinished check, and the ticks then continue from the current
	 * donghua.
	 */
	private void setView() {
		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(2000);
		animation.setRepeatCount(Animation.INFINITE);

		// 顺时针
		animation.setInterpolator(new LinearInterpolator());
		im_scan.startAnimation(animation);
		handler.postDelayed(runnables, 2000);
	}

	/**
	 * Binds the views, starts the tab frame animations and starts the request chain; it relies on
	 * setContentView having run.
	 */
	private void init() {
		tv_title_tab1 = (TextView) findViewById(R.id.tv_title_tab1);
		tv_title_tab2 = (TextView) findViewById(R.id.tv_title_tab2);
		tv_title_tab3 = (TextView) findViewById(R.id.tv_title_tab3);
		tv_title_tab4 = (TextView) findViewById(R.id.tv_title_tab4);
		tv_title_tab5 = (TextView) findViewById(R.id.tv_title_tab5);
		tv_title_tab6 = (TextView) findViewById(R.id.tv_title_tab6);

		iv_tab1 = (ImageView) findViewById(R.id.iv_car_inspection_tab1);
		iv_tab2 = (ImageView) findViewById(R.id.iv_car_inspection_tab2);
		iv_tab3 = (ImageView) findViewById(R.id.iv_car_inspection_tab3);
		iv_tab4 = (ImageView) findViewById(R.id.iv_car_inspection_tab4);
		iv_tab5 = (ImageView) findViewById(R.id.iv_car_inspection_tab5);
		iv_tab6 = (ImageView) findViewById(R.id.iv_car_inspection_tab6);

		iv_tab1.setBackgroundResource(R.drawable.carinspection_animation);
		iv_tab2.setBackgroundResource(R.drawable.carinspection_animation);
		iv_tab3.setBackgroundResource(R.drawable.carinspection_animation);
		iv_tab4.setBackgroundResource(R.drawable.carinspection_animation);
		iv_tab5.setBackgroundResource(R.drawable.carinspection_animation);
		iv_tab6.setBackgroundResource(R.drawable.carinspection_animation);

		// 获取动画对象
		drawable_tab1 = (AnimationDrawable) iv_tab1.getBackground();
		drawable_tab2 = (AnimationDrawable) iv_tab2.getBackground();
		drawable_tab3 = (AnimationDrawable) iv_tab3.getBackground();
		drawable_tab4 = (AnimationDrawable) iv_tab4.getBackground();
		drawable_tab5 = (AnimationDrawable) iv_tab5.getBackground();
		drawable_tab6 = (AnimationDrawable) iv_tab6.getBackground();

		// 开始播放动画
		drawable_tab1.stop();
		drawable_tab1.start();

		// start has no effect on an AnimationDrawable that is already running, so each one is
		// stopped first to force a fresh run from the first frame.
		drawable_tab2.stop();
		drawable_tab2.start();

		drawable_tab3.stop();
		drawable_tab3.start();

		drawable_tab4.stop();
		drawable_tab4.start();

		drawable_tab5.stop();
		drawable_tab5.start();

		drawable_tab6.stop();
		drawable_tab6.start();

		progressBar = (ProgressBar) findViewById(R.id.pb_car_inspection_item);

		ll_tab1 = (LinearLayout) findViewById(R.id.ll_cai_inspection_tab1);
		ll_tab2 = (LinearLayout) findViewById(R.id.ll_cai_inspection_tab2);
		ll_tab3 = (LinearLayout) findViewById(R.id.ll_cai_inspection_tab3);
		ll_tab4 = (LinearLayout) findViewById(R.id.ll_cai_inspection_tab4);
		ll_tab5 = (LinearLayout) findViewById(R.id.ll_cai_inspection_tab5);
		ll_tab6 = (LinearLayout) findViewById(R.id.ll_cai_inspection_tab6);
		ll_fenshu = (LinearLayout) findViewById(R.id.ll_fenshu);
		ll_tab1.setOnClickListener(this);
		ll_tab2.setOnClickListener(this);
		ll_tab3.setOnClickListener(this);
		ll_tab4.setOnClickListener(this);
		ll_tab5.setOnClickListener(this);
		ll_tab6.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so clicks are turned off after it; runnables
		// turns them back on once the score is shown.
		ll_tab1.setClickable(false);
		ll_tab2.setClickable(false);
		ll_tab3.setClickable(false);
		ll_tab4.setClickable(false);
		ll_tab5.setClickable(false);
		ll_tab6.setClickable(false);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView6 = (ImageView) findViewById(R.id.imageView6);
		imageView7 = (ImageView) findViewById(R.id.imageView7);
		im_scan = (ImageView) findViewById(R.id.im_scan);
		/* 动态的圆点 */
		iv_dian = (ImageView) findViewById(R.id.iv_dian);
		/* 分数 */
		fen = (TextView) findViewById(R.id.tv_car_inspection_fen);
		// 更多按钮
		more = (TextView) findViewById(R.id.tv_car_inspection_more);
		iv_back = (ImageView) findViewById(R.id.iv_car_inspection_back);
		/* 返回按钮 */
		iv_back.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_car_inspection_back);
		/* 返回按钮 */
		iv_back.setOnClickListener(this);
		more.setOnClickListener(this);

		tv_tab1 = (Button) findViewById(R.id.tv_activity_car_inspection_tab1);

		tv_tab2 = (Button) findViewById(R.id.tv_activity_car_inspection_tab2);

		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);
		tv_tab1.setClickable(false);
		tv_tab2.setClickable(false);

			// With no OBD_ID no scan starts here, and the tick chain then starts only if
			// httpGetOBD posts it after an empty record set. httpGetNJ runs either way.
			if (!util.getOBD("OBD_ID",  "").equals("")) {
				setView();
			} else {
				Toast.makeText(CarInspectionActivity.this, "请绑定OBD盒子",
						Toast.LENGTH_SHORT).show();
			}
			
			httpGetNJ();
	}

	/**
	 * 获取当前的经纬度
	 */
	private void httpGetDW() {
		// The id is wrapped in single quotes and prefixed with N, so Data reads N'<id>'.
		String str = "'" + util.getOBD("OBD_ID", "") + "'";
		RequestParams params = new RequestParams();
		params.put("Cmd", "Proc_GetLastPosition");
		params.put("Data", "N" + str);
		params.put("Field", "");
		params.put("Callback", "JsonP4");

		Log.i("url:", "http://obd.carservice.example/AppJson.asp?" + params);
		RequestUtils.ClientGet("http://obd.carservice.example/AppJson.asp?", params,
				new NetCallSingleBack() {

					@Override
					public void onMySuccess(JSONObject response) {
						
						// This only shows a toast and execution goes on. getJSONArray then throws
						// JSONException for a missing key, which is caught below, and an empty
						// array leaves entity null.
						if (response.optJSONArray("m_arrRecord") == null || response.optJSONArray("m_arrRecord").length() < 1) {
							Toast.makeText(CarInspectionActivity.this,
									"没有获取到当前的经纬度", Toast.LENGTH_SHORT).show();
						}
						try {
							JSONArray jsonArray = response
									.getJSONArray("m_arrRecord");
							// Only the first record is used.
							entity = jsonArray.length() < 1 ? null : new MapBuddyEntity(
									(JSONArray) jsonArray.opt(0));
							if ("".equals(entity) || entity == null) {

							} else {
								// Integer division: an nMileage of "12345" gives a licheng of
								// "12".
								int licheng1 = Integer.parseInt(entity
										.getnMileage());
								licheng = String.valueOf((licheng1 / 1000));

								list1 = Fault.dwNo(entity
										.getnTEState());
								list2 = Fault.clztNo(entity
										.getnCarState());
								list3 = Fault.bjztAJ(
										entity.getnAlarmState(),
										CarInspectionActivity.this);

								// Each entry of list1 and list2 counts as one problem; list3 is
								// not added.
								listNo.addAll(list1);

								listNo.addAll(list2);

								Log.i("CarlinspectionActivity", "licheng:"
										+ licheng + "/list1:" + list1.size()
										+ "/list2:" + list2.size() + "/list3:"
										+ list3.size());

								// Each failing check below adds one "0" marker: a "null"
								// registration time, a "null" insurance end time, an out-of-range
								// dianya and a real fault code each cost 2 points in the score.
								if ("null".equals(startTime)) {
									listNo.add("0");
								}
								
								if ("null".equals(insurance_end_time)) {
									listNo.add("0");
								}
								
								// dianya passes when strictly between 11 and 15, or when it is
								// exactly 0. For example, 12.6 and 0 pass, while 15.0 and 10.5
								// each add a marker.
								if ((dianya > 11.0 && dianya < 15.0)
										|| dianya == 0) {
								} else {
									listNo.add("0");
								}
								// list is read when this callback runs, and httpGetGZM fills it in
								// parallel, so this check sees whatever that response has stored
								// by then.
								if (list.size() > 0) {
									String name = "没有获取到故障";
									String name2 = list.get(0).getName();
									if (name.equals(name2)) {

									} else {
										listNo.add("0");
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyFailure(Throwable error) {
						Toast.makeText(CarInspectionActivity.this, "网络连接超时",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 年检到期时间然后计算
	 */
	private void httpGetNJ() {
		RequestParams params = new RequestParams();
		params.put("userInfo", "1");
		params.put("userKey", PrefixHeader.isUserLogin(this, false));

		Log.i("url", "httpGetNJ:" + "https://api.carservice.example//account?" + params);
		RequestUtils.ClientGet("https://api.carservice.example//account?", params,
				new NetCallBack() {

					@Override
					public void onMySuccess(JSONArray response) {

						// opt(0) returns null for an empty array. The chain then goes on to
						// httpGetOBD with startTime and insurance_end_time left empty.
						JSONObject res = (JSONObject) response.opt(0);
						if (res == null) {
							httpGetOBD();
							return;
						}

						Uentity = new UserEntity(res);

						startTime = Uentity.getCar_reg_time();
						endTime = Uentity.getCar_end_time();
						
						//保险过期日期
						insurance_end_time = Uentity.getInsurance_end_time();
						

						Log.i(TAG, "startTime:" + startTime + " insurance_end_time:" + insurance_end_time);

						httpGetOBD();
					}

					// On failure only a toast shows and httpGetOBD is not called, so a tick chain
					// already started by setView runs on default values.
					@Override
					public void onMyFailure(Throwable error) {
						Toast.makeText(CarInspectionActivity.this, "网络连接超时",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取OBD数据
	 */
	private void httpGetOBD() {
		String name = "N'" + util.getOBD("OBD_ID", "") + "'";
		RequestParams params = new RequestParams();
		params.put("Cmd", "Proc_GetOBD");
		// Data becomes N'0',N'<id>'.
		params.put("Data", "N" + "'0'," + name);
		params.put("Field", "");
		params.put("Callback", "JsonP");

		Log.i("url:", "httpGetOBD:" + "http://obd.carservice.example/AppJson.asp?" + params);
		RequestUtils.ClientGet("http://obd.carservice.example/AppJson.asp?", params,
				new NetCallSingleBack() {

					@Override
					public void onMySuccess(JSONObject response) {

						try {
							JSONArray jsonArray = response
									.getJSONArray("m_arrRecord");
							// No records: the placeholder entry and panduandonghua = -1 make a
							// running tick chain end in getGZMS(0). The extra post at 3000 ms
							// starts that path when setView never ran.
							if (jsonArray.length() <= 0) {
								setonClickListener = false;
								entityFault = new FaultCodeEntity();
								FaultCodeEntity f = entityFault;
								f.setName("没有获取到故障");
								list.add(entityFault);
								panduandonghua = -1;
								
								handler.postDelayed(runnables, 3000);
							
								
								Toast.makeText(CarInspectionActivity.this,
										"未检测到数据", Toast.LENGTH_SHORT).show();
							} else {
								HttpOBDEntity entity = new HttpOBDEntity(
										(JSONArray) jsonArray.opt(0));
								Log.i("httpGetOBD", entity + "");
							// The OBD string is ';'-separated. Only fields 6 and 16 are read, and
							// each is skipped when absent or empty.
							String [] obd = entity.getStrOBD().split(";");
								Log.i("Vehicle_faultActivity", "obd6:"+(obd.length > 6 ? obd[6] : ""));
								if(obd.length <= 6||obd[6]==null||obd[6].equals("")){
								}else{
								double priceDouble2 = PrefixHeader.priceDouble2(Double.parseDouble(obd[6]));
								dianya = priceDouble2;
								}
								if (obd.length > 16&&obd[16]!=null&&!obd[16].equals("")) {
									youhao = obd[16];
								}
								// Both requests start together, and their callbacks may arrive in
								// either order.
								httpGetDW();
								httpGetGZM();
								
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyFailure(Throwable error) {
						Toast.makeText(CarInspectionActivity.this, "网络连接超时",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 车辆故障码
	 */
	private void httpGetGZM() {
		String Obd = util.getOBD("OBD_ID", "");

			String s = "N'1',";
			String obd = "N'" + Obd + "'";
			// Data becomes N'1',N'<id>'.
			String data = s + obd;

			RequestParams params = new RequestParams();
			params.put("Cmd", "Proc_GetOBDErrorCode");
			params.put("Data", data);
			params.put("Field", "");
			params.put("Callback", "JsonP");

			Log.i(TAG, "httpGetGZM:" + "http://obd.carservice.example/AppJson.asp?" + params);
			RequestUtils.ClientGet("http://obd.carservice.example/AppJson.asp?", params,
					new NetCallSingleBack() {

						@Override
						public void onMySuccess(JSONObject response) {

							try {
								// Cleared first so only this response's entries remain. If getInt
								// below throws, list stays empty.
								list.clear();
								int int1 = response.getInt("m_isResultOk");
								// An m_isResultOk of 0 means no codes, and the placeholder entry
								// stands in.
								if (int1 == 0) {
									entityFault = new FaultCodeEntity();
									entityFault.setName("没有获取到故障");

									list.add(entityFault);

								} else {
									JSONArray jsonArray = response
											.getJSONArray("m_arrRecord");
									JSONArray opt = jsonArray
											.optJSONArray(0);
									// Field 3 of the first record holds the codes separated by
									// commas. For "A,B" two entries result, with ids "A:" and "B:"
									// and names looked up by getXml. A missing record makes opt
									// null, and the call on it throws into the catch below.
									String string = opt.optString(3);
									String[] split = string.split(",");
									
									Log.i(TAG, "httpGetGZM:list:"+split.length);
									for (int i = 0; i < split.length; i++) {

										entityFault = new FaultCodeEntity();
										String li = split[i];
										entityFault.setId(li + ":");
										entityFault.setName(getXml(li));
										list.add(entityFault);
										Log.i(TAG, "httpGetGZM:"+"entity:"+entityFault.getId()+",list:"+list.get(i).getName());
									}
									
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onMyFailure(Throwable error) {
							Toast.makeText(CarInspectionActivity.this,
									"网络连接超时", Toast.LENGTH_SHORT).show();
						}
					});
	}

	/**
	 * Opens the OBDErrorCode.xml asset anew for each code and returns what PULLBookParser.parse
	 * yields for that code. The finally block closes the stream even when parsing throws; the
	 * exception then reaches httpGetGZM's catch, which keeps the entries added before it.
	 */
	private String getXml(String entityList) throws Exception {
		InputStream is = getAssets().open("OBDErrorCode.xml");
		try {
		 parser = new PULLBookParser();
		 Log.i(TAG, "getXml:entityList:"+entityList);
		 String getList = parser.parse(is,entityList);
		 Log.i(TAG, "getXml:getList:"+getList);
		 return getList;
		} finally {
			is.close();
		}
	}

	/**
	 * One tick of the check, which reposts itself every 1500 ms until the seventh tick. With the
	 * first post 2000 ms after setView, ticks 1 to 6 fall at 2.0, 3.5, 5.0, 6.5, 8.0 and 9.5 s,
	 * and the score appears at 11.0 s.
	 */
	Runnable runnables = new Runnable() {

		@Override
		public void run() {
			// Once panduandonghua is -1, a tick does not repost, so the chain ends with
			// getGZMS(0).
			if(panduandonghua!=-1){
			donghua++;
			Log.i(TAG, "延时动画:"+donghua);
			if (donghua > 6) {
				im_scan.clearAnimation();
				// list is empty while httpGetGZM has not filled it, or when its parsing failed
				// before the first entry; the score then comes from listNo alone.
				if (list.size() <= 0) {
					if(listNo.size()==0){
						// With no problems counted, setonClickListener chooses between full marks
						// with every tab enabled and 0分 with only the two buttons enabled.
						if (setonClickListener) {
							ll_fenshu.setVisibility(View.VISIBLE);
							fen.setVisibility(View.VISIBLE);
							im_scan.setVisibility(View.GONE);
							iv_dian.setVisibility(View.GONE);
							// 当前分数满分检测
							fen.setText("100分");
							tts("当前100分,车辆状况良好，请放心行驶");

							tv_tab1.setClickable(true);
							tv_tab2.setClickable(true);

							ll_tab1.setClickable(true);
							ll_tab2.setClickable(true);
							ll_tab3.setClickable(true);
							ll_tab4.setClickable(true);
							ll_tab5.setClickable(true);
							ll_tab6.setClickable(true);

						} else {
							ll_fenshu.setVisibility(View.VISIBLE);
							fen.setVisibility(View.VISIBLE);
							im_scan.setVisibility(View.GONE);
							iv_dian.setVisibility(View.GONE);
							fen.setText("0分");
							tts("检查到没有产生数据，请使用OBD");
							tv_tab1.setClickable(true);
							tv_tab2.setClickable(true);
						}
						
					}else {
						f=0;
						// (50 - n) * 100 / 50 is 100 - 2n in integer math. Three markers give 94,
						// and 50 or more give 0 or less, which is clamped to 0 below.
						f = ((50 - listNo.size()) * 100) / 50;
						
						Log.i(TAG, "list:"+listNo.size()+","+list.size());
						if(f<0){
							f=0;
						}
						ll_fenshu.setVisibility(View.VISIBLE);
						fen.setVisibility(View.VISIBLE);
						fen.setText(String.valueOf(f));
						im_scan.setVisibility(View.GONE);
						iv_dian.setVisibility(View.GONE);
						if (f == 100) {
							tts("当前100分,车辆状况良好，请放心行驶");
						} else {
							tts("当前" + f + "分,请查看内容");

						}

						tv_tab1.setClickable(true);
						tv_tab2.setClickable(true);

						ll_tab1.setClickable(true);
						ll_tab2.setClickable(true);
						ll_tab3.setClickable(true);
						ll_tab4.setClickable(true);
						ll_tab5.setClickable(true);
						ll_tab6.setClickable(true);
					}
				}else {

					// A placeholder first entry with no markers counts as full marks, as in the
					// empty-list case above.
					if (listNo.size()==0&&"没有获取到故障".equals(list.get(0).getName())) {
						if (setonClickListener) {
							ll_fenshu.setVisibility(View.VISIBLE);
							fen.setVisibility(View.VISIBLE);
							im_scan.setVisibility(View.GONE);
							iv_dian.setVisibility(View.GONE);
							// 当前分数满分检测
							fen.setText("100分");
							tts("当前100分,车辆状况良好，请放心行驶");

							tv_tab1.setClickable(true);
							tv_tab2.setClickable(true);

							ll_tab1.setClickable(true);
							ll_tab2.setClickable(true);
							ll_tab3.setClickable(true);
							ll_tab4.setClickable(true);
							ll_tab5.setClickable(true);
							ll_tab6.setClickable(true);

						} else {
							ll_fenshu.setVisibility(View.VISIBLE);
							fen.setVisibility(View.VISIBLE);
							im_scan.setVisibility(View.GONE);
							iv_dian.setVisibility(View.GONE);
							fen.setText("0分");
							tts("检查到没有产生数据，请使用OBD");
							tv_tab1.setClickable(true);
							tv_tab2.setClickable(true);
						}
					} else {
						f=0;
						// A placeholder entry is not counted, while real codes add list.size() to
						// the count. For 2 markers and 3 codes, f = (50 - 5) * 100 / 50 = 90.
						if(list.size()>0){
							if("没有获取到故障".equals(list.get(0).getName())){
								f = ((50 - listNo.size()) * 100) / 50;
							}else {
								f = ((50 - (listNo.size()+list.size())) * 100) / 50;
							}
						}else {
							f = ((50 - (listNo.size()+list.size())) * 100) / 50;
						}
						
						Log.i(TAG, "list:"+listNo.size()+","+list.size());
						if(f<0){
							f=0;
						}
						ll_fenshu.setVisibility(View.VISIBLE);
						fen.setVisibility(View.VISIBLE);

						fen.setText(String.valueOf(f));
						im_scan.setVisibility(View.GONE);
						iv_dian.setVisibility(View.GONE);
						if (f == 100) {
							tts("当前100分,车辆状况良好，请放心行驶");
						} else {
							tts("当前" + f + "分,请查看内容");

						}

						tv_tab1.setClickable(true);
						tv_tab2.setClickable(true);

						ll_tab1.setClickable(true);
						ll_tab2.setClickable(true);
						ll_tab3.setClickable(true);
						ll_tab4.setClickable(true);
						ll_tab5.setClickable(true);
						ll_tab6.setClickable(true);
					}
				}

			} else {
				// Ticks 1 to 6 settle one tab and fade in a title, then wait 1500 ms for the next
				// tick.
				getGZMS(donghua);

				handler.postDelayed(runnables, 1500);
	
			}
			} else {
				// 没有OBD数据时直接显示结果
				getGZMS(0);
			}
		}

	};


	private Runnable runnable;
	private SpeechSynthesizer mTts;

	/**
	 * 文本转语音回调监听。
	 */
	private SynthesizerListener mSynListener = new SynthesizerListener() {

		// Only onCompleted and onSpeakBegin act, and both only log.
		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}

		@Override
		public void onCompleted(SpeechError error) {
			Log.i(TAG, "content::tts:"+error);
		
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {
		}

		@Override
		public void onSpeakBegin() {
			Log.i(TAG+":", "tts:onSpeakBegin");
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {

		}
	};

	/**
	 * 文本合成监听
	 */
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(TAG+":", "tts:InitListener init() code = " + code);
			// A failed init shows its code in a toast; mTts is kept either way.
			if (code != ErrorCode.SUCCESS) {
				Toast.makeText(CarInspectionActivity.this,
						"初始化失败,错误码：" + code, Toast.LENGTH_SHORT).show();
			} else {
			}
		}
	};

	/**
	 * 语音播报
	 * 
	 * @param content
	 */
	private void tts(String content) {
		// Speaks content through the cloud engine after a 1000 ms delay on a new Handler, and also
		// stores the delayed task in runnable. Nothing happens while mTts is null, as between
		// onStop and onRestart.
		if (mTts != null && content != null) {

			new Handler().postDelayed(runnable = new Runnable() {

				@Override
				public void run() {
					// Checked again because onStop and onDestroy set mTts to null and may run
					// within that second.
					if (mTts != null) {
						mTts.setParameter(SpeechConstant.PARAMS, null);

						// 设置参数
						// 设置在线合成发音人
						mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan"); // 设置发音人
						mTts.setParameter(SpeechConstant.SPEED, "60"); // 设置语速
						mTts.setParameter(SpeechConstant.VOLUME, "80"); // 设置音量，范围0~100
						// 使用云端合成
						mTts.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
				
						// The return code is kept only in a local; progress and completion arrive
						// on mSynListener.
						int startSpeaking = mTts.startSpeaking(content, mSynListener);
				
					}
				}
			}, 1000);

			Log.i(TAG+":", "tts：content:"+content);
		}
	}

	

	/* 设置文字渐变 */
	private void settextVIew(int i) {
		// Steps 1 to 6 fade title i in over 1000 ms. Any other value, such as the 0 from the
		// no-data path, shows all six titles at once and clears running fades.
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation start1 = null;
		switch (i) {
		case 1:
			start1 = new AlphaAnimation(0, 1);
			start1.setDuration(1000);
			set.addAnimation(start1);
			tv_title_tab1.setVisibility(View.VISIBLE);
			tv_title_tab1.startAnimation(set);
			break;
		case 2:
			start1 = new AlphaAnimation(0, 1);
			start1.setDuration(1000);
			set.addAnimation(start1);
			tv_title_tab2.setVisibility(View.VISIBLE);
			tv_title_tab2.startAnimation(set);
			break;
		case 3:
			start1 = new AlphaAnimation(0, 1);
			start1.setDuration(1000);
			set.addAnimation(start1);
			tv_title_tab3.setVisibility(View.VISIBLE);
			tv_title_tab3.startAnimation(set);
			break;
		case 4:
			start1 = new AlphaAnimation(0, 1);
			start1.setDuration(1000);
			set.addAnimation(start1);
			tv_title_tab4.setVisibility(View.VISIBLE);
			tv_title_tab4.startAnimation(set);
			break;
		case 5:
			start1 = new AlphaAnimation(0, 1);
			start1.setDuration(1000);
			set.addAnimation(start1);
			tv_title_tab5.setVisibility(View.VISIBLE);
			tv_title_tab5.startAnimation(set);
			break;
		case 6:
			start1 = new AlphaAnimation(0, 1);
			start1.setDuration(1000);
			set.addAnimation(start1);
			tv_title_tab6.setVisibility(View.VISIBLE);
			tv_title_tab6.startAnimation(set);
			break;
		default:
			tv_title_tab1.setVisibility(View.VISIBLE);
			tv_title_tab2.setVisibility(View.VISIBLE);
			tv_title_tab3.setVisibility(View.VISIBLE);
			tv_title_tab4.setVisibility(View.VISIBLE);
			tv_title_tab5.setVisibility(View.VISIBLE);
			tv_title_tab6.setVisibility(View.VISIBLE);
			tv_title_tab1.clearAnimation();
			tv_title_tab2.clearAnimation();
			tv_title_tab3.clearAnimation();
			tv_title_tab4.clearAnimation();
			tv_title_tab5.clearAnimation();
			tv_title_tab6.clearAnimation();
			break;
		}
	}

	/**
	 * 判断故障码是yes还是no
	 * 
	 * @param i
	 */
	private void getGZMS(int i) {
		// Step numbers do not match tab indexes. Step 1 settles iv_tab1, 2 settles iv_tab3, 3
		// settles iv_tab4, 4 settles iv_tab5, 5 settles iv_tab6 and 6 settles iv_tab2, each with
		// its own check-mark image, while settextVIew fades title i.
		settextVIew(i);

		switch (i) {
		case 1:

			if (drawable_tab1!=null) {
				drawable_tab1.stop();
				drawable_tab1 = null;
				imageView4.setImageResource(R.mipmap.yes);
			}
			// Traced case by case, iv_tab1 ends as car_no only when list2 is non-empty, with one
			// long toast per entry. With list2 empty, both a nonzero and a zero dianya end as
			// car_yes.
			if (list2.size() <= 0&&dianya!=0) {
				iv_tab1.setBackgroundResource(0);
				iv_tab1.setImageResource(R.mipmap.car_yes);
			} else if (list2.size() >= 1) {
					iv_tab1.setBackgroundResource(0);
					iv_tab1.setImageResource(R.mipmap.car_no);
					for (int j = 0; j <list2.size(); j++) {
						Toast.makeText(this, list2.get(j).toString(), Toast.LENGTH_LONG).show();
					}
				} else if (dianya <= 11 || dianya >= 15) {
					if(dianya!=0){
						iv_tab1.setBackgroundResource(0);
						iv_tab1.setImageResource(R.mipmap.car_no);
					}else {
						iv_tab1.setBackgroundResource(0);
						iv_tab1.setImageResource(R.mipmap.car_yes);
					}
				} 
			
			break;

		case 2:

			if (drawable_tab3!=null) {
				drawable_tab3.stop();
				drawable_tab3 = null;
				imageView6.setImageResource(R.mipmap.yes);
			}
			// Step 2 has no condition, so iv_tab3 always ends as car_yes.
			iv_tab3.setBackgroundResource(0);
			iv_tab3.setImageResource(R.mipmap.car_yes);
			break;
		case 3:

			if (drawable_tab4!=null) {
				drawable_tab4.stop();
				drawable_tab4 = null;
				imageView7.setImageResource(R.mipmap.yes);

			}

			// The literal text "null" marks a missing value; an empty startTime, left by a failed
			// or empty account reply, passes.
			if (!startTime.equals("null")) {
				iv_tab4.setBackgroundResource(0);
				iv_tab4.setImageResource(R.mipmap.car_yes);
				

			} else {
				iv_tab4.setBackgroundResource(0);
				iv_tab4.setImageResource(R.mipmap.car_no);

			}
			break;
		case 4:

			if (drawable_tab5!=null) {
				drawable_tab5.stop();
				drawable_tab5 = null;
				imageView5.setImageResource(R.mipmap.yes);
			}
			
			if (!insurance_end_time.equals("null")) {
				iv_tab5.setBackgroundResource(0);
				iv_tab5.setImageResource(R.mipmap.car_yes);
			} else {
				iv_tab5.setBackgroundResource(0);
				iv_tab5.setImageResource(R.mipmap.car_no);
			}
			break;
		case 5:

			if (drawable_tab6!=null) {
				drawable_tab6.stop();
				drawable_tab6 = null;
				imageView3.setImageResource(R.mipmap.yes);
			}
			// Any entry in list1 marks tab 6 as car_no.
			if (list1.size() <= 0) {
				iv_tab6.setBackgroundResource(0);
				iv_tab6.setImageResource(R.mipmap.car_yes);
			} else {
				iv_tab6.setBackgroundResource(0);

				iv_tab6.setImageResource(R.mipmap.car_no);
			}
			break;
		case 6:

			if (drawable_tab2!=null) {
				drawable_tab2.stop();
				drawable_tab2 = null;
				imageView2.setImageResource(R.mipmap.yes);
			}

			// Tab 2 shows car_yes for an empty list or the placeholder, and car_no for a real
			// code.
			if (list.size() > 0) {
				String getName = list.get(0).getName();
				
				Log.i(TAG, "list:getName():"+getName);
				String name = "没有获取到故障";
				if (name.equals(getName)) {
					iv_tab2.setImageResource(R.mipmap.car_yes);
					iv_tab2.setBackgroundResource(0);
				} else {
					iv_tab2.setImageResource(R.mipmap.car_no);
					iv_tab2.setBackgroundResource(0);
				}
			} else {
				iv_tab2.setImageResource(R.mipmap.car_yes);
				iv_tab2.setBackgroundResource(0);
				

			}
			break;
		// Reached with 0 from the no-data path. Tabs 1, 2, 3 and 6 are forced to car_no, tabs 4
		// and 5 follow the "null" checks, and only the two buttons become clickable, so the six
		// tab layouts stay disabled.
		default:
		
			im_scan.clearAnimation();
			imageView2.setImageResource(R.mipmap.yes);
			imageView3.setImageResource(R.mipmap.yes);
			imageView4.setImageResource(R.mipmap.yes);
			imageView5.setImageResource(R.mipmap.yes);
			imageView6.setImageResource(R.mipmap.yes);
			imageView7.setImageResource(R.mipmap.yes);
			tv_title_tab1.setVisibility(View.VISIBLE);
			tv_title_tab2.setVisibility(View.VISIBLE);
			tv_title_tab3.setVisibility(View.VISIBLE);
			tv_title_tab4.setVisibility(View.VISIBLE);
			tv_title_tab5.setVisibility(View.VISIBLE);
			tv_title_tab6.setVisibility(View.VISIBLE);
			
			iv_tab1.setBackgroundResource(0);
			iv_tab2.setBackgroundResource(0);
			iv_tab3.setBackgroundResource(0);
			
			iv_tab1.setImageResource(R.mipmap.car_no);
			iv_tab2.setImageResource(R.mipmap.car_no);
			iv_tab3.setImageResource(R.mipmap.car_no);
			if (!startTime.equals("null")) {
				
				iv_tab4.setBackgroundResource(0);
				iv_tab4.setImageResource(R.mipmap.car_yes);
			} else {
				iv_tab4.setBackgroundResource(0);
				iv_tab4.setImageResource(R.mipmap.car_no);
			}
			if (!insurance_end_time.equals("null")) {
				iv_tab5.setBackgroundResource(0);
				iv_tab5.setImageResource(R.mipmap.car_yes);
			} else {
				iv_tab5.setBackgroundResource(0);
				iv_tab5.setImageResource(R.mipmap.car_no);
			}

			iv_tab6.setBackgroundResource(0);
			iv_tab6.setImageResource(R.mipmap.car_no);
			tts("检查到没有产生数据，请使用OBD");
			tv_tab1.setClickable(true);
			tv_tab2.setClickable(true);
			break;
		}

	}

	@Override
	public void onClick(View v) {

		// The six tab layouts reach this point only after runnables has enabled them.
		switch (v.getId()) {
		/* 1.车辆状态 */
		case R.id.ll_cai_inspection_tab1:
			Bundle bundle = new Bundle();

			Intent intent = new Intent(CarInspectionActivity.this,
					Vehicle_faultActivity.class);

			bundle.putString("intent", "1");
			bundle.putString("nMileage", licheng);
			bundle.putString("consumption", youhao);
			// 1 when list2 has any entry, otherwise 0.
			bundle.putInt("list2", list2.size() > 0 ? 1 : 0);

			intent.putExtras(bundle);

			startActivity(intent);
			break;
		/* 2.故障码 */
		case R.id.ll_cai_inspection_tab2:
			// setonClickListener is false after an empty OBD reply, and then only a toast shows.
			if (setonClickListener) {
				Bundle bundle1 = new Bundle();

				Intent intent1 = new Intent(CarInspectionActivity.this,
						FaultCodeActivity.class);

				// The whole list is passed as one serializable extra.
				bundle1.putSerializable("list", (Serializable) list);
				Log.i("FaultCode", "AdapterFaultCode,"+"list:"+list.size());
				intent1.putExtras(bundle1);
				startActivity(intent1);
				
			} else {
				Toast.makeText(CarInspectionActivity.this, "当前没有故障",
						Toast.LENGTH_SHORT).show();
			}

			break;
		/* 3.平安驾驶 */
		case R.id.ll_cai_inspection_tab3:
			

			Intent intent2 = new Intent(CarInspectionActivity.this,
					SafeDrivingActivity.class);

			startActivity(intent2);

			break;
		/* 4.年检办理 */
		case R.id.ll_cai_inspection_tab4:
			if (setonClickListener) {
				Intent intent3 = new Intent(CarInspectionActivity.this,
						YearlyInspection.class);
				startActivity(intent3);
			} else {
				Toast.makeText(CarInspectionActivity.this, "当前没有数据",
						Toast.LENGTH_SHORT).show();
			}

			break;
		/* 5.保险续办 */
		case R.id.ll_cai_inspection_tab5:

			Intent intent4 = new Intent(CarInspectionActivity.this,
					InsuranceActivity.class);
			startActivity(intent4);

			break;
		/* 6.黑匣子 */
		case R.id.ll_cai_inspection_tab6:
			// Needs position data from httpGetDW; entity stays null until that reply has been
			// parsed.
			if (setonClickListener && entity != null) {
				// Recomputed from entity's nTEState, the same input that list1 came from.
				List<String> deviceFaults = Fault.dwNo(entity.getnTEState());

				List<String> faultList = deviceFaults;

				Log.i("CarInspectionActivity", "List:" + faultList);

				Bundle bundle2 = new Bundle();

				Intent intent5 = new Intent(CarInspectionActivity.this,
						BlackBoxActivity.class);

				bundle2.putStringArrayList("list", (ArrayList<String>) faultList);

				intent5.putExtras(bundle2);
				startActivity(intent5);
			} else {
				Toast.makeText(CarInspectionActivity.this, "当前没有数据",
						Toast.LENGTH_SHORT).show();
			}
			break;
		/* 好友界面 */
		case R.id.tv_activity_car_inspection_tab1:
			
			// The synthesizer is stopped and destroyed before the map opens. onStop then sets mTts
			// to null, and onRestart creates a new one on return.
			if (mTts != null) {
				mTts.stopSpeaking();
				// 退出时释放连接
				mTts.destroy();
			}
			is = false;
			
			Intent intent6 = new Intent(CarInspectionActivity.this,BaseMapActivity.class);
			intent6.putExtra("buddy", true);
			startActivity(intent6);
			break;
		/* 监控 */
		case R.id.tv_activity_car_inspection_tab2:

			Intent intent7 = new Intent(CarInspectionActivity.this,CarDataActivity.class);
			startActivity(intent7);

			break;

		case R.id.tv_car_inspection_more:// 分享更多内容

			Intent intent9 = new Intent(CarInspectionActivity.this,
					AlertSheareView.class);

			startActivity(intent9);

			break;
		case R.id.iv_car_inspection_back:
			if (this != null) {
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		if (pb) {

			is = true;
			Log.i("onResume", "我到这里了");
		} else {
			is = false;
			Log.i("onResume", "我到这里了2");
			im_scan.clearAnimation();
			
			iv_dian.setVisibility(View.GONE);
		}
		super.onResume();
		// Paired with FlowerCollector.onPause in onPause.
		FlowerCollector.onResume(CarInspectionActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing runnables halts the tick chain mid-check. donghua keeps its value, so onRestart
		// can resume from the next step.
		im_scan.clearAnimation();
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(runnables);
		Log.i("onStop", "我到这里了");
		if (mTts != null) {
			mTts.stopSpeaking();
			// 退出时释放连接
			mTts.destroy();
			// Set to null so tts does nothing until onRestart creates a new synthesizer.
			mTts = null;
		}
	}

	@Override
	protected void onPause() {
		Log.i("onPause", "我到这里了");
		super.onPause();
		FlowerCollector.onPause(CarInspectionActivity.this);
	}

	@Override
	protected void onRestart() {
		Log.i("onRestart", "我到这里了");
		super.onRestart();
		if (mTts == null) {
			mTts = SpeechSynthesizer.createSynthesizer(CarInspectionActivity.this, mTtsInitListener);
		}
		// Resumes only an unfinished check that has OBD data and a bound box. For example, if the
		// screen stopped after tick 3, setView posts tick 4 2000 ms later.
		if (panduandonghua != -1 && donghua <= 6 && !util.getOBD("OBD_ID", "").equals("")) {
			setView();
		}
	}

	@Override
	protected void onDestroy() {
		Log.i("onDestroy", "我到这里了");

		is = false;
		if (mTts != null) {
			mTts.stopSpeaking();
			// 退出时释放连接
			mTts.destroy();
			mTts = null;
		}
		// This only requests a collection, and the VM may ignore it.
		System.gc();
		super.onDestroy();
	}
}
