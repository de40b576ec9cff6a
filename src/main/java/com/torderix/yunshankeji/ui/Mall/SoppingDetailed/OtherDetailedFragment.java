/*
 * Shows the detail page for a repair shop or other provider and wires its actions. The caller sets
 * entity or repairEntity before the view is created; onCreateView then inflates the layout once
 * and runs loadView. loadView binds the header and section views, chooses labels and visible rows
 * from type and actionBarTitle, and fills the fields from repairEntity. It then asks the server
 * for up to two comments. The id taken from the entity is shared by the comment, favourite and
 * booking calls. onClick handles sharing, favourites, the full comment list, SMS, dialing, map
 * navigation and booking.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.DriverTrainingActivity;
import com.torderix.yunshankeji.adapter.Mall.Comment.AdapterSPDLComment;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Home.CarDetection.CarDetectionInfoFragment;
import com.torderix.yunshankeji.ui.Home.CarInsurance.CarInsuranceInfoFragment;
import com.torderix.yunshankeji.ui.Mall.Evaluate.EvaluateListFragment;
import com.torderix.yunshankeji.util.CLTXHtmlHttpImageGetter;
import com.torderix.yunshankeji.util.ConstantHeader;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.alert.TimeDialog;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.util.ShopingHeaderView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The other constructors store their arguments only in fields. A re-creation through the empty
 * constructor therefore leaves actionBarTitle null, type 0 and isShowButtons null.
 */
@SuppressLint("ValidFragment")
public class OtherDetailedFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set by the caller before onCreateView. It supplies the id and the header title when
	 * repairEntity is null.
	 */
	public ShoppingEntity entity;
	/**
	 * When non-null, this fills every field on the page and takes precedence over entity for the
	 * id.
	 */
	public CarRepairEntity repairEntity;
	private View mView;
	private DatePicker times;
	private TextView title, count, countTitle, time, title1, title2, title3,
			title4, title5, title6, content1, content2, content3, content4,
			content5;
	private HtmlTextView content6;
	private StarView starView;
	private LoadingView loadingView;
	/**
	 * type picks the header variant and which section rows show. id is the record id sent with the
	 * comment, favourite and booking requests, and it stays 0 if neither entity is set.
	 */
	private int type, id;
	/**
	 * Sent as the "type" query value of the comment request, which runs during onCreateView.
	 * Change it before the view is created.
	 */
	public int commentType = 0;
	private RecyclerView recyclerComment;
	private AdapterSPDLComment adaComment;
	private ArrayList listComment;
	private LinearLayout certification, linearGroup, linear1, linear2;
	private Date date;
	private Button btnSubmit;
	private String actionBarTitle, data;
	private Dialog dialog;
	private Bundle mBundle;
	/**
	 * A Boolean, so it has three states: false hides the booking group, true shows it, and null
	 * leaves the layout as is and shows a toast.
	 */
	private Boolean isShowButtons;
	private ScrollView shopping_detailed_scroll;
	private int year, month, day;
	private ImageView img_tab1 ;
	private ImageView img_tab2 ;

	public OtherDetailedFragment() {
	}

	/**
	 * Keeps the booking and sign-up group hidden by setting isShowButtons to false.
	 */
	public OtherDetailedFragment(String title, int type) {
		this.actionBarTitle = title;
		this.type = type;
		isShowButtons = false;
	}

	/**
	 * 扩展构造器，可显示底部根据isShowButtons布尔值显示预约选择和立即报名
	 *
	 * @param title         页面标题
	 * @param type          类型
	 * @param isShowButtons 是否显示预约和立即报名按钮
	 */
	public OtherDetailedFragment(String title, int type, Boolean isShowButtons) {
		this.actionBarTitle = title;
		this.type = type;
		this.isShowButtons = isShowButtons;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is cached, so returning from the back stack reuses the bound views and loadView
		// runs only once per instance.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_other_detailed,
					container, false);
			loadView();
		}
		return mView;
	}

	private void loadView() {
		// The bar title is always the same fixed text. actionBarTitle only selects the page mode.
		PrefixHeader.setActionBarTitle(mView.getRootView(), "详细信息");
		loadingView = new LoadingView(getContext());
		mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
		mView.getRootView().findViewById(R.id.actionBarRight1)
				.setOnClickListener(this);
		mView.getRootView().findViewById(R.id.actionBarRight2)
				.setOnClickListener(this);
		mView.findViewById(R.id.btn_detailed_mesaage).setOnClickListener(this);
		mView.findViewById(R.id.btn_detailed_phone).setOnClickListener(this);
		shopping_detailed_scroll = (ScrollView) mView
				.findViewById(R.id.detailed_scrollView);
		mView.findViewById(R.id.back_top).setOnClickListener(this);
		img_tab1 = (ImageView) mView.findViewById(R.id.iv_star_tab1);
		img_tab2 = (ImageView) mView.findViewById(R.id.iv_star_tab2);
		// mBundle stays null unless arguments were supplied. gotoEndName refuses to navigate in
		// that case.
		if (this.getArguments() != null) {
			mBundle = this.getArguments();
		}
		// Order matters: sectionHeader and section bind the views that detailedType, setVlaues and
		// setValue write into. setComment needs the id that setVlaues assigns.
		sectionHeader();// 头部分
		section();// 基本信息部分
		detailedType();// 判断页面加载模式
		setVlaues();
		setValue();
		setComment();

	}

	private void sectionHeader() {
		// Types 1 and 2 bind the time header and never create starView. Any other type binds the
		// star header and creates starView.
		if (type == 1 || type == 2) {
			title = (TextView) mView.getRootView().findViewById(
					R.id.detailed_time_title);
			count = (TextView) mView.getRootView().findViewById(
					R.id.detailed_time_count);
			countTitle = (TextView) mView.getRootView().findViewById(
					R.id.detailed_time_count_title);
			time = (TextView) mView.getRootView().findViewById(
					R.id.detailed_time_send);

		} else {
			title = (TextView) mView.getRootView().findViewById(
					R.id.detailed_star_title);
			count = (TextView) mView.getRootView().findViewById(
					R.id.detailed_star_count);
			countTitle = (TextView) mView.getRootView().findViewById(
					R.id.detailed_star_count_title);
			starView = new StarView(mView.getRootView());
		}

		// The header chosen above is shown and the other one hidden, using the type constants.
		if (type == ConstantHeader.OTHER_DETAILED_TYPE_1
				|| type == ConstantHeader.OTHER_DETAILED_TYPE_2) {
			mView.findViewById(R.id.otherDetailedTime).setVisibility(
					View.VISIBLE);
			mView.findViewById(R.id.otherDetailedStar)
					.setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.otherDetailedTime).setVisibility(View.GONE);
			mView.findViewById(R.id.otherDetailedStar).setVisibility(
					View.VISIBLE);
		}

	}

	/**
	 * Binds the six title/content rows, the booking group and the two optional rows. It also binds
	 * btnSubmit so detailedType can relabel it.
	 */
	private void section() {
		LinearLayout linearSection = (LinearLayout) mView.getRootView()
				.findViewById(R.id.detailedSection1);
		title1 = (TextView) linearSection.findViewById(R.id.textTitle1);
		title2 = (TextView) linearSection.findViewById(R.id.textTitle2);
		title3 = (TextView) linearSection.findViewById(R.id.textTitle3);
		title4 = (TextView) linearSection.findViewById(R.id.textTitle4);
		title5 = (TextView) linearSection.findViewById(R.id.textTitle5);
		title6 = (TextView) linearSection.findViewById(R.id.textTitle6);

		content1 = (TextView) linearSection.findViewById(R.id.textContent1);
		content2 = (TextView) linearSection.findViewById(R.id.textContent2);
		content3 = (TextView) linearSection.findViewById(R.id.textContent3);
		content4 = (TextView) linearSection.findViewById(R.id.textContent4);
		content5 = (TextView) linearSection.findViewById(R.id.textContent5);
		content6 = (HtmlTextView) linearSection.findViewById(R.id.textContent6);
		linearGroup = (LinearLayout) linearSection
				.findViewById(R.id.detailedSendGroup);
		linear1 = (LinearLayout) linearSection.findViewById(R.id.section01);
		linear2 = (LinearLayout) linearSection.findViewById(R.id.section05);
		btnSubmit = (Button) mView.findViewById(R.id.btn_detailed_submit);
		btnSubmit.setOnClickListener(this);
	}

	// 判断页面加载模式 根据actionBarTitle
	private void detailedType() {
		// The title string picks the submit label. Insurance also hides the SMS button, and a
		// title that matches none keeps the label from the layout.
		if ("汽车保险".equals(actionBarTitle)) {// 保险供应商
			btnSubmit.setText("投保项目");
			mView.findViewById(R.id.btn_detailed_mesaage).setVisibility(
					View.INVISIBLE);
		} else if ("体验店".equals(actionBarTitle)) {// 体验店
			btnSubmit.setText("立即下单");

		} else if (getContext().getResources().getString(R.string.title_detection).equals(actionBarTitle)) {// 汽车检测
			btnSubmit.setText("信息填写");
		} else if (getString(R.string.title_driving_training).equals(
				actionBarTitle)) {// 驾培
			btnSubmit.setText("立即报名");
		} else if ("汽车维修".equals(actionBarTitle)) {
			// Only the car repair mode shows the location icon and makes its background clickable,
			// which leads to gotoEndName.
			mView.getRootView().findViewById(R.id.imgLocation)
					.setVisibility(View.VISIBLE);
			mView.getRootView().findViewById(R.id.imgLocationbg)
					.setOnClickListener(this);
		}

		// Types 3 and 4 label all six rows, and type 4 additionally hides section05.
		if (type == ConstantHeader.OTHER_DETAILED_TYPE_3
				|| type == ConstantHeader.OTHER_DETAILED_TYPE_4) {
			title1.setText("营业时间");
			title2.setText("地        址");
			title3.setText("服务电话");
			title4.setText("服务类型");
			title5.setText("企业资质");
			title6.setText("详细信息");

			if (type == ConstantHeader.OTHER_DETAILED_TYPE_4) {
				linear2.setVisibility(View.GONE);
			}
		} else {
			// Other types hide section01 and section05 and leave rows 1 and 5 unlabelled. Type 2
			// hides the booking group here, but the isShowButtons block below runs later and can
			// show it again.
			linear1.setVisibility(View.GONE);
			linear2.setVisibility(View.GONE);
			title2.setText("地        址");
			title3.setText("服务电话");
			title4.setText("服务类型");
			title6.setText("详细信息");
			if (type == ConstantHeader.OTHER_DETAILED_TYPE_2) {
				linearGroup.setVisibility(View.GONE);
			}
		}
		// This block decides the booking group's final visibility. For example, with type 2 and
		// isShowButtons true the group ends up visible.
		if (isShowButtons != null) {
			if (!isShowButtons)// 含预约和立即报名
				linearGroup.setVisibility(View.GONE);
			else
				linearGroup.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(getActivity(),"网络状况不佳，请返回后重新选择", Toast.LENGTH_SHORT ).show();
		}

	}

	private void setVlaues() {
		// Only a repair entity fills the page. A shopping entity supplies the id used for
		// comments, favorites and booking, and setValue shows its title.
		if (repairEntity != null) {
			id = repairEntity.getId();
			title.setText(repairEntity.getTitle());
			count.setText("" + repairEntity.getOrder_count());
			countTitle.setText("人已修");
			starView.setFloat(repairEntity.getScore());
			content1.setText(repairEntity.getBusiness_hours());
			content2.setText(repairEntity.getAddress());
			content3.setText(repairEntity.getPhone());
			content4.setText(repairEntity.getService_type());
			content5.setText(repairEntity.getAptitude());
			// The level selects the badges. 0 hides both; 1, 2 and 3 show a level-specific first
			// badge with the same second badge. Any other value leaves the badges as laid out.
			if (repairEntity.getLevel()==0){
				img_tab1.setVisibility(View.GONE);
				img_tab2.setVisibility(View.GONE);
				Log.i("OtherDetailed", "setVlaues:"+"0");
			}else if (repairEntity.getLevel()==1){
				Log.i("OtherDetailed", "setVlaues:"+"1");
				img_tab1.setVisibility(View.VISIBLE);
				img_tab2.setVisibility(View.VISIBLE);
				img_tab1.setBackgroundResource(R.mipmap.tong);
				img_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
			}else if (repairEntity.getLevel()==2){
				Log.i("OtherDetailed", "setVlaues:"+"2");
				img_tab1.setVisibility(View.VISIBLE);
				img_tab2.setVisibility(View.VISIBLE);
				img_tab1.setBackgroundResource(R.mipmap.yin);
				img_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
			}else if (repairEntity.getLevel()==3){
				Log.i("OtherDetailed", "setVlaues:"+"3");
				img_tab1.setVisibility(View.VISIBLE);
				img_tab2.setVisibility(View.VISIBLE);
				img_tab1.setBackgroundResource(R.mipmap.jin);
				img_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
			}
			// The HTML body is rendered into content6, and the image getter is given content6 as
			// its target view.
			content6.setHtml(repairEntity.getContent(),
					new CLTXHtmlHttpImageGetter(content6));

			// The header image list holds just the one picture name from the entity.
			ArrayList<String> imgUrl = new ArrayList<String>();
			imgUrl.add(repairEntity.getPic_name());
			// The header view is built against mView before the static setImagePaths call hands it
			// the list.
			new ShopingHeaderView(getActivity(), mView);
			ShopingHeaderView.setImagePaths(imgUrl);
		} else if (entity != null) {
			// A shopping entity only supplies the id here; its title is applied by setValue.
			id = entity.getId();
		}
	}

	/**
	 * The adapter is attached to the RecyclerView only after comment data arrives, so the list
	 * stays empty until then.
	 */
	private void setComment() {
		recyclerComment = (RecyclerView) mView.getRootView().findViewById(
				R.id.recyclerShoppingDLModular3);
		recyclerComment.setLayoutManager(new LinearLayoutManager(getContext()));
		adaComment = new AdapterSPDLComment(10);

		mView.getRootView().findViewById(R.id.allEvaluate)
				.setOnClickListener(this);
		adaComment.setmRecyclerView(recyclerComment);
		// Runs after setVlaues, so the request path uses the final id.
		loadHTTPComment();

	}

	private void setAdv() {

	}

	/**
	 * Runs after setVlaues, so when entity is set its title replaces whatever the header showed.
	 */
	private void setValue() {
		if (entity != null) {
			title.setText(entity.getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionBarMainReturn:
			getActivity().finish();
			break;
		case R.id.actionBarRight1:// 点击分享
			System.out.println("点击了分享");
			Intent intent = new Intent(getContext(), AlertSheareView.class);
			startActivity(intent);
			break;
		case R.id.actionBarRight2:// 点击收藏
			System.out.println("点击了收藏");
			loadPostCollection();
			break;
		case R.id.allEvaluate:// 所有评价
			// This local bundle shadows the mBundle field. The comment type 8 is added only for
			// the repair title, and other titles send just the id.
			Bundle mBundle = new Bundle();
			if ("汽车维修".equals(actionBarTitle))
				mBundle.putInt("type", 8);// 评论类型，维修为8
			mBundle.putInt("id", id);
			PrefixHeader.pushFragment(this, new EvaluateListFragment(), mBundle);
			break;
		case R.id.back_top:// 回到顶部
			// FOCUS_UP scrolls the detail page back to its top.
			shopping_detailed_scroll.fullScroll(ScrollView.FOCUS_UP);
			break;
		case R.id.imgLocationbg:// 导航到我们的门店位置
			// The latitude must be non-null and not the text "null". Otherwise a toast is shown
			// instead of navigation.
			if (null != repairEntity.getLatitude() && !"null".equals(repairEntity.getLatitude()) ) {
				double lat = Double.valueOf(repairEntity.getLatitude());
				double lon = Double.valueOf(repairEntity.getLongitude());
				Log.i("OtherDetailedFragment", "lat:"+lat+ "lon:"+lon);
				gotoEndName(lat, lon, repairEntity.getAddress());
			} else {
				Toast.makeText(getContext(), "该服务点无法导航",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_detailed_mesaage:// 发短信
			// The number comes from content3, the phone row filled from the entity.
			PrefixHeader.doSendSMSTo(getContext(),
					content3.getText().toString(), "");
			break;
		case R.id.btn_detailed_phone:// 拨打电话
			// ACTION_DIAL opens the dialer and needs no call permission.
			Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ content3.getText().toString()));
			startActivity(intentPhone);
			break;
		case R.id.btn_detailed_submit:// 立即报名
				// Booking is allowed for products (entity) and for certified shops (level other than
				// 0). Level 0 gets a toast and no navigation.
				if (entity != null || (repairEntity != null && repairEntity.getLevel() != 0)) {
					// With booking allowed, the title picks the next screen. Insurance, detection
					// and driving training push fragments, and repair opens the appointment time
					// dialog.
					if ("汽车保险".equals(actionBarTitle)) {
						PrefixHeader.pushFragment(this,
								new CarInsuranceInfoFragment());
					} else if (getContext().getResources().getString(R.string.title_experience).equals(actionBarTitle)) {
						
					} else if (getContext().getResources().getString(R.string.title_detection).equals(actionBarTitle)) {
						PrefixHeader.pushFragment(this,
								new CarDetectionInfoFragment());

					} else if (getString(R.string.title_driving_training)
							.equals(actionBarTitle)) {
						// Driving training receives the record id and the page title.
						Bundle bundleDT = new Bundle();
						bundleDT.putInt("id", id);
						bundleDT.putString("title", actionBarTitle);
						PrefixHeader.pushFragment(this, new DriverTrainingActivity(), bundleDT);

					} else if ("汽车维修".equals(actionBarTitle)) {

						// The repair flag "weixiu" = "1" is set both as a string extra and inside
						// the bundle with the id.
						Intent intent2 = new Intent(getActivity(),
								TimeDialog.class);// 加载展示预约时间
						Bundle bundle = new Bundle();
						bundle.putString("weixiu", "1");
						bundle.putInt("id", id);
						intent2.putExtra("weixiu", "1");
						intent2.putExtras(bundle);
						startActivity(intent2);
					}
				} else {
					Toast.makeText(getActivity(), "该企业尚未进行诚信认证，暂不能预约和报名", Toast.LENGTH_LONG).show();
				}

			break;

		default:
			break;
		}
	}

	/**
	 * 发起导航
	 */
	private void gotoEndName(double tagLat, double tagLon, String endName) {
		// Navigation requires fragment arguments. Without them a toast asks the user to enter
		// through another page and nothing opens.
		if (mBundle == null) {
			Toast.makeText(getActivity(), "无法获取相关位置，请点击汽车快修进入",
					Toast.LENGTH_LONG).show();
			return;
		}
		// 构建 导航参数
		SharePreferenceUtil util = new SharePreferenceUtil(getActivity(), "user");
		// The start point comes from the "user" preferences. The "0" defaults parse to 0.0, so
		// with nothing saved the origin is (0, 0).
		double lat = Double.valueOf(util.getStartLatitude("lat", "0"));
		double lon = Double.valueOf(util.getStartLongitude("lon", "0"));
		String city = util.getCity("city", "");
		String startName = util.getStartAddr("startName", "");

		// 我的位置
		LatLng ptStart = new LatLng(lat, lon);
		// The end point is the shop coordinates parsed in onClick.
		LatLng ptEnd = new LatLng(tagLat, tagLon);

		// 构建 导航参数
		RouteParaOption para = new RouteParaOption().startPoint(ptStart)
				.startName(startName).endPoint(ptEnd).endName(endName)
				.cityName(city);
		// Any exception from parsing the URI or starting an activity is caught and only logged.
		try {
			Log.i("导航", "进入导航");
			// If the map app package is installed, it is launched directly through an intent URI.
			// Otherwise the SDK route planner is used.
			if (PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap")) {

				// The URI carries the start coordinates and name, the destination, the city region
				// and coord_type bd09ll.
				String url = "intent://map/direction?" + "origin=latlng:"
						+ ptStart.latitude + "," + ptStart.longitude
						+ "|name:" + startName + "&destination=" + ptEnd.latitude + ","
						+ ptEnd.longitude + "&region=" + city + "&"
						+ "coord_type=bd09ll" + "&" + "src=thirdapp.navi."
						+ "yourCompanyName" + "." + "yourAppName" + "#Intent;"
						+ "scheme=bdapp;package=com.baidu.BaiduMap;end";
				// Intent.getIntent parses the intent: URI and throws URISyntaxException on
				// malformed input, which the catch below absorbs.
				Intent intent = Intent.getIntent(url);
				Log.i("导航", "导航参数" + url);
				startActivity(intent);
			} else {
				// The SDK opens a driving route from para. setSupportWebRoute(true) is called
				// after the route is opened.
				new BaiduMapRoutePlan();
				BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, getActivity());
				BaiduMapRoutePlan.setSupportWebRoute(true);
			}
		} catch (Exception e) {
			Log.i("导航", "导航出现异常" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * time 预约时间 shopId 服务商ID repair=1
	 */
	@SuppressLint("LongLogTag")
	private void httpGet() {
		RequestParams params = new RequestParams();
		loadingView.show();
		params.put("repair", "1");
		params.put("shopId", id);
		params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
		params.put("time", data);
		Log.i("url:OtherDetailedFragment", "https://api.carservice.example/shop/?");
		RequestUtils.ClientGet("https://api.carservice.example/shop/?", params,
				new NetCallSingleBack() {
					@Override
					public void onMySuccess(JSONObject result) {
						loadingView.dismiss();
						try {
							String message = result.getString("message");
							if ("提交成功".equals(message)) {
								Toast.makeText(getActivity(), "预约成功，请等待客服联系！",
										Toast.LENGTH_SHORT).show();
							}
							Log.i("message", result.getString("message"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyFailure(Throwable arg0) {
						loadingView.dismiss();
						Toast.makeText(getActivity(), "网络连接超时",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Posts a favourite for the current id with the user key. The request description in httpset
	 * is kept for error reporting on failure.
	 */
	private void loadPostCollection() {
		RequestParams params = new RequestParams();
		params.put("for_id", id);
		params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));

		PrefixHeader.isUserLogin(getActivity(), false);

		String url = "https://api.carservice.example/user?";
		loadingView.show();
		String httpset = "OtherDetailedFragment" + "提交收藏信息"
				+ url + params;
		RequestUtils.ClientGet(url, params, new NetCallSingleBack() {

			@Override
			public void onMySuccess(JSONObject result) {
				loadingView.dismiss();
				// Only code 1 means the favourite was saved.
				Toast.makeText(getActivity(), result.optInt("code") == 1 ? "收藏成功" : "收藏失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onMyFailure(Throwable arg0) {
				loadingView.dismiss();
				Toast.makeText(getActivity(), "" + arg0.getMessage(),
						Toast.LENGTH_SHORT).show();
				// On failure the request description and user key are passed to
				// PrefixHeader.HttpSet.
				PrefixHeader.HttpSet(
						PrefixHeader.isUserLogin(getActivity(), false),
						httpset, getActivity());
			}
		});

	}

	/**
	 * Requests page 1 with pagesize 2, so at most two comments appear in the preview. The full
	 * list is reached through allEvaluate.
	 */
	private void loadHTTPComment() {
		RequestParams params = new RequestParams();
		params.put("page", "1");
		params.put("pagesize", "2");
		params.put("type", "" + commentType);
		String httpset = "OtherDetailedFragment" + "加载评论信息"
				+ "https://api.carservice.example/Comment/" + id + "?" + params;
		Log.i("OtherDetailedFragment", "" + httpset);
		RequestUtils.ClientGet("https://api.carservice.example/Comment/" + id + "?",
				params, new NetCallBack() {

					@Override
					public void onMySuccess(JSONArray results) {
						// A fresh list is built on each response, with one
						// DetailedDrivingTrainingEntity per array element.
						listComment = new ArrayList<>();

						for (int i = 0; i < results.length(); i++) {
							JSONObject object = (JSONObject) results.opt(i);
							DetailedDrivingTrainingEntity entityComment = new DetailedDrivingTrainingEntity(
									object);
							listComment.add(entityComment);
						}
						// An empty result hides the comment list entirely rather than showing an
						// empty adapter.
						if (listComment.size() > 0 && listComment != null) {
							adaComment.setmData(listComment);
							recyclerComment.setAdapter(adaComment);
						} else {
							recyclerComment.setVisibility(View.GONE);
						}

					}

					@Override
					public void onMyFailure(Throwable arg0) {
						// On failure a timeout toast is shown and the error is reported. The list
						// stays visible but has no adapter.
						Toast.makeText(getContext(),
								getString(R.string.toast_time_out),
								Toast.LENGTH_SHORT).show();
						PrefixHeader.HttpSet(
								PrefixHeader.isUserLogin(getActivity(), false),
								httpset, getActivity());
					}
				});
	}

}
