/*
 * Lists car repair shops fetched from the network and lets the user filter them by area or sort
 * them by distance through two slide-down panels. init runs on every start: it wires the toolbar,
 * the shop list and both panels, then makes the default request with getMainNet. The reply to
 * the latest getMainNet call rebuilds the shared list and a new AdapterCarRepair. Tapping a shop calls
 * httpGet, which fetches that one shop and opens OtherDetailedActivity with it. The selected
 * states of btnPage1 and btnPage2 decide which panel popViewAnimation slides in or out, and the
 * animation callbacks read those same states to hide panels once they finish.
 */
package com.torderix.yunshankeji.ui.Home.CarRepair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.adapter.Home.AdapterCarRepair;
import com.torderix.yunshankeji.adapter.Personal.AdapterCarType;
import com.torderix.yunshankeji.entity.AreaEntity;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.OtherDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 汽车维修
 */
public class CarRepairFragment extends Activity implements View.OnClickListener, RecyclerItemOnClickListener, Animation.AnimationListener {

    /**
     * Shops from the latest getMainNet request. It is cleared and refilled on its success,
     * indexed by row position in the click handlers, and passed whole to the map screen.
     */
    private List<CarRepairEntity> list = new ArrayList<>();//数据
    /**
     * Each shop fetched one at a time by httpGet is appended here.
     */
    private List<CarRepairEntity> CarList = new ArrayList<>();//数据
    private AdapterCarRepair mAdapter;//适配器
    /**
     * Latitude and longitude stay 0 when the launching intent has no extras. They are sent as
     * query values for distance sorting and passed to the adapter and the map screen.
     */
    private double lat = 0;//当前纬度
    private double lon = 0;//当前经度
    private LoadingView loadingView;//等待动画

    private TranslateAnimation ta;//Y轴动画
    /**
     * Screen height from PrefixHeader. Every panel animation slides between 0 and -(height - 150);
     * with a height of 1920, a panel starts or ends 1770 units above its place.
     */
    private int height;//屏幕高度

    private RecyclerView mRecyclerView;//展示
    private Button btnPage1;//地区按钮
    private Button btnPage2;//距离按钮
    private LinearLayout mPopViewArea;//地区弹出框
    private LinearLayout mPopViewDistance;//距离弹出框

    /**
     * Starts null and is filled with AreaEntity items by loadHttpArea. onClickItem casts its
     * entries to AreaEntity.
     */
    private ArrayList dataArea;//地区数据源
    /**
     * Holds the two fixed sort labels. The tapped position, 0 or 1, is sent as the distance
     * parameter.
     */
    private ArrayList dataDistance;//距离数据源

    private AdapterCarType adaArea;//地区适配器
    private AdapterCarType adaDistance;//距离适配器

    private RecyclerView recArea;//地区
    private RecyclerView recDistance;//距离

    /**
     * Sent as areaId when filtering by area, and stays "0" until an area row is tapped.
     */
    private String areaID = "0";//选择的地区ID取值0
    private String city;//定位城市
    private String startName;//地区名

    /**
     * Title of the last tapped area, shown in the confirmation toast.
     */
    private String value;//取值
    private int mainRequestSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_car_repair);
        init();
    }

    //页面初始化及控件的加载
    private void init() {
        loadingView = new LoadingView(this);

        TextView actionBarEdit = (TextView) findViewById(R.id.actionBarMainEdit);
        actionBarEdit.setText("地图");
        actionBarEdit.setVisibility(View.VISIBLE);
        actionBarEdit.setOnClickListener(this);

        TextView actionBarTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarTitle.setText("汽车维修");

        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

        // Extras are optional. Without them, lat and lon stay 0 and city and startName stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lat = bundle.getDouble("lat");//纬度
            lon = bundle.getDouble("lon");//经度
            city = bundle.getString("city");//城市
            startName = bundle.getString("startName");//地区名字
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerCarRepair);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));//设置布局样式

        // A row tap goes straight to httpGet with the id of the shop at that position in list.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                httpGet(list.get(position).getId());
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Each scroll to the bottom raises the shared static AdapterCarRepair.content by 10 and
        // caps it at list.size(). For example, with 23 shops a count of 20 becomes 30, is clipped
        // to 23, and the "all data shown" toast appears.
        mRecyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                AdapterCarRepair.content = AdapterCarRepair.content + 10;
                if (AdapterCarRepair.content > list.size()) {
                    AdapterCarRepair.content = list.size();
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(CarRepairFragment.this, "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(CarRepairFragment.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnPage1 = (Button) findViewById(R.id.topPage1);
        btnPage2 = (Button) findViewById(R.id.topPage2);
        btnPage1.setOnClickListener(this);
        btnPage2.setOnClickListener(this);

        height = PrefixHeader.getScreenHeight(this);//获取屏幕高度

        // Must run before adaDistance.setmDatas below, which reads dataDistance.
        loadDistanceData();//加载距离数据

        mPopViewArea = (LinearLayout) findViewById(R.id.popViewArea);
        // The area panel inflates its own list layout. Its back control is hidden because the
        // panel is closed by tapping btnPage1 again.
        View viewArea = LayoutInflater.from(this).inflate(R.layout.view_alert_car_type, null);
        mPopViewArea.addView(viewArea);

        recArea = (RecyclerView) viewArea.findViewById(R.id.recyclerCarTpye);
        recArea.setLayoutManager(new LinearLayoutManager(this));//设置布局样式

        viewArea.findViewById(R.id.carTypeBack).setVisibility(View.INVISIBLE);
        // Both panel adapters use this activity as their click listener. Each is given its
        // RecyclerView id, and onClickItem switches on those ids to tell area taps from distance
        // taps.
        adaArea = new AdapterCarType();
        adaArea.setId(R.id.recyclerCarTpye);
        adaArea.setmItemClickListener(this);

        mPopViewDistance = (LinearLayout) findViewById(R.id.popViewDistance);
        // The distance panel's list and back control come from the activity layout itself, not
        // from an inflated view.
        recDistance = (RecyclerView) findViewById(R.id.recyclerCarTpyeNew);
        recDistance.setLayoutManager(new LinearLayoutManager(this));//设置布局样式
        findViewById(R.id.carTypeBackNew).setVisibility(View.INVISIBLE);
        adaDistance = new AdapterCarType();
        adaDistance.setId(R.id.recyclerCarTpyeNew);
        adaDistance.setmItemClickListener(this);

        adaDistance.setmDatas(dataDistance);
        recDistance.setAdapter(adaDistance);

        // Default load with no area or distance choice; the area comes from
        // PrefixHeader.getAreaId.
        getMainNet(false, false, 0);
    }

    //加载距离数据
    private void loadDistanceData() {
        ArrayList distance = new ArrayList();
        distance.add("从近到远");
        distance.add("从远到近");

        dataDistance = distance;
    }

    //加载地区数据
    private void loadAreaData() {
        ArrayList area = new ArrayList();
        area.add("凯里");
        area.add("黄平");
        area.add("庐山");
        area.add("麻江");

        dataArea = area;
    }

    @Override
    public void onClick(View v) {
        // Each tab click turns its own button orange and the other grey, toggles its own selected
        // state and clears the other's, before popViewAnimation reads those states.
        switch (v.getId()) {
            case R.id.actionBarMainReturn://返回键
                finish();
                break;
            case R.id.actionBarRight2://搜索
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.topPage1://地区
                btnPage1.setTextColor(ContextCompat.getColor(this, R.color.orange));
                btnPage2.setTextColor(ContextCompat.getColor(this, R.color.colorGrey));

                // Toggling means a second tap on the same tab deselects it, which sends
                // popViewAnimation into its hiding branch.
                btnPage1.setSelected(!btnPage1.isSelected());
                btnPage2.setSelected(false);
                popViewAnimation();
                break;
            case R.id.actionBarMainEdit:{//地图
                // Reuses the intent variable declared in the search case. The whole current shop
                // list goes into the bundle as a Serializable, along with the position.
                intent = new Intent(this, BaseMapActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("list_repair", (Serializable) list);//序列化
                mBundle.putDouble("lat", lat);//当前纬度
                mBundle.putDouble("lon", lon);//当前经度
                intent.putExtra("bundle", mBundle);
                startActivity(intent);
            }
                break;
            case R.id.topPage2://距离
                btnPage1.setTextColor(ContextCompat.getColor(this, R.color.colorGrey));
                btnPage2.setTextColor(ContextCompat.getColor(this, R.color.orange));

                btnPage1.setSelected(false);
                btnPage2.setSelected(!btnPage2.isSelected());
                popViewAnimation();
                break;
        }
    }

    @Override
    public void onClickItem(View view, int postion) {
        switch (view.getId()) {
            case R.id.recyclerCarTpye://地区按钮
                // Tapping an area requests its sub-areas through loadHttpArea and also reloads the
                // shops for that area through getMainNet, so two requests are in flight together.
                AreaEntity entity = (AreaEntity) dataArea.get(postion);
                value = entity.getTitle();
                // areaID must be set before getMainNet(true, ...) below, which sends it as areaId.
                areaID = entity.getId()+"";//选择的ID
                loadHttpArea(entity.getId());
                Toast.makeText(CarRepairFragment.this, "已选择:" + value, Toast.LENGTH_SHORT).show();

                getMainNet(true, false, 0);
                break;
            case R.id.recyclerCarTpyeNew://距离
                // The sort position, 0 or 1, goes out as the distance parameter, and then the
                // distance panel slides away.
                getMainNet(false, true, postion);
                selectedDistance(postion);
                break;
            default:
                /**
                 * type=3,进入汽车维修详情
                 */
                httpGet(list.get(postion).getId());
                Log.i("CarRepairFragment", "我进来了1");
                break;
        }
    }

    /**
     * Fetches one shop by id while the loading view shows. On success it wraps the JSON object in
     * a CarRepairEntity and opens OtherDetailedActivity with commentType 8, type 3 and the title.
     * On failure it shows only a timeout toast.
     */
    private void httpGet(int id) {
        String url = "https://api.carshop.example/shop/?";
        RequestParams params = new RequestParams();
        params.put("shopId", id);
        Log.i("CarRepairFragment", url + params);
        loadingView.show();
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                CarRepairEntity entity = new CarRepairEntity(result);
                CarList.add(entity);
                /**
                 * type=3: 汽车维修
                 */
                Bundle bundle = new Bundle();
                Intent intent = new Intent(CarRepairFragment.this, OtherDetailedActivity.class);
                bundle.putSerializable("entity", entity);
                bundle.putInt("commentType", 8);
                bundle.putInt("type", 3);
                bundle.putString("title", "汽车维修");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(CarRepairFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                loadingView.dismiss();
            }
        });
    }

    //折叠动画
    private void popViewAnimation() {
        // A panel is shown by sliding it from Y down to its place; the area panel wins if both
        // buttons are selected. Each time the area panel opens, top-level areas are loaded with id
        // 0. When both buttons are unselected, the open panel slides back up to Y.
        int Y = -(height - 150);
        ta = new TranslateAnimation(0, 0, Y, 0);
        ta.setDuration(1000);
        ta.setAnimationListener(this);

        if (btnPage1.isSelected()) {
            mPopViewArea.setVisibility(View.VISIBLE);
            mPopViewArea.startAnimation(ta);
            mPopViewArea.setSelected(true);
            System.out.println("显示了地区选择");
            loadHttpArea(0);
        } else if (btnPage2.isSelected()) {
            mPopViewDistance.setVisibility(View.VISIBLE);
            mPopViewDistance.startAnimation(ta);
            mPopViewDistance.setSelected(true);
            System.out.println("显示了距离选择");
        } else if (mPopViewArea.getVisibility() == View.VISIBLE) {
            ta = new TranslateAnimation(0, 0, 0, Y);
            ta.setDuration(1000);
            ta.setAnimationListener(this);
            mPopViewArea.startAnimation(ta);
            mPopViewArea.setSelected(false);
            System.out.println("隐藏了地区选择");

        } else if (!btnPage2.isSelected()) {
            ta = new TranslateAnimation(0, 0, 0, Y);
            ta.setDuration(1000);
            ta.setAnimationListener(this);
            mPopViewDistance.startAnimation(ta);
            mPopViewDistance.setSelected(false);
            System.out.println("隐藏了距离选择");
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // When both panels are marked selected, the panel whose button is now unselected slides
        // away, so opening one tab closes the other.
        int Y = -(height - 150);
        ta = new TranslateAnimation(0, 0, 0, Y);
        ta.setDuration(1000);
        if ((mPopViewArea.isSelected() && mPopViewDistance.isSelected())) {
            if (!btnPage1.isSelected()) {
                mPopViewArea.startAnimation(ta);
            } else if (!btnPage2.isSelected()) {
                mPopViewDistance.startAnimation(ta);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs after every animation that uses this listener. Any panel whose button is unselected
        // is set GONE, so a finished panel's visibility follows its button.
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
     * 获取网络信息
     */
    private void getMainNet(boolean isArea, boolean isDis, int distanceType) {

        loadingView.show();
        String mainURl = "https://api.carshop.example/shop/?";
        RequestParams params;
        if (isArea) {
            params = new RequestParams();
            params.put("id", "1");
            params.put("column", "1");
            params.put("areaId", areaID);
            params.put("page", "1");
            params.put("pagesize", "999");
        } else if (isDis) {
            params = new RequestParams();
            params.put("page", "1");
            params.put("pagesize", "999");
            params.put("column", "1");
            // lat and lon are sent as decimal strings; for example, 26.5 becomes "26.5".
            params.put("longitude", lon + "");
            params.put("latitude", lat + "");
            params.put("distance", distanceType);
        } else {
            params = new RequestParams();
            params.put("id", "1");
            params.put("page", "1");
            params.put("pagesize", "999");
            params.put("column", "1");
            params.put("areaId", PrefixHeader.getAreaId(this, false));//地区
        }
        Log.i("CarRepair_url:", mainURl + params);

        final int requestSeq = ++mainRequestSeq;
        RequestUtils.ClientGet(mainURl, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // A reply from an older request than the latest one is ignored.
                if (requestSeq != mainRequestSeq) {
                    return;
                }
                // list is cleared only on success, so a failed request leaves the previous shops
                // on screen.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    // The loop stays within results.length(), so opt always receives a valid
                    // index.
                    JSONObject json = (JSONObject) results.opt(i);
                    CarRepairEntity entity = new CarRepairEntity(json);
                    list.add(entity);
                }

                // A new adapter is built for every non-empty result. An empty result hides the
                // list and tells the user the area has no service stations.
                if (list.size() != 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter = new AdapterCarRepair(CarRepairFragment.this, list, lat, lon);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    Toast.makeText(CarRepairFragment.this, "该地区暂无服务站", Toast.LENGTH_LONG).show();
                }
                if (list.size() != 0) {
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                Toast.makeText(CarRepairFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();

            }
        });
    }

    //网络获取地区数据
    private void loadHttpArea(int ID) {
        // Asks for the child areas of ID with area=true. popViewAnimation passes 0 for the top
        // level.
        loadingView.show();
        String mainURl = "https://api.carshop.example/order/?";
        RequestParams params = new RequestParams();
        params.put("area", true);
        params.put("id", ID + "");

        Log.i("area_url", mainURl + params);

        RequestUtils.ClientGet(mainURl, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();

                List<AreaEntity> areaList = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject json = (JSONObject) results.opt(i);
                    AreaEntity entity = new AreaEntity(json);
                    areaList.add(entity);
                }

                // A non-empty reply replaces dataArea and binds the panel list again. An empty
                // reply means the tapped area has no children, so the panel slides up and hides
                // itself through its own listener rather than this activity.
                if (areaList.size() > 0) {
                    dataArea = (ArrayList) areaList;
                    adaArea.notifyDataSetChanged();
                    adaArea.setmDatas(dataArea);
                    recArea.setAdapter(adaArea);
                    adaArea.notifyDataSetChanged();
                } else {
                    Toast.makeText(CarRepairFragment.this, getString(R.string.toast_area_overflow), Toast.LENGTH_SHORT).show();
                    int Y = -(height - 150);
                    ta = new TranslateAnimation(0, 0, 0, Y);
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
                    mPopViewArea.startAnimation(ta);
                    // Marked unselected so the both-selected check in onAnimationStart no longer
                    // counts this panel.
                    mPopViewArea.setSelected(false);
                    btnPage1.setSelected(false);
                    System.out.println("隐藏了地区选择");
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                Toast.makeText(CarRepairFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //距离折叠动画
    private void selectedDistance(int postion) {
        // Slides the distance panel up after a sort choice and sets it GONE when the animation
        // ends, through a dedicated listener. It also clears the panel's selected mark so
        // onAnimationStart stops treating it as open.
        int Y = -(height - 150);
        ta = new TranslateAnimation(0, 0, 0, Y);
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

}
