/*
 * Shows a vehicle's historical track on a map. When opened with a position in its extras, it drops
 * a rotated car marker there and zooms to it. Picking a day in DateDialog opens
 * TraceQueryDialogActivity with that day's start and end stamps, and its result supplies ignition
 * and shutoff times plus trip figures. The activity then fills the drawer tabs, reads the summary
 * aloud through the speech synthesizer, and requests the track for that time range. The track is
 * parsed on a worker thread and drawn on the UI thread as start and end markers and a red
 * polyline. A settings dialog edits the fuel price stored in SharePreferenceUtil.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.TraceQueryDialogActivity;
import com.torderix.yunshankeji.entity.MapBuddyEntity;
import com.torderix.yunshankeji.track.DateDialog;
import com.torderix.yunshankeji.track.DateUtils;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.Lat_Lon;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 	描述	:	地图历史轨迹查询界面
 *
 */
public class	MapQueryActivity extends Activity implements View.OnClickListener{
	private MapView mMapView = null;
	/**
	 * Obtained from mMapView in initView; every overlay, including markers, polylines and camera
	 * moves, goes through this object.
	 */
	private BaiduMap mBaiduMap = null;
	private BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
	private DrawerLayout drawerLayout;
	private Button btnDate;
	private TextView actionBarMainTitle;
	private ImageView actionBarMainReturn;
	private TextView tvDatetime;
	private Dialog dialog;
	private Button actionBarMainEdit;
	/**
	 * Holds the "value" extra from the trip result, expected as two time strings joined by "—".
	 */
	private String content;
	/**
	 * Filled twice per query: first with the picked day's bounds sent to TraceQueryDialogActivity,
	 * then overwritten with the trip's own ignition and shutoff stamps, which httpGetDW sends.
	 */
	private int startTime,endTime;
	private TextView tab1,tab2,tab3,tab4,tab5,tab6;
	private BitmapDescriptor startmapBitmap,endmapBitmap
			,mapBitmap; //图标
	private OverlayOptions ooPolyline;  //轨迹图层
	/**
	 * Replaced by a new list on each track response; the UI-thread draw step and GetItem compare
	 * against this reference, so it must always point at the newest query's list.
	 */
	private List<LatLng> Latlist = new ArrayList<LatLng>();  //点集合数组

	private SpeechSynthesizer mTts;
	private SharePreferenceUtil util;  //保存APP全局变量

	/**
	 * All three zero means no date has been picked yet, and startTime() seeds them from today's
	 * date.
	 */
	private int year=0,month=0,day=0; //年月日
	/**
	 * Holds only the latitude, longitude and direction strings read from the launch extras.
	 */
	private MapBuddyEntity entityBundle = new MapBuddyEntity();

	/**
	 * The synthesizer is created before initView so it exists by the time a trip result calls
	 * tts(); mTtsInitListener is a field, so it is already set here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_track_query);
		// 初始化语音合成对象
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		initView();
	}
	//初始化界面
	private void initView(){
		// Preferences file "user"; later reads use it for the fuel price ("YJ") and the device id
		// ("OBD_ID").
		util = new SharePreferenceUtil(this, "user");

		actionBarMainEdit = (Button) findViewById(R.id.actionBarMainEdit);
		actionBarMainEdit.setText("设置");
		actionBarMainEdit.setOnClickListener(this);
		actionBarMainEdit.setVisibility(View.VISIBLE);

		//获取地图控件引用

		mMapView = (MapView) findViewById(R.id.bmapView);
		// The map must be fetched before the marker bitmaps and launch-position overlay below are
		// added to it.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true); //开启定位
		mBaiduMap.setTrafficEnabled(true);	//显示实时交通状况信息
		mBaiduMap.setIndoorEnable(true); // 在地图上开启或关闭室内地图。默认值为：false
		drawerLayout = (DrawerLayout) findViewById(R.id.id_drawer_layout);
		tab1 = (TextView) findViewById(R.id.tv_activity_tab1);
		tab2 = (TextView) findViewById(R.id.tv_activity_tab2);
		tab3 = (TextView) findViewById(R.id.tv_activity_tab3);
		tab4 = (TextView) findViewById(R.id.tv_activity_tab4);
		tab5 = (TextView) findViewById(R.id.tv_activity_tab5);
		tab6 = (TextView) findViewById(R.id.tv_activity_tab6);
		findViewById(R.id.bt_map_track_query_xq).setOnClickListener(this);

		actionBarMainTitle = (TextView)findViewById(R.id.actionBarMainTitle);
		actionBarMainReturn = (ImageView)findViewById(R.id.actionBarMainReturn);
		btnDate = (Button)findViewById(R.id.btn_map_date);
		//显示当前时间
		tvDatetime = (TextView)findViewById(R.id.tv_map_datetime);
		tvDatetime.setText(" 当前日期 : " +  DateUtils.getCurrentDate()+" ");
		btnDate.setOnClickListener(this);
		actionBarMainTitle.setText("历史轨迹");
		actionBarMainReturn.setOnClickListener(this);
		//定位初始化
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);		// 打开GPS
		option.setLocationMode( LocationClientOption.LocationMode.Hight_Accuracy );// 设置高精度定位模式
		option.setCoorType("bd09ll");	//设置返回值的坐标类型。
		option.setIsNeedAddress(true);   //设置定位结果包含地址信息
		option.setScanSpan(0);			//设置发起定位请求的间隔时间为0时即只定位一次：
		startmapBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
		endmapBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end);
		mapBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.car);
		//获取上一个activity跳转进来的数据
		Bundle bundle = getIntent().getExtras();
		// The extras must hold numeric strings under DbLat, DbLon and nDirection, or
		// Double.valueOf / Float.parseFloat throw during onCreate.
		if (bundle !=null){
			//经纬度
			List<LatLng> lists = new ArrayList<LatLng>();
			entityBundle.setDbLat(bundle.getString("DbLat"));  //纬度
			entityBundle.setDbLon(bundle.getString("DbLon"));  //经度
			//方向
			entityBundle.setnDirection(bundle.getString("nDirection"));
			// Lat_Lon.wgs2bd returns a two-element list that is read as latitude at index 0 and
			// longitude at index 1.
			List<Double> doubleList = Lat_Lon.wgs2bd(Double.valueOf(entityBundle.getDbLat()),Double.valueOf(entityBundle.getDbLon()));
			double x = doubleList.get(0);
			double y = doubleList.get(1);
			Log.i("MapBuddyFragment", "lat:"+x+"lon:"+y);
			//纬度—经度
			lists.add(new LatLng(x,y));
			LatLng point = lists.get(lists.size() - 1);
			// Dividing by 180 and multiplying back gives a rotation equal to the negated
			// direction. For example, a direction of "90" yields f = 0.5 and rotate(-90).
			float f = Float.parseFloat(entityBundle.getnDirection()) / 180;
			// 添加图层
			OverlayOptions options = new MarkerOptions().position(point).icon(mapBitmap).rotate(-f * 180);
			//终点设置为缩放级别 和 点的中心位置
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom( point,mBaiduMap.getMaxZoomLevel()-3.0f);
			//动画移动
			mBaiduMap.animateMapStatus(u);
			mBaiduMap.addOverlay(options);	//图层

		}
	}
	@Override
	public void onClick(View v) {
		// Dispatches the edit, back, drawer-details and date buttons; any other view id is
		// ignored.
		switch (v.getId()){
			case R.id.actionBarMainEdit:
				showShareDialog();
				break;
			case R.id.actionBarMainReturn:
				finish();
				break;
			case R.id.bt_map_track_query_xq:  //详情
				drawerLayout.openDrawer(Gravity.START);
				break;
			case R.id.btn_map_date:		//时间
				startTime();
				break;
		}
	}
	//点击设置（显示油价的dialog）

	private void showShareDialog() {
		// Builds a fresh Dialog on each tap and stores it in the dialog field, so the button
		// handlers below dismiss the latest one.
		final View view = LayoutInflater.from(MapQueryActivity.this).inflate(R.layout.dialog_edit, null);
		dialog = new Dialog(MapQueryActivity.this, R.style.Common_Dialog);
		dialog.setContentView(view);
		dialog.show();
		final EditText editText = (EditText) view.findViewById(R.id.et_dialog);
		TextView textView = (TextView) view.findViewById(R.id.tv_dialog);
		// The stored price is kept per unit divided by 1000 and multiplied back for display. For
		// example, entering 7.5 stores "0.0075", which shows again as 7.5 after
		// PrefixHeader.priceDouble2.
		final double youjia = PrefixHeader.priceDouble2(Double.valueOf(util.getYJ("YJ", "0.0065"))*1000);
		textView.setText("您当前油价为每升"+youjia+"元");

		view.findViewById(R.id.bt_dialog_tab1).setOnClickListener(new View.OnClickListener() {  //设置油价
			@Override
			public void onClick(View v) {
				if (editText!=null && !editText.getText().toString().equals("")){
					double yjd;
					try {
						// Non-numeric text is caught and shows the same prompt as empty text,
						// leaving the stored price unchanged.
						yjd = (Double.valueOf(editText.getText().toString()))/1000;
					} catch (NumberFormatException e) {
						Toast.makeText(MapQueryActivity.this, "请输入价格", Toast.LENGTH_LONG).show();
						return;
					}
					// The dialog closes only after a value parsed successfully and was saved.
					util.setYJ("YJ",String.valueOf(yjd));
					dialog.dismiss();
				}
				else{
					Toast.makeText(MapQueryActivity.this, "请输入价格", Toast.LENGTH_LONG).show();
				}
			}
		});
		view.findViewById(R.id.bt_dialog_tab2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//控制dialog的基本宽高
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is 90% of the display width; on a 1080 px wide screen it is 972 px wide, and
		// its height follows its content.
		lp.width = (int) (display.getWidth() * 0.9);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		lp.alpha = 0.95f;
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
	}
	//选择时间

	private void startTime(){
		// DIY stays null after the first pick, so later calls reopen the dialog on the last
		// selected day instead of today.
		int[] DIY = null;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int mScreemHeight = dm.heightPixels;
		//设置一个DIY时间 进入程序的时间
		if (year == 0 && month == 0 && day == 0) {
			// DateUtils.getYMDArray splits the current date on "-" and is read as year, month and
			// day at indexes 0 to 2.
			DIY = DateUtils.getYMDArray(DateUtils.getCurrentDate(), "-");
		}
		//设置一个DIY时间
		if (DIY != null) {
			year = DIY[0];
			month = DIY[1];
			day = DIY[2];
		}
		// DateDialog calls refreshPriorityUI with the picked values. That handler computes the
		// stamps and then runs the CallBack, so execute() always sees updated year, month, day and
		// times.
		DateDialog priorityDialog = new DateDialog(this,new DateDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI(String sltYear, String sltMonth,
										  String sltDay, DateDialog.CallBack back) {
				Log.d("TGA",sltYear+sltMonth+sltDay);
				year = Integer.parseInt(sltYear);
				month = Integer.parseInt(sltMonth);
				day = Integer.parseInt(sltDay);
				// Month and day are not zero-padded. For a chosen day Y-M-D, the strings are
				// "Y-M-D 0:0:0" and "Y-M-D 23:59:59", spanning the whole day.
				String st = year+"-"+month+"-"+day+" 0:0:0";
				String et = year+"-"+month+"-"+day+" 23:59:59";
				// getTimeToStamp returns a string that is parsed to int. A value that is not
				// numeric or does not fit in an int throws here.
				startTime = Integer.parseInt(DateUtils.getTimeToStamp(st));// 开始时间
				endTime = Integer.parseInt(DateUtils.getTimeToStamp(et));// 结束时间
				back.execute();
			}
		}, new DateDialog.CallBack() {
			@Override
			public void execute() {
				//刷新日期显示
				tvDatetime.setText(" 当前日期 : " + year+"-"+month+"-"+day +" ");
				Toast.makeText(MapQueryActivity.this,"正在查询",Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(MapQueryActivity.this,TraceQueryDialogActivity.class);
				// Request code 1 pairs this launch with the requestCode == 1 branch in
				// onActivityResult, which also expects result code 1.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("start", startTime);
				intent.putExtra("end", endTime);
				startActivityForResult(intent,1); //自定义轨迹查询 跳转到TraceQueryDialogActivity 自定义的dialog
			}
		},year,month,day,mScreenWidth,mScreemHeight,"选择日期",1);


		priorityDialog.getWindow().setGravity(Gravity.CENTER);// 在屏幕中间显示
		priorityDialog.setCancelable(true);
		priorityDialog.show();
	}
	//点击查询 向服务器获取数据
	private void httpGetDW() {
		// Called only from onActivityResult after startTime and endTime hold the trip's stamps.
		// Data joins the stored OBD_ID, start, end and 5000 with commas.
		RequestParams params = new RequestParams();
		params.put("Cmd", "Proc_GetTrack");
		params.put("Data", util.getOBD("OBD_ID","")+","+startTime+","+endTime+","+5000);
		params.put("Field", "");
		params.put("Callback", "JsonP5");
		Log.i("url:MapQueryActivity", "http://obd.example/AppJson.asp?" + params);
		RequestUtils.ClientGet("http://obd.example/AppJson.asp?", params, new NetCallSingleBack() {
			@Override
			public void onMyFailure(Throwable arg0) {
			}

			@Override
			public void onMySuccess(JSONObject result) {
				try {
					// A value below 1 only raises a toast; the record array is still read below,
					// and a missing m_arrRecord lands in the JSONException catch.
					if (result.getInt("m_isResultOk") < 1) {
						Toast.makeText(MapQueryActivity.this, "没有获取到当前的经纬度", Toast.LENGTH_SHORT).show();
					}
					Log.i("MapQueryActivity", "result:" + result.length());
					// 清除上一次的轨迹
					mBaiduMap.clear();
					// Each query parses into lists of its own and draws on the UI thread only while
					// it is still the latest, so an older parse can't touch this track.
					final List<LatLng> track = Latlist = new ArrayList<LatLng>();
					final List<Integer> colors = new ArrayList<Integer>();
					Toast.makeText(MapQueryActivity.this, "正在加载中。。。", Toast.LENGTH_LONG).show();
					JSONArray array = result.getJSONArray("m_arrRecord");
					final JSONArray finalArray = array;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Each element of m_arrRecord is itself a JSONArray that
							// MapBuddyEntity turns into latitude and longitude strings.
							for (int i = 0; i < finalArray.length(); i++) {
								MapBuddyEntity entity = new MapBuddyEntity((JSONArray) finalArray.opt(i));
								List<Double> doubleList = Lat_Lon.wgs2bd(Double.valueOf(entity.getDbLat()), Double.valueOf(entity.getDbLon()));
								double x = doubleList.get(0);
								double y = doubleList.get(1);
								Log.i("MapQueryActivity", "lat:" + x + "lon:" + y);
								track.add(new LatLng(x, y));
								// After each append, the list is rebuilt through a LinkedHashSet.
								// This drops points the set treats as equal and keeps first-seen
								// order, so track can end up shorter than the record count.
								Set set = new LinkedHashSet();
								set.addAll(track);
								track.clear();
								track.addAll(set);

								// 定义折线颜色
								colors.add(Color.RED);
							}
							// Overlays must be added on the UI thread, so drawing is posted back
							// after the parse loop finishes.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// If another response replaced Latlist meanwhile, this stale
									// result draws nothing. An empty result also draws nothing.
									if (track != Latlist || track.isEmpty()) {
										return;
									}
									// 起点
									OverlayOptions options = new MarkerOptions().position(track.get(0))
											.icon(startmapBitmap);
									mBaiduMap.addOverlay(options);
									// The end marker depends on the raw record count, while the
									// polyline below depends on the deduplicated point count. For
									// example, two identical records give a start and end marker
									// on one point but no line.
									if (finalArray.length() > 1) {
										// 终点
										GetItem(track.get(track.size() - 1));
									}
									if (track.size() > 1) {
										// One color is added per record, and colorsValues receives
										// that list alongside the points.
										ooPolyline = new PolylineOptions().width(8).colorsValues(colors).points(track);
										mBaiduMap.addOverlay(ooPolyline);
									}
								}
							});
						}
					}).start();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 获取最新的一条信息
	 * @param point 终点
	 */
	private void GetItem(LatLng point) {
		// 终点
		Log.i("MapQueryActivity", "最新一条经纬度" + point.latitude + ","
				+ point.longitude);
		//终点图层
		OverlayOptions options = new MarkerOptions().position(point)
				.icon(endmapBitmap);
		// Latlist here is the same list just drawn, since the caller checked track == Latlist
		// before calling.
		mBaiduMap.addOverlay(options);

		// 根据轨迹点数量决定缩放级别
		float max =  mBaiduMap.getMaxZoomLevel();

		MapStatusUpdate u = null;
		// The zoom steps back from the map's maximum as the point count grows. For example, 300
		// points fall in the 250–450 branch and zoom to max − 6, while 30 points zoom to max − 2.
		// The 200–250 and 50–150 branches also use max − 6.
		if (Latlist.size() > 650 ) {
			max = max - 10;
			u = MapStatusUpdateFactory.newLatLngZoom(point,
					max);
			mBaiduMap.animateMapStatus(u);
			Log.i("MapQueryActivity","GetItem:Latlist.size():650");
		}else
		if (Latlist.size() > 450 && Latlist.size() <= 650) {
			u = MapStatusUpdateFactory.newLatLngZoom(point,
					max - 8.0f);
			mBaiduMap.animateMapStatus(u);
			Log.i("MapQueryActivity","GetItem:Latlist.size():650");
		}else
		if (Latlist.size() > 250 && Latlist.size() <= 450) {
			u = MapStatusUpdateFactory.newLatLngZoom(point,
					max - 6.0f);
			mBaiduMap.animateMapStatus(u);
			Log.i("MapQueryActivity","GetItem:Latlist.size():450");
		} else
		if (Latlist.size() > 200 && Latlist.size() <= 250) {
			u = MapStatusUpdateFactory.newLatLngZoom(point,
					max - 6.0f);
			mBaiduMap.animateMapStatus(u);
			Log.i("MapQueryActivity","GetItem:Latlist.size():100-150");
		} else
		if (Latlist.size() > 150 && Latlist.size() <= 200) {
			u = MapStatusUpdateFactory.newLatLngZoom(point,
					max - 4.0f);
			mBaiduMap.animateMapStatus(u);
			Log.i("MapQueryActivity","GetItem:Latlist.size():150-200");
		}else
		if (Latlist.size() > 50 && Latlist.size() <= 150) {
			u = MapStatusUpdateFactory.newLatLngZoom(point, max - 6.0f);
			mBaiduMap.animateMapStatus(u);
			Log.i("MapQueryActivity","GetItem:Latlist.size():150");
		}else
		if ( Latlist.size() <= 50) {
			u = MapStatusUpdateFactory.newLatLngZoom(point, max - 2.0f);
			mBaiduMap.animateMapStatus(u);
			Log.i("MapQueryActivity","GetItem:Latlist.size():150");
		}
	}

	//返回时间  点火时间到熄火时间  行驶距离  点火时间轴 花费油钱
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on requestCode 1 with resultCode 1. Other results, or a null extras bundle,
		// fall straight through to super.
		Bundle bundle;
		if (resultCode == 1) {
			if (requestCode == 1){
				bundle = data.getExtras();
				if (bundle!=null){
					content = bundle.getString("value");
					if (content!=null) {
						tab3.setText(bundle.getString("licheng"));
						tab4.setText(bundle.getString("time"));
						tab5.setText(bundle.getString("haoyou"));
						tab6.setText(bundle.getString("huafei"));
						// content must contain "—" with text on both sides, or lats[1] is out of
						// range. Both halves must parse through getTimeToStamp.
						String[] lats = content.split("—");
						tab1.setText(String.valueOf(lats[0]));
						tab2.setText(String.valueOf(lats[1]));
						String str = "点火时间:"+(tab1.getText().toString())+"到熄火时间:"+(tab2.getText().toString())+",此次里程："+
								(tab3.getText().toString())+"此次行程时间："+(tab4.getText().toString())+
								"此次耗油量:"+(tab5.getText().toString())+"大约花费："+(tab6.getText().toString());
						tts(str);
						// These stamps replace the day bounds set in the date dialog, so the track
						// request covers only this trip.
						startTime = Integer.parseInt(DateUtils.getTimeToStamp(lats[0]));
						endTime = Integer.parseInt(DateUtils.getTimeToStamp(lats[1]));
						Log.i("MapQueryActivity"," startTime:"+startTime+" endTime:"+endTime+" Content:"+content);
						Log.i("MapQueryActivity","  lats[0]:"+lats[0]+"  lats[1]:"+lats[1]);
						//获取轨迹图
						httpGetDW();

					}

					else{
						Toast.makeText(this,"请选择时间",Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
		// Runs for every result, after the handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 语音合成与播放****************************************************
	private void tts(String content) {
		// 清空参数
		mTts.setParameter(SpeechConstant.PARAMS, null);
		// 根据合成引擎设置相应参数
		mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");  //发音人设置为小燕，女
		// Clearing PARAMS first resets any earlier settings, so only the voice, speed, volume and
		// engine set here apply to this utterance.
		mTts.setParameter(SpeechConstant.SPEED, "60");     //合成语速，取值范围0~100
		mTts.setParameter(SpeechConstant.VOLUME, "80");	   //合成音量，取值范围0~100
		// 设置合成
		mTts.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");  //选择合成时的引擎：云端引擎
		//开始合成 回调合成音频和播放进度
		mTts.startSpeaking(content, mSynListener);

	}
	/**
	 * Every callback is empty, so completion, errors and progress of speech are not acted on.
	 */
	private SynthesizerListener mSynListener = new SynthesizerListener() {
		//会话结束回调接口，没有错误时，error为null
		public void onCompleted(SpeechError error) {}
		//缓冲进度回调
		//percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
		public void onBufferProgress(int percent, int beginPos, int endPos,
									 String info) {
		}
		//开始播放
		public void onSpeakBegin() {}
		//暂停播放
		public void onSpeakPaused() {
		}
		//播放进度回调
		//percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}
		//恢复播放回调接口
		public void onSpeakResumed() {
		}
		//会话事件回调接口
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

		}
	};

	/**
	 * Initialized at construction time, so it is non-null when onCreate passes it to
	 * createSynthesizer. A non-success code only shows a toast, and later tts() calls still run.
	 */
	private InitListener mTtsInitListener = new InitListener() {
		//语音合成初始化回调
		@Override
		public void onInit(int code) {
			Log.d("MapQueryActivity:", "InitListener init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				Toast.makeText(MapQueryActivity.this,"初始化失败,错误码："+code,Toast.LENGTH_SHORT).show();
			}
		}
	};

	//生命周期
	@Override
	public void onPause() {
		// Forwards lifecycle events to the MapView, as the map SDK requires for its rendering to
		// pause and resume with the activity.
		mMapView.onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// 退出时关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Overlays are cleared and the MapView destroyed before the reference is nulled. Speech is
		// stopped before the synthesizer is destroyed.
		mBaiduMap.clear();
		mMapView.onDestroy();
		mMapView = null;
		mTts.stopSpeaking(); //停止合成
		mTts.destroy();//退出时释放连接
		System.gc();
		super.onDestroy();
	}

}
