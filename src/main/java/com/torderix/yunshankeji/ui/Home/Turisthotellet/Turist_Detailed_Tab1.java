/*
 * Fragment for the first tab of a travel package detail screen. It shows the title, address,
 * review count and star rating of an entity, which the host sets or which is read from the
 * activity intent's "entity" extra. It then requests a picture album for a banner and a list of
 * related items for a RecyclerView, and both requests are keyed by that entity's id. Tapping the
 * title area starts route navigation to the entity's coordinates, through the map app when it is
 * installed and through the map SDK's route plan otherwise. The host activity must implement
 * OnHeadlineSelectedListener, which onAttach enforces, and the list and album callbacks return
 * early when the fragment is no longer added.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterTurist_SP1;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnLoadImageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游优惠套餐详情-tab1
 */
public class Turist_Detailed_Tab1 extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and kept, so a later onCreateView returns the same view tree and init runs
     * over it again.
     */
    private View view;

    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;

    private AdapterTurist_SP1 adapterTurist_sp1;
    /**
     * Shared with the adapter built in httpGetTJ; its contents are replaced on every successful
     * list response.
     */
    private List<GourmetEntertainmentEntity> GElist = new ArrayList<>();

    /**
     * Created lazily by initBanner the first time a non-empty album arrives, then reused for later
     * albums.
     */
    private Banner banner;

    private LinearLayout ll_title;

    private TextView title;
    private TextView title1;
    private TextView tv_tab4;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView starScore;
    /**
     * Preferences file "user", read by gotoEndName for the navigation start point, start name and
     * city.
     */
    private SharePreferenceUtil util;

    /**
     * Set in onAttach, so it is available to any network callback that runs while the fragment is
     * attached.
     */
    private OnHeadlineSelectedListener mCallback;
    // 由宿主Activity实现的接口
    public interface OnHeadlineSelectedListener {
        /**
         * Receives the entity that httpGet builds from the single-object response.
         */
        void onArticleSelected(GourmetEntertainmentEntity entity);
    }

    /**
     * 主页面获取到的实体类
     * **/
    public GourmetEntertainmentEntity entity;

    /**
     * Each call re-runs init, which looks the views up again and sends both requests again, even
     * when the view is reused.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.turist_detailed_tab1, container, false);
        }
        // A tab the system rebuilt after a restart has no entity set; it takes the one the host
        // screen was opened with.
        if (entity == null) {
            entity = (GourmetEntertainmentEntity) getActivity().getIntent().getSerializableExtra("entity");
        }
        init();
        return view;
    }

    /**
     * Hides the parts of the shared detail layout this tab does not use, binds the views, fills
     * the header from entity and then sends the album and list requests.
     */
    private void init() {
        util = new SharePreferenceUtil(getActivity(), "user");
        view.findViewById(R.id.view_gourmet).setVisibility(View.GONE);
        view.findViewById(R.id.iv_gourmet_datailed_title).setVisibility(View.GONE);
        // INVISIBLE keeps the price block's space in the layout, whereas the two views above use
        // GONE and take no space.
        view.findViewById(R.id.rl_gourment_money).setVisibility(View.INVISIBLE);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_gourmet_detailed_title);
        title = (TextView) view.findViewById(R.id.tv_gourmet_datailed_title);
        title1 = (TextView) view.findViewById(R.id.tv_gourmet_datailed_title1);
        tv_tab4 = (TextView) view.findViewById(R.id.tv_gourment_datailed_tab4);
        star1 = (ImageView) view.findViewById(R.id.star1);
        star2 = (ImageView) view.findViewById(R.id.star2);
        star3 = (ImageView) view.findViewById(R.id.star3);
        star4 = (ImageView) view.findViewById(R.id.star4);
        star5 = (ImageView) view.findViewById(R.id.star5);
        starScore = (TextView) view.findViewById(R.id.starScore);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_turist_datailed_tab1_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView1 = (RecyclerView) view.findViewById(R.id.rv_turist_datailed_tab1_list1);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView1.setLayoutManager(linearLayoutManager1);

        // The title area is the navigation trigger handled in onClick.
        view.findViewById(R.id.rl_gourmet_datailed_title).setOnClickListener(this);
        if(entity!=null){
            title.setText(entity.getTitle());
            title1.setText(entity.getAddress());
            // The count is followed by a fixed label, so a count of 12 shows as "12人评论".
            tv_tab4.setText(entity.getScore_count()+"人评论");

            // A score n from 1 to 5 lights the first n stars with star_sel_1 and shows n as text;
            // a score of 3 lights star1 to star3 and shows "3". Any other score leaves the stars
            // and the score text as they are.
            if(entity.getScore()==1){
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("1");
            }else if(entity.getScore()==2){
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("2");
            }else if(entity.getScore()==3){
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("3");
            }else if(entity.getScore()==4){
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                star4.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("4");
            }else if(entity.getScore()==5){
                starScore.setText("5");
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                star4.setBackgroundResource(R.mipmap.star_sel_1);
                star5.setBackgroundResource(R.mipmap.star_sel_1);
            }
        }

        // Both requests read entity.getId(), so entity must be non-null by this point.
        imagePathsWithArray();
        httpGetTJ();
    }

    /**
     * Fetches one item by id and replaces entity with the parsed response, then hands it to the
     * host through mCallback. The header lines after the request run at once, before any answer,
     * so they show the entity held when this method was called.
     */
    private void httpGet(int id) {
        RequestParams params = new RequestParams();
        params.put("item", "1");
        params.put("id", id);
        Log.i("GourmetDetailedActivity", "httpGet:" + "https://api.travelapp.example/food/?" + params);
        RequestUtils.ClientGet("https://api.travelapp.example/food/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject object) {
                entity = new GourmetEntertainmentEntity(object);
                Log.i("Turist_Detailed_Tab1", "entity:" + entity.getAddress());
                mCallback.onArticleSelected(entity);
            }

            @Override
            public void onMyFailure(Throwable e) {

            }
        });
        // This uses the entity held when the request was sent; the fetched entity reaches the
        // screen only through the host callback.
        title.setText(entity.getTitle());
        title1.setText(entity.getAddress());

        tv_tab4.setText(entity.getScore_count()+"人评论");

        if(entity.getScore()==1){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("1");
        }else if(entity.getScore()==2){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("2");
        }else if(entity.getScore()==3){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("3");
        }else if(entity.getScore()==4){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            star4.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("4");
        }else if(entity.getScore()==5){
            starScore.setText("5");
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            star4.setBackgroundResource(R.mipmap.star_sel_1);
            star5.setBackgroundResource(R.mipmap.star_sel_1);
        }

        // Reloads the album for whichever entity is current at this moment.
        imagePathsWithArray();
    }

    /**
     * 获取联网的轮播图
     */
    private void imagePathsWithArray() {
        // Collects the pic_name string of each album entry; it is captured by the callback and
        // passed to setViewData.
        final ArrayList arrayList = new ArrayList();
        RequestParams params = new RequestParams();
        params.put("list", "1");
        params.put("id", entity.getId());
        params.put("type", "2");
        Log.i("Turist_Detailed_Tab1", "imagePathsWithArray:" + "https://api.travelapp.example/album?" + params);
        RequestUtils.ClientGet("https://api.travelapp.example/album?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // The screen may have been rebuilt, with a new tab, before this answer came.
                if (!isAdded()) return;
                try {
                    for (int i = 0; i < result.length(); i++) {
                        // Each element is read as a JSONObject with a "pic_name" key. A missing
                        // key throws JSONException and skips setViewData for the whole response,
                        // so no partial album is shown.
                        JSONObject o = (JSONObject) result.opt(i);
                        arrayList.add(o.getString("pic_name"));
                        Log.i("Turist_Detailed_Tab1", "pic_name:" + o.getString("pic_name"));
                    }
                    setViewData(arrayList);
                } catch (JSONException j) {
                    j.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i("Turist_Detailed_Tab1", "imagePathsWithArray:网络连接超时");
                // The toast needs an attached activity; when the fragment is detached the failure
                // is only logged.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void httpGetTJ() {
        RequestParams params = new RequestParams();
        params.put("itemList", "1");
        params.put("id", entity.getId());
        Log.i("TuristActivity", "httpGetTJ:" + "https://api.travelapp.example/travel?" + params);
        // Each returned object becomes one entry in GElist. GElist is cleared first, so every call
        // replaces the earlier results before a new adapter is built over the list.
        RequestUtils.ClientGet("https://api.travelapp.example/travel?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // The screen may have been rebuilt, with a new tab, before this answer came.
                if (!isAdded()) return;
                GElist.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject o = (JSONObject) result.opt(i);
                    GourmetEntertainmentEntity Entity = new GourmetEntertainmentEntity(o);
                    GElist.add(Entity);
                }
                // A new adapter is built for each response and given the parent entity's id
                // together with the list.
                adapterTurist_sp1 = new AdapterTurist_SP1(getActivity(), GElist, entity.getId());
                recyclerView.setAdapter(adapterTurist_sp1);

            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i("Turist_Detailed_Tab1", "网络连接超时:" + "Throwable:" + error);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 立刻购买,获取预订单号，跳转支付
     */
    private void httpGetMD() {
        // Sends the user key and the item id to request an order number. When code is above zero
        // and content is non-empty, for example code 1 with content "A1", PayTypeActivity opens
        // with "is" set to 3 and "order" set to that content. With code 0, only the message is
        // shown.
        RequestParams params = new RequestParams();
        params.put("submitOrder", "1");
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("id", entity.getId());
        Log.i("Turist_Detailed_Tab1", "httpGetMD:" + "https://api.travelapp.example/food/?" + params);
        RequestUtils.ClientGet("https://api.travelapp.example/food/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject object) {
                try {
                    int code = object.getInt("code");
                    String msg = object.getString("message");
                    String content = object.getString("content");
                    if (code > 0 && !"".equals(content)) {
                        Bundle b = new Bundle();
                        Intent it = new Intent(getActivity(), PayTypeActivity.class);
                        b.putInt("is", 3);
                        b.putString("order", content);
                        it.putExtras(b);
                        startActivity(it);
                    }
                    // The server message is shown in both outcomes, after the payment screen
                    // starts or in its place.
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException j) {
                    j.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable e) {

            }
        });
    }

    /**
     * 设置轮播图
     */
    private void setViewData(ArrayList arrayList) {
        // An empty album leaves the banner untouched; the banner is only created once there is at
        // least one image.
        Log.i("Gourmet_Detailed_Tab1", "arrayList:" + arrayList.size());
        if ((arrayList.size() > 0)) {
            if (banner == null) {
                initBanner();
            }
            if (banner != null) {
                banner.setImages(arrayList, new OnLoadImageListener() {
                    @Override
                    public void OnLoadImage(ImageView view, Object object)
                    {
                        // FIT_XY stretches each picture to fill the banner slot, whatever its
                        // aspect ratio.
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The fragment may be detached when the load runs. In that case the
                        // activity is null and Glide is given the context only if one is available.
                        if (getActivity() != null) {
                            // If the load fails, Glide shows error_page in the slot.
                            Glide.with(getActivity()).load((String) object).error(R.mipmap.error_page).into(view);
                        } else if (getContext() != null) {
                            Glide.with(getContext()).load((String) object).error(R.mipmap.error_page).into(view);
                        }
                    }
                });
                Log.i("Gourmet_Detailed_Tab1", entity.getPic_name() + "/getShopId:" + entity.getId());
            }
        }
    }

    /**
     * Builds the banner with the activity when one is attached and with the context otherwise, and
     * inserts it at index 0 so it sits above the other children of the title layout.
     */
    private void initBanner() {
        if (getActivity() != null) {
            banner = new Banner(getActivity());
        } else {
            banner = new Banner(getContext());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        banner.setLayoutParams(layoutParams);
        //设置样式
        banner.setBannerStyle(2);
        ll_title.addView(banner, 0);
    }

    /**
     * The host is cast here so that any mismatch fails as soon as the fragment attaches, and not
     * later inside a network callback.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            // The exception is rethrown with a message that names the interface the host has to
            // implement.
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    /**
     * 导航
     * */
    private void gotoEndName(double lat2, double lon2, String title) {
        //导航起点
        double lat1 = Double.valueOf(util.getStartLatitude("lat", "0"));
        // The stored start coordinates default to "0", so without saved values the route starts at
        // 0.0, 0.0; the city and start name default to the text "null".
        double lon1 = Double.valueOf(util.getStartLongitude("lon", "0"));
        String city = util.getCity("city", "null");
        String startName = util.getStartAddr("startName", "null");

        LatLng startPoint = new LatLng(lat1, lon1);
        LatLng endPoint = new LatLng(lat2, lon2);
        // Used only by the SDK fallback; the map-app branch builds its own intent URI from the
        // same start and end values.
        RouteParaOption paraOption = new RouteParaOption().startPoint(startPoint).startName(startName).endPoint(endPoint).endName(title).cityName(city);
        try {
            Log.i("导航","进入导航");
            // The package check decides between opening the installed map app directly and the
            // SDK's driving route.
            boolean installed = PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap");
            if (installed) {
                String address = "intent://map/direction?origin=latlng:"
                        + startPoint.latitude + "," + startPoint.longitude + "|name:" + startName
                        + "&destination=" + endPoint.latitude+ ","+ endPoint.longitude +"&region=" + city + "&coord_type=bd09ll&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                // Intent.getIntent parses the URI string and may throw URISyntaxException, which
                // the catch below handles.
                Intent it = Intent.getIntent(address);
                Log.i("导航","导航参数"+address);
                startActivity(it);
            } else {
                new BaiduMapRoutePlan();
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(paraOption, getActivity());
                // Allows the route to be shown as a web page when the map app cannot handle it.
                BaiduMapRoutePlan.setSupportWebRoute(true);
            }
        } catch (Exception e) {
            // Any failure is only logged; the user sees no message.
            Log.i("导航","导航出现异常"+e.getMessage());
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_gourmet_datailed_title:
                // A latitude that is null or the literal text "null" means no navigation target,
                // so only a toast is shown.
                if(entity.getLatitude() == null || "null".equals(entity.getLatitude())) {
                    Toast.makeText(getContext(), "该服务点无法导航", Toast.LENGTH_SHORT).show();
                } else {
                    // The coordinates are stored as strings and parsed here before being passed to
                    // gotoEndName.
                    double lat = Double.valueOf(entity.getLatitude());
                    double lon = Double.valueOf(entity.getLongitude());
                    Log.i("Gourmet_Detailed_Tab1", "lat:" + lat + "lon:" + lon);
                    gotoEndName(lat, lon, entity.getTitle());
                }
                break;
        }
    }
}
