/*
 * Shows the detail page for one shop: its header with score or order count, an info section, a
 * comment list and a row of action buttons. The caller sets the title, type and button flag
 * through a constructor and fills dtEntity before the view is created. onCreateView binds the
 * views, sets labels from the title and type, and then sends two requests: one for the shop and
 * one for its comments. The shop callback replaces dtEntity and fills the bound views, so the view
 * binding has to be done before it runs. Clicks handle sharing, saving, all reviews, scrolling to
 * the top, SMS, dialling, submitting and map navigation.
 */
package com.torderix.yunshankeji.ui.Home.CarDetection;

import android.annotation.SuppressLint;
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
import com.torderix.yunshankeji.adapter.Home.AdapterDetailedDrivingTraining;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.entity.CarDetectionEntity;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.ui.Home.CarInsurance.CarInsuranceInfoFragment;
import com.torderix.yunshankeji.ui.Mall.Evaluate.EvaluateListFragment;
import com.torderix.yunshankeji.util.CLTXHtmlHttpImageGetter;
import com.torderix.yunshankeji.util.ConstantHeader;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.ShopingHeaderView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The annotation silences the lint check on the constructors below, which keep their data in
 * fields instead of the arguments bundle.
 */
@SuppressLint("ValidFragment")
public class Detailed_Car_DetectionFragment extends Fragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls so the layout is inflated only once, while loadView binds the
	 * views and listeners again each time.
	 */
	private View mView;
	private Button allEvaluate, btnSubmit;
	private ScrollView scrollView;
	private ImageView iv_star_tab1, iv_star_tab2;
	private Bundle bundle;
	// 顶部信息
	private TextView title, count, countTitle, time;
	private StarView starView;
	// 中部详细信息
	private TextView content1, content2, content3, content4, content5;
	private HtmlTextView content6;
	private LinearLayout linearGroup, linear1, linear2;
	/**
	 * Defaults to true; the two-argument constructor sets it to false, so the bottom button group
	 * is hidden.
	 */
	private Boolean isShowButtons = true;
	// 中部title
	private TextView title1, title2, title3, title4, title5, title6;
	// 相关评论
	private List<DetailedDrivingTrainingEntity> list = new ArrayList<DetailedDrivingTrainingEntity>();
	private AdapterDetailedDrivingTraining adapter;
	private RecyclerView recyclerComment;
	private LinearLayout certification;
	private DetailedDrivingTrainingEntity entity;
	// 通用数据
	public CarDetectionEntity dtEntity;
	private String actionBarTitle;
	/**
	 * Chooses the header style and which section rows are shown; see sectionHeader and
	 * detailedType.
	 */
	private int type;
	// 可传递数据 type 和标题
	public Detailed_Car_DetectionFragment() {

	}

	public Detailed_Car_DetectionFragment(String title, int type) {
		this.actionBarTitle = title;
		this.type = type;
		isShowButtons = false;
	}

	public Detailed_Car_DetectionFragment(String title, int type, Boolean isShowButtons) {
		this.actionBarTitle = title;
		this.type = type;
		this.isShowButtons = isShowButtons;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the fragment comes back from the back stack, the cached view is returned instead of
		// inflating a new one.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_other_detailed, container, false);
		}
		loadView();
		return mView;
	}

	private void loadView() {
		allEvaluate = (Button) mView.findViewById(R.id.allEvaluate);
		allEvaluate.setOnClickListener(this);
		PrefixHeader.popBackStack(this, mView.getRootView());
		PrefixHeader.setActionBarTitle(mView.getRootView(), "详细信息");
		mView.findViewById(R.id.back_top).setOnClickListener(this);
		// These views are found through the root view because they are outside this fragment's own
		// layout.
		mView.getRootView().findViewById(R.id.actionBarRight1).setOnClickListener(this);
		mView.getRootView().findViewById(R.id.actionBarRight2).setOnClickListener(this);
		mView.findViewById(R.id.btn_detailed_mesaage).setOnClickListener(this);
		mView.findViewById(R.id.btn_detailed_phone).setOnClickListener(this);
		scrollView = (ScrollView) mView.findViewById(R.id.detailed_scrollView);

		iv_star_tab1 = (ImageView) mView.findViewById(R.id.iv_star_tab1);
		iv_star_tab2 = (ImageView) mView.findViewById(R.id.iv_star_tab2);
		// 显示右上角的定位按钮
		mView.getRootView().findViewById(R.id.imgLocation).setVisibility(View.VISIBLE);
		mView.getRootView().findViewById(R.id.imgLocationbg).setOnClickListener(this);
		// 接收传过来的经纬度信息
		bundle = getArguments();
		// The order matters: views are bound first, then detailedType sets the button text that
		// the shop callback reads to choose the count caption.
		sectionHeader();
		section();
		detailedType();
		if (dtEntity != null) {
			httpGetShop(dtEntity.getId());
			httpGet();
		}
	}

	/**
	 * 显示　顶部星星评分及详细评论
	 */
	private void sectionHeader() {
		// Types 1 and 2 use the time-style header without a score. Other types get a StarView.
		// starView stays null for the time style, and the shop callback checks for that.
		if (type == 1 || type == 2) {
			title = (TextView) mView.getRootView().findViewById(R.id.detailed_time_title);
			count = (TextView) mView.getRootView().findViewById(R.id.detailed_time_count);
			countTitle = (TextView) mView.getRootView().findViewById(R.id.detailed_time_count_title);
			time = (TextView) mView.getRootView().findViewById(R.id.detailed_time_send);
		} else {
			title = (TextView) mView.getRootView().findViewById(R.id.detailed_star_title);
			count = (TextView) mView.getRootView().findViewById(R.id.detailed_star_count);
			countTitle = (TextView) mView.getRootView().findViewById(R.id.detailed_star_count_title);
			starView = new StarView(mView.getRootView());
		}
		recyclerComment = (RecyclerView) mView.getRootView().findViewById(R.id.recyclerShoppingDLModular3);
		recyclerComment.setLayoutManager(new LinearLayoutManager(getContext()));
		// 显示类型控制
		if (type == ConstantHeader.OTHER_DETAILED_TYPE_1 || type == ConstantHeader.OTHER_DETAILED_TYPE_2) {
			mView.findViewById(R.id.otherDetailedTime).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.otherDetailedStar).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.otherDetailedTime).setVisibility(View.GONE);
			mView.findViewById(R.id.otherDetailedStar).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks for the shop by shopId, builds a CarDetectionEntity from the JSON object, and fills the
	 * header, info rows, badges and picture header from it.
	 */
	private void httpGetShop(int id) {
		RequestParams params = new RequestParams();
		params.put("shopId", id);
		Log.i("CarRepairFragment", "https://api.carshop.example/shop/?" + params);
		RequestUtils.ClientGet("https://api.carshop.example/shop/?", params, new NetCallSingleBack() {
			@Override
			public void onMySuccess(JSONObject result) {
				// Later clicks (submit, navigation, all reviews) read this server copy, not the
				// entity the caller passed in.
				dtEntity = new CarDetectionEntity(result);
				title.setText(dtEntity.getTitle());
				// 时间样式的头部没有评分控件
				if (starView != null) {
					starView.setFloat(dtEntity.getScore());
				}
				count.setText(dtEntity.getOrder_count() + "");
				// The caption follows the button label set in detailedType: the detection title
				// gives "信息填写", which leads to "人已检测", and every other label leads to "人预约".
				if (btnSubmit.getText().toString().equals("信息填写")) {
					countTitle.setText("人已检测");
				} else {
					countTitle.setText("人预约");
				}
				content1.setText(dtEntity.getBusiness_hours());
				content2.setText(dtEntity.getAddress());
				content3.setText(dtEntity.getPhone());
				content4.setText(dtEntity.getService_type());
				content5.setText(dtEntity.getAptitude());
				content6.setHtml(dtEntity.getContent(), new CLTXHtmlHttpImageGetter(content6));
				// Level 0 hides both badges and, in onClick, blocks submitting. Levels 1 to 3 each
				// pick a tier image for the first badge and the same certification image for the
				// second. Any other level leaves the badges as they were.
				if (dtEntity.getLevel() == 0) {
					iv_star_tab1.setVisibility(View.GONE);
					iv_star_tab2.setVisibility(View.GONE);
					Log.i("OtherDetailed", "setVlaues:" + 0);
				} else if (dtEntity.getLevel() == 1) {
					Log.i("OtherDetailed", "setVlaues:" + 1);
					iv_star_tab1.setVisibility(View.VISIBLE);
					iv_star_tab2.setVisibility(View.VISIBLE);

					iv_star_tab1.setBackgroundResource(R.mipmap.tong);
					iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
				} else if (dtEntity.getLevel() == 2) {
					Log.i("OtherDetailed", "setVlaues:" + 2);
					iv_star_tab1.setVisibility(View.VISIBLE);
					iv_star_tab2.setVisibility(View.VISIBLE);

					iv_star_tab1.setBackgroundResource(R.mipmap.yin);
					iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
				} else if (dtEntity.getLevel() == 3) {
					Log.i("OtherDetailed", "setVlaues:" + 3);
					iv_star_tab1.setVisibility(View.VISIBLE);
					iv_star_tab2.setVisibility(View.VISIBLE);

					iv_star_tab1.setBackgroundResource(R.mipmap.jin);
					iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
				}
				// The picture header gets a one-item list with the shop's single picture, fed in
				// after a ShopingHeaderView is built on this fragment's view.
				ArrayList<String> listPic = new ArrayList<>();
				listPic.add(dtEntity.getPic_name());
				new ShopingHeaderView(getContext(), mView);
				ShopingHeaderView.setImagePaths(listPic);
			}

			@Override
			public void onMyFailure(Throwable arg0) {
				// getString needs the fragment to be attached, so the toast is shown only while it
				// is added.
				if (isAdded()) Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Asks for the first page of up to 99 comments with type 6, the same type passed to the review
	 * list. It uses the caller's entity id, because it is sent before the shop response arrives.
	 */
	private void httpGet() {
		RequestParams params1 = new RequestParams();
		params1.put("page", "1");
		params1.put("pageSize", "99");
		params1.put("type", "6");
		Log.i("Detailed_Car_Detection:", "https://api.carshop.example/Comment/" + dtEntity.getId() + "?" + params1);
		RequestUtils.ClientGet("https://api.carshop.example/Comment/" + dtEntity.getId() + "?", params1, new NetCallBack() {

			@Override
			public void onMySuccess(JSONArray result) {
				// Cleared first so that a repeated load does not add the same comments twice. A
				// new adapter is set for each response.
				list.clear();
				for (int i = 0; i < result.length(); i++) {
					JSONObject object = (JSONObject) result.opt(i);
					entity = new DetailedDrivingTrainingEntity(object);
					list.add(entity);
				}
				adapter = new AdapterDetailedDrivingTraining(list, getActivity());
				recyclerComment.setAdapter(adapter);
			}

			@Override
			public void onMyFailure(Throwable arg0) {
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 中间详细信息分布
	 */
	private void section() {
		// All info rows and section containers are looked up inside detailedSection1, but the
		// submit button is looked up from the fragment's own view.
		LinearLayout linearSection = (LinearLayout) mView.getRootView().findViewById(R.id.detailedSection1);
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

		// 直接底部按钮组
		linearGroup = (LinearLayout) linearSection.findViewById(R.id.detailedSendGroup);

		// 整体隐藏的view（n）
		linear1 = (LinearLayout) linearSection.findViewById(R.id.section01);
		linear2 = (LinearLayout) linearSection.findViewById(R.id.section05);

		btnSubmit = (Button) mView.findViewById(R.id.btn_detailed_submit);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * 中部详细信息的title及底部按钮控制
	 */
	private void detailedType() {
		// The submit label is chosen by comparing the title; a title that matches nothing keeps
		// the label from the layout. The insurance title also hides the message button.
		if ("汽车保险".equals(actionBarTitle)) {
			btnSubmit.setText("投保项目");
			mView.findViewById(R.id.btn_detailed_mesaage).setVisibility(View.INVISIBLE);
		} else if ("体验店".equals(actionBarTitle)) {
			btnSubmit.setText("立即下单");
		} else if (getContext().getResources().getString(R.string.title_detection).equals(actionBarTitle)) {
			btnSubmit.setText("信息填写");
		} else if (getString(R.string.title_driving_training).equals(actionBarTitle)) {
			btnSubmit.setText("立即报名");
		}
		// Types 3 and 4 label all six rows, and type 4 also hides section05. Every other type
		// hides section01 and section05 and labels only rows 2, 3, 4 and 6.
		if (type == ConstantHeader.OTHER_DETAILED_TYPE_3 || type == ConstantHeader.OTHER_DETAILED_TYPE_4) {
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
		// This step runs last, so it decides whether the button group is shown. For example, type
		// 2 hides the group above, but with isShowButtons true it is made visible again here.
		if (!isShowButtons) {
			linearGroup.setVisibility(View.GONE);
		} else {
			linearGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionBarRight1:
			System.out.println("点击了分享");
			Intent intent = new Intent(getContext(), AlertSheareView.class);
			startActivity(intent);
			break;
		case R.id.actionBarRight2:
			loadPostCollection();
			break;
		case R.id.allEvaluate:
			Bundle mBundle = new Bundle();
			// The review list gets the shop id and type 6, matching the comment request in
			// httpGet.
			mBundle.putInt("id", dtEntity.getId());
			mBundle.putInt("type", 6);
			PrefixHeader.pushFragment(this, new EvaluateListFragment(), mBundle);
			break;
		case R.id.back_top:
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			break;
		case R.id.btn_detailed_mesaage:
			// Both the message and phone actions use the number shown in content3, which stays
			// empty until the shop callback fills it.
			PrefixHeader.doSendSMSTo(getContext(), content3.getText().toString(), "");
			break;
		case R.id.btn_detailed_phone:
			// ACTION_DIAL opens the dialer and needs no CALL_PHONE permission.
			Intent intentPhone = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + content3.getText().toString()));
			startActivity(intentPhone);
			break;
		case R.id.btn_detailed_submit:
			// Uncertified shops (level 0) get a toast. Otherwise, insurance opens the insurance
			// form, the experience title does nothing, detection opens the info form with shopId,
			// and driving training opens the sign-up page with id and title.
			if (dtEntity.getLevel() != 0) {
				if ("汽车保险".equals(actionBarTitle)) {
					PrefixHeader.pushFragment(this, new CarInsuranceInfoFragment());
				} else if (!getContext().getResources().getString(R.string.title_experience).equals(actionBarTitle)) {

					if (getContext().getResources().getString(R.string.title_detection).equals(actionBarTitle)) {
						Bundle bundle = new Bundle();
						bundle.putInt("shopId", dtEntity.getId());
						PrefixHeader.pushFragment(this, new CarDetectionInfoFragment(), bundle);
					} else if (getString(R.string.title_driving_training).equals(actionBarTitle)) {
						Bundle bundle = new Bundle();
						bundle.putInt("id", dtEntity.getId());
						bundle.putString("title", dtEntity.getTitle());
						PrefixHeader.pushFragment(this, new DriverTrainingActivity(), bundle);
					}

				}
			} else {
				Toast.makeText(getActivity(), "该企业尚未进行诚信认证，暂不能预约和报名", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.imgLocationbg:
			// The latitude may be missing or the literal text "null"; either one stops navigation
			// with a toast.
			if (dtEntity.getLatitude() == null || "null".equals(dtEntity.getLatitude())) {
				Toast.makeText(getContext(), "抱歉,此维修店无法导航", Toast.LENGTH_SHORT).show();
				return;
			}
			double lat = Double.valueOf(dtEntity.getLatitude());
			double lon = Double.valueOf(dtEntity.getLongitude());
			Log.i("Detailed_Car_Detection", "lat:" + lat + ",lon:" + lon);
			gotoEndName(lat, lon, dtEntity.getTitle());
			break;
		default:
			break;
		}
	}

	/**
	 * 收藏控制
	 */

	private void loadPostCollection() {
		// Nothing is sent when this returns null.
		String key = PrefixHeader.isUserLogin(getActivity(), false);
		if (key != null) {
			RequestParams params = new RequestParams();
			// With no entity, empty strings are sent for both fields.
			if (dtEntity != null) {
				params.put("for_id", dtEntity.getId());
				params.put("userkey", key);
			} else {
				params.put("for_id", "");
				params.put("userkey", "");
			}
			String url = "https://api.carshop.example/user?";
			RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
				@Override
				public void onMySuccess(JSONObject result) {
					Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onMyFailure(Throwable arg0) {
					System.out.println("" + arg0.getMessage());
					Toast.makeText(getActivity(), "" + arg0.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/* 跳转百度地图 */
	private void gotoEndName(double tagLat, double tagLon, String endName) {
		// The start point and names come from the fragment arguments; Bundle.getDouble returns 0.0
		// for a missing key.
		double lat = bundle.getDouble("lat");
		double lon = bundle.getDouble("lon");
		String city = bundle.getString("city");
		String startName = bundle.getString("startName");
		// 构建 导航参数
		// 定义起终点坐标点
		LatLng ptStart = new LatLng(lat, lon);
		LatLng ptEnd = new LatLng(tagLat, tagLon);
		RouteParaOption para = new RouteParaOption().startPoint(ptStart).startName(startName).endPoint(ptEnd)
				.endName(endName).cityName(city);
		try {
			Log.i("导航", "进入导航");
			// If the map app is installed, it is launched through an intent URI with origin,
			// destination, region and bd09ll coordinates. Otherwise the SDK's driving-route helper
			// opens it and web routes are allowed.
			boolean isMap = PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap");
			if (isMap) {
				String url = "intent://map/direction?origin=latlng:" + ptStart.latitude + "," + ptStart.longitude
						+ "|name:" + startName + "&destination=" + ptEnd.latitude + "," + ptEnd.longitude + "&region="
						+ city + "&coord_type=bd09ll&src=thirdapp.navi.yourCompanyName.yourAppName"
						+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
				Intent intent = Intent.getIntent(url);
				Log.i("导航", "导航参数" + url);
				startActivity(intent);
			} else {
				// 打开百度地图
				BaiduMapRoutePlan mBaidumapaction = new BaiduMapRoutePlan();
				// 调起百度地图驾车路线规划
				mBaidumapaction.openBaiduMapDrivingRoute(para, getActivity());
				BaiduMapRoutePlan.setSupportWebRoute(true);
			}
		} catch (Exception e) {
			Log.i("导航", "导航出现异常" + e.getMessage());
			e.printStackTrace();
		}

	}
}
