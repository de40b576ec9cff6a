/*
 * An Android screen that shows one results list under two tabs, each with its own row of three
 * filter labels. String_count names the active tab: "1" for the first tab, which `httpGetTurist`
 * loads, and "5" for the second, which `httpGetHotell` loads. Tapping a label opens a drop-down
 * popup filled by `handleListView`; picking an entry stores a query value in a field, reissues
 * that tab's GET and dismisses the popup. Both requests fill the shared GElist and attach a new
 * adapter to the results RecyclerView. The two city popups load an area list, sort it by pinyin
 * initial, put two header rows in front and index it by letter for the side letter bar and a
 * floating overlay.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterGourmet_SP1;
import com.torderix.yunshankeji.adapter.Home.AdapterTuristHotellet_SP1;
import com.torderix.yunshankeji.entity.CarTypeEntity;
import com.torderix.yunshankeji.entity.City;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntity;
import com.torderix.yunshankeji.ui.City.MyLetterListView;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.example.zhouwei.library.CustomPopWindow;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旅行，住宿
 */
public class TuristHotelletActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Tab buttons; `onClick` gives the selected one the orange text color and the other the grey
     * one.
     */
    private Button bt_title, bt_title1;
    /**
     * Filter rows of the first and second tab; only the selected tab's row is visible.
     */
    private LinearLayout ll_title, ll_title1;
    /**
     * The popup opened last by `showPopTextView3`; every item handler dismisses whatever this
     * field holds at click time.
     */
    private CustomPopWindow customPopWindow;

    /**
     * Filter labels: 1 to 3 belong to the first tab (city, price, sort) and 4 to 6 to the second
     * (category, city, sort). Their text shows the current choice and is passed to the option
     * adapters to mark the selected row.
     */
    private TextView turisthotellet1, turisthotellet2, turisthotellet3, turisthotellet4, turisthotellet5, turisthotellet6;

    /**
     * Sort options, sent by index as the order value; index 1 ("离我最近") is the one case that makes
     * a request also send the saved coordinates.
     */
    private String[] mItem = {"智能排序", "离我最近", "好评优先", "低价优先", "高价优先", "人气优先"};
    /**
     * Parallel price arrays read by `httpGetTwo`: money[i] is the row title, moneyID[i] becomes
     * minPrice and moneyCount[i] becomes maxPrice. For example "200-500" sends minPrice 200 and
     * maxPrice 499, and "不限" sends 1 to 100000.
     */
    private String[] money = {"200以下", "200-500", "500-800", "800以上", "不限"};
    private int[] moneyID = {1, 200, 500, 800, 1};
    private int[] moneyCount = {199, 499, 799, 100000, 100000};
    /**
     * Used to hide the letter overlay one second after the last letter touch; `onDestroy` drops
     * any pending hide.
     */
    private Handler handler;
    private OverlayThread overlayThread;
    private ListView personList;
    private MyLetterListView letterListView;
    private TextView overlay;
    /**
     * City list adapter, replaced by `setAdapters` each time a city list arrives. The city popups
     * attach whatever adapter exists when they open, so the first one shows nothing until the
     * download completes.
     */
    private BaseAdapter adapter;
    /**
     * Both are rebuilt by the ListAdapter constructor: alphaIndexer maps each group label to the
     * first row of its group, and the letter bar jumps with it.
     */
    private String[] sections;// 存放存在的汉语拼音首字母
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Two fixed entries added by `hotCityInit` and shown in the grid at the top of the city list.
     */
    private ArrayList<City> city_hot = new ArrayList<>();//热门城市
    /**
     * Two header rows followed by the sorted cities, so a list index here equals a list view row.
     * That is why the city click handlers skip rows 0 and 1.
     */
    private ArrayList<City> allCity_lists = new ArrayList<>();//所有城市
    private ArrayList<City> city_lists = new ArrayList<>();//所有城市
    /**
     * Rows of whichever option popup is open. The list is cleared and refilled for each popup, and
     * the click handlers index it at click time, so it only matches the popup shown last.
     */
    private List<GourmetEntity> list = new ArrayList<>();//筛选
    private RecyclerView content_recyclerView;//内容列表
    private AdapterGourmet_SP1 adapterGourmet_sp1;
    private AdapterTuristHotellet_SP1 adapter_turisthotellet_sp1;
    private CarTypeEntity Carentity;
    private GourmetEntity gourmet;
    private GourmetEntertainmentEntity gourmetEntertainmentEntity;
    /**
     * Query state for the first tab. Price defaults to 1 to 1000000 until a price row is chosen,
     * order "0" is the first sort option, and coordinate is recomputed by each request method.
     */
    private String maxPrice = "1000000", order = "0", minPrice = "1",
            lat = "", lon = "", area_id = "", column_id = "", coordinate;
    private SharePreferenceUtil util;
    /**
     * Active tab, "1" or "5". The response callbacks and the results row click both branch on it.
     */
    private String String_count = "1";//状态
    /**
     * Title of the chosen category, passed to the category adapter so it can mark that row.
     */
    private String hotellet = "全部";//所选景点分类
    private String hotell_order = "0";//筛选条件
    private String hotell_area_id = "0";//城市ID
    /**
     * Results of the last response accepted for the active tab; a results row click reads the
     * entity at the clicked position from here.
     */
    private List<GourmetEntertainmentEntity> GElist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `init` looks up its views.
        setContentView(R.layout.activity_turisthotellet);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending hide so it can't run against an overlay that is being removed. The
        // overlay was added straight to the WindowManager, outside the activity's layout, so it
        // has to be removed by hand.
        handler.removeCallbacks(overlayThread);
        if (overlay != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
            overlay = null;
        }
        super.onDestroy();
    }

    private void init() {
        // Saved coordinates and area id come from the "user" preferences. Both tabs start from the
        // same area id, with "0" when none is stored.
        util = new SharePreferenceUtil(this, "user");
        lat = util.getStartLatitude("lat", "");
        lon = util.getStartLongitude("lon", "");
        area_id = util.getWiFi("wifi", "0");
        hotell_area_id = util.getWiFi("wifi", "0");
        turisthotellet1 = findViewById(R.id.tv_turisthotellet1);
        turisthotellet2 = findViewById(R.id.tv_turisthotellet2);
        turisthotellet3 = findViewById(R.id.tv_turisthotellet3);
        turisthotellet4 = findViewById(R.id.tv_turisthotellet4);
        turisthotellet5 = findViewById(R.id.tv_turisthotellet5);
        turisthotellet6 = findViewById(R.id.tv_turisthotellet6);
        ll_title = findViewById(R.id.ll_turisthotellet_title);
        ll_title1 = findViewById(R.id.ll_turisthotellet_title1);
        turisthotellet1.setOnClickListener(this);
        turisthotellet2.setOnClickListener(this);
        turisthotellet3.setOnClickListener(this);
        turisthotellet4.setOnClickListener(this);
        turisthotellet5.setOnClickListener(this);
        turisthotellet6.setOnClickListener(this);
        findViewById(R.id.iv_turisthotellet_back).setOnClickListener(this);
        bt_title = findViewById(R.id.bt_turisthotellet_title);
        bt_title1 = findViewById(R.id.bt_turisthotellet_title1);
        bt_title.setOnClickListener(this);
        bt_title1.setOnClickListener(this);
        // Created before any popup can open, because LetterListViewListener posts to this handler.
        handler = new Handler();
        overlayThread = new OverlayThread();
        alphaIndexer = new HashMap<>();
        content_recyclerView = findViewById(R.id.rv_turisthotellet_list);
        content_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A results row opens a detail screen that depends on the active tab and passes the tapped
        // GElist entity under the key "entity". Positions line up with GElist because the adapter
        // is always built from that same list.
        content_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(TuristHotelletActivity.this, content_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(TuristHotelletActivity.this, "" + GElist.get(position).getId(), Toast.LENGTH_LONG).show();
                switch (String_count) {
                    case "1":
                        Intent intent = new Intent(TuristHotelletActivity.this, HotellActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity", (Serializable) GElist.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case "5":
                        Intent intent1 = new Intent(TuristHotelletActivity.this, TuristActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("entity", (Serializable) GElist.get(position));
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // The hot cities must be in place before the first city popup builds its grid.
        hotCityInit();
        // Initial load for the first tab, which is active because String_count starts as "1".
        httpGetTurist();//旅游网络请求
    }

    /**
     * Inflates the layout for the tapped label, fills it through `handleListView` and then shows
     * it as a full-width drop-down one pixel below that label. Positions 1 and 5 use the city
     * layout and the others use the option list layout. Each call replaces customPopWindow.
     */
    private void showPopTextView3(int position) {
        View contentView = null;
        switch (position) {
            case 1:
                contentView = LayoutInflater.from(this).inflate(R.layout.turist_hotellet_city, null);
                handleListView(contentView, position);
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(contentView)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(turisthotellet1, 0, 1);
                break;
            case 2:
                contentView = LayoutInflater.from(this).inflate(R.layout.gourmet_pop_list, null);
                handleListView(contentView, position);
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(contentView)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(turisthotellet2, 0, 1);
                break;
            case 3:
                contentView = LayoutInflater.from(this).inflate(R.layout.gourmet_pop_list, null);
                handleListView(contentView, position);
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(contentView)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(turisthotellet3, 0, 1);
                break;
            case 4:
                contentView = LayoutInflater.from(this).inflate(R.layout.gourmet_pop_list, null);
                handleListView(contentView, position);
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(contentView)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(turisthotellet4, 0, 1);
                break;
            case 5:
                contentView = LayoutInflater.from(this).inflate(R.layout.turist_hotellet_city, null);
                handleListView(contentView, position);
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(contentView)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(turisthotellet5, 0, 1);
                break;
            case 6:
                contentView = LayoutInflater.from(this).inflate(R.layout.gourmet_pop_list, null);
                handleListView(contentView, position);
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(contentView)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(turisthotellet6, 0, 1);
                break;
        }
    }

    /**
     * Wires the content of one popup to the matching query field. Cases 1 to 3 set first-tab
     * fields and call `httpGetTurist`; cases 4 to 6 set second-tab fields and call
     * `httpGetHotell`. Cases 2, 3 and 6 fill their rows synchronously, while cases 1, 4 and 5 fill
     * them when a network response arrives.
     */
    private void handleListView(View contentView, int count_tab) {
        RecyclerView recyclerView, recyclerView1;
        switch (count_tab) {
            case 1:
                letterListView = (MyLetterListView) contentView.findViewById(R.id.MyLetterListView01);
                letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
                personList = (ListView) contentView.findViewById(R.id.list_view);
                personList.setAdapter(adapter);
                personList.setOnScrollListener(this);
                personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.i("TuristHotelletActivity", "onItemClick:position:" + allCity_lists.get(i).getId() + "," + allCity_lists.get(i).getName());
                        // Row 0 is the hot-city grid, which handles its own clicks, and row 1 is
                        // the "全部" header, so only rows from 2 on are cities.
                        if (i >= 2) {
                            turisthotellet1.setText(allCity_lists.get(i).getName());
                            Toast.makeText(TuristHotelletActivity.this, allCity_lists.get(i).getName(), Toast.LENGTH_SHORT).show();
                            // The tapped city's id becomes the first tab's area filter for the
                            // request made right after.
                            area_id = String.valueOf(allCity_lists.get(i).getId());
                            httpGetTurist();
                            customPopWindow.dissmiss();
                        }
                    }
                });
                // The previous overlay is removed and a new one added to the WindowManager every
                // time a city popup opens, and the overlay field points at the most recent one.
                initOverlay();
                getCityList();
                break;
            case 2:
                recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_gourmet_pop_tab3);
                recyclerView1 = (RecyclerView) contentView.findViewById(R.id.rv_gourmet_pop_tab);
                // Only the tab3 list is used in these option popups; the second list is hidden.
                recyclerView1.setVisibility(View.GONE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(OrientationHelper.VERTICAL);//设置为一个竖直滚动的
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(TuristHotelletActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        turisthotellet2.setText(list.get(position).getTitle());
                        Log.i("TuristHotelletActivity", "list:" + list.get(position).getTitle());
                        adapterGourmet_sp1.SetSelectPosition(position);
                        // Per `httpGetTwo`'s rows, the count holds the upper bound and the id the
                        // lower bound. For example "800以上" gives minPrice 800 and maxPrice 100000.
                        maxPrice = String.valueOf(list.get(position).getCount());
                        minPrice = String.valueOf(list.get(position).getId());
                        httpGetTurist();
                        customPopWindow.dissmiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
                // Fills list with the price rows and sets the adapter; it runs after the listener
                // is attached because the listener only reads list when a click happens.
                httpGetTwo(recyclerView);
                break;
            case 3:
                recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_gourmet_pop_tab3);
                recyclerView1 = (RecyclerView) contentView.findViewById(R.id.rv_gourmet_pop_tab);
                recyclerView1.setVisibility(View.GONE);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
                layoutManager1.setOrientation(OrientationHelper.VERTICAL);//设置为一个竖直滚动的
                recyclerView.setLayoutManager(layoutManager1);
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        turisthotellet3.setText(list.get(position).getTitle());
                        adapterGourmet_sp1.SetSelectPosition(position);
                        // The row id is the index into mItem, so choosing "离我最近" sets order "1"
                        // and makes `httpGetTurist` send coordinates.
                        order = String.valueOf(list.get(position).getId());
                        Toast.makeText(TuristHotelletActivity.this, "" + list.get(position).getId(), Toast.LENGTH_LONG).show();
                        httpGetTurist();
                        customPopWindow.dissmiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
                // Sort rows are rebuilt from mItem with id equal to index. The list is cleared
                // first because it may still hold another popup's rows.
                list.clear();
                for (int i = 0; i < mItem.length; i++) {
                    gourmet = new GourmetEntity();
                    gourmet.setId(i);
                    gourmet.setTitle(mItem[i]);
                    list.add(gourmet);
                }
                // The label's current text lets the adapter mark the matching row as selected.
                adapterGourmet_sp1 = new AdapterGourmet_SP1(TuristHotelletActivity.this, list, 3, turisthotellet3.getText().toString());
                recyclerView.setAdapter(adapterGourmet_sp1);
                adapterGourmet_sp1.notifyDataSetChanged();
                break;
            case 4:
                recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_gourmet_pop_tab3);
                recyclerView1 = (RecyclerView) contentView.findViewById(R.id.rv_gourmet_pop_tab);
                recyclerView1.setVisibility(View.GONE);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
                layoutManager2.setOrientation(OrientationHelper.VERTICAL);//设置为一个竖直滚动的
                recyclerView.setLayoutManager(layoutManager2);
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(TuristHotelletActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        hotellet = list.get(position).getTitle();
                        turisthotellet4.setText(list.get(position).getTitle());
                        adapterGourmet_sp1.SetSelectPosition(position);
                        // The category row's id is sent as column_id; the "全部" row (id 0)
                        // clears it.
                        column_id = list.get(position).getId() == 0 ? "" : String.valueOf(list.get(position).getId());
                        Toast.makeText(TuristHotelletActivity.this, "" + list.get(position).getId(), Toast.LENGTH_LONG).show();
                        httpGetHotell();
                        customPopWindow.dissmiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
                // Starts the category download; until it returns, the popup has no adapter.
                httpGetJD(recyclerView);
                break;
            case 5:
                letterListView = (MyLetterListView) contentView.findViewById(R.id.MyLetterListView01);
                letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
                personList = (ListView) contentView.findViewById(R.id.list_view);
                personList.setAdapter(adapter);
                personList.setOnScrollListener(this);
                personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Log.i("TuristHotelletActivity", "onItemClick:position:" + allCity_lists.get(i).getId() + "," + allCity_lists.get(i).getName());
                        if (i >= 2) {
                            turisthotellet5.setText(allCity_lists.get(i).getName());
                            Toast.makeText(TuristHotelletActivity.this, allCity_lists.get(i).getName(), Toast.LENGTH_SHORT).show();
                            // Same as case 1, but it sets the second tab's area id and reloads
                            // through `httpGetHotell`.
                            hotell_area_id = String.valueOf(allCity_lists.get(i).getId());
                            httpGetHotell();
                            customPopWindow.dissmiss();
                        }
                    }
                });
                initOverlay();
                getCityList();
                break;
            case 6:
                recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_gourmet_pop_tab3);
                recyclerView1 = (RecyclerView) contentView.findViewById(R.id.rv_gourmet_pop_tab);
                recyclerView1.setVisibility(View.GONE);
                LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
                layoutManager3.setOrientation(OrientationHelper.VERTICAL);//设置为一个竖直滚动的
                recyclerView.setLayoutManager(layoutManager3);
                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(TuristHotelletActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        turisthotellet6.setText(list.get(position).getTitle());
                        adapterGourmet_sp1.SetSelectPosition(position);
                        // Same index-based sort id as case 3, stored separately for the second
                        // tab.
                        hotell_order = String.valueOf(list.get(position).getId());
                        Toast.makeText(TuristHotelletActivity.this, "" + list.get(position).getId(), Toast.LENGTH_LONG).show();
                        httpGetHotell();
                        customPopWindow.dissmiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
                list.clear();
                for (int i = 0; i < mItem.length; i++) {
                    gourmet = new GourmetEntity();
                    gourmet.setId(i);
                    gourmet.setTitle(mItem[i]);
                    list.add(gourmet);
                }
                adapterGourmet_sp1 = new AdapterGourmet_SP1(TuristHotelletActivity.this, list, 3, turisthotellet6.getText().toString());
                recyclerView.setAdapter(adapterGourmet_sp1);
                adapterGourmet_sp1.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Builds the price rows locally without any network call, then picks which title to mark as
     * selected.
     */
    private void httpGetTwo(RecyclerView recyclerView) {
        list.clear();
        String ht = "";
        // While the label still shows its default "价格", no price has been picked, so the "不限" row
        // is marked, matching the open price range in effect.
        if ("价格".equals(turisthotellet2.getText().toString())) {
            ht = "不限";
        } else {
            ht = turisthotellet2.getText().toString();
        }
        for (int i = 0; i < money.length; i++) {
            gourmet = new GourmetEntity();
            gourmet.setId(moneyID[i]);
            gourmet.setTitle(money[i]);
            gourmet.setCount(moneyCount[i]);
            list.add(gourmet);
            Log.i("TuristHotelletActivity", "money:" + money[i]);
        }
        adapterGourmet_sp1 = new AdapterGourmet_SP1(TuristHotelletActivity.this, list, 3, ht);
        recyclerView.setAdapter(adapterGourmet_sp1);
    }

    /**
     * The list starts with a local "全部" row with id 0, which the case 4 handler turns into an
     * empty column_id. Categories from the response are appended after it, and the adapter is only
     * attached on success.
     */
    private void httpGetJD(final RecyclerView recyclerView) {
        list.clear();
        gourmet = new GourmetEntity();
        gourmet.setId(0);
        gourmet.setTitle("全部");
        gourmet.setCount(0);
        list.add(gourmet);
        final RequestParams params = new RequestParams();
        params.put("column", "1");
        RequestUtils.ClientGet("https://api.travelguide.example/travel?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject obj = (JSONObject) results.opt(i);
                    gourmet = new GourmetEntity(obj, 1);
                    list.add(gourmet);
                }
                adapterGourmet_sp1 = new AdapterGourmet_SP1(TuristHotelletActivity.this, list, 3, hotellet);
                recyclerView.setAdapter(adapterGourmet_sp1);
            }

            @Override
            public void onMyFailure(Throwable throwable) {

            }
        });
    }

    /**
     * Requests the first tab's list with its current filters. Page 1 with page size 999 loads
     * everything in one request, so there is no paging and the scroll callbacks stay empty.
     */
    private void httpGetTurist() {
        // Coordinates are only sent when sorting by distance (order "1"); otherwise the parameter
        // is an empty string.
        if ("1".equals(order)) {
            coordinate = lat + "," + lon;
        } else {
            coordinate = "";
        }
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("pagesize", "999");
        params.put("list", "1");
        params.put("area_id", area_id);
        params.put("maxPrice", maxPrice);
        params.put("minPrice", minPrice);
        params.put("order", order);
        params.put("coordinate", coordinate);
        Log.i("TuristHotelletActivity", "httpGet:https://api.travelguide.example/hotel/?" + params);
        RequestUtils.ClientGet("https://api.travelguide.example/hotel/?", params, new NetCallBack() {

            @Override
            public void onMySuccess(JSONArray result) {
                // Drops the response when the user has switched to the second tab meanwhile, so a
                // late reply can't overwrite that tab's rows in the shared GElist.
                if (!"1".equals(String_count)) {
                    return;
                }
                GElist.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject obj = (JSONObject) result.opt(i);
                    gourmetEntertainmentEntity = new GourmetEntertainmentEntity(obj);
                    GElist.add(gourmetEntertainmentEntity);
                }
                // A new adapter is attached on every response instead of notifying the old one.
                adapter_turisthotellet_sp1 = new AdapterTuristHotellet_SP1(TuristHotelletActivity.this, GElist);
                content_recyclerView.setAdapter(adapter_turisthotellet_sp1);
            }

            @Override
            public void onMyFailure(Throwable e) {

            }
        });
    }

    /**
     * Requests the second tab's list with its own category, sort and area values, which are
     * independent of the first tab's fields.
     */
    private void httpGetHotell() {
        // As in `httpGetTurist`, coordinates are only sent for the distance sort, here judged by
        // hotell_order.
        if ("1".equals(hotell_order)) {
            coordinate = lat + "," + lon;
        } else {
            coordinate = "";
        }
        RequestParams params = new RequestParams();
        params.put("list", "1");
        params.put("page", "1");
        params.put("pageSize", "999");
        params.put("column_id", column_id);
        params.put("order", hotell_order);//筛选方式
        params.put("coordinate", coordinate);
        params.put("area_id", hotell_area_id);
        Log.i("TuristHotelletActivity", "httpGetHotell:https://api.travelguide.example/travel?" + params);
        RequestUtils.ClientGet("https://api.travelguide.example/travel?", params, new NetCallBack() {

            @Override
            public void onMySuccess(JSONArray result) {
                // This fills the same GElist that httpGetTurist fills, so a response that
                // arrives after the user has left this tab is ignored.
                if (!"5".equals(String_count)) {
                    return;
                }
                // The list is cleared before refilling, so an empty response leaves the results
                // list empty.
                GElist.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject obj = (JSONObject) result.opt(i);
                    gourmetEntertainmentEntity = new GourmetEntertainmentEntity(obj);
                    GElist.add(gourmetEntertainmentEntity);
                }
                adapter_turisthotellet_sp1 = new AdapterTuristHotellet_SP1(TuristHotelletActivity.this, GElist);
                content_recyclerView.setAdapter(adapter_turisthotellet_sp1);
            }

            @Override
            public void onMyFailure(Throwable e) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Tab buttons switch the visible filter row and reload; filter labels highlight themselves
        // within their own row and open the matching popup.
        switch (view.getId()) {
            case R.id.bt_turisthotellet_title://旅游
                // String_count is set before the request so the response check lets this tab's
                // reply through and drops any reply still pending for the other tab.
                String_count = "1";
                bt_title.setTextColor(0xFFF8A046);
                bt_title1.setTextColor(0xFF888888);
                ll_title.setVisibility(View.VISIBLE);
                ll_title1.setVisibility(View.GONE);
                httpGetTurist();
                break;
            case R.id.bt_turisthotellet_title1://住宿
                String_count = "5";
                bt_title.setTextColor(0xFF888888);
                bt_title1.setTextColor(0xFFF8A046);
                ll_title.setVisibility(View.GONE);
                ll_title1.setVisibility(View.VISIBLE);
                httpGetHotell();
                break;
            case R.id.iv_turisthotellet_back://返回
                finish();
                break;
            // Only the three labels of the first row are recolored here; the second row's labels
            // are handled by cases 4 to 6.
            case R.id.tv_turisthotellet1://城市
                turisthotellet1.setTextColor(0xFFF8A046);
                turisthotellet2.setTextColor(0xFF888888);
                turisthotellet3.setTextColor(0xFF888888);
                showPopTextView3(1);
                break;
            case R.id.tv_turisthotellet2://价格
                turisthotellet1.setTextColor(0xFF888888);
                turisthotellet2.setTextColor(0xFFF8A046);
                turisthotellet3.setTextColor(0xFF888888);
                showPopTextView3(2);
                break;
            case R.id.tv_turisthotellet3://筛选
                turisthotellet1.setTextColor(0xFF888888);
                turisthotellet2.setTextColor(0xFF888888);
                turisthotellet3.setTextColor(0xFFF8A046);
                showPopTextView3(3);
                break;
            case R.id.tv_turisthotellet4://景点
                turisthotellet4.setTextColor(0xFFF8A046);
                turisthotellet5.setTextColor(0xFF888888);
                turisthotellet6.setTextColor(0xFF888888);
                showPopTextView3(4);
                break;
            case R.id.tv_turisthotellet5://城市
                turisthotellet4.setTextColor(0xFF888888);
                turisthotellet5.setTextColor(0xFFF8A046);
                turisthotellet6.setTextColor(0xFF888888);
                showPopTextView3(5);
                break;
            case R.id.tv_turisthotellet6://筛选
                turisthotellet4.setTextColor(0xFF888888);
                turisthotellet5.setTextColor(0xFF888888);
                turisthotellet6.setTextColor(0xFFF8A046);
                showPopTextView3(6);
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Downloads all areas and turns each one into a City from its title, alpha and id. It sorts
     * them and hands them to `cityInit`, which rebuilds the list adapter. On failure a timeout
     * toast is shown and the old adapter stays.
     */
    private void getCityList() {
        final ArrayList<City> city_list = new ArrayList<City>();
        RequestUtils.ClientGet("https://api.travelguide.example/area?allarea=1", new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray array) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.opt(i);
                    Carentity = new CarTypeEntity(obj);
                    Log.i("TuristHotelletActivity", "Carentity:" + Carentity.getTitle() + "," + Carentity.getAlpha());
                    City city = new City(Carentity.getTitle(), Carentity.getAlpha(), Carentity.getId());
                    city_list.add(city);
                }
                // Collections.sort is stable, so cities sharing a pinyin initial keep the order
                // they arrived in.
                Collections.sort(city_list, comparator);
                cityInit(city_list);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(TuristHotelletActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds allCity_lists as two header rows plus the sorted cities; for example, 40 areas give
     * 42 rows. The header pinyin values "2" and "3" map in `getAlphas` to "热门" and "全部", so the
     * letter bar can jump to them.
     */
    private void cityInit(ArrayList<City> city_list1) {
        allCity_lists.clear();
        City hot = new City("热门", "2", 0);
        allCity_lists.add(hot);
        City all = new City("全部", "3", 0);
        allCity_lists.add(all);
        Log.i("CityActivity", "city_list1:" + city_list1.size());
        city_lists.clear();
        city_lists.addAll(city_list1);
        Log.i("CityActivity", "city_lists:" + city_lists.size());
        allCity_lists.addAll(city_lists);
        Log.i("CityActivity", "allCity_lists:" + allCity_lists.size());
        setAdapters(allCity_lists, city_hot);
    }

    //添加热门城市
    public void hotCityInit() {
        City locate = new City("全国", "2", 0);
        city_hot.add(locate);
        City cityl = new City("黔东南州", "2", 6);
        city_hot.add(cityl);
    }

    /**
     * Compares only the first character of each pinyin by char code; the following lines return
     * the same value in both branches.
     */
    Comparator comparator = new Comparator<City>() {
        public int compare(City a, City b) {
            String a_pinyi = a.getPinyi().substring(0, 1);
            String b_pinyi = b.getPinyi().substring(0, 1);
            int flag = a_pinyi.compareTo(b_pinyi);
            if (flag == 0) {
                return a_pinyi.compareTo(b_pinyi);
            } else {
                return flag;
            }
        }
    };

    /**
     * Attaches the new adapter to the list view of the most recent city popup.
     */
    private void setAdapters(List<City> list, List<City> hotList) {
        adapter = new ListAdapter(this, list, hotList);
        personList.setAdapter(adapter);
    }

    //取拼音首字母作为分组索引
    private String getAlphas(String string) {
        String str;
        if (string == null) {
            str = "#";
        } else if (string.trim().length() == 0) {
            str = "#";
        } else {
            char c = string.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                str = (c + "").toUpperCase(); // 将小写字母转换为大写
            } else {
                if (string.equals("0")) {
                    str = "定位";
                } else if (string.equals("1")) {
                    str = "最近";
                } else if (string.equals("2")) {
                    str = "热门";
                } else if (string.equals("3")) {
                    str = "全部";
                } else {
                    str = "#"; // 其他的用“#”表示
                }
            }
        }
        return str;
    }

    //城市以首字母分类形式显示
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 动态布局映射
        private List<City> list;
        private Context context;
        private List<City> hotList;
        /**
         * Five view types, matching the values 0 to 4 that `getItemViewType` can return.
         */
        final int VIEW_TYPE = 5;

        public ListAdapter(Context context, List<City> list, List<City> hotList) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
            this.hotList = hotList;

            // Example: pinyin values ["2","3","anshun","anlong","bijie"] give 热门→0, 全部→1, A→2 and
            // B→4. sections has one slot per row, and only the first row of each group gets a
            // label.
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String currentStr = getAlphas(list.get(i).getPinyi());
                String previewStr = (i - 1) >= 0 ? getAlphas(list.get(i - 1).getPinyi()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getAlphas(list.get(i).getPinyi());
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows 0 to 3 each get their own type and every later row shares type 4. Row 0 is the
            // hot-city grid and row 1 the "全部" header; rows 2 and 3 are drawn like ordinary cities
            // but are recycled apart from the rest.
            if (position < 4) {
                return position;
            }
            return 4;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            int type = getItemViewType(position);
            // The grid row is inflated fresh on every call, and its listener is attached again
            // each time.
            if (type == 0) {
                convertView = inflater.inflate(R.layout.city_list_adapter, null);
                GridView gridView = (GridView) convertView.findViewById(R.id.recent_city);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing a hot city sets the tab's area id, reloads its list and closes
                        // the popup.
                        switch (String_count) {
                            case "1":
                                turisthotellet1.setText(city_hot.get(i).getName());
                                area_id = String.valueOf(city_hot.get(i).getId());
                                httpGetTurist();
                                break;
                            case "5":
                                turisthotellet5.setText(city_hot.get(i).getName());
                                hotell_area_id = String.valueOf(city_hot.get(i).getId());
                                httpGetHotell();
                                break;
                            default:
                                Toast.makeText(TuristHotelletActivity.this, city_hot.get(i).getName(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                        // The tapped name is toasted once more here for every tab, so the first
                        // and second tabs show it once and any other value shows it twice.
                        Toast.makeText(TuristHotelletActivity.this, city_hot.get(i).getName(), Toast.LENGTH_SHORT).show();
                        customPopWindow.dissmiss();
                    }
                });
                gridView.setAdapter(new HotCityAdapter(context, hotList));
                TextView recentHint = (TextView) convertView.findViewById(R.id.recentHint);
                recentHint.setText("热门城市");
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.total_item, null);
            } else {
                // Ordinary rows reuse the recycled view and its holder, since rows of one type
                // share a layout.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item, null);
                    holder = new ViewHolder();
                    holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                } // 绑定数据
                // Always true in this branch, because list_item rows start at position 2. The
                // header shows when the group label differs from the previous row's; for example,
                // the first "A" city after the "全部" row shows "A".
                if (position >= 1) {
                    holder.name.setText(this.list.get(position).getName());
                    String currentStr = getAlphas(list.get(position).getPinyi());
                    String previewStr = (position - 1) >= 0 ? getAlphas(list.get(position - 1).getPinyi()) : " ";
                    Log.i("Activity01", "position：previewStr:" + previewStr);
                    if (!previewStr.equals(currentStr)) {
                        holder.alpha.setVisibility(View.VISIBLE);
                        holder.alpha.setText(currentStr);
                    } else {
                        holder.alpha.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }

    }


    // 热门城市Adapter
    class HotCityAdapter extends BaseAdapter {
        private Context context; // 运行上下文
        private List<City> hotCitys; // 热门城市列表
        private LayoutInflater inflater; // 动态布局映射

        public HotCityAdapter(Context context, List<City> hotCitys) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.hotCitys = hotCitys;
        }

        @Override
        public int getCount() {
            return this.hotCitys.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the City; the grid click handler reads
            // city_hot directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new view for every cell instead of reusing convertView.
            convertView = inflater.inflate(R.layout.item_city, null);
            TextView city = (TextView) convertView.findViewById(R.id.city);
            city.setText(hotCitys.get(position).getName());
            return convertView;
        }

    }

    // 初始化汉语拼音首字母弹出提示框
    private void initOverlay() {
        // Removes any overlay left by an earlier city popup, so at most one overlay window is
        // attached at a time.
        if (overlay != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        }
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        // Hidden until a letter is touched.
        overlay.setVisibility(View.INVISIBLE);
        // A wrap-content translucent window of application type. It is neither focusable nor
        // touchable, so touches pass through to the list beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(overlay, lp);
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters that have no group in the current list are ignored, which leaves the list
            // and overlay unchanged.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                // Scrolls the city list to the first row of the touched group and shows the letter
                // in the overlay.
                personList.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting a new one restarts the one-second timer
                // on each new letter, so the overlay hides one second after the last touch.
                handler.removeCallbacks(overlayThread);
                // 延迟一秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }

    // 设置overlay不可见
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            // Runs on the handler's main-thread queue, so it can change the overlay view directly.
            overlay.setVisibility(View.GONE);
        }
    }

}
