/*
 * Shows one entertainment venue's detail page. The header is filled from the public entity field
 * when it is set: title, address, price, review count and a row of stars. The fragment then asks
 * the server for the venue's album pictures and for a recommended list. init runs on every
 * onCreateView and wires the list, the three click targets and both requests. Tapping a
 * recommended row fetches that item's detail and passes it to the host, which onAttach requires to
 * implement OnHeadlineSelectedListener. The header can start driving directions, open the dialer
 * with the venue's phone, or submit an order whose returned order number opens the payment screen.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.torderix.yunshankeji.adapter.Home.AdapterGourmet_SP2;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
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
 * Entertainment-详情界面-tab
 */
public class Entertainment_Detailed_Tab1 extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept, so a later onCreateView reuses the same widget tree instead of
     * inflating again.
     */
    private View view;

    /**
     * Header container; initBanner inserts the picture banner into it as its first child.
     */
    private LinearLayout ll_title;

    /**
     * Header texts, in order: venue title, address, price and review count.
     */
    private TextView title, title1, tv_tab2, tv_tab4;

    /*星级评分*/
    private ImageView star1,star2,star3,star4,star5;
    /**
     * Shows the whole-number score next to the stars; it is only written when the score is 1 to 5.
     */
    private TextView starScore;

    /**
     * Venue shown in the header; the host sets it before the view is built. httpGet replaces it
     * with a fetched detail, and its id drives the album request and the order.
     */
    public GourmetEntertainmentEntity entity;

    /**
     * Rows of the recommended list; the click listener looks rows up here by adapter position, so
     * it must hold exactly what the adapter shows.
     */
    private List<GourmetEntertainmentEntity> GElist = new ArrayList<>();

    /**
     * Preferences named "user", read by gotoEndName for the saved start point, start name and
     * city.
     */
    private SharePreferenceUtil util;

    private RecyclerView recyclerView;

    /**
     * Null until the first non-empty album arrives, then created once and reused for later albums.
     */
    private Banner banner;

    private AdapterGourmet_SP2 adapterGourmet_sp2;
    /**
     * Kept so a repeated init can remove the previous listener before adding a new one; otherwise
     * every view rebuild would stack another listener and one tap would trigger several detail
     * requests.
     */
    private RecyclerView.OnItemTouchListener itemTouchListener;

    /*接口回调*/
    private Entertainment_Detailed_Tab1.OnHeadlineSelectedListener mCallback;

    // Container Activity must implement this interface
    public interface OnHeadlineSelectedListener {
        /**
         * Receives the detail entity fetched for a tapped recommendation; onAttach fills mCallback
         * with the host activity.
         */
        public void onArticleSelected(GourmetEntertainmentEntity entity);
    }

    /**
     * Inflates only when no view is kept yet, but calls init every time, so lookups, listeners and
     * both requests are redone for each view creation.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.gourmet_detailed_tab1, container, false);
        }
        init();
        return view;
    }

    private void init() {
        util = new SharePreferenceUtil(getActivity(), "user");
        ll_title = (LinearLayout) view.findViewById(R.id.ll_gourmet_detailed_title);

        title = (TextView) view.findViewById(R.id.tv_gourmet_datailed_title);
        title1 = (TextView) view.findViewById(R.id.tv_gourmet_datailed_title1);

        tv_tab2 = (TextView) view.findViewById(R.id.tv_gourment_datailed_tab2);
        tv_tab4 = (TextView) view.findViewById(R.id.tv_gourment_datailed_tab4);

        star1 = (ImageView) view.findViewById(R.id.star1);
        star2 = (ImageView) view.findViewById(R.id.star2);
        star3 = (ImageView) view.findViewById(R.id.star3);
        star4 = (ImageView) view.findViewById(R.id.star4);
        star5 = (ImageView) view.findViewById(R.id.star5);

        starScore = (TextView) view.findViewById(R.id.starScore);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerShoppingDLModular4);
        // A fresh vertical layout manager is set on each init, replacing any from an earlier pass
        // on a kept view.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toasts the tapped row's id, then requests that row's full detail.
                Toast.makeText(getActivity(), "" + GElist.get(position).getId(), Toast.LENGTH_LONG).show();
                //获取点击项然后走详细数据接口获取详情
                httpGet(GElist.get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.addOnItemTouchListener(itemTouchListener);
        // These three targets are handled in onClick: the title row starts navigation, the title
        // icon dials, and the button submits an order.
        view.findViewById(R.id.rl_gourmet_datailed_title).setOnClickListener(this);
        view.findViewById(R.id.iv_gourmet_datailed_title).setOnClickListener(this);
        view.findViewById(R.id.bt_gourmet_detailed).setOnClickListener(this);

        // With no entity the header keeps whatever the layout shows.
        if (entity != null) {
            title.setText(entity.getTitle());
            title1.setText(entity.getAddress());
            tv_tab2.setText("" + entity.getPrice());
            tv_tab4.setText(entity.getScore_count() + "人评论");

            //添加评论星星颜色
            if (entity.getScore() == 1){
                // Stars light cumulatively: score 1 lights only star1, and each higher branch
                // lights one more, up to all five for 5. Any other score, such as 0 or 6, lights
                // none and leaves starScore untouched.
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("1");
            }else if (entity.getScore() == 2){
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("2");
            }else if (entity.getScore() ==3){
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("3");
            }else if (entity.getScore() == 4){
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                star4.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("4");
            }else if (entity.getScore() == 5){
                starScore.setText("5");
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                star4.setBackgroundResource(R.mipmap.star_sel_1);
                star5.setBackgroundResource(R.mipmap.star_sel_1);
            }
        }

        // The album request reads entity's id, so it runs after the header has been filled.
        imagePathsWithArray();

        httpGetTJ();
    }

    /*请求网络获取数据*/
    private void httpGet(int id) {

        // Asks for one item's detail with item=1 and the given id. The answer is turned into a new
        // entity and handed to the host through mCallback.
        RequestParams params = new RequestParams();
        params.put("item", "1");
        params.put("id", id);
        Log.i("GourmetDetailedActivity", "httpGet:https://api.service.example/Entertainment?" + params);
        RequestUtils.ClientGet("https://api.service.example/Entertainment?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {

                entity = new GourmetEntertainmentEntity(result);
                Log.i("GourmetDetailedActivity", "entity:" + entity.getAddress());

                mCallback.onArticleSelected(entity);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // isAdded guards the toast, because a failure that arrives after the fragment
                // detached would have no activity.
                if (isAdded()) Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });


        // Refills the header from the current entity, using the same fields as init.
        title.setText(entity.getTitle());
        title1.setText(entity.getAddress());
        tv_tab2.setText("" + entity.getPrice());
        tv_tab4.setText(entity.getScore_count() + "人评论");

        //添加评论星星颜色
        if (entity.getScore() == 1){
            // Same cumulative rule as in init: score n lights star1 through star n and writes n.
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("1");
        }else if (entity.getScore() == 2){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("2");
        }else if (entity.getScore() ==3){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("3");
        }else if (entity.getScore() == 4){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            star4.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("4");
        }else if (entity.getScore() == 5){
            starScore.setText("5");
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            star4.setBackgroundResource(R.mipmap.star_sel_1);
            star5.setBackgroundResource(R.mipmap.star_sel_1);
        }

        // Requests the album for the current entity's id again.
        imagePathsWithArray();

    }

    /*请求获取详情上方图片*/
    private void imagePathsWithArray() {
        // Filled only inside the success callback with each entry's pic_name, which is why it is
        // declared final.
        final ArrayList arrayList = new ArrayList();

        RequestParams params = new RequestParams();
        // list=1 and type=1 together with the venue id ask for this venue's album.
        params.put("list", "1");
        params.put("id", entity.getId());
        params.put("type", "1");

        Log.i("Gourmet_Detailed_Tab1", "imagePathsWithArray:https://api.service.example/album?" + params);
        RequestUtils.ClientGet("https://api.service.example/album?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // The page may have been rebuilt for the fetched detail before this answer came.
                if (!isAdded()) return;

                try {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject jsonObject = (JSONObject) results.opt(i);

                        // getString throws JSONException when an entry has no pic_name. The catch
                        // below then drops the whole batch, so setViewData is not called and no
                        // partial banner appears.
                        arrayList.add(jsonObject.getString("pic_name"));

                        Log.i("Gourmet_Detailed_Tab1", "pic_name:" + jsonObject.getString("pic_name"));
                    }
                    // Runs once, after every path is collected. An empty album reaches it with
                    // size 0 and leaves the header as it was.
                    setViewData(arrayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i("Gourmet_Detailed_Tab1", "imagePathsWithArray:网络连接超时");
                if (isAdded()) Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });



    }

    /*今日推荐列表*/
    private void httpGetTJ() {
        // topList=1 with pageSize=10 requests the recommended list shown under the header.
        RequestParams params = new RequestParams();
        params.put("topList", "1");
        params.put("pageSize", "10");
        Log.i("Gourmet_Detailed_Tab1", "httpGetTJ:https://api.service.example/Entertainment?" + params);
        RequestUtils.ClientGet("https://api.service.example/Entertainment?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // The page may have been rebuilt for the fetched detail before this answer came.
                if (!isAdded()) return;
                // GElist is cleared first, so each call of init replaces the list rather than
                // adding another batch.
                GElist.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject jsonObject = (JSONObject) results.opt(i);

                    GourmetEntertainmentEntity entity = new GourmetEntertainmentEntity(jsonObject);

                    GElist.add(entity);
                }

                // A new adapter over the same GElist is set on every answer, so the positions the
                // click listener receives match the rows just loaded.
                adapterGourmet_sp2 = new AdapterGourmet_SP2(getActivity(), GElist);
                recyclerView.setAdapter(adapterGourmet_sp2);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i("Gourmet_Detailed_Tab1", "网络连接超时:Throwable:" + error);
                if (isAdded()) Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });
    }

    /*提交订单*/
    private void httpGetMD() {

        // Submits an order for the current entity. userkey is the value PrefixHeader.isUserLogin
        // returns for this activity.
        RequestParams params = new RequestParams();
        params.put("submitOrder", "1");
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("id", entity.getId());
        Log.i("Gourmet_Detailed_Tab1", "httpGetMD:https://api.service.example/Entertainment?" + params);
        RequestUtils.ClientGet("https://api.service.example/Entertainment?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // Returning when detached keeps startActivity and the toast from running without
                // an activity.
                if (!isAdded()) return;
                try {
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    String content = result.getString("content");

                    // Only a positive code with non-empty content opens payment. The server's
                    // message is toasted whenever the answer parses, so a non-positive code still
                    // shows its reason.
                    if (code > 0) {
                        if (!"".equals(content)) {

                            //Bundle携带数据 跳转
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(getActivity(), PayTypeActivity.class);
                            // PayTypeActivity receives is=3 and the order number taken from
                            // content.
                            bundle.putInt("is", 3);
                            bundle.putString("order", content);//订单号
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                if (isAdded()) Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Shows the pictures in a banner only when at least one path was collected; an empty list
     * leaves the header unchanged. The banner is built on the first pictures and later albums
     * replace its pictures.
     */
    private void setViewData(ArrayList arrayList) {
        Log.i("Gourmet_Detailed_Tab1", "arrayList:" + arrayList.size());
        if (arrayList.size() > 0) {
            if (banner == null) initBanner();
            banner.setImages(arrayList,
                    new OnLoadImageListener() {
                        @Override
                        public void OnLoadImage(ImageView view, Object url) {
                            // FIT_XY stretches each picture to the banner's bounds without keeping
                            // its aspect ratio.
                            view.setScaleType(ImageView.ScaleType.FIT_XY);

                            // Glide is bound to the activity when there is one, otherwise to the
                            // context. With neither, the image view is left unloaded.
                            if (getActivity() != null) {
                                Glide.with(getActivity())
                                        .load((String) url)
                                        .error(R.mipmap.error_page)
                                        .into(view);
                            } else if (getContext() != null) {
                                Glide.with(getContext())
                                        .load((String) url)
                                        .error(R.mipmap.error_page)
                                        .into(view);
                            }
                        }
                    });
            Log.i("Gourmet_Detailed_Tab1", entity.getPic_name() + "/getShopId:" + entity.getId());
        }
    }

    private void initBanner() {

        // Banner needs a Context; getContext is the fallback when getActivity is null.
        if (getActivity() != null) {
            banner = new Banner(getActivity());
        } else {
            banner = new Banner(getContext());
        }

        // 设置banner 的布局
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the banner fill ll_title. Adding it at index 0
        // puts it before the header's other children.
        banner.setLayoutParams(layoutParams);
        banner.setBannerStyle(2);

        // 添加到 父控件
        ll_title.addView(banner, 0);
    }

    private void gotoEndName(double taglat, double taglon, String endName) {

        // The start point comes from saved preferences, with "0" passed as the default for both
        // coordinates and "null" for the city and start name.
        double lat =  Double.valueOf( util.getStartLatitude( "lat", "0") );
        double lon = Double.valueOf( util.getStartLongitude( "lon", "0") );
        String city = util.getCity("city","null");
        String startName = util.getStartAddr("startName","null");

        LatLng pt1 = new LatLng( lat, lon);
        LatLng pt2 = new LatLng(taglat, taglon);
        RouteParaOption para = new RouteParaOption()
                .startPoint(pt1)
                .startName(startName)
                .endPoint(pt2)
                .endName(endName)
                .cityName(city);
        try {
            Log.i( "导航", "进入导航");
            // When the map app is installed, an intent URI carrying the origin, destination,
            // region and bd09ll coordinate type opens its directions screen. Otherwise the map
            // SDK's route plan opens driving directions with web routing enabled.
            if (PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap")){
                String uri =
                        "intent://map/direction?" +
                                "origin=" + "latlng:"+pt1.latitude+","+pt1.longitude+"|name:" + startName +        //起点
                                "&destination=" + pt2.latitude +","+ pt2.longitude +        //终点
                                "&region=" +city+
                                "&coord_type=bd09ll" +
                                "&src=thirdapp.navi." +          //调用来源
                                "yourCompanyName" + "." +
                                "yourAppName" +
                                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                // Intent.getIntent parses the URI and throws on bad syntax, which falls into the
                // catch below.
                Intent intent = Intent.getIntent(uri);

                Log.i( "导航", "导航参数"+uri);
                startActivity(intent); //启动调用
            }else {
                new BaiduMapRoutePlan();
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, getActivity());
                BaiduMapRoutePlan.setSupportWebRoute(true);
            }


        } catch (Exception e) {
            // Any failure is only logged, so the tap does nothing else.
            Log.i( "导航", "导航出现异常"+e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_gourmet_datailed_title:
                // Navigation needs coordinates. A null latitude or the literal text "null" means
                // there are none; only the latitude is checked before both values are parsed.
                if (entity.getLatitude() == null || "null".equals(entity.getLatitude())) {
                    Toast.makeText(getContext(), "该服务点无法导航", Toast.LENGTH_SHORT).show();
                } else {
                    double lat = Double.valueOf(entity.getLatitude());
                    double lon = Double.valueOf(entity.getLongitude());
                    Log.i("Gourmet_Detailed_Tab1", "lat:" + lat + "lon:" + lon);
                    gotoEndName(lat, lon, entity.getTitle());
                }
                break;
            case R.id.iv_gourmet_datailed_title:
                // ACTION_DIAL opens the dialer with the number and needs no CALL_PHONE
                // permission.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getPhone()));
                Log.i("Gourmet_Detailed_Tab1", "Phone:" + entity.getPhone());
                startActivity(intentPhone);
                break;
            // 立即购买按钮点击事件
            case R.id.bt_gourmet_detailed:
                // Submits an order for the venue currently in entity.
                httpGetMD();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting the host here makes a host without OnHeadlineSelectedListener fail at attach
            // time, with a message naming that host, instead of failing later on a tap.
            mCallback = (Entertainment_Detailed_Tab1.OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
}
