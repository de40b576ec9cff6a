/*
 * Shows a list of car-beauty shops, with two filter panels that slide down from the top and a
 * button that opens the map. initView reads the stored coordinates, city and start address. It
 * then loads the first shop list with httpGet and the top-level areas with loadHttpArea(0), and
 * sets this fragment as the click listener for the buttons, both panels and the list. Picking an
 * area fetches that area's shops and its child areas. Picking the distance sort fetches again for
 * the current areaID and closes its panel. listData is shared by the adapter, the map screen and
 * row clicks, and each successful request replaces it whole.
 */
package com.torderix.yunshankeji.ui.Home.CarCosmetology;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.adapter.Home.AdapterCarCosmetology;
import com.torderix.yunshankeji.adapter.Personal.AdapterCarType;
import com.torderix.yunshankeji.entity.AreaEntity;
import com.torderix.yunshankeji.entity.CarCosmetologyEntity;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页——美容
 */
public class CarCosmetologyFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener, RecyclerItemOnClickListener {
    /**
     * Inflated once and kept, so that onCreateView can hand back the same view when the fragment
     * is shown again.
     */
    private View mView;

    private RecyclerView mRecyclerView; // 列表
    private AdapterCarCosmetology mAdapter;
    private TranslateAnimation ta;
    /**
     * Panels that slide in from above: mPopViewArea holds the area list and mPopViewDistance holds
     * the distance-sort list.
     */
    private LinearLayout mPopViewDistance, mPopViewArea;
    /**
     * topPage1 opens and closes the area panel, and topPage2 opens and closes the distance panel.
     * Their selected state records which panel should be open.
     */
    private Button btnPage1, btnPage2;
    // 类型-自定义弹窗数据
    private ArrayList dataArea, dataDistance;
    // 类型-自定义弹窗列表
    private RecyclerView recArea, recDistance;
    // 类型-自定义弹窗Adapter
    private AdapterCarType adaArea, adaDistance;
    /**
     * Preferences file "user", read in initView for the location, city and start address.
     */
    private SharePreferenceUtil util;
    /**
     * Latest shop list, made of CarRepairEntity rows. The adapter, the map intent and onClickItem
     * all index into it, so each new response replaces it before the adapter is refreshed.
     */
    private ArrayList listData;
    private LoadingView loadingView;
    /**
     * Tells popViewAnimation which panel a click refers to: true for the area panel, false for the
     * distance panel.
     */
    private boolean isShow = false;
    /**
     * Read from preferences once in initView. The adapter, the distance-sorted request, the map
     * and the detail page all use these values.
     */
    private double lat = 0, lon = 0;
    /**
     * areaID is the area currently picked, and 0 means none. height is the screen height, used to
     * work out how far the panels slide.
     */
    private int areaID, height;
    private CarCosmetologyEntity entity;
    private String city;
    /**
     * value holds the title of the last picked area. startName holds the stored start address that
     * is passed to the detail page.
     */
    private String value,startName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the view and runs initView. Later calls reuse mView, so the
        // view keeps its state and the requests are not sent again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_car_cosmetology, container, false);
            initView();
        }
        return mView;
    }
    private void initView() {
        util = new SharePreferenceUtil(getActivity(), "user");
        loadingView = new LoadingView(getActivity());
        lat = Double.valueOf(util.getStartLatitude("lat", ""));
        lon = Double.valueOf(util.getStartLongitude("lon", ""));
        // 城市
        city = util.getCity("city", "");
        Log.i("CarCosmetologyFragment", "lat:" + lat + "lon:" + lon);
        // 起始地
        startName = util.getStartAddr("startName", "");

        PrefixHeader.setActionBarTitle(mView.getRootView(), getResources().getString(R.string.title_cosmetology));
        // Uses the action bar's edit text as the map entry. Its clicks reach the actionBarMainEdit
        // case of onClick.
        TextView textView = (TextView) mView.getRootView().findViewById(R.id.actionBarMainEdit);
        textView.setText("地图");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerCarCosmetology);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the user's coordinates, presumably to show the distance to each shop.
        // It is only attached to the RecyclerView once a request returns at least one row.
        mAdapter = new AdapterCarCosmetology(lat, lon);
        mAdapter.setmItemClickListener(this);

        btnPage1 = (Button) mView.findViewById(R.id.topPage1);
        btnPage2 = (Button) mView.findViewById(R.id.topPage2);
        btnPage1.setOnClickListener(this);
        btnPage2.setOnClickListener(this);

        // Screen height in pixels. Every slide animation moves a panel by height minus 150.
        height = PrefixHeader.getScreenHeight(getActivity());
        httpGet();

        loadDistanceData();
        loadHttpArea(0);
        mPopViewArea = (LinearLayout) mView.findViewById(R.id.popViewArea);
        // The area list layout is inflated into the panel at run time. The distance list, by
        // contrast, is already in the page and is looked up from the root view.
        View areaView = LayoutInflater.from(getContext()).inflate(R.layout.view_alert_car_type, null);
        mPopViewArea.addView(areaView);
        recArea = (RecyclerView) areaView.findViewById(R.id.recyclerCarTpye);
        recArea.setLayoutManager(new LinearLayoutManager(getActivity()));
        areaView.findViewById(R.id.carTypeBack).setVisibility(View.INVISIBLE);
        adaArea = new AdapterCarType();
        // The adapter's id equals the list's view id. onClickItem switches on view.getId(), and
        // this id is how it tells an area pick from a distance pick or a shop row.
        adaArea.setId(R.id.recyclerCarTpye);
        adaArea.setmItemClickListener(this);

        mPopViewDistance = (LinearLayout) mView.findViewById(R.id.popViewDistance);
        recDistance = (RecyclerView) mView.getRootView().findViewById(R.id.recyclerCarTpyeNew);
        recDistance.setLayoutManager(new LinearLayoutManager(getActivity()));
        mView.getRootView().findViewById(R.id.carTypeBackNew).setVisibility(View.INVISIBLE);
        adaDistance = new AdapterCarType();
        adaDistance.setmItemClickListener(this);
        adaDistance.setId(R.id.recyclerCarTpyeNew);
        adaDistance.setmDatas(dataDistance);
        recDistance.setAdapter(adaDistance);
        // 返回

        mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefixHeader.popBackStack(CarCosmetologyFragment.this, view);
            }
        });
    }

    // 距离数据
    private void loadDistanceData() {
        // Only one sort option exists. Its position 0 is what reaches loadHttpData when it is
        // picked.
        ArrayList<String> data = new ArrayList<>();

        data.add("从近到远");

        dataDistance = data;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBarRight2:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.topPage1:
                // Each button press marks its own button as the active one and clears the other.
                // The toggle on the pressed button decides whether its panel opens or closes.
                btnPage1.setTextColor(PrefixHeader.getSelectedFontColorSel(mView));
                btnPage2.setTextColor(PrefixHeader.getSelectedFontColorNor(mView));

                btnPage1.setSelected(!btnPage1.isSelected());
                btnPage2.setSelected(false);
                isShow = true;

                popViewAnimation();
                break;
            case R.id.topPage2:
                btnPage1.setTextColor(PrefixHeader.getSelectedFontColorNor(mView));
                btnPage2.setTextColor(PrefixHeader.getSelectedFontColorSel(mView));

                btnPage1.setSelected(false);
                btnPage2.setSelected(!btnPage2.isSelected());
                isShow = false;

                popViewAnimation();
                break;
            // 地图
            case R.id.actionBarMainEdit:
                Intent intent = new Intent(getActivity(), BaseMapActivity.class);
                Bundle mBundle = new Bundle();
                // Passes the current shop list and the user's coordinates to the map screen inside
                // one bundle under the key "bundle".
                mBundle.putSerializable("list_cosmetology", listData);
                mBundle.putDouble("lat",lat);
                mBundle.putDouble("lon",lon);
                intent.putExtra("bundle", mBundle);
                startActivity(intent);
                break;
        }
    }
    /**
     * Slides one panel in or out over 1000 ms. For example, with height 1920 the offset is -1770.
     * Opening moves the panel from 1770 px above its place down to 0, and closing moves it from 0
     * up to -1770. This fragment listens to the animation, so onAnimationEnd sets the panel to
     * GONE once its button is no longer selected.
     */
    private void popViewAnimation() {
        // 起始点
        int startY = 0;
        // 结束点
        int endY = -(height - 150);

        // The first animation runs from endY to startY, which slides the panel down into view. It
        // is used in both opening branches.
        ta = new TranslateAnimation(0, 0, endY, startY);
        ta.setDuration(1000);
        ta.setAnimationListener(this);

        if (isShow) {
            if (btnPage1.isSelected()) {

                // 先显示
                mPopViewArea.setVisibility(View.VISIBLE);
                // 后动画
                mPopViewArea.startAnimation(ta);
                mPopViewArea.setSelected(true);

                System.out.println("特惠:显示了地区选择");

            } else if (!btnPage1.isSelected()) {

                // 结束点
                endY = -(height - 150);
                //从当前位置开始到结束位置的移动动画
                ta = new TranslateAnimation(0, 0, startY, endY);
                ta.setDuration(1000);
                ta.setAnimationListener(this);

                mPopViewArea.startAnimation(ta);
                mPopViewArea.setSelected(false);
                // 重置地区id
                areaID = 0;
                System.out.println("特惠:隐藏了地区选择");
            }

        } else {
            if (btnPage2.isSelected()) {

                // 先显示
                mPopViewDistance.setVisibility(View.VISIBLE);
                // 后动画
                mPopViewDistance.startAnimation(ta);
                mPopViewDistance.setSelected(true);

                System.out.println("特惠:显示了距离选择");

            } else if (!btnPage2.isSelected()) {

                endY = -(height - 150);
                //从当前位置开始到结束位置的移动动画
                ta = new TranslateAnimation(0, 0, startY, endY);
                ta.setDuration(1000);
                ta.setAnimationListener(this);

                mPopViewDistance.startAnimation(ta);
                mPopViewDistance.setSelected(false);

                System.out.println("特惠:隐藏了距离选择");
            }

        }
    }

    /**
     * Runs when an animation from popViewAnimation starts. If both panels are open, it slides away
     * the one whose button is no longer selected, so only one panel stays visible. The new
     * animation has no listener, so starting it does not call this method again.
     */
    @Override
    public void onAnimationStart(Animation arg0) {
        // 起始点
        int startY = 0;
        // 结束点
        int endY = -(height - 150);
        ta = new TranslateAnimation(0, 0, startY, endY);
        ta.setDuration(1000);

        if (mPopViewArea.isSelected() && mPopViewDistance.isSelected()) {
            if (!btnPage1.isSelected()) {
                mPopViewArea.startAnimation(ta);
            } else if (!btnPage2.isSelected()) {
                mPopViewDistance.startAnimation(ta);
            }
        }
    }

    /**
     * Called after each animation that uses this fragment as listener. It sets any panel whose
     * button is not selected to GONE, so a slid-away panel stops taking touches.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (!btnPage1.isSelected()) {
            mPopViewArea.setVisibility(View.GONE);
        }
        if (!btnPage2.isSelected()) {
            mPopViewDistance.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Tells clicks apart by the id of the adapter that sent them. Area rows and distance rows send
     * the ids set on their adapters, and any other id is treated as a shop row from mAdapter.
     */
    @Override
    public void onClickItem(View view, int postion) {
        switch (view.getId()) {
            case R.id.recyclerCarTpye:

                // 地区选择
                AreaEntity et = (AreaEntity) dataArea.get(postion);
                value = et.getTitle();
                areaID = et.getId();
                // Picking an area does two things at once: it loads that area's shops, and it
                // loads its child areas into the same panel. If there are no child areas,
                // loadHttpArea slides the panel away.
                loadHttpData(areaID + "", 0);
                loadHttpArea(areaID);
                Toast.makeText(getActivity(), "已选择:" + value, Toast.LENGTH_SHORT).show();

                btnPage1.setText(value);
                break;

            case R.id.recyclerCarTpyeNew:

                loadHttpData(areaID + "", postion);
                hideDistance();

                break;
            default:
                // RecyclerView
                CarRepairEntity entityId = (CarRepairEntity) listData.get(postion);
                int id = entityId.getId();
                // 传id到详情页
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putDouble("lat",lat);
                bundle.putDouble("lon",lon);
                bundle.putString("city",city);
                bundle.putString("startName", startName);
                bundle.putSerializable("entity", entityId);
                // Opens the detail page with the shop id, the whole shop entity and the user's
                // location, city and start address.
                PrefixHeader.pushFragment(CarCosmetologyFragment.this, new CarCosmetologyDetailedFragment(),bundle);
                break;
        }
    }

    /**
     * First load for the stored area: column 3, with every row on one page of up to 999. If the
     * result is empty, the adapter is never attached and only a toast is shown.
     */
    private void httpGet() {
        // 请求参数
        RequestParams params = new RequestParams();
        // 定位地区id
        params.put("areaId", PrefixHeader.getAreaId(getActivity(), false));
        params.put("column", "3");
        params.put("page", "1");
        params.put("pagesize", "999");
        Log.i("CarCosmetologyFrament", "httpGet:https://api.app.example/shop/?" + params);
        loadingView.show();
        RequestUtils.ClientGet("https://api.app.example/shop/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {

                loadingView.dismiss();
                    // A new list is built each time, so a late response replaces the rows outright
                    // instead of adding to them.
                    listData = new ArrayList();
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject jsonObject = (JSONObject) results.opt(i);
                        CarRepairEntity entity = new CarRepairEntity(jsonObject);
                        listData.add(entity);
                    }
                    if (listData.size() > 0) {
                        // 刷新列表
                        mAdapter.setmDatas(listData);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getContext(), "暂无养护信息", Toast.LENGTH_SHORT).show();
                    }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Shops of the picked area (areaID), ordered by distance from the stored coordinates.
     */
    private void loadHttpData(String areaID, int postion) {

        loadingView.show();
        // 请求参数
        RequestParams params = new RequestParams();

        params.put("areaId", areaID);
        params.put("page", "1");
        params.put("pagesize", "20");
        params.put("column", "3");
        params.put("longitude", lon+"");
        params.put("latitude", lat+"");
        params.put("distance", "1");
        Log.i("CarCosmetologyFragment", "loadHttpData:https://api.app.example/shop/3?" + params);
        RequestUtils.ClientGet("https://api.app.example/shop/3?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // 关闭加载动画

                loadingView.dismiss();
                listData = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject jsonObject = (JSONObject) results.opt(i);
                    CarRepairEntity entity = new CarRepairEntity(jsonObject);
                    listData.add(entity);
                }
                if (listData.size() > 0) {
                    // 刷新列表
                    mAdapter.setmDatas(listData);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On an empty result the adapter still gets the empty list. This clears the
                    // rows from the previous filter instead of leaving them on screen.
                    mAdapter.setmDatas(listData);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), "暂无养护信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                // 关闭加载动画
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Slides the distance panel up with its own listener, which always sets the panel to GONE at
     * the end. It then clears the panel's and topPage2's selected state so the next press opens it
     * again.
     */
    private void hideDistance() {

        // 起始点
        int startY = 0;
        // 结束点
        int endY = -(height - 150);

        ta = new TranslateAnimation(0, 0, startY, endY);
        ta.setDuration(1000);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPopViewDistance.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mPopViewDistance.startAnimation(ta);
        mPopViewDistance.setSelected(false);
        btnPage2.setSelected(false);

        System.out.println("隐藏了距离选择");
    }

    /**
     * Loads the child areas of id, where 0 means the top level. A non-empty result replaces the
     * rows in the area panel. An empty result means the picked area has no children, so a toast is
     * shown and the panel slides away.
     */
    private void loadHttpArea(int id) {
        RequestParams params = new RequestParams();
        params.put("area", true);
        params.put("id",id);
        Log.i("CarCosmetologyFragment", "url:https://api.app.example/order/?" + params);
        RequestUtils.ClientGet("https://api.app.example/order/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                final ArrayList<AreaEntity> data = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject jsonObject = (JSONObject) results.opt(i);
                    AreaEntity entity = new AreaEntity(jsonObject);
                    data.add(entity);
                }
                if (data.size() > 0) {

                    dataArea = data;
                    // The adapter is notified both before and after the new rows are set.
                    adaArea.notifyDataSetChanged();
                    adaArea.setmDatas(dataArea);
                    recArea.setAdapter(adaArea);
                    adaArea.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), getString(R.string.toast_area_overflow), Toast.LENGTH_SHORT).show();
                    // 起始点
                    int startY = 0;
                    // 结束点
                    int endY = -(height - 150);

                    ta = new TranslateAnimation(0, 0, startY, endY);
                    ta.setDuration(1000);
                    ta.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mPopViewArea.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    // Closes the area panel without going through popViewAnimation. btnPage1 is
                    // cleared so that the next press opens the panel again.
                    mPopViewArea.startAnimation(ta);
                    mPopViewArea.setSelected(false);
                    btnPage1.setSelected(false);

                    System.out.println("隐藏了地区选择");
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
