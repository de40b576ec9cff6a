/*
 * Shows one car-beauty shop's detail screen. onCreateView first binds the header, content and
 * toolbar views in loadUI, then init reads the shop id and a serialized CarRepairEntity from the
 * arguments and starts two GET requests to the shop endpoint: one fills the header text and
 * certification level, the other fills the service list. Tapping a service opens a date-picker
 * dialog only when the level from the header response is nonzero, and confirming it submits a
 * booking for that date. Other taps share, favourite, open reviews or payment, dial the shop, or
 * route to it in Baidu Map. level is shared between the header callback and the item tap handler,
 * so a tap before that response arrives still sees 0 and is refused.
 */
package com.torderix.yunshankeji.ui.Home.CarCosmetology;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterCarCosmetologyDetailed;
import com.torderix.yunshankeji.entity.CarCosmetologyDetailedEntity;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.ui.Mall.Evaluate.EvaluateListFragment;
import com.torderix.yunshankeji.ui.PayType.PayTypeFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.ShopingHeaderView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车美容详情界面
 */
public class CarCosmetologyDetailedFragment extends Fragment implements View.OnClickListener,RecyclerItemOnClickListener {


    /**
     * Root layout inflated in onCreateView. loadUI and init find every child through it or its
     * root view, so both must run after the inflate.
     */
    private View mView;

    /**
     * Filled by httpGetText from the shop response. phone is also read back when the dial button
     * is tapped.
     */
    private TextView address, comment, phone, headTitle, headSubtitle, type;
    private LoadingView loadingView;
    private RecyclerView mRecyclerView;
    private AdapterCarCosmetologyDetailed mAdapter;

    private ImageView iv_star_tab1, iv_star_tab2;
    /**
     * id is the shop id from the arguments and goes into the favourite, shop and list requests.
     * level is the certification level from the shop response; 0 hides the badges and blocks
     * booking.
     */
    private int id, level;
    /**
     * Shop summary supplied by the caller; its latitude, longitude and title are the only inputs
     * to navigation.
     */
    private CarRepairEntity repairEntity;
    private CarCosmetologyDetailedEntity entity;
    /**
     * Service entries from httpGetOkList. Item taps index it by adapter position, so it must keep
     * the same order as the data handed to the adapter.
     */
    private ArrayList list = new ArrayList<>();

    private Dialog dialog;
    /**
     * The date picked in the dialog: month is stored 1-based, and the three parts are joined into
     * data, which becomes the booking's time parameter.
     */
    private int year, month, day;
    private Date date;
    private DatePicker time;
    private String data;
    /**
     * The Fragment arguments, kept so gotoEndName can read the start coordinates, city and start
     * name later.
     */
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_car_cosmetology_detailed, container, false);


        // loadUI must come first so the text views exist before init starts the requests whose
        // callbacks fill them.
        loadUI();
        init();

        return mView;
    }

    private void init() {

        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), getResources().getString(R.string.title_detailed));

        // Each of the three request methods shows this and dismisses it in both callbacks. init
        // starts two requests back to back, so it is shown twice.
        loadingView = new LoadingView(getContext());

        iv_star_tab1 = (ImageView) mView.findViewById(R.id.iv_star_tab1);
        iv_star_tab2 = (ImageView) mView.findViewById(R.id.iv_star_tab2);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_car_cosmetology_detailed_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Taps are taken from touch events rather than from the adapter, and the reported position
        // is used directly as the index into list.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CarCosmetologyDetailedEntity list_entity = (CarCosmetologyDetailedEntity) list.get(position);
                // Booking needs a nonzero level; a shop at 0 only gets the long toast and no
                // dialog.
                if (level != 0){
                    showShareDialog(list_entity.getId());
                }else {
                    Toast.makeText(getActivity(), "该企业尚未进行诚信认证，暂不能预约和报名", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        mAdapter = new AdapterCarCosmetologyDetailed();
        // Shows the location icon in the activity's shared action area; taps land on its
        // background view, handled as imgLocationbg in onClick.
        mView.getRootView().findViewById(R.id.imgLocation).setVisibility(View.VISIBLE);
        mView.getRootView().findViewById(R.id.imgLocationbg).setOnClickListener(this);

        // The caller must supply arguments holding "id" and "entity"; without a bundle this line
        // throws, and a missing "id" gives 0.
        bundle = getArguments();
        id = bundle.getInt("id");
        repairEntity = (CarRepairEntity) bundle.getSerializable("entity");

        // Both requests run at once against the same URL, and their responses may arrive in either
        // order.
        httpGetText();
        httpGetOkList();

    }

    /**项目时间对话框
     *
     */
    private void showShareDialog(final int postor) {
        // Every tap builds a new dialog and picker, replacing the dialog and time fields, so the
        // listener below always sees the latest pair.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_personage_fragment, null);
        dialog = new Dialog(getActivity(), R.style.Common_Dialog);
        dialog.setContentView(view);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button is registered, so the switch has one case. dismiss runs
                // after it, closing the dialog whether or not the booking is sent.
                switch (v.getId()) {


                    case R.id.bt_personage_ok:

                        year = time.getYear();
                        // DatePicker months are 0-based: month index 2 and day 5 give "…-3-5",
                        // with no zero padding.
                        month = time.getMonth() + 1;
                        day = time.getDayOfMonth();
                        data = year + "-" + month + "-" + day;
                        System.out.println("data:" + data +" "+date+" "+year+" "+month+" "+day);
                        // postor is the id of the tapped service entry and is sent as productId.
                        httpGetOk(postor);
                        break;
                }
                dialog.dismiss();
            }
        };

        // Assigned after the listener is built but before it can fire, so the click reads this
        // dialog's picker.
        time = (DatePicker) view.findViewById(R.id.dp_personage_time);

        Button ok = (Button) view.findViewById(R.id.bt_personage_ok);

        ok.setOnClickListener(listener);

        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Full screen width, height fitted to content, centred, at 0.95 opacity.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        p.alpha = 0.95f; // 设置半透明
        dialogWindow.setAttributes(p);   // 将属性设置给窗体
        dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
    }


    //调用百度地图跳转
    private void gotoEndName(double pointx, double pointy, String name) {

        // Start point and names come from the arguments. A missing "lat" or "lon" reads as 0.0
        // under Bundle.getDouble, so the route would start at (0, 0).
        double startLatX_double = bundle.getDouble("lat");
        double startLatY_double = bundle.getDouble("lon");
        String city = bundle.getString("city");
        String startName = bundle.getString("startName");

        LatLng ptStart = new LatLng(startLatX_double, startLatY_double);
        LatLng ptEnd = new LatLng(pointx, pointy);


        // para is used only in the fallback branch below, when the Baidu Map app is not installed.
        RouteParaOption para = new RouteParaOption()
                .startPoint(ptStart)
                .startName(startName)
                .endPoint(ptEnd)
                .endName(name)
                .cityName(city);

        try {
            Log.i("导航", "进入导航");
            // When the app is installed, an intent: URI is built with the origin as
            // latitude,longitude plus a name, the destination, the city as region, and bd09ll as
            // the coordinate type. Intent.getIntent then parses it into an explicit intent for
            // that package.
            if (PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap")) {
                String start = "intent://map/direction?" + "origin=latlng:" +
                        "" + ptStart.latitude + "," + ptStart.longitude + "|name:" + startName +
                        "&destination=" + ptEnd.latitude + "," + ptEnd.longitude + "&region=" + city + "&coord_type=bd09ll&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

                Intent intent = Intent.getIntent(start);
                Log.i("导航", "导航参数" + start);
                startActivity(intent);


            } else {
                //跳转官网
                new BaiduMapRoutePlan();
                // Without the app, the Baidu SDK route planner opens a driving route from para.
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, getActivity());
                BaiduMapRoutePlan.setSupportWebRoute(true);

            }
        } catch (Exception e) {
            // Any failure here, such as a bad URI or no activity to handle the intent, is only
            // logged, so the screen stays as it was.
            Log.i("导航", "导航出现异常" + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Registers this fragment as the click handler for the two toolbar buttons, the dial, comment,
     * location and pay views, and keeps the text views that httpGetText fills.
     */
    private void loadUI() {

        mView.getRootView().findViewById(R.id.actionBarRight1).setOnClickListener(this);
        mView.getRootView().findViewById(R.id.actionBarRight2).setOnClickListener(this);

        LinearLayout headerLinear = (LinearLayout) mView.findViewById(R.id.linearHeader);
        headTitle = (TextView) headerLinear.findViewById(R.id.tv_car_cosmetology_detailed_title);
        headSubtitle = (TextView) headerLinear.findViewById(R.id.tv_car_cosmetology_detailed_subtitle);
        mView.getRootView().findViewById(R.id.cosmetology_phone).setOnClickListener(this);

        LinearLayout contentLinear = (LinearLayout) mView.findViewById(R.id.linearContent);
        comment = (TextView) contentLinear.findViewById(R.id.tv_car_cosmetology_detailed_comment);
        contentLinear.findViewById(R.id.btnComment).setOnClickListener(this);
        address = (TextView) contentLinear.findViewById(R.id.tv_car_cosmetology_detailed_address);
        contentLinear.findViewById(R.id.imgLocation).setOnClickListener(this);
        phone = (TextView) contentLinear.findViewById(R.id.tv_caar_cosmetology_detailed_phone);
        type = (TextView) contentLinear.findViewById(R.id.tv_cat_cosmetology_detailed_service_type);
        contentLinear.findViewById(R.id.btnPay).setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // One dispatcher for every registered view; mBundle is built fresh per click and only used
        // by the comment and pay cases.
        PayTypeFragment fragment = new PayTypeFragment();
        Bundle mBundle = new Bundle();
        switch (v.getId()) {
            case R.id.actionBarRight1://分享
                startActivity(new Intent(getActivity(), AlertSheareView.class));
                break;
            case R.id.actionBarRight2://收藏
                loadPostCollection();
                break;
            case R.id.btnComment://展示全部评论
                mBundle.putInt("id", id);
                // The review list gets the shop id and the fixed type 9.
                mBundle.putInt("type",9);

                PrefixHeader.pushFragment(this, new EvaluateListFragment() ,mBundle) ;

                break;
            case R.id.btnPay://在线支付
                // Payment is opened with the fixed values id 1 and is 3, and PayTypeFragment is
                // built with (true, 3); none of them depend on the shop.
                mBundle.putInt("id", 1);
                mBundle.putInt("is",3);
                PrefixHeader.pushFragment(this, new PayTypeFragment(true,3), mBundle);
                break;
            case R.id.cosmetology_phone://拨打电话
                // ACTION_DIAL opens the dialer and needs no permission. The number is whatever
                // text the shop response put into phone.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString()));
                startActivity(intentPhone);
                break;
            case R.id.imgLocation://地图导航
                // Navigation is refused when latitude is null or the literal text "null".
                // Otherwise both strings are parsed with Double.valueOf, and non-numeric text
                // would throw a NumberFormatException that this method does not catch.
                if(repairEntity.getLatitude() == null || "null".equals(repairEntity.getLatitude())){
                    Toast.makeText(getContext(),"该服务点无法导航",Toast.LENGTH_SHORT).show();
                }else {
                    double lat =Double.valueOf(repairEntity.getLatitude());
                    double lon =Double.valueOf(repairEntity.getLongitude());
                    gotoEndName(lat,lon,repairEntity.getTitle());
                }

                break;
            // Same handling as imgLocation, for the icon's background view in the action area.
            case R.id.imgLocationbg:
                if(repairEntity.getLatitude() == null || "null".equals(repairEntity.getLatitude())){
                    Toast.makeText(getContext(),"该服务点无法导航",Toast.LENGTH_SHORT).show();
                }else {
                    double lat =Double.valueOf(repairEntity.getLatitude());
                    double lon =Double.valueOf(repairEntity.getLongitude());
                    gotoEndName(lat,lon,repairEntity.getTitle());
                }
                break;
        }
    }

    @Override
    public void onClickItem(View view, int postion) {
        // Only logs the position; bookings go through the touch listener set up in init.
        view.getId();
        System.out.println("点击了Item 背景" + postion);
    }

    /**
     * Sends the shop id as for_id together with the user key. Any successful response shows the
     * success toast without its body being checked.
     */
    private void loadPostCollection() {
        loadingView.show();
        RequestParams params = new RequestParams();
        //收藏对象ID
        params.put("for_id", id);
        //用户登录标识
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        // Whatever PrefixHeader.isUserLogin returns is sent as userkey.
        String url = "https://api.carservice.example/user?";
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject jsonObject) {
                loadingView.dismiss();
                Toast.makeText(getActivity(),"收藏成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(getActivity(), "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fills the header from the shop response field by field. A missing key throws JSONException
     * at that field, which is only printed, so every field after it keeps its layout value.
     */
    private void httpGetText() {
        loadingView.show();
        //设置参数
        RequestParams params = new RequestParams();

        params.put("shopId", id);

        System.out.println("url:CarCosmetologyDetailedFragment:https://api.carservice.example/shop/?" + params);


        RequestUtils.ClientGet("https://api.carservice.example/shop/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                loadingView.dismiss();
                try {

                    headTitle.setText(jsonObject.getString("title"));
                    address.setText(jsonObject.getString("address"));
                    headSubtitle.setText("营业时间：" + jsonObject.getString("business_hours"));
                    // Stored before any other use, so later item taps can check it. Values 1, 2
                    // and 3 show both badges with a level-specific first icon and a shared second
                    // one; 0 hides both; any other value leaves them as the layout had them.
                    level = jsonObject.getInt("level");
                    if (level == 0) {
                        iv_star_tab1.setVisibility(View.GONE);
                        iv_star_tab2.setVisibility(View.GONE);
                        Log.i("AdapterDrivingTraining", "0");
                    } else if (level == 1) {
                        Log.i("AdapterDrivingTraining", "1");
                        iv_star_tab1.setVisibility(View.VISIBLE);
                        iv_star_tab2.setVisibility(View.VISIBLE);
                        iv_star_tab1.setBackgroundResource(R.mipmap.tong);
                        iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
                    } else if (level == 2) {
                        Log.i("AdapterDrivingTraining", "2");
                        iv_star_tab1.setVisibility(View.VISIBLE);
                        iv_star_tab2.setVisibility(View.VISIBLE);
                        iv_star_tab1.setBackgroundResource(R.mipmap.yin);
                        iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
                    } else if (level == 3) {
                        Log.i("AdapterDrivingTraining", "3");
                        iv_star_tab1.setVisibility(View.VISIBLE);
                        iv_star_tab2.setVisibility(View.VISIBLE);
                        iv_star_tab1.setBackgroundResource(R.mipmap.jin);
                        iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
                    }
                    comment.setText(jsonObject.getInt("comment_count") + "人评价");
                    type.setText(jsonObject.getString("service_type"));
                    phone.setText(jsonObject.getString("phone"));

                    // This local list hides the field list of services. It carries only the single
                    // pic_name path, handed to ShopingHeaderView after that view is built on
                    // mView.
                    ArrayList<String> list = new ArrayList<String>();
                        list.add(jsonObject.getString("pic_name"));
                        new ShopingHeaderView(getContext(),mView) ;
                        ShopingHeaderView.setImagePaths(list) ;


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for page 1 with a page size of 99, so a shop with more entries than one page gets only
     * the first page.
     */
    private void httpGetOkList() {
        loadingView.show();
        //设置参数
        RequestParams params = new RequestParams();

        params.put("shopid", id);//服务点id
        params.put("page", "1");
        params.put("pagesize", "99");
        System.out.println("url:CarCosmetologyDetailed:https://api.carservice.example/shop/?" + params);


        RequestUtils.ClientGet("https://api.carservice.example/shop/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray jsonArray) {
                loadingView.dismiss();

                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // opt returns null past the end, which cannot happen inside this loop's range.
                    // Each entry is built with the flag 1, and the entity field ends up holding
                    // the last one.
                    JSONObject jb = (JSONObject) jsonArray.opt(i);

                    entity = new CarCosmetologyDetailedEntity(jb , 1);


                    list.add(entity);

                }

                // The adapter is given the refreshed list and then reattached, so the RecyclerView
                // redraws from the new data.
                mAdapter.setmDatas(list);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Submits a booking for one service: postCuring 1, the user key, the tapped entry's id and the
     * date string from the dialog.
     */
    private void httpGetOk(int productId) {
        loadingView.show();
        //设置参数
        RequestParams params = new RequestParams();
        params.put("postCuring", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getContext(),false));
        params.put("productId", productId);
        params.put("time", data);//项目时间

        // params is appended in its string form, so httpset holds the full query. It is passed to
        // PrefixHeader.HttpSet only when the request fails, while the info log below leaves the
        // parameters out.
        String http = "https://api.carservice.example/shop/?" + params;
        final String httpset = "CarCosmetologyDetailedFragment页服务项目提交:" + http;
        // 日志中不输出含用户登录标识的请求参数
        Log.i("CarCosmetologyDetailed:", "CarCosmetologyDetailedFragment页服务项目提交:https://api.carservice.example/shop/?");



        RequestUtils.ClientGet("https://api.carservice.example/shop/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                loadingView.dismiss();
                try {
                    // Shows the server's message text. If that key is missing, only the stack
                    // trace is printed and no toast appears.
                    String toast = jsonObject.getString("message");
                    Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(getActivity(), false), httpset, getActivity());
            }
        });
    }
}
