/*
 * Shows the detail page of one driving-training shop held in dtEntity, which the caller must set
 * before the view is built. loadView binds the views, shapes the sections by type and
 * actionBarTitle, fills them from dtEntity, and then starts two requests: one refreshes the shop
 * fields from the server and one fills the comment list. The tel field is written by setValues and
 * again by the shop response, and the dial and SMS buttons read whichever value it holds last. The
 * click handler leads to sharing, favouriting, ordering, the full review list, and navigation
 * through the map SDK or the installed map app.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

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
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.entity.DrivingTrainingEntity;
import com.torderix.yunshankeji.ui.Home.CarDetection.CarDetectionInfoFragment;
import com.torderix.yunshankeji.ui.Home.CarInsurance.CarInsuranceInfoFragment;
import com.torderix.yunshankeji.ui.Mall.Evaluate.EvaluateListFragment;
import com.torderix.yunshankeji.ui.Personal.SendInfo.SendInfoFragment;
import com.torderix.yunshankeji.util.CLTXHtmlHttpImageGetter;
import com.torderix.yunshankeji.util.ConstantHeader;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.ShopingHeaderView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Lint is suppressed because the fragment takes arguments through constructors; when Android
 * recreates it, it uses the no-argument constructor, and onCreate restores actionBarTitle, type,
 * isShowButtons and dtEntity from the saved state.
 */
@SuppressLint("ValidFragment")
public class Detailed_Driving_TrainingFragment extends Fragment implements View.OnClickListener {

	private TextView title, count, time, countTitle;
	private TextView content1, content2, content3, content4, content5;
	private HtmlTextView content6;
	private Button btmSend;
	private View mView;
	private Bundle bundle;
	private Button btnSubmit;
	private RecyclerView recyclerComment;
	private StarView starView;
	private LinearLayout certification;
	private AdapterDetailedDrivingTraining adapter;
	/**
	 * Backing list for the comment adapter; it is kept across view recreations and refilled on
	 * each comment response.
	 */
	private List<DetailedDrivingTrainingEntity> list = new ArrayList<>();
	private DetailedDrivingTrainingEntity entity;
	private TextView title1, title2, title3, title4, title5, title6;
	private LinearLayout linear1, linear2;
	/**
	 * Number used by the dial and SMS buttons, first taken from the entity phone and later
	 * replaced by the response phone.
	 */
	private String tel;
	private LinearLayout linearGroup;
	private ScrollView shopping_detailed_scroll;
	private LoadingView loadingView;
	private String actionBarTitle;
	/**
	 * Chooses the header variant (time or star) and which section rows are shown.
	 */
	private int type = 0;
	private Boolean isShowButtons;// 是否显示底部按钮组
	private ImageView iv_star_tab1;
	private ImageView iv_star_tab2;
	/**
	 * Public so the creator can assign it before the fragment is shown; it is also written to and
	 * read back from the saved state.
	 */
	public DrivingTrainingEntity dtEntity;

	/**
	 * The framework uses this constructor on recreation; the fields are then filled only by
	 * onCreate from the saved state.
	 */
	public Detailed_Driving_TrainingFragment() {
	}

	/**
	 * This form always hides the bottom button group.
	 */
	public Detailed_Driving_TrainingFragment(String title, int type) {
		this.actionBarTitle = title;
		this.type = type;
		this.isShowButtons = false;
	}

	public Detailed_Driving_TrainingFragment(String title, int type, Boolean isShowButtons) {
		this.actionBarTitle = title;
		this.type = type;
		this.isShowButtons = isShowButtons;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state exists only when the fragment is recreated; it restores the four values
		// under the same keys onSaveInstanceState writes.
		if (savedInstanceState != null) {
			actionBarTitle = savedInstanceState.getString("title");
			type = savedInstanceState.getInt("type");
			isShowButtons = savedInstanceState.getBoolean("isShowButtons");
			dtEntity = (DrivingTrainingEntity) savedInstanceState.getSerializable("entity");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must stay in step with the ones read in onCreate.
		outState.putString("title", actionBarTitle);
		outState.putInt("type", type);
		outState.putBoolean("isShowButtons", isShowButtons);
		outState.putSerializable("entity", dtEntity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout is inflated once and reused when the view is rebuilt from the back stack, but
		// loadView still runs each time, rebinding listeners and sending the requests again.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_other_detailed, container, false);
		}
		loadView();
		Log.i("OnCreateView:", "Detailed_Driving_TrainingFragment");
		return mView;
	}

	private void loadView() {
		btmSend = (Button) mView.findViewById(R.id.btnSend);
		btmSend.setOnClickListener(this);

		loadingView = new LoadingView(getActivity());
		PrefixHeader.popBackStack(this, mView.getRootView());
		PrefixHeader.setActionBarTitle(mView.getRootView(), "详细信息");

		// These listeners are looked up from the root view rather than mView.
		mView.getRootView().findViewById(R.id.actionBarRight1).setOnClickListener(this);
		mView.getRootView().findViewById(R.id.actionBarRight2).setOnClickListener(this);
		mView.getRootView().findViewById(R.id.btn_detailed_phone).setOnClickListener(this);
		mView.getRootView().findViewById(R.id.btn_detailed_mesaage).setOnClickListener(this);
		mView.findViewById(R.id.allEvaluate).setOnClickListener(this);
		iv_star_tab1 = (ImageView) mView.findViewById(R.id.iv_star_tab1);
		iv_star_tab2 = (ImageView) mView.findViewById(R.id.iv_star_tab2);
		shopping_detailed_scroll = (ScrollView) mView.findViewById(R.id.detailed_scrollView);
		mView.findViewById(R.id.back_top).setOnClickListener(this);

		// The arguments are kept for gotoEndName, which reads the start lat, lon, city and
		// startName from them.
		bundle = this.getArguments();

		// Order matters: sectionHeader and section bind the TextViews, starView and btnSubmit that
		// detailedType, setValues and the request callbacks write to.
		sectionHeader();
		section();
		detailedType();
		setValues();
		httpGet();
	}

	private void sectionHeader() {
		// Types 1 and 2 bind the time header; every other type binds the star header and builds
		// the StarView used for the score.
		if (type == 1 || type == 2) {
			title = (TextView) mView.getRootView().findViewById(R.id.detailed_time_title);
			count = (TextView) mView.getRootView().findViewById(R.id.detailed_time_count);
			countTitle = (TextView) mView.getRootView().findViewById(R.id.detailed_time_count_title);
			time = (TextView) mView.getRootView().findViewById(R.id.detailed_time_send);
		} else {
			title = (TextView) mView.getRootView().findViewById(R.id.detailed_star_title);
			count = (TextView) mView.getRootView().findViewById(R.id.detailed_star_count);
			countTitle = (TextView) mView.getRootView().findViewById(R.id.detailed_star_count_title);
			countTitle.setText("人报名");
			starView = new StarView(mView.getRootView());
		}

		recyclerComment = (RecyclerView) mView.getRootView().findViewById(R.id.recyclerShoppingDLModular3);
		// The layout manager is set here so the adapter set later in the comment callback can lay
		// out rows.
		recyclerComment.setLayoutManager(new LinearLayoutManager(getContext()));

		if (type == ConstantHeader.OTHER_DETAILED_TYPE_1 || type == ConstantHeader.OTHER_DETAILED_TYPE_2) {
			mView.findViewById(R.id.otherDetailedTime).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.otherDetailedStar).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.otherDetailedTime).setVisibility(View.GONE);
			mView.findViewById(R.id.otherDetailedStar).setVisibility(View.VISIBLE);
		}
	}

	private void setValues() {
		// The entity phone is the first number the dial and SMS buttons use, until the shop
		// response replaces it.
		tel = dtEntity.getPhone();

		title.setText(dtEntity.getTitle());
		// Appending an empty string makes text of the value, since an int passed to setText would
		// be taken as a string resource id.
		count.setText(dtEntity.getOrder_count() + "");
		countTitle.setVisibility(View.VISIBLE);
		countTitle.setText("人报名");
		Log.i("Detailed_Training", "setValues:" + dtEntity.getOrder_count());
		starView.setFloat(dtEntity.getScore());
		content1.setText(dtEntity.getBusiness_hours());
		content2.setText(dtEntity.getAddress());
		String phone = dtEntity.getPhone();
		String tel = dtEntity.getTel();
		String content;
		// The text "null" is treated as a missing number: phone "123" with tel "null" shows "123",
		// phone "null" with tel "456" shows "456", and both present shows "456/123" with tel
		// first; both "null" gives "null/null".
		if(!phone.equals("null")&&tel.equals("null")){
			content = phone;
		}else if(phone.equals("null")&&!tel.equals("null")){
			content = tel;
		}else{
			content = tel+"/"+phone;
		}
		content3.setText(content);
		content4.setText(dtEntity.getService_type());
		// The HTML is rendered with an image getter bound to content6, so images inside the
		// content are fetched into that view.
		content6.setHtml(dtEntity.getContent(), new CLTXHtmlHttpImageGetter(content6));
		ArrayList<String> list = new ArrayList<String>();
		list.add(dtEntity.getPic_name());
		// A header view is built on mView and then the static setImagePaths is given a one-item
		// list with the entity picture; the shop response repeats this pair with the server
		// picture.
		new ShopingHeaderView(getActivity(), mView);
		ShopingHeaderView.setImagePaths(list);

		// Tapping the location background leads to the imgLocationbg case, which starts
		// navigation.
		mView.getRootView().findViewById(R.id.imgLocation).setVisibility(View.VISIBLE);
		mView.getRootView().findViewById(R.id.imgLocationbg).setOnClickListener(this);
	}

	/**
	 * Sends two independent requests, shop details and comments; their answers may arrive in
	 * either order, and each callback writes only its own views.
	 */
	private void httpGet() {
		RequestParams params = new RequestParams();
		String url;
		// The shop is picked by the entity id.
		params.put("shopId", dtEntity.getId());
		url = "https://api.carservice.example/shop/?";
		Log.i("url:Detailed:", url + params);
		RequestUtils.ClientGet(url, params, new NetCallSingleBack() {

			@Override
			public void onMySuccess(JSONObject result) {
				// The screen may have been rebuilt, with a new page, before this answer came.
				if (!isAdded()) return;
				try {
					// The response overwrites what setValues showed, and tel now holds the
					// response phone for the dial and SMS buttons.
					tel = result.getString("phone");
					title.setText(result.getString("title"));
					countTitle.setText("人报名");
					count.setText(result.getString("order_count"));
					// JSONObject.getInt truncates a non-integer number, so a score of 4.5 reaches
					// the star view as 4.
					starView.setFloat(result.getInt("score"));
					content1.setText(result.getString("business_hours"));
					content2.setText(result.getString("address"));
					// Joins the response phone and tel, phone first, without the "null" checks
					// setValues applies.
					content3.setText(tel + "/" + result.getString("tel"));
					content4.setText(result.getString("service_type"));
					content6.setHtml(result.getString("content"), new CLTXHtmlHttpImageGetter(content6));
					// The badges follow the level of dtEntity, not the response: 0 hides both, and
					// 1, 2 or 3 pick a different first badge with the same second one; any other
					// level leaves them as the layout has them.
					if (dtEntity.getLevel() == 0) {
						iv_star_tab1.setVisibility(View.GONE);
						iv_star_tab2.setVisibility(View.GONE);
						Log.i("OtherDetailed", "setVlaues:0");
					} else if (dtEntity.getLevel() == 1) {
						Log.i("OtherDetailed", "setVlaues:1");
						iv_star_tab1.setVisibility(View.VISIBLE);
						iv_star_tab2.setVisibility(View.VISIBLE);
						iv_star_tab1.setBackgroundResource(R.mipmap.tong);
						iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
					} else if (dtEntity.getLevel() == 2) {
						Log.i("OtherDetailed", "setVlaues:2");
						iv_star_tab1.setVisibility(View.VISIBLE);
						iv_star_tab2.setVisibility(View.VISIBLE);
						iv_star_tab1.setBackgroundResource(R.mipmap.yin);
						iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
					} else if (dtEntity.getLevel() == 3) {
						Log.i("OtherDetailed", "setVlaues:3");
						iv_star_tab1.setVisibility(View.VISIBLE);
						iv_star_tab2.setVisibility(View.VISIBLE);
						iv_star_tab1.setBackgroundResource(R.mipmap.jin);
						iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
					}
					ArrayList<String> list = new ArrayList<String>();
					list.add(result.getString("pic_name"));
					new ShopingHeaderView(getActivity(), mView);
					ShopingHeaderView.setImagePaths(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyFailure(Throwable arg0) {
				// The screen may have been rebuilt, with a new page, before this answer came.
				if (!isAdded()) return;
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}
		});

		// 获取评论
		RequestParams params1 = new RequestParams();
		// Page 1 with pageSize 99 asks for up to 99 comments at once; type 4 is the same type
		// passed to the full review list.
		params1.put("page", "1");
		params1.put("pageSize", "99");
		params1.put("type", "4");
		// The loading view covers only the comment request and is dismissed in both of its
		// callbacks while this page is still added.
		loadingView.show();
		// The comment endpoint takes the shop id in the path and the paging values as query
		// parameters.
		url = "https://api.carservice.example/Comment/" + dtEntity.getId() + "?";
		Log.i("url:Detailed:", url + params1);
		RequestUtils.ClientGet(url, params1, new NetCallBack() {

			@Override
			public void onMySuccess(JSONArray result) {
				// The screen may have been rebuilt, with a new page, before this answer came.
				if (!isAdded()) return;
				loadingView.dismiss();
				// The list field is cleared first, so a view recreation does not add the same
				// comments again.
				list.clear();
				for (int i = 0; i < result.length(); i++) {
					JSONObject object = (JSONObject) result.opt(i);
					// The entity field ends up holding only the last comment built.
					entity = new DetailedDrivingTrainingEntity(object);
					list.add(entity);
				}
				// A new adapter is made on each response over the same list field.
				adapter = new AdapterDetailedDrivingTraining(list, getActivity());
				recyclerComment.setAdapter(adapter);

			}

			@Override
			public void onMyFailure(Throwable arg0) {
				// The screen may have been rebuilt, with a new page, before this answer came.
				if (!isAdded()) return;
				loadingView.dismiss();
				Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Binds the title and content views of the first section, the send group, section01 and
	 * section05, and the submit button.
	 */
	private void section() {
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
		linearSection.findViewById(R.id.html_text);

		linearGroup = (LinearLayout) linearSection.findViewById(R.id.detailedSendGroup);
		linear1 = (LinearLayout) linearSection.findViewById(R.id.section01);
		linear2 = (LinearLayout) linearSection.findViewById(R.id.section05);
		btnSubmit = (Button) mView.findViewById(R.id.btn_detailed_submit);
		btnSubmit.setOnClickListener(this);
	}

	// 根据不同类型显示不同界面
	private void detailedType() {
		// The button caption is picked by actionBarTitle; onClick compares the same title to
		// decide where the submit button leads.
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

		// Types 3 and 4 show all row titles, and type 4 also hides section05; the other types hide
		// section01 and section05 and leave title1 and title5 unset.
		if (type == ConstantHeader.OTHER_DETAILED_TYPE_3 || type == ConstantHeader.OTHER_DETAILED_TYPE_4) {
			title1.setText("营业时间");
			title2.setText("地        址");
			title3.setText("服务电话");
			title4.setText("服务类型");
			title5.setText("企业资质");
			title6.setText("详细信息");
			if (type == ConstantHeader.OTHER_DETAILED_TYPE_4)
				linear2.setVisibility(View.GONE);
		} else {
			linear1.setVisibility(View.GONE);
			linear2.setVisibility(View.GONE);
			title2.setText("地        址");
			title3.setText("服务电话");
			title4.setText("服务类型");
			title6.setText("详细信息");
			if (type == ConstantHeader.OTHER_DETAILED_TYPE_2)
				linearGroup.setVisibility(View.GONE);
		}

		// Runs after the type checks, so isShowButtons alone sets the final visibility of the send
		// group.
		if (!isShowButtons)
			this.linearGroup.setVisibility(View.GONE);
		else
			this.linearGroup.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		Intent intentPhone;
		switch (v.getId()) {
		case R.id.actionBarRight1:
			System.out.println("点击了分享");
			Intent intent = new Intent(getContext(), AlertSheareView.class);
			startActivity(intent);

			break;

		case R.id.actionBarRight2:
			System.out.println("点击了收藏");
			loadPostCollection();
			break;

		// Uses ACTION_DIAL, which opens the dialer and needs no permission, with whichever number
		// tel last held.
		case R.id.btn_detailed_phone:
			// Uses ACTION_DIAL, which opens the dialer and needs no permission, with whichever
			// number tel last held.
			intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
			startActivity(intentPhone);
			break;

		case R.id.btn_detailed_mesaage:

			// Opens an SMS to the current tel with an empty body.
			PrefixHeader.doSendSMSTo(getContext(), this.tel, "");
			break;

		case R.id.btn_detailed_submit:
			// A level of 0 blocks every target with a long toast; otherwise the title picks the
			// next page, and the experience-store title does nothing.
			if (this.dtEntity.getLevel() == 0) {
				Toast.makeText(getActivity(), "该企业尚未进行诚信认证，暂不能预约和报名", Toast.LENGTH_LONG).show();
			} else {
				if ("汽车保险".equals(actionBarTitle)) {
					PrefixHeader.pushFragment(this,new CarInsuranceInfoFragment());
				} else if (getContext().getResources().getString(R.string.title_experience).equals(actionBarTitle)) {
					// 体验店暂无跳转
				} else if (getContext().getResources().getString(R.string.title_detection).equals(actionBarTitle)) {
					PrefixHeader.pushFragment(this,new CarDetectionInfoFragment());
				} else if (getString(R.string.title_driving_training).equals(actionBarTitle)) {
					//跳转页面
					Bundle bundle = new Bundle();
					// The training page receives the shop id and title.
					bundle.putInt("id",dtEntity.getId());
					bundle.putString("title",dtEntity.getTitle());
					PrefixHeader.pushFragment(this, new DriverTrainingActivity(),bundle);
				}
			}
			break;

		case R.id.back_top:
			// FOCUS_UP with fullScroll moves the scroll view to its top.
			shopping_detailed_scroll.fullScroll(ScrollView.FOCUS_UP);
			break;

		case R.id.imgLocationbg:
			// The latitude is text; null, "null" or an empty string shows a toast, otherwise both
			// coordinates are parsed, and only the latitude is checked first.
			if ((dtEntity.getLatitude()==null)||"null".equals((dtEntity.getLatitude()))||"".equals((dtEntity.getLatitude()))) {
				Toast.makeText(getContext(), "抱歉,暂无此驾校地点信息无法导航", Toast.LENGTH_SHORT).show();
			} else {
				double lat = Double.valueOf(dtEntity.getLatitude());
				double lon = Double.valueOf(dtEntity.getLongitude());
				gotoEndName(lat, lon, dtEntity.getTitle());
			}
			break;

		// 全部评价
		case R.id.allEvaluate:
			Bundle mBundle = new Bundle();
			mBundle.putInt("id", dtEntity.getId());
			// Type 4 matches the type used in the comment request.
			mBundle.putInt("type", 4);
			PrefixHeader.pushFragment(this,new EvaluateListFragment(), mBundle);
			break;

		case R.id.btnSend:
			// SendInfoFragment is started through an Intent as an activity.
			startActivity(new Intent(getActivity(), SendInfoFragment.class));
			break;
		default:
			break;
		}
	}

	// 收藏商品
	private void loadPostCollection() {
		// A null user key means no login, and then no request is sent.
		String userkey = PrefixHeader.isUserLogin(getActivity(), false);
		if (userkey != null) {
			RequestParams params = new RequestParams();
			params.put("for_id", dtEntity.getId());
			params.put("userkey", userkey);
			String url = "https://obd.carservice.example/user/?";

			RequestUtils.ClientGet(url, params, new NetCallSingleBack() {

				@Override
				public void onMySuccess(JSONObject result) {
					// Only code 1 means the favourite was saved.
					Toast.makeText(getActivity(), result.optInt("code") == 1 ? "收藏成功" : "收藏失败", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onMyFailure(Throwable arg0) {
					// The failure message is shown as it is; a null message shows as the text
					// "null".
					System.out.println("" + arg0.getMessage());
					Toast.makeText(getActivity(), "" + arg0.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Route start comes from the fragment arguments; getDouble gives 0.0 and getString gives null
	 * when a key is absent. With the map app installed an intent URI launches it directly,
	 * otherwise the SDK opens a driving route, and any exception is only logged.
	 */
	private void gotoEndName(double tagLat, double tagLon, String endName) {
		double lat = bundle.getDouble("lat");
		double lon = bundle.getDouble("lon");
		String city = bundle.getString("city");
		String startName = bundle.getString("startName");

		LatLng ptStart = new LatLng(lat, lon);
		LatLng ptEnd = new LatLng(tagLat, tagLon);
		RouteParaOption para = new RouteParaOption().startPoint(ptStart).startName(startName).endPoint(ptEnd)
				.endName(endName).cityName(city);

		try {

			Log.i("导航", "进入导航");
			boolean flag = PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap");
			if (flag) {
				// For example, start 30.5,114.3 named "A" gives "origin=latlng:30.5,114.3|name:A"
				// and the end point follows as "destination=lat,lon", with the region set to the
				// city.
				String url = "intent://map/direction?origin=latlng:" + ptStart.latitude + "," + ptStart.longitude
						+ "|name:" + startName + "&destination=" + ptEnd.latitude + "," + ptEnd.longitude + "&region="
						+ city + "&coord_type=bd09ll" + "&src=thirdapp.navi.yourCompanyName.yourAppName"
						+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

				Intent intent = Intent.getIntent(url);
				Log.i("导航", "导航参数" + url);
				startActivity(intent); // 启动调用
			} else {
				BaiduMapRoutePlan mrp = new BaiduMapRoutePlan();
				// Without the map app the SDK is handed the same start, end, names and city in
				// para; setSupportWebRoute is called after the route is opened.
				BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, getActivity());
				BaiduMapRoutePlan.setSupportWebRoute(true);
			}

		} catch (Exception e) {
			Log.i("导航", "导航出现异常" + e.getMessage());
			e.printStackTrace();
		}

	}
}
