/*
 * Shows one stay's details: title, address, star score, comment count, a photo banner and a list
 * of items from the server, plus check-in and check-out date rows, navigation and dialing. The
 * caller must set the public entity before the view is created, because init reads it and both
 * requests use its id. init fills the labels and then starts two GET requests. The album response
 * feeds setViewData, which builds the banner once. The item response fills GElist and stringList
 * and hands both to a new AdapterHotell_SP1. The date dialog rewrites the two date labels, days,
 * DataTime and stringList, which the item callback also reads.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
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
import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterHotell_SP1;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnLoadImageListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own views in onClick, where the four registered ids lead to navigation,
 * dialing and the two date dialogs.
 */
public class Hotell_Detailed_Tab1 extends Fragment implements View.OnClickListener
{
    /**
     * Inflated once and kept, so later calls to onCreateView reuse the same layout instead of
     * inflating a new one.
     */
    private View view;
    private TextView title, title1, tv_tab4;
    /**
     * Set by the caller before the view is created; init, both requests and onClick dereference
     * it.
     */
    public GourmetEntertainmentEntity entity;
    /**
     * Created lazily by initBanner on the first non-empty album response; once non-null it stops
     * later responses from adding a second banner.
     */
    private Banner banner;
    private ImageView star1, star2, star3, star4, star5;
    private TextView starScore;
    private LinearLayout ll_title;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    /**
     * Items parsed from the item request; cleared on each response and passed to every adapter
     * built in this class.
     */
    private List<GourmetEntertainmentEntity> GElist = new ArrayList<>();
    private TextView tv_title1,tv_title2,tv_title3;
    private AdapterHotell_SP1 adapterHotell_sp1;
    private SharePreferenceUtil util;
    /**
     * Booking values for the adapter, always refilled with five entries in this order: entity id,
     * check-in text, check-out text, days, and the DataTime summary.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Copy of the entity id taken in init, used as the first entry of stringList.
     */
    private int entity_Id;
    /**
     * Summary line joining the check-in label, the check-out label and the stay label.
     */
    private String DataTime;
    private Dialog dialog;
    /**
     * Picked date with unpadded month and day, so month 3 and day 5 end in "-3-5".
     */
    private String data;
    /**
     * Picker of the most recently opened dialog; reassigned by each showShareDialog call and read
     * when OK is pressed.
     */
    private DatePicker time;
    /**
     * Last picked date parts; month is stored 1-based.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Whole days between check-in and check-out; starts at 1 to match the initial stay label and
     * is recomputed by the date dialog.
     */
    private long days = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // On later calls the cached view is returned, but init still runs again, so views are
        // re-bound and both requests are repeated.
        if (view == null)
        {
            view = inflater.inflate(R.layout.hotell_detailed_tab1, container, false);
        }
        init();
        return view;
    }

    /**
     * Binds the views, fills them from entity when it is set, then starts the album and item
     * requests; those two calls dereference entity even when the fill step was skipped.
     */
    private void init()
    {
        util = new SharePreferenceUtil(getActivity(), "user");
        ll_title = (LinearLayout) view.findViewById(R.id.ll_gourmet_detailed_title);
        title = (TextView) view.findViewById(R.id.tv_gourmet_datailed_title);
        title1 = (TextView) view.findViewById(R.id.tv_gourmet_datailed_title1);
        tv_tab4= (TextView) view.findViewById(R.id.tv_gourment_datailed_tab4);
        star1 = (ImageView) view.findViewById(R.id.star1);
        star2 = (ImageView) view.findViewById(R.id.star2);
        star3 = (ImageView) view.findViewById(R.id.star3);
        star4 = (ImageView) view.findViewById(R.id.star4);
        star5 = (ImageView) view.findViewById(R.id.star5);
        starScore = (TextView) view.findViewById(R.id.starScore);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_turist_datailed_tab1_list);
        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView1= (RecyclerView) view.findViewById(R.id.rv_turist_datailed_tab1_list1);
        //创建默认的线性LayoutManager
        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        //注册监听
        view.findViewById(R.id.rl_gourmet_datailed_title).setOnClickListener(this);
        // Both date rows open the same dialog; the number passed to showShareDialog decides which
        // label it edits.
        view.findViewById(R.id.ll_hotell_datailed_title1).setOnClickListener(this);
        view.findViewById(R.id.ll_hotell_datailed_title2).setOnClickListener(this);
        view.findViewById(R.id.iv_gourmet_datailed_title).setOnClickListener(this);
        tv_title1= (TextView) view.findViewById(R.id.tv_hotell_title1);
        tv_title2= (TextView) view.findViewById(R.id.tv_hotell_title2);
        tv_title3= (TextView) view.findViewById(R.id.tv_hotell_title3);
        //获取数据
        if (entity != null)
        {
            entity_Id = entity.getId();
            title.setText(entity.getTitle());
            title1.setText(entity.getAddress());
            // Initial stay: the two date texts come from PrefixHeader and the one-night label
            // below matches the starting value of days.
            tv_title1.setText(PrefixHeader.getNowTimeData(false));
            tv_title2.setText(PrefixHeader.getTwoNowTImeData());
            tv_title3.setText("共"+1+"晚");
            tv_tab4.setText(entity.getScore_count()+"人评论");
            // Scores 1 to 5 light that many stars from the left and show the same number; any
            // other score leaves the stars and the number as inflated.
            if (entity.getScore() == 1)
            {
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("1");
            } else if (entity.getScore() == 2)
            {
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("2");
            } else if (entity.getScore() == 3)
            {
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("3");
            } else if (entity.getScore() == 4)
            {
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                star4.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("4");
            } else if (entity.getScore() == 5)
            {
                starScore.setText("5");
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                star4.setBackgroundResource(R.mipmap.star_sel_1);
                star5.setBackgroundResource(R.mipmap.star_sel_1);
            }
        }
        imagePathsWithArray();
        httpGetTJ();
    }

    //获取图片地址 图片轮播
    private void imagePathsWithArray() {
        // Collects pic_name strings in response order; the list reaches setViewData only after
        // every element has parsed.
        final ArrayList arrayList = new ArrayList<>();
        RequestParams requestParams = new RequestParams();
        requestParams.put("list", "1");
        requestParams.put("id", entity.getId());
        requestParams.put("type", "2");
        Log.i("Turist_Detailed_Tab1", "imagePathsWithArray:https://api.hotelapp.example/album?" + requestParams);
        RequestUtils.ClientGet("https://api.hotelapp.example/album?", requestParams, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                try {
                    // A JSONException on any element, such as a missing pic_name, jumps to the
                    // catch, so no banner is built from a partial list.
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject jsonObject = (JSONObject) results.opt(i);
                        arrayList.add(jsonObject.getString("pic_name"));
                        Log.i("Turist_Detailed_Tab1", "pic_name:" + jsonObject.getString("pic_name"));
                    }
                    setViewData(arrayList);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i("Turist_Detailed_Tab1", "imagePathsWithArray:网络连接超时");
                // The toast is skipped once the fragment is detached, because getActivity() then
                // returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches the item list for entity's id and attaches an adapter carrying the current booking
     * values.
     */
    private void httpGetTJ() {
        //获取列表数据
        RequestParams requestParams = new RequestParams();
        requestParams.put("itemList", "1");
        requestParams.put("id", entity.getId());
        Log.i("TuristActivity", "httpGetTJ:https://api.hotelapp.example/hotel/?" + requestParams);
        RequestUtils.ClientGet("https://api.hotelapp.example/hotel/?", requestParams, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Both lists are cleared here, so a repeated request replaces the earlier rows.
                stringList.clear();
                GElist.clear();
                for (int i = 0; i < results.length(); i++)
                {
                    JSONObject jsonObject = (JSONObject) results.opt(i);
                    GourmetEntertainmentEntity entertainmentEntity = new GourmetEntertainmentEntity(jsonObject);
                    GElist.add(entertainmentEntity);
                }
                // Built from the labels as they stand when the response arrives, so a date picked
                // before then is already included.
                DataTime="入住："+tv_title1.getText().toString()+" 离店："+tv_title2.getText().toString()+" "+tv_title3.getText().toString();
                stringList.add(String.valueOf(entity_Id));
                stringList.add(tv_title1.getText().toString());
                stringList.add(tv_title2.getText().toString());
                stringList.add(String.valueOf(days));
                stringList.add(DataTime);
                // Each response creates and attaches a new adapter, replacing any earlier one on
                // recyclerView.
                adapterHotell_sp1 = new AdapterHotell_SP1(getActivity(), GElist,stringList);
                recyclerView.setAdapter(adapterHotell_sp1);
            }
            @Override
            public void onMyFailure(Throwable error) {
                Log.i("Turist_Detailed_Tab1", "网络连接超时:Throwable:"+error);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the banner only for a non-empty list and only while banner is still null; later calls
     * do nothing, so a second response never replaces the first images.
     */
    private void setViewData(ArrayList arrayList)
    {
        Log.i("Gourmet_Detailed_Tab1", "arrayList:" + arrayList.size());
        if (arrayList.size() > 0 && banner == null)
        {
            initBanner();
            banner.setImages(arrayList, new OnLoadImageListener() {
                @Override
                public void OnLoadImage(ImageView view, Object url) {
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (getActivity() != null) {
                        // Glide prefers the activity and falls back to the context; if both are
                        // null the image is left unloaded.
                        Glide.with(getActivity()).load((String) url).error(R.mipmap.error_page).into(view);
                    } else if (getContext() != null) {
                        Glide.with(getContext()).load((String) url).error(R.mipmap.error_page).into(view);
                    }
                }
            });
            Log.i("Gourmet_Detailed_Tab1", entity.getPic_name() + "/getShopId:" + entity.getId());
        }
    }

    /**
     * Creates the banner at full size and inserts it at index 0 of ll_title, so it sits before
     * that container's other children.
     */
    private void initBanner() {
        if (getActivity() != null) {
            banner = new Banner(getActivity());
        } else {
            banner = new Banner(getContext());
        }
        LinearLayout.LayoutParams banerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        banner.setLayoutParams(banerLayoutParams);
        banner.setBannerStyle(2);
        ll_title.addView(banner, 0);
    }


    /**
     * 跳转导航
     */
    private void gotoEndName(double endLatitude, double endLongitude, String endtitle) {
        // The start point comes from stored preferences; missing coordinates default to "0",
        // giving 0,0, and a missing city or start name becomes the text "null".
        double startlatitude = Double.valueOf(util.getStartLatitude("lat", "0"));
        double startLatitude = Double.valueOf(util.getStartLongitude("lon", "0"));
        String city = util.getCity("city", "null");
        String startName = util.getStartAddr("startName", "null");
        LatLng pt_start = new LatLng(startlatitude, startLatitude);
        LatLng pt_end = new LatLng(endLatitude, endLongitude);
        // 构建 导航参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(pt_start)           //起始点
                .startName(startName)           //起始名字
                .endPoint(pt_end)               //终点
                .endName(endtitle)               //终点名字
                .cityName(city);                //定位城市
        try {
            Log.i("导航", "进入导航");
            // With the Baidu Map app installed, an intent URI carrying origin, destination, region
            // and bd09ll coordinates opens it directly; otherwise the SDK's driving route is
            // opened and web routes are allowed.
            if (PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap")) {
                String url = "intent://map/direction?" + "origin=latlng:" + pt_start.latitude + "," + pt_start.longitude + "|name:" + startName +   //起点
                        "&destination=" + pt_end.latitude + "," + pt_end.longitude + //终点
                        "&region=" + city + "&coord_type=bd09ll&" +  //指定标注所在城市
                        "src=thirdapp.navi.yourCompanyName.yourAppName#Intent;" + "scheme=bdapp;package=com.baidu.BaiduMap;end";
                Intent intent = Intent.getIntent(url);
                Log.i("导航", "导航参数" + url);
                startActivity(intent); //启动调用
            } else {
                BaiduMapRoutePlan routePlan = new BaiduMapRoutePlan();
                routePlan.openBaiduMapDrivingRoute(para, getActivity());
                BaiduMapRoutePlan.setSupportWebRoute(true);
            }
        } catch (Exception e) {
            // Any failure here, such as a URI that Intent.getIntent can't parse or no activity to
            // handle it, is only logged.
            Log.i("导航", "导航出现异常" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_gourmet_datailed_title:
                // A missing latitude or the literal text "null" means there is nothing to navigate
                // to, so only a toast is shown.
                if (entity.getLatitude() == null || "null".equals(entity.getLatitude()))
                {
                    Toast.makeText(getContext(), "该服务点无法导航", Toast.LENGTH_SHORT).show();
                }else {
                    double entity_Latitude = Double.valueOf(entity.getLatitude());
                    double entity_Longitudel = Double.valueOf(entity.getLongitude());
                    Log.i("Gourmet_Detailed_Tab1", "lat:" + entity_Latitude + "lon:" + entity_Longitudel);
                    gotoEndName(entity_Latitude, entity_Longitudel, entity.getTitle());
                }
                break;
            case R.id.iv_gourmet_datailed_title:
                //打开拨号界面
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getPhone()));
                Log.i("Hotell_Detailed_Tab1", "Phone:" + entity.getPhone());
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                startActivity(intentPhone);
                break;
            case R.id.ll_hotell_datailed_title1:
                // 1 edits the check-in label and 2 edits the check-out label.
                showShareDialog(1);
                break;
            case R.id.ll_hotell_datailed_title2:
                showShareDialog(2);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the date picker dialog. Either way the check-out is pushed past check-in when needed,
     * and days, the stay label, DataTime and stringList are rebuilt.
     */
    private void showShareDialog(int dia) {
        // This local view shadows the field, so the lookups below search the dialog layout, not
        // the fragment layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_personage_fragment, null);
        dialog = new Dialog(getActivity(), R.style.Common_Dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bt_personage_ok:
                        String data1;
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // The day after the picked date, across a month or year end.
                        Calendar calendar= Calendar.getInstance();
                        // Picking the 31st sets day 32, which the lenient Calendar rolls to the
                        // 1st of the next month, and past December into the next year.
                        calendar.set(time.getYear(), time.getMonth(), time.getDayOfMonth() + 1);
                        int str=calendar.get(Calendar.DATE);
                        year = time.getYear();
                        //月份从0开始，故要加1
                        month = time.getMonth() + 1;
                        day = time.getDayOfMonth();
                        data = year + "-" + month + "-" + day;

                        // data1 is the day after the picked date, in the same unpadded form as
                        // data.
                        data1 = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + str;
                        Log.i("Hotell_Detailed_Tab:", "data:" + data+" "+year+" "+month+" "+day);
                        Toast.makeText(getActivity(), "预约时间是：" + data, Toast.LENGTH_SHORT).show();
                        try {
                            Date date1;
                            Date date2;
                            switch (dia) {
                                case 1:
                                    tv_title1.setText(data);
                                    // Both labels must parse as yyyy-MM-dd; unpadded month and day
                                    // still parse. A ParseException skips the rest of the branch
                                    // after the check-in label has already changed.
                                    date1 = inputFormat.parse(tv_title1.getText().toString());
                                    date2 = inputFormat.parse(tv_title2.getText().toString());
                                    Log.i("Hotell_Detailed_Tab:","date1:"+date1.getTime()+" date2:"+date2.getTime()+" str:"+str);
                                    // A check-out on or before the new check-in becomes the day
                                    // after it, so the stay stays at least one day long.
                                    if (date2.getTime() <= date1.getTime()){
                                        date2 = inputFormat.parse(data1);
                                        tv_title2.setText(data1);
                                    }
                                    long diff = date2.getTime() - date1.getTime();
                                    // Milliseconds become whole days by integer division: two
                                    // dates 3 days apart give 259,200,000 / 86,400,000 = 3, and
                                    // any remainder is dropped.
                                    days = diff / (1000 * 60 * 60 * 24);
                                    if (days>1){
                                        tv_title3.setText("共"+String.valueOf(days)+"天");
                                    }else {
                                        tv_title3.setText("共"+String.valueOf(days)+"晚");
                                    }
                                    Log.i("Hotell_Detailed_Tab:","data1:"+data1+" date1:"+date1+" date2:"+date2+" diff:"+diff+" days:"+days);
                                    DataTime="入住："+tv_title1.getText().toString()+" 离店："+tv_title2.getText().toString()+" "+tv_title3.getText().toString();
                                    // Rebuilt in the same five-entry order that httpGetTJ uses.
                                    stringList.clear();
                                    stringList.add(String.valueOf(entity_Id));
                                    stringList.add(tv_title1.getText().toString());
                                    stringList.add(tv_title2.getText().toString());
                                    stringList.add(String.valueOf(days));
                                    stringList.add(DataTime);
                                    adapterHotell_sp1 = new AdapterHotell_SP1(getActivity(), GElist,stringList);
                                    adapterHotell_sp1.notifyDataSetChanged();
                                    break;
                                case 2:
                                    tv_title2.setText(data);
                                    date1 = inputFormat.parse(tv_title1.getText().toString());
                                    date2 = inputFormat.parse(tv_title2.getText().toString());
                                    Log.i("Hotell_Detailed_Tab:","date1:"+date1.getTime()+" date2:"+date2.getTime()+" str:"+str);
                                    // Picking a check-out on or before check-in overwrites the
                                    // picked value with the day after check-in.
                                    if (date2.getTime() <= date1.getTime()){
                                        // data1 is recomputed from check-in plus one day, because
                                        // in this branch the picked date is the check-out that was
                                        // rejected.
                                        calendar.setTime(date1);
                                        calendar.add(Calendar.DATE, 1);
                                        data1 = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
                                        date2 = inputFormat.parse(data1);
                                        tv_title2.setText(data1);
                                    }
                                    long diff1 = date2.getTime() - date1.getTime();
                                    // Same whole-day division as the check-in branch.
                                    days = diff1 / (1000 * 60 * 60 * 24);
                                    if (days>1){
                                        tv_title3.setText("共"+String.valueOf(days)+"天");
                                    }else {
                                        tv_title3.setText("共"+String.valueOf(days)+"晚");
                                    }
                                    Log.i("Hotell_Detailed_Tab:","data1:"+data1+" date1:"+date1+" date2:"+date2+" diff:"+diff1+" days:"+days);
                                    DataTime="入住："+tv_title1.getText().toString()+" 离店："+tv_title2.getText().toString()+" "+tv_title3.getText().toString();
                                    stringList.clear();
                                    stringList.add(String.valueOf(entity_Id));
                                    stringList.add(tv_title1.getText().toString());
                                    stringList.add(tv_title2.getText().toString());
                                    stringList.add(String.valueOf(days));
                                    stringList.add(DataTime);
                                    adapterHotell_sp1 = new AdapterHotell_SP1(getActivity(), GElist,stringList);
                                    adapterHotell_sp1.notifyDataSetChanged();
                                    break;
                            }
                        }catch (ParseException e){
                            e.printStackTrace();
                        }
                        break;
                }
                // Runs after any click routed here, so the dialog closes even when parsing failed.
                dialog.dismiss();
            }
        };
        // Assigned after the listener is built but before any click can happen, so the listener
        // reads this dialog's picker.
        time = (DatePicker) view.findViewById(R.id.dp_personage_time);
        Button bt_ok = (Button) view.findViewById(R.id.bt_personage_ok);
        bt_ok.setOnClickListener(onClickListener);
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = m.getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置dialog的宽为屏幕宽的0.9倍，高自适应
        params.width = (int) (display.getWidth() * 0.9);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.alpha = 0.95f;
        window.setAttributes(params);
        // Tapping outside closes the dialog without running the listener, so the labels and days
        // keep their earlier values.
        dialog.setCanceledOnTouchOutside(true);
    }
}
