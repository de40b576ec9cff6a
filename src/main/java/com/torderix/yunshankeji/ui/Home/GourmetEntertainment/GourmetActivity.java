/*
 * Shows a list of food venues loaded from a remote food endpoint and lets the user narrow it with
 * three drop-down filters: category, area or distance, and sort order. A second header button
 * switches to a tabbed pager of entertainment columns. onCreate asks for those columns, then init
 * binds the views, reads lat/lon from the intent extras and the area id from preferences, and
 * sends the first list request. Each filter popup fills the shared `list` (and `listEntity` for
 * distances), either from its own request or from fixed arrays. Tapping a row writes column_id,
 * area_id, distance or order, and then httpGet rebuilds GElist from the server reply.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterGourmet_SP1;
import com.torderix.yunshankeji.adapter.Home.AdapterGourmet_SP2;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.example.zhouwei.library.CustomPopWindow;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yunshankeji.cltx.com.library.view.indicator.IndicatorViewPager;
import yunshankeji.cltx.com.library.view.indicator.ScrollIndicatorView;
import yunshankeji.cltx.com.library.view.indicator.slidebar.ColorBar;
import yunshankeji.cltx.com.library.view.indicator.transition.OnTransitionTextListener;

public class GourmetActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * spanned_1 to spanned_3 are the tappable filter headers and also show the chosen label;
     * spanned_4 is looked up but gets no click listener.
     */
    private TextView spanned_1,spanned_2,spanned_3,spanned_4;
    private RecyclerView recyclerView_list ;
    private AdapterGourmet_SP1 adapterGourmet_sp1;
    private AdapterGourmet_SP1 adapterGourmet_sp1_tab;
    private AdapterGourmet_SP2 adapterGourmet_sp2;
    /**
     * Shared rows for whichever popup's main column was filled last. httpGet_tab1, httpGet_tab2
     * and case 3 of handleListView each clear and refill it, so a click handler reads its position
     * against the latest fill.
     */
    private List<GourmetEntity> list = new ArrayList<>();
    /**
     * Distance rows for the area popup, rebuilt from distanceItem and distanceId in httpGet_tab2.
     */
    private List<GourmetEntity> listEntity = new ArrayList<>();
    /**
     * Venue results from the last accepted httpGet reply, shown in recyclerView_list.
     */
    private List<GourmetEntertainmentEntity> GElist = new ArrayList<>();
    /**
     * Entertainment columns appended by httpGetEntertainment; MyAdapters reads tab count, tab
     * title and page id from it on every call.
     */
    private List<GourmetEntity> StringList = new ArrayList<>();
    private CustomPopWindow customPopWindow;
    private GourmetEntity gourmet;
    private GourmetEntertainmentEntity entity;
    private Button button1,button2;
    private LinearLayout ll_gourmet_title;
    private IndicatorViewPager indicatorViewPager;
    private ScrollIndicatorView scrollIndicatorView;
    private ViewPager viewPager;
    /**
     * Sum of getCount() over the category rows in the latest httpGet_tab1 reply, handed to the
     * adapter beside the leading all-categories row.
     */
    private int tab1_count;
    /**
     * Counter of list requests; httpGet raises it before sending and compares it in the reply to
     * drop stale results.
     */
    private int listRequestSeq;

    private double lat, lon;
    /**
     * The row index becomes the order value. httpGet sends String.valueOf(i), so the third label
     * sends order "2".
     */
    private String[] mItem = {"智能排序", "离我最近", "好评优先", "人气最高"};
    private String[] distanceItem={"附近(智能距离)","1千米","2千米","3千米","4千米","5千米","6千米","7千米","8千米","9千米","10千米","全城"};
    /**
     * Runs parallel to distanceItem, and both hold 12 entries. The first and last ids are 0, which
     * the distance click handler turns into an empty distance; "3千米" at index 3 sends "3000".
     */
    private int[] distanceId={0,1000,2000,3000,4000,5000,6000,7000,8000,9000,10000,0};
    /**
     * Filter state read by httpGet; an empty string sends the parameter with no value.
     */
    private String column_id = "";
    /**
     * "0" matches row 0 of mItem, the sort shown before any choice.
     */
    private String order = "0";
    private String distance = "";
    private String area_id = "" ;
    private SharePreferenceUtil util;
    /**
     * Runs httpGetEntertainment before init. Its reply calls setAdapter on indicatorViewPager,
     * which init creates, so this order relies on the reply arriving after init has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gourmet);
        httpGetEntertainment();
        init();
    }

    private void init() {
        util = new SharePreferenceUtil(this,"user");
        // The area filter starts from the stored "wifi" preference, or "0" when none is stored.
        area_id=util.getWiFi("wifi","0");
        Bundle bundle = getIntent().getExtras();

        // Without extras, lat and lon stay 0.0, and httpGet sends the coordinate "0.0,0.0".
        if(bundle!=null){
            lat=bundle.getDouble("lat");
            lon=bundle.getDouble("lon");

        }

        spanned_1 = (TextView)findViewById(R.id.tv_gourmet1);
        spanned_2 = (TextView)findViewById(R.id.tv_gourmet2);
        spanned_3 = (TextView)findViewById(R.id.tv_gourmet3);
        spanned_4 = (TextView)findViewById(R.id.sp_gourmet4);

        spanned_1.setOnClickListener(this);
        spanned_2.setOnClickListener(this);
        spanned_3.setOnClickListener(this);
        button1 = (Button)findViewById(R.id.bt_gourment_title);
        button2 = (Button)findViewById(R.id.bt_entertainment_title);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        ll_gourmet_title  = (LinearLayout)findViewById(R.id.ll_gourmet_title);
        recyclerView_list  = (RecyclerView)findViewById(R.id.rv_gourmet_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView_list.setLayoutManager(layoutManager);
        recyclerView_list.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes GElist, which httpGet rebuilds on the latest reply, so a tap is read
                // against the list shown at that moment.
                Toast.makeText(GourmetActivity.this, GElist.get(position).getId()+"", Toast.LENGTH_LONG).show();
                Intent intent=new Intent(GourmetActivity.this,GourmetDetailedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity",(Serializable) GElist.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        findViewById(R.id.iv_gourmet_back).setOnClickListener(this);

        scrollIndicatorView = (ScrollIndicatorView)findViewById(R.id.sv_gourmet_title);
        viewPager = (ViewPager) findViewById(R.id.vp_gourmet_content);
        float unSelectSize = 12;
        // The selected tab text is about 15.6 against 12 for the others.
        float selectSize = unSelectSize * 1.3f;
        //選中顏色
        int selectColor = 0xfff8a046;
        //未選中顏色
        int unSelectColor = 0xff888888;

        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor,unSelectColor).setSize(selectSize, unSelectSize));

        //indicator背影
        scrollIndicatorView.setScrollBar(new ColorBar(this,selectColor,4));

        viewPager.setOffscreenPageLimit(0);
        // Ties the indicator to the pager; the page adapter is attached later, in
        // httpGetEntertainment's reply.
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        // The first load uses an empty column_id, order "0", an empty distance and the stored
        // area_id.
        httpGet();
    }
    /**
     * count 1, 2 or 3 picks the header that the popup drops under; any other value shows nothing.
     * Each call inflates a fresh layout and replaces customPopWindow, and the row handlers dismiss
     * that window. The sizes -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
     */
    private void showPopTextView3(int count) {
        View contentView3 ;

        switch (count) {
            case 1:
                contentView3 = LayoutInflater.from(this).inflate(R.layout.gourmet_pop_list, null);
                handleListView(contentView3,count);
                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView3)
                        .size(-1, -2)
                        .create()
                        .showAsDropDown(spanned_1,0,1);
                break;
            case 2:
                contentView3 = LayoutInflater.from(this).inflate(R.layout.gourmet_pop_list, null);
                handleListView(contentView3,count);

                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView3)
                        .size(-1, -2)
                        .create()
                        .showAsDropDown(spanned_2,0,1);
                break;
            case 3:
                contentView3 = LayoutInflater.from(this).inflate(R.layout.gourmet_pop_list, null);
                handleListView(contentView3,count);

                customPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(contentView3)
                        .size(-1, -2)
                        .create()
                        .showAsDropDown(spanned_3,0,1);
                break;
        }
    }

    /**
     * The popup layout holds a main column, rv_gourmet_pop_tab3, and a secondary column,
     * rv_gourmet_pop_tab, which is used for distances. Cases 1 and 3 hide the secondary column.
     * Case 2 shows it when the area header reads "附近". Each case attaches its click handlers first
     * and fills the rows last.
     */
    private void handleListView(View contentView3,int count_tab) {
        RecyclerView mListView3 ,mListView3_tab2;
        switch (count_tab){
            case 1:
                mListView3 = (RecyclerView) contentView3.findViewById(R.id.rv_gourmet_pop_tab3);
                mListView3_tab2 = (RecyclerView) contentView3.findViewById(R.id.rv_gourmet_pop_tab);
                mListView3_tab2.setVisibility(View.GONE);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
                layoutManager1.setOrientation(OrientationHelper.VERTICAL);
                mListView3.setLayoutManager(layoutManager1);
                mListView3.addOnItemTouchListener(new RecyclerItemClickListener(this, mListView3, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        spanned_1.setText(list.get(position).getTitle());
                        adapterGourmet_sp1.SetSelectPosition(position);
                        Toast.makeText(GourmetActivity.this, list.get(position).getId()+"", Toast.LENGTH_LONG).show();
                        // Id 0 is the leading row that httpGet_tab1 adds, and it clears the
                        // category filter instead of sending "0".
                        if (list.get(position).getId()==0){
                            column_id = "";
                        }else {
                            column_id=String.valueOf(list.get(position).getId());
                        }
                        // The list request is sent before the popup closes, while customPopWindow
                        // still refers to this popup.
                        httpGet();
                        customPopWindow.dissmiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
                httpGet_tab1(mListView3);
                break;
            case 2:
                mListView3 = (RecyclerView) contentView3.findViewById(R.id.rv_gourmet_pop_tab3);
                mListView3_tab2 = (RecyclerView) contentView3.findViewById(R.id.rv_gourmet_pop_tab);
                // Decides, when the popup opens, whether the distance column starts visible, based
                // on the header's current text.
                if ("附近".equals(spanned_2.getText().toString())){
                    mListView3_tab2.setVisibility(View.VISIBLE);
                }else {
                    mListView3_tab2.setVisibility(View.INVISIBLE);
                }

                LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
                layoutManager2.setOrientation(OrientationHelper.VERTICAL);
                mListView3.setLayoutManager(layoutManager2);

                mListView3_tab2.setLayoutManager(new LinearLayoutManager(this));

                mListView3.addOnItemTouchListener(new RecyclerItemClickListener(this, mListView3, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        spanned_2.setText(list.get(position).getTitle());
                        adapterGourmet_sp1.SetSelectPosition(position);
                        Log.i("GourmetActivity","list:"+list.get(position).getTitle());
                        // The "附近" row, added first by httpGet_tab2, reveals the distance column
                        // and leaves the popup open. Any other area sets area_id, clears distance,
                        // reloads the list and closes the popup.
                        if ("附近".equals(list.get(position).getTitle())){
                            mListView3_tab2.setVisibility(View.VISIBLE);
                        }else {
                            mListView3_tab2.setVisibility(View.INVISIBLE);
                            area_id=String.valueOf(list.get(position).getId());
                            distance="";
                            Toast.makeText(GourmetActivity.this, list.get(position).getId()+"", Toast.LENGTH_LONG).show();
                            httpGet();
                            customPopWindow.dissmiss();
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
                mListView3_tab2.addOnItemTouchListener(new RecyclerItemClickListener(this, mListView3, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        spanned_2.setText(listEntity.get(position).getTitle());
                        adapterGourmet_sp1_tab.SetSelectPosition(position);

                        Toast.makeText(GourmetActivity.this, listEntity.get(position).getId()+"", Toast.LENGTH_LONG).show();

                        // Picking a distance sets area_id back to the stored preference, which
                        // undoes any area chosen earlier in the main column.
                        area_id=util.getWiFi("wifi","0");
                        // Index 0 ("附近(智能距离)") and index 11 ("全城") both carry id 0, so both send
                        // an empty distance.
                        if (listEntity.get(position).getId()==0){
                            distance="";
                        }else {
                            distance=String.valueOf(listEntity.get(position).getId());
                        }
                        httpGet();
                        customPopWindow.dissmiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));

                httpGet_tab2(mListView3,mListView3_tab2);

                break;
            case 3:
                mListView3 = (RecyclerView) contentView3.findViewById(R.id.rv_gourmet_pop_tab3);
                mListView3_tab2 = (RecyclerView) contentView3.findViewById(R.id.rv_gourmet_pop_tab);
                mListView3_tab2.setVisibility(View.GONE);
                LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
                layoutManager3.setOrientation(OrientationHelper.VERTICAL);
                mListView3.setLayoutManager(layoutManager3);
                mListView3.addOnItemTouchListener(new RecyclerItemClickListener(this, mListView3, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        spanned_3.setText(list.get(position).getTitle());
                        adapterGourmet_sp1.SetSelectPosition(position);
                        // The order is the row id. Case 3 sets each id to its mItem index, so
                        // "好评优先" at index 2 sends "2".
                        order = String.valueOf(list.get(position).getId()) ;

                        Toast.makeText(GourmetActivity.this, list.get(position).getId()+"", Toast.LENGTH_LONG).show();
                        httpGet();
                        customPopWindow.dissmiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
                // The sort rows are built locally from mItem, with no request.
                list.clear();
                for (int i = 0; i < mItem.length; i++) {
                    gourmet = new GourmetEntity();
                    gourmet.setId(i);
                    gourmet.setTitle(mItem[i]);
                    list.add(gourmet);
                }
                adapterGourmet_sp1 = new AdapterGourmet_SP1(this,list,3,spanned_3.getText().toString());
                mListView3.setAdapter(adapterGourmet_sp1);
                adapterGourmet_sp1.notifyDataSetChanged();
                break;
        }


    }
    /**
     * Requests the category columns and rebuilds `list` in its success callback, so the rows
     * appear after the reply. For example, two categories with counts 3 and 5 give three rows
     * (all, A, B) and tab1_count 8.
     */
    private void httpGet_tab1(final RecyclerView recyclerView){
        RequestParams params = new RequestParams();
        params.put("column","1");
        Log.i("GourmetActivity","httpGet_tab1:"+"https://api.gourmet-app.example/food/?"+params);
        RequestUtils.ClientGet("https://api.gourmet-app.example/food/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                Log.i("GourmetActivity","JSONArray:"+results);
                list.clear();
                // Reset on each reply so that reopening the popup does not add earlier totals.
                tab1_count=0;
                gourmet =  new GourmetEntity();
                gourmet.setId(0);
                gourmet.setTitle("全部");
                gourmet.setCount(0);
                list.add(gourmet);
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = (JSONObject) results.opt(i);
                    gourmet = new GourmetEntity(item,1);
                    list.add(gourmet);
                    tab1_count+=gourmet.getCount();

                    Log.i("GourmetActivity","getTitle:"+list.get(i).getTitle()+",tab1_count:"+tab1_count);
                }
                adapterGourmet_sp1 = new AdapterGourmet_SP1(GourmetActivity.this,list,1,tab1_count,spanned_1.getText().toString());
                recyclerView.setAdapter(adapterGourmet_sp1);
                adapterGourmet_sp1.notifyDataSetChanged();
            }
            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(GourmetActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Requests the areas for the stored area id. On success, `list` gets a leading "附近" row
     * followed by the returned areas, and listEntity gets the 12 fixed distance rows.
     */
    private void httpGet_tab2(final RecyclerView recyclerView,final RecyclerView recyclerViewEnd){
        RequestParams params = new RequestParams();
        params.put("area","1");
        params.put("id", util.getWiFi("wifi","0"));
        Log.i("GourmetActivity","httpGet_tab2:"+"https://api.gourmet-app.example/order/?"+params);
        RequestUtils.ClientGet("https://api.gourmet-app.example/order/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                list.clear();
                // Cleared together with `list` so that reopening the popup does not duplicate the
                // distance rows.
                listEntity.clear();
                gourmet =  new GourmetEntity();
                // The leading row's id is the stored preference parsed as an int, so "0" gives id
                // 0.
                gourmet.setId(Integer.valueOf(util.getWiFi("wifi","0")));
                gourmet.setTitle("附近");
                list.add(gourmet);
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = (JSONObject) results.opt(i);
                    gourmet = new GourmetEntity(item,2);
                    list.add(gourmet);
                }
                adapterGourmet_sp1 = new AdapterGourmet_SP1(GourmetActivity.this,list,3,spanned_2.getText().toString());
                recyclerView.setAdapter(adapterGourmet_sp1);
                adapterGourmet_sp1.notifyDataSetChanged();

                for (int j = 0; j < distanceItem.length; j++) {
                    gourmet = new GourmetEntity();
                    gourmet.setId(distanceId[j]);
                    gourmet.setTitle(distanceItem[j]);
                    listEntity.add(gourmet);
                }
                // The distance adapter always receives the first distance label, whatever the area
                // header currently shows.
                adapterGourmet_sp1_tab = new AdapterGourmet_SP1(GourmetActivity.this,listEntity,2,"附近(智能距离)");
                recyclerViewEnd.setAdapter(adapterGourmet_sp1_tab);
                adapterGourmet_sp1_tab.notifyDataSetChanged();

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(GourmetActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Sends all current filters in one query. page 1 with pagesize 999 fetches the results in a
     * single page. After picking the second sort and "3千米", it sends order "1", distance "3000"
     * and the stored area_id.
     */
    private void httpGet(){
        RequestParams params = new RequestParams();
        params.put("list","1");
        params.put("page","1");
        params.put("pagesize","999");
        params.put("column_id",column_id);
        params.put("order",order);
        // Joins the two values with a comma; lat 30.5 and lon 114.3 give "30.5,114.3".
        params.put("coordinate",String.valueOf(lat)+","+String.valueOf(lon));
        params.put("area_id",area_id);
        params.put("distance",distance);

        // Captured as final so that the callback can compare its own number with the counter at
        // reply time.
        final int requestSeq = ++listRequestSeq;
        Log.i("GourmetActivity","httpGet:"+ "https://api.gourmet-app.example/food/?"+params);
        RequestUtils.ClientGet("https://api.gourmet-app.example/food/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // GElist is replaced in place; a reply from an older request than the latest one
                // is ignored so it cannot overwrite a newer filter's result.
                if (requestSeq != listRequestSeq) {
                    return;
                }
                GElist.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = (JSONObject) results.opt(i);
                    entity = new GourmetEntertainmentEntity(item);
                    GElist.add(entity);
                }
                // A new adapter is built for each accepted reply instead of notifying the old one.
                adapterGourmet_sp2 = new AdapterGourmet_SP2(GourmetActivity.this,GElist);
                recyclerView_list.setAdapter(adapterGourmet_sp2);
            }
            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure GElist keeps the previous results.
                Toast.makeText(GourmetActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The three filter headers highlight the tapped one in 0xfff8a046, which is also the
     * indicator's selectColor, gray the other two, and open the matching popup. The two title
     * buttons switch between the venue list with its filter bar and the entertainment indicator
     * with its pager.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_gourmet_back:
                finish();
                break;
            case R.id.tv_gourmet1:
                spanned_1.setTextColor(0xfff8a046);
                spanned_2.setTextColor(Color.GRAY);
                spanned_3.setTextColor(Color.GRAY);
                showPopTextView3(1);
                break;
            case R.id.tv_gourmet2:
                spanned_1.setTextColor(Color.GRAY);
                spanned_2.setTextColor(0xfff8a046);
                spanned_3.setTextColor(Color.GRAY);
                showPopTextView3(2);
                break;
            case R.id.tv_gourmet3:
                spanned_1.setTextColor(Color.GRAY);
                spanned_2.setTextColor(Color.GRAY);
                spanned_3.setTextColor(0xfff8a046);
                showPopTextView3(3);
                break;
            case R.id.bt_gourment_title:
                button1.setTextColor(0xfff8a046);
                button2.setTextColor(Color.GRAY);
                ll_gourmet_title.setVisibility(View.VISIBLE);
                recyclerView_list.setVisibility(View.VISIBLE);
                scrollIndicatorView.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);

                break;
            case R.id.bt_entertainment_title:
                button1.setTextColor(Color.GRAY);
                button2.setTextColor(0xfff8a046);
                ll_gourmet_title.setVisibility(View.GONE);
                recyclerView_list.setVisibility(View.GONE);
                scrollIndicatorView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Appends the returned columns to StringList without clearing it first, then attaches a new
     * MyAdapters that reads StringList. A failed request does nothing.
     */
    private void httpGetEntertainment(){
//?column=1
        RequestParams params = new RequestParams();
        params.put("column","1");
        Log.i("GourmetActivity","httpGetEntertainment:"+"https://api.gourmet-app.example/Entertainment?"+params);
        RequestUtils.ClientGet("https://api.gourmet-app.example/Entertainment?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Any exception thrown while parsing or attaching is printed and swallowed. If it
                // happens partway through, StringList keeps the entries added so far and no
                // adapter is set.
                try {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject item = (JSONObject) results.opt(i);
                        GourmetEntity GEntity = new GourmetEntity(item,1);
                        StringList.add(GEntity);
                        Log.i("GourmetActivity","httpGetEntertainment:"+StringList.get(i).getTitle());
                    }
                    indicatorViewPager.setAdapter(new MyAdapters(GourmetActivity.this));
                    Log.i("GourmetActivity","httpGetEntertainment:"+StringList.size());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {

            }
        });
    }
    /**
     * Gives one tab and one Entertainment_tab1 page per StringList entry, reading the outer list
     * live instead of keeping a copy.
     */
    public class MyAdapters extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        public MyAdapters(Context context) {
            super(getSupportFragmentManager());
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            Log.i("GourmetActivity","MyAdapters:"+StringList.size());
            // The count follows StringList's size at the moment of each call.
            return StringList.size();
        }

        @SuppressLint("LongLogTag")
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            // Reuses the recycled tab view when one is given; the cast below expects the root of
            // tab_top to be a TextView.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(StringList.get(position).getTitle());

            // The tab width is about 1.3 times the measured text width, truncated, plus the
            // padding. A 50 px label gets 65 px, and with 16 px of padding the tab is 81 px wide.
            int witdh = getTextWidth(textView);

            // 左右padding
            int padding = PrefixHeader.dipToPix(context, 8);
            // 总width
            textView.setWidth((int) (witdh * 1.3f) + padding);

            Log.i("ReservationActivity:getViewForTab", String.valueOf(position));
            return convertView;
        }

        /**
         * Builds a new fragment for each request and hands it the id of the column at that
         * position.
         */
        @SuppressLint("LongLogTag")
        @Override
        public Fragment getFragmentForPage(int position) {
            Log.i("GourmetActivity:getor", String.valueOf(position));
            Entertainment_tab1 tab1 = new Entertainment_tab1();
            tab1.column_id = StringList.get(position).getId();
            return tab1;
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as removed when data changes, so
         * all pages are rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /*
    TextView 字符串的width
     */
        private int getTextWidth(TextView textView) {
            if (textView == null)
                return 0;

            // Measures with the view's own Paint and returns the right edge of the text bounds; a
            // left of 2 and a width of 40 give 42.
            Rect bound = new Rect();
            String textMsg = textView.getText().toString();
            Paint textPaint = textView.getPaint();
            textPaint.getTextBounds(textMsg, 0, textMsg.length(), bound);
            int firstTxt = bound.left + bound.width();
            return firstTxt;

        }
    }
}
