/*
 * Shows the detail page for one venue. The header shows its title, address, price, review count
 * and a 1–5 star rating. A picture banner is filled from the album endpoint, and a list shows up
 * to 10 recommended venues. The host must assign entity before onCreateView, and must implement
 * OnHeadlineSelectedListener, which onAttach checks. Tapping a recommendation fetches that venue's
 * detail and passes it to the host through onArticleSelected. The header opens Baidu Maps
 * navigation, dials the phone, or submits an order that opens PayTypeActivity. Each request
 * answers asynchronously through RequestUtils callbacks, and most of them check isAdded before
 * touching the UI.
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

public class Gourmet_Detailed_Tab1 extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onAttach from the host context. httpGet uses it to hand each freshly fetched
     * entity to the activity.
     */
    private OnHeadlineSelectedListener mCallback;

    /**
     * Inflated only on the first onCreateView and reused afterwards, so init runs findViewById
     * again on the same view tree.
     */
    private View view;
    /**
     * Public so the host can assign it before the view is built. It supplies the header text, the
     * album id, the map coordinates, the phone number and the order id. httpGet replaces it when
     * its answer arrives.
     */
    public GourmetEntertainmentEntity entity;
    private LinearLayout ll_title;
    private Banner banner;
    private TextView title, title1, tv_tab2, tv_tab4;
    private ImageView star1, star2, star3, star4, star5;
    private TextView starScore;
    private RecyclerView recyclerView;
    /**
     * Backs the recommendation adapter, and onItemClick indexes it by adapter position, so it must
     * stay in step with what the adapter shows.
     */
    private List<GourmetEntertainmentEntity> GElist = new ArrayList<>();
    private AdapterGourmet_SP2 adapterGourmet_sp2;
    /**
     * Kept so that a later run of init can remove the old listener first. Otherwise each rebuilt
     * view would add another one, and one tap would fire onItemClick once per run.
     */
    private RecyclerView.OnItemTouchListener itemTouchListener;

    private SharePreferenceUtil util;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.gourmet_detailed_tab1, container, false);
        }
        // Runs on every onCreateView, even when the cached view is reused, so bindings, listeners
        // and both requests are set up again each time.
        init();
        return view;
    }

    //初始化
    private void init() {
        // The "user" preference store; gotoEndName reads the saved start coordinates, city and
        // start name from it.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Needed because the same RecyclerView survives in the cached view; see itemTouchListener.
        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(), "" + GElist.get(position).getId(), Toast.LENGTH_LONG).show();
                // Fetches the full detail for the tapped recommendation's id; the result goes to
                // the host rather than being drawn here.
                httpGet(GElist.get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.addOnItemTouchListener(itemTouchListener);

        // All three views share this fragment as their listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.rl_gourmet_datailed_title).setOnClickListener(this);
        view.findViewById(R.id.iv_gourmet_datailed_title).setOnClickListener(this);
        view.findViewById(R.id.bt_gourmet_detailed).setOnClickListener(this);

        // The header is filled only when entity is set. imagePathsWithArray below still reads
        // entity.getId() unconditionally.
        if (entity != null) {
            //初始化标题文本信息
            title.setText(entity.getTitle());
            title1.setText(entity.getAddress());
            tv_tab2.setText(entity.getPrice() + "");
            tv_tab4.setText(entity.getScore_count() + "人评论");
            //初始化评分文本
            if (entity.getScore() == 1) {
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("1");
            } else if (entity.getScore() == 2) {
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("2");
            } else if (entity.getScore() == 3) {
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("3");
            } else if (entity.getScore() == 4) {
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                star4.setBackgroundResource(R.mipmap.star_sel_1);
                starScore.setText("4");
            } else if (entity.getScore() == 5) {
                starScore.setText("5");
                star1.setBackgroundResource(R.mipmap.star_sel_1);
                star2.setBackgroundResource(R.mipmap.star_sel_1);
                star3.setBackgroundResource(R.mipmap.star_sel_1);
                star4.setBackgroundResource(R.mipmap.star_sel_1);
                star5.setBackgroundResource(R.mipmap.star_sel_1);
            }
        }

        // Both requests are independent and asynchronous, so the banner and the recommendation
        // list may appear in either order.
        imagePathsWithArray();
        //推荐信息
        httpGetTJ();

    }

    /**
     * Requests one venue's detail with item=1 and the given id. On success the parsed entity
     * replaces the field and is passed to the host.
     */
    private void httpGet(int getID) {
        RequestParams params = new RequestParams();
        params.put("item", "1");
        params.put("id", getID);

        Log.i("GourmetDetailedActivity", "httpGet:https://api.shop.example/food/?" + params);
        //网络请求 特色详情
        RequestUtils.ClientGet("https://api.shop.example/food/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject results) {
                // Built from the whole response object, so every header getter reads from this
                // answer.
                entity = new GourmetEntertainmentEntity(results);
                Log.i("GourmetDetailedActivity", "entity:" + entity.getAddress());
                mCallback.onArticleSelected(entity);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i("GourmetDetailedActivity", "httpGet:网络连接超时");
                if (isAdded()) Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });

        // These lines run as soon as the request is queued, before onMySuccess. They therefore
        // read whatever entity is held at that moment.
        title.setText(entity.getTitle());
        title1.setText(entity.getAddress());
        tv_tab2.setText(entity.getPrice() + "");
        tv_tab4.setText(entity.getScore_count() + "人评论");
        //初始化评分文本
        if (entity.getScore() == 1) {
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("1");
        } else if (entity.getScore() == 2) {
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("2");
        } else if (entity.getScore() == 3) {
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("3");
        } else if (entity.getScore() == 4) {
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            star4.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("4");
        } else if (entity.getScore() == 5) {
            starScore.setText("5");
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            star4.setBackgroundResource(R.mipmap.star_sel_1);
            star5.setBackgroundResource(R.mipmap.star_sel_1);
        }

        // Requests the album again for the current entity's id. setViewData only builds the banner
        // while banner is null, so after the first set of pictures a second answer leaves the
        // banner unchanged.
        imagePathsWithArray();
    }


    private void imagePathsWithArray() {
        // Filled inside the asynchronous callback, then handed to setViewData for the banner.
        ArrayList arrayList = new ArrayList();

        RequestParams params = new RequestParams();
        params.put("list", "1");
        // The album is keyed by the venue id, with type "0" and list "1".
        params.put("id", entity.getId());
        params.put("type", "0");
        Log.i("Gourmet_Detailed_Tab1", "imagePathsWithArray:https://api.shop.example/album?" + params);
        //网络请求 相册图片
        RequestUtils.ClientGet("https://api.shop.example/album?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // The page may have been rebuilt for the fetched detail before this answer came.
                if (!isAdded()) return;
                try {
                    // Each element is read as an object with a pic_name string. One element
                    // without that key throws JSONException, which skips setViewData, so no banner
                    // is built from that answer.
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject object = (JSONObject) results.opt(i);
                        arrayList.add(object.getString("pic_name"));
                        Log.i("Gourmet_Detailed_Tab1", "pic_name:" + object.getString("pic_name"));
                    }
                    // Called even with an empty list; setViewData then does nothing.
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

    //推荐列表
    private void httpGetTJ() {
        RequestParams params1 = new RequestParams();
        // Asks for the top list, capped at 10 entries by pageSize.
        params1.put("topList", "1");
        params1.put("pageSize", "10");
        Log.i("Gourmet_Detailed_Tab1", "httpGetTJ:https://api.shop.example/food/?" + params1);
        //网络请求 推荐
        RequestUtils.ClientGet("https://api.shop.example/food/?", params1, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // The page may have been rebuilt for the fetched detail before this answer came.
                if (!isAdded()) return;
                // GElist is cleared before the items are added, so each call of init replaces it
                // with one page of up to 10 entries.
                GElist.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    GourmetEntertainmentEntity entertainmentEntity = new GourmetEntertainmentEntity(object);
                    GElist.add(entertainmentEntity);
                }
                // A new adapter is created on each answer and replaces the previous one, instead
                // of notifying the old one.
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

    /**
     * Submits an order for the current venue with a userkey taken from PrefixHeader.isUserLogin
     * and the venue id. A successful order opens the payment screen.
     */
    private void httpGetMD() {
        RequestParams params = new RequestParams();
        params.put("submitOrder", "1");
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("id", entity.getId());
        Log.i("Gourmet_Detailed_Tab1", "httpGetMD:https://api.shop.example/food/?id=" + entity.getId());
        RequestUtils.ClientGet("https://api.shop.example/food/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                if (!isAdded()) return;
                try {
                    // All three keys must be present. If any is missing, JSONException is caught
                    // below and neither the payment screen nor the message appears.
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    String content = result.getString("content");
                    // Payment opens only when code is positive and content is non-empty; content
                    // is passed on as the "order" extra.
                    if (code > 0) {
                        if (!"".equals(content)) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(getActivity(), PayTypeActivity.class);
                            bundle.putInt("is", 3);
                            bundle.putString("order", content);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    // Shown for every parsed answer, including those with a code of zero or below,
                    // so the server's message is the only feedback on a refused order.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i("Gourmet_Detailed_Tab1", "httpGetMD:网络连接超时");
                if (isAdded()) Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Receives the album's picture names and shows them in a banner created on demand.
     */
    private void setViewData(ArrayList arrayList) {
        Log.i("Gourmet_Detailed_Tab1", "arrayList:" + arrayList.size());
        // Does nothing when the list is empty; the banner is built once, on the first pictures.
        if (arrayList.size() > 0 && banner == null) {
            // Must come first, because banner is null until initBanner creates it and adds it to
            // the layout.
            initBanner();
            banner.setImages(arrayList
                    , new OnLoadImageListener() {
                        @Override
                        public void OnLoadImage(ImageView view, Object url) {
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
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

    /**
     * Creates the banner in code, sized match_parent, and inserts it at index 0 of ll_title, ahead
     * of the title's other children.
     */
    private void initBanner() {
        if (getActivity() != null) {
            banner = new Banner(getActivity());
        } else {
            banner = new Banner(getContext());
        }
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        banner.setLayoutParams(params);
        //设置Banner样式
        banner.setBannerStyle(2);
        ll_title.addView(banner, 0);
    }

    /**
     * 导航到指定位置(指定地址字符串)
     */
    private void gotoEndName(double lat, double lon, String addr) {
        // Missing preferences fall back to "0", which gives a start point of 0.0, 0.0. City and
        // start name fall back to the literal text "null".
        double start_lat = Double.valueOf(util.getStartLatitude("lat", "0"));
        double start_lon = Double.valueOf(util.getStartLongitude("lon", "0"));
        String city_name = util.getCity("city", "null");
        String startName = util.getStartAddr("startName", "null");

        // 起点
        LatLng startLatLng = new LatLng(start_lat, start_lon);
        // 终点
        LatLng endPoint = new LatLng(lat, lon);
        // 构建 导航参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startLatLng)  //设置起点
                .startName(startName)    //设置起点名称
                .endPoint(endPoint)         //构建终点
                .endName(addr)  //设置终点名称
                .cityName(city_name);        //设置城市

        try {
            // 已安装百度地图APP时直接调用，否则打开驾车路线规划并支持网页路线
            Log.i("导航", "进入导航");
            // If the Baidu Maps app is installed, it is opened directly with an intent URI.
            // Otherwise the SDK's driving route is opened with para, and web routes are enabled.
            if (PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap")) {//传入指定应用包名
                // The origin carries both coordinates and the start name; the destination carries
                // only coordinates. The coordinates are declared as bd09ll, so the stored latitude
                // and longitude are taken in that system.
                String url = "intent://map/direction?" +
                        "origin=latlng:" + startLatLng.latitude + "," + startLatLng.longitude +
                        "|name:" + startName +
                        "&destination=" + endPoint.latitude + "," + endPoint.longitude +
                        "&region=" + city_name +
                        "&coord_type=bd09ll&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end";
                // Parses the intent: URI string into an Intent. A malformed string throws
                // URISyntaxException, which the catch below only logs.
                Intent intent = Intent.getIntent(url);
                //调用百度地图
                Log.i("导航", "导航参数" + url);
                startActivity(intent); //启动调用
            } else {//未安装


                BaiduMapRoutePlan baiduMapRoutePlan = new BaiduMapRoutePlan();
                baiduMapRoutePlan.openBaiduMapDrivingRoute(para, getActivity());
                BaiduMapRoutePlan.setSupportWebRoute(true);

            }

        } catch (Exception e) {
            // Every failure while launching ends here and is only logged, so the user sees no
            // message.
            Log.i("导航", "导航出现异常" + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gourmet_datailed_title:
                // Navigation needs a latitude that is neither null nor the literal "null"; for
                // example, "null" shows the cannot-navigate toast. "null".equals(null) is false,
                // so the order of the checks is harmless. The longitude is parsed without any
                // check.
                if (!"null".equals(entity.getLatitude()) && entity.getLatitude() != null) {
                    double lat = Double.valueOf(entity.getLatitude());
                    double lon = Double.valueOf(entity.getLongitude());
                    Log.i("Gourmet_Detailed_Tab1", "lat:" + lat + "lon:" + lon);
                    gotoEndName(lat, lon, entity.getTitle());
                } else {
                    Toast.makeText(getContext(), "该服务点无法导航", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.iv_gourmet_datailed_title:
                // ACTION_DIAL opens the dialer and needs no CALL_PHONE permission.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getPhone()));
                Log.i("Gourmet_Detailed_Tab1", "Phone:" + entity.getPhone());
                startActivity(intentPhone);
                break;
            case R.id.bt_gourmet_detailed:
                // The order is sent without confirmation; its outcome arrives in httpGetMD's
                // callback.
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
            // Fails fast when attached to a host that does not implement the interface, and names
            // the host in the message.
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    //用于给activity传值
    public interface OnHeadlineSelectedListener {
        /**
         * Called with each detail entity that httpGet fetches after a recommendation is tapped.
         */
        public void onArticleSelected(GourmetEntertainmentEntity entity);
    }

}
