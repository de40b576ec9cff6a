/*
 * Shows a freight screen with two tabs: a goods list filtered by start area, end area, vehicle
 * length and vehicle model, and a vehicle list. onClick switches tabs by toggling ll_title's
 * visibility, and each tab's request callback checks that visibility before it replaces the
 * RecyclerView adapter, so a reply drawn on screen always belongs to the tab being shown. The
 * three filter labels open dropdown popups: the first two list cities fetched from the server,
 * sorted and indexed by first letter for a letter bar, and the third shows two tag lists. Each
 * pick stores an id in a field such as area_start_id and calls httpGetCFD again, which sends all
 * four ids together.
 */
package com.torderix.yunshankeji.ui.Home.MotorLogistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterGourmet_SP1;
import com.torderix.yunshankeji.adapter.Home.AdapterMotorLogistics;
import com.torderix.yunshankeji.adapter.Home.AdapterMotorLogistics_Tab1;
import com.torderix.yunshankeji.entity.CarTypeEntity;
import com.torderix.yunshankeji.entity.City;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntity;
import com.torderix.yunshankeji.entity.MotorLogistics.MotorLogisticsEntity;
import com.torderix.yunshankeji.entity.MotorLogistics.MotorLogisticsEntity_Tab1;
import com.torderix.yunshankeji.ui.City.MyLetterListView;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.example.zhouwei.library.CustomPopWindow;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MotorLogisticsActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * bt_title selects the goods tab and bt_title1 the vehicle tab; onClick recolours them so the
     * active one uses the highlight colour.
     */
    private Button bt_title,bt_title1;
    /**
     * Visible only while the goods tab is active, so its visibility also serves as the tab flag
     * that the success callbacks of httpGetCFD and httpGetZC test.
     */
    private LinearLayout ll_title;
    private View view_motorlogistics;
    private TextView tv_motorlogistics1,tv_motorlogistics2,tv_motorlogistics3;
    private RecyclerView rv_motorlogistics;
    private AdapterMotorLogistics adapterMotorLogistics;
    private AdapterMotorLogistics_Tab1 adapterMotorLogistics_tab1;
    private AdapterGourmet_SP1 adapterGourmet_sp1,adapterGourmet_sp2;
    private MotorLogisticsEntity motorLogisticsEntity;
    private MotorLogisticsEntity_Tab1 motorLogisticsEntity_tab1;
    private CustomPopWindow customPopWindow;
    private BaseAdapter adapter;
    /**
     * Same length as the current city list; only indices where a new first letter begins are
     * filled, and the rest stay null.
     */
    private String[] sections;// 存放存在的汉语拼音首字母
    private Handler handler;
    private OverlayThread overlayThread; // 显示首字母对话框
    private TextView overlay; // 对话框首字母textview
    private ListView personList;
    /**
     * Rebuilt by each ListAdapter constructor, so it always indexes the most recently built city
     * list.
     */
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private TextView actionBarMainTitle;

    /**
     * Scratch holder reused by getCityList for each parsed row.
     */
    private CarTypeEntity Carentity;
    /**
     * Filled once by hotCityInit and shared by reference with every HotCityAdapter and with the
     * grid click handler.
     */
    private ArrayList<City> city_hot=new ArrayList<>();
    /**
     * Holds two header rows followed by the sorted cities; the popup list indexes into it directly
     * by position, so it must stay the same list the adapter was built with.
     */
    private ArrayList<City> allCity_lists =new ArrayList<City>();//所有城市列表
    private ArrayList<City> city_lists=new ArrayList<City>();
    private SharePreferenceUtil util;
    /**
     * Set to "1" or "2" when a city popup opens, so the hot city grid, which does not know which
     * popup holds it, can tell whether to fill the start or the end filter.
     */
    private String String_count="1";
    /**
     * Filter ids sent by httpGetCFD; each stays an empty string until the user picks a value, and
     * picking a "全部" tag with id 0 resets the length or model id to empty.
     */
    private String area_start_id="",area_end_id="",area_cc_id="",area_cx_id="";
    private GourmetEntity gourmetEntity;
    private List<MotorLogisticsEntity> motorlogistics_list=new ArrayList<>();
    private List<MotorLogisticsEntity_Tab1> motorlogistics_tab_list=new ArrayList<>();
    private List<GourmetEntity> gourmetListCC=new ArrayList<>();
    private List<GourmetEntity> gourmetListCX=new ArrayList<>();
    /**
     * First half of the tab 3 label, the chosen length title plus "|"; it outlives the popup, so a
     * model pick made without a fresh length pick reuses the previous length title.
     */
    private String stringCC="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_logistics);
        init();
    }

    /**
     * Detaches the letter overlay from the window manager only when it still has a parent, before
     * the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        if (overlay != null && overlay.getParent() != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
        }
        super.onDestroy();
    }

    /**
     * Builds the handler and overlay runnable before any popup can use them, wires the tab buttons
     * and filter labels to onClick, and loads the unfiltered goods list.
     */
    private void init() {
        util = new SharePreferenceUtil(this, "user");
        handler = new Handler();
        overlayThread = new OverlayThread();
        alphaIndexer = new HashMap<String, Integer>();

        actionBarMainTitle= (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("汽运物流");
        bt_title= (Button) findViewById(R.id.bt_motorlogistics_title);
        bt_title1= (Button) findViewById(R.id.bt_motorlogistics_title1);
        bt_title.setOnClickListener(this);
        bt_title1.setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

        ll_title= (LinearLayout) findViewById(R.id.ll_motorlogistics_title);
        view_motorlogistics= findViewById(R.id.view_motorlogistics);
        tv_motorlogistics1= (TextView) findViewById(R.id.tv_motorlogistics1);
        tv_motorlogistics2= (TextView) findViewById(R.id.tv_motorlogistics2);
        tv_motorlogistics3= (TextView) findViewById(R.id.tv_motorlogistics3);
        tv_motorlogistics1.setOnClickListener(this);
        tv_motorlogistics2.setOnClickListener(this);
        tv_motorlogistics3.setOnClickListener(this);

        rv_motorlogistics= (RecyclerView) findViewById(R.id.rv_motorlogistics);
        rv_motorlogistics.setLayoutManager(new LinearLayoutManager(this));

        // Runs with all four filter ids empty, because the goods tab is the one shown at start.
        httpGetCFD();
        // Runs once here; each extra call would append the two hot entries again.
        hotCityInit();
    }

    /**
     * Inflates a fresh popup view every time and anchors it under the tapped label; cases 1 and 2
     * share the city layout and case 3 uses the tag layout. customPopWindow always holds the popup
     * shown last, and the item handlers dismiss that one.
     */
    private void showPopTextView3(int count_tab) {
        View contentView2=null;
        switch (count_tab){
            case 1:
                contentView2= LayoutInflater.from(MotorLogisticsActivity.this).inflate(R.layout.turist_hotellet_city, null);
                handleListView(contentView2,count_tab);
                customPopWindow= new CustomPopWindow.PopupWindowBuilder(MotorLogisticsActivity.this)
                        .setView(contentView2)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create().showAsDropDown(tv_motorlogistics1,0,1);
                break;
            case 2:
                contentView2= LayoutInflater.from(MotorLogisticsActivity.this).inflate(R.layout.turist_hotellet_city, null);
                handleListView(contentView2,count_tab);
                customPopWindow= new CustomPopWindow.PopupWindowBuilder(MotorLogisticsActivity.this)
                        .setView(contentView2)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create().showAsDropDown(tv_motorlogistics2,0,1);
                break;
            case 3:
                contentView2= LayoutInflater.from(MotorLogisticsActivity.this).inflate(R.layout.gourmet_pop_list, null);
                handleListView(contentView2,count_tab);
                customPopWindow= new CustomPopWindow.PopupWindowBuilder(MotorLogisticsActivity.this)
                        .setView(contentView2)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create().showAsDropDown(tv_motorlogistics3,0,1);
                break;
        }
    }

    /**
     * Wires the popup contents for the given tab. For the city cases it binds the letter bar, the
     * list and a new overlay, then starts getCityList, whose callback swaps in a fresh adapter.
     * For tab 3 it sets up the length list (rv1) and the model list (rv2) and loads both with
     * httpGetCX.
     */
    private void handleListView(View contentView2,int count_tab) {
        MyLetterListView letterListView;
        RecyclerView rv1,rv2;
        RecyclerView.LayoutManager layoutManager1,layoutManager2;
        switch (count_tab){
            case 1:
                letterListView = (MyLetterListView) contentView2.findViewById(R.id.MyLetterListView01);
                letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
                overlay = (TextView) LayoutInflater.from(MotorLogisticsActivity.this).inflate(R.layout.overlay, null);
                // 获取城市列表的按拼音排序的列表
                personList = (ListView) contentView2.findViewById(R.id.list_view);
                // Binds whatever adapter the previous city load left behind, null on first open,
                // so rows appear at once; getCityList later replaces it through setAdapters.
                personList.setAdapter(adapter);// 设置城市列表的适配器
                personList.setOnScrollListener(this);
                personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Log.i("MotorLogisticsActivity", "onItemClick:position:" + allCity_lists.get(position).getId() + "," + allCity_lists.get(position).getName());
                        // Positions 0 and 1 are the hot-city grid row and the "全部" row that
                        // cityInit prepends, so a tap on them sets no filter; real cities start at
                        // index 2.
                        if (position >= 2) {
                            tv_motorlogistics1.setText(allCity_lists.get(position).getName());
                            Toast.makeText(MotorLogisticsActivity.this, allCity_lists.get(position).getName(), Toast.LENGTH_SHORT).show();
                            // The id is kept as a string because httpGetCFD passes it straight
                            // into the request parameters.
                            area_start_id = String.valueOf(allCity_lists.get(position).getId());
                            httpGetCFD();
                            customPopWindow.dissmiss();
                        }
                    }
                });
                PrefixHeader.initOverlay(MotorLogisticsActivity.this, overlay);
                getCityList();//获取城市字母列表
                break;
            case 2:
                letterListView = (MyLetterListView) contentView2.findViewById(R.id.MyLetterListView01);
                // Case 2 repeats case 1 but writes the end label and area_end_id instead of the
                // start ones.
                letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
                overlay = (TextView) LayoutInflater.from(MotorLogisticsActivity.this).inflate(R.layout.overlay, null);
                // 获取城市列表的按拼音排序的列表
                personList = (ListView) contentView2.findViewById(R.id.list_view);
                personList.setAdapter(adapter);// 设置城市列表的适配器
                personList.setOnScrollListener(this);
                personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Log.i("MotorLogisticsActivity", "onItemClick:position:" + allCity_lists.get(position).getId() + "," + allCity_lists.get(position).getName());
                        if (position >= 2) {
                            tv_motorlogistics2.setText(allCity_lists.get(position).getName());
                            Toast.makeText(MotorLogisticsActivity.this, allCity_lists.get(position).getName(), Toast.LENGTH_SHORT).show();
                            area_end_id = String.valueOf(allCity_lists.get(position).getId());
                            httpGetCFD();
                            customPopWindow.dissmiss();
                        }
                    }
                });
                PrefixHeader.initOverlay(MotorLogisticsActivity.this, overlay);
                getCityList();//获取城市字母列表
                break;
            case 3:
                rv1= (RecyclerView) contentView2.findViewById(R.id.rv_gourmet_pop_tab3);
                rv2= (RecyclerView) contentView2.findViewById(R.id.rv_gourmet_pop_tab);
                // The second list is hidden by default in the shared layout and is shown only for
                // this tab.
                rv2.setVisibility(View.VISIBLE);

                layoutManager1 = new LinearLayoutManager(this);
                layoutManager2 = new LinearLayoutManager(this);
                rv1.setLayoutManager(layoutManager1);
                rv2.setLayoutManager(layoutManager2);
                // A length pick updates the selection highlight and refreshes the goods list, but
                // leaves the popup open so a model can still be chosen in rv2.
                rv1.addOnItemTouchListener(new RecyclerItemClickListener(this, rv1, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The trailing "|" is the separator that httpGetCX later splits on to
                        // restore both selections from the label text.
                        stringCC = gourmetListCC.get(position).getTitle()+"|";
                        adapterGourmet_sp1.SetSelectPosition(position);
                        Toast.makeText(MotorLogisticsActivity.this, gourmetListCC.get(position).getTitle()+"", Toast.LENGTH_LONG).show();
                        // Id 0 marks the "全部" entry that httpGetCX puts first, and it clears the
                        // length filter instead of sending 0.
                        if (gourmetListCC.get(position).getId()!=0) {
                            area_cc_id = String.valueOf(gourmetListCC.get(position).getId());
                        }else {
                            area_cc_id = "";
                        }
                        httpGetCFD();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
                // A model pick completes the choice: it writes the combined "length|model" label,
                // shrinks its text so both parts fit, refreshes the goods list and closes the
                // popup.
                rv2.addOnItemTouchListener(new RecyclerItemClickListener(this, rv1, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // For example, after picking length A and then model B the label reads
                        // "A|B"; with no length picked in any popup so far stringCC is empty and
                        // the label is just "B".
                        tv_motorlogistics3.setText(stringCC+gourmetListCX.get(position).getTitle());
                        tv_motorlogistics3.setTextSize(12f);
                        adapterGourmet_sp2.SetSelectPosition(position);
                        if (gourmetListCX.get(position).getId()!=0) {
                            area_cx_id = String.valueOf(gourmetListCX.get(position).getId());
                        }else {
                            area_cx_id = "";
                        }
                        httpGetCFD();
                        customPopWindow.dissmiss();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));
                httpGetCX(rv1,rv2);//车系信息
                break;
        }
    }

    //获取货源信息
    private void httpGetCFD() {
        RequestParams params=new RequestParams();
        params.add("list","1");
        params.add("page","1");
        params.add("pagesize","999");
        params.add("startId",area_start_id);
        params.add("endId",area_end_id);
        params.add("carLengthId",area_cc_id);
        params.add("modelsId",area_cx_id);
        Log.i("MotorLogisticsActivity", "httpGetCFD:https://api.freight-demo.example/transportGoods?" + params);

        RequestUtils.ClientGet("https://api.freight-demo.example/transportGoods?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // A reply that arrives after the user has switched to the vehicle tab is dropped
                // so it cannot replace the vehicle list.
                if (ll_title.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The list is cleared and a new adapter is attached on every response that arrives
                // while the goods tab shows. initAdapter
                // must run afterwards because its listeners belong to that new adapter instance.
                motorlogistics_list.clear();
                for (int i=0;i<result.length();i++){
                    JSONObject jsonObject= (JSONObject) result.opt(i);
                    // Each array element is cast to JSONObject and parsed by the entity
                    // constructor; the loop runs zero times on an empty array, which leaves an
                    // empty list.
                    motorLogisticsEntity=new MotorLogisticsEntity(jsonObject);
                    motorlogistics_list.add(motorLogisticsEntity);
                }
                adapterMotorLogistics=new AdapterMotorLogistics(motorlogistics_list,MotorLogisticsActivity.this);
                rv_motorlogistics.setAdapter(adapterMotorLogistics);
                initAdapter();
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Failures only show a toast; the list on screen is left as it was.
                Toast.makeText(MotorLogisticsActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });

    }
    //汽运物流之找车获取数据
    private void httpGetZC() {
        RequestParams params=new RequestParams();
        params.put("list","1");
        params.put("page",1);
        params.put("pageSize",999);
        params.put("areaId",util.getWiFi("wifi","0"));
        Log.i("MotorLogisticsActivity", "httpGetZC:https://api.freight-demo.example/TransportCar?" + params);

        RequestUtils.ClientGet("https://api.freight-demo.example/TransportCar?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // The opposite guard to httpGetCFD: a vehicle reply is drawn only while the goods
                // tab is hidden.
                if (ll_title.getVisibility() == View.VISIBLE) {
                    return;
                }
                motorlogistics_tab_list.clear();
                for (int i=0;i<result.length();i++){
                    JSONObject jsonObject= (JSONObject) result.opt(i);
                    motorLogisticsEntity_tab1=new MotorLogisticsEntity_Tab1(jsonObject);
                    motorlogistics_tab_list.add(motorLogisticsEntity_tab1);
                }
                adapterMotorLogistics_tab1=new AdapterMotorLogistics_Tab1(motorlogistics_tab_list,MotorLogisticsActivity.this);
                rv_motorlogistics.setAdapter(adapterMotorLogistics_tab1);
                // Listeners must be attached to the adapter instance created just above, so this
                // runs after every reply.
                initAdapter_tab();
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(MotorLogisticsActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //车系车长
    private void httpGetCX(final RecyclerView rv1, final RecyclerView rv2) {
        RequestParams params1 = new RequestParams();
        params1.put("list", "1");
        params1.put("type", "1");
        Log.i("MotorLogisticsActivity", "httpGetCX:https://api.freight-demo.example/tag?" + params1);

        RequestUtils.ClientGet("https://api.freight-demo.example/tag?", params1, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                gourmetListCX.clear();
                // Each list starts with a synthetic "全部" entry with id 0, which the click handlers
                // map to an empty filter id.
                gourmetEntity = new GourmetEntity();
                gourmetEntity.setTitle("全部");
                gourmetEntity.setId(0);
                gourmetEntity.setCount(0);
                gourmetListCX.add(gourmetEntity);

                for (int i = 0; i < result.length(); i++) {
                    JSONObject object = (JSONObject) result.opt(i);
                    gourmetEntity = new GourmetEntity(object, 3);
                    gourmetListCX.add(gourmetEntity);
                }
                // A label of four characters or fewer is passed whole as the current selection. A
                // longer one has its text after the first "|" passed instead: for "A|B" that is
                // "B". With no "|" indexOf gives -1, so the substring starts at 0 and keeps the
                // full text.
                if (tv_motorlogistics3.getText().toString().length()<=4) {
                    adapterGourmet_sp2 = new AdapterGourmet_SP1(MotorLogisticsActivity.this, gourmetListCX, 2,tv_motorlogistics3.getText().toString());
                    rv2.setAdapter(adapterGourmet_sp2);
                    adapterGourmet_sp2.notifyDataSetChanged();
                }else {
                    String string = tv_motorlogistics3.getText().toString().substring(tv_motorlogistics3.getText().toString().indexOf("|")+1, tv_motorlogistics3.getText().toString().length());
                    adapterGourmet_sp2 = new AdapterGourmet_SP1(MotorLogisticsActivity.this, gourmetListCX, 2, string);
                    rv2.setAdapter(adapterGourmet_sp2);
                    adapterGourmet_sp2.notifyDataSetChanged();
                    Log.i("MotorLogisticsActivity", "httpGetCX:" + string +"");

                }
            }

            @Override
            public void onMyFailure(Throwable error) {

            }
        });

        // The second request is built with its own params object and its own callback, so it does
        // not depend on the first one finishing.
        RequestParams params = new RequestParams();
        params.put("list", "1");
        params.put("type", "2");
        Log.i("MotorLogisticsActivity", "httpGetCX:https://api.freight-demo.example/tag?" + params);
        RequestUtils.ClientGet("https://api.freight-demo.example/tag?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                gourmetListCC.clear();
                gourmetEntity = new GourmetEntity();
                gourmetEntity.setTitle("全部");
                gourmetEntity.setId(0);
                gourmetEntity.setCount(0);
                gourmetListCC.add(gourmetEntity);
                for (int i = 0; i < result.length(); i++) {
                    JSONObject object = (JSONObject) result.opt(i);
                    gourmetEntity = new GourmetEntity(object, 3);
                    gourmetListCC.add(gourmetEntity);
                }
                // Here a missing "|" also sends the whole label; otherwise only the part before
                // the first "|" is passed, "A" for "A|B".
                if (tv_motorlogistics3.getText().toString().length()<=4 || tv_motorlogistics3.getText().toString().indexOf("|")<0) {
                    adapterGourmet_sp1 = new AdapterGourmet_SP1(MotorLogisticsActivity.this, gourmetListCC, 3, tv_motorlogistics3.getText().toString());
                    rv1.setAdapter(adapterGourmet_sp1);
                    adapterGourmet_sp1.notifyDataSetChanged();
                }else {
                    String string = tv_motorlogistics3.getText().toString().substring(0, tv_motorlogistics3.getText().toString().indexOf("|"));
                    adapterGourmet_sp1 = new AdapterGourmet_SP1(MotorLogisticsActivity.this, gourmetListCC, 3, string);
                    rv1.setAdapter(adapterGourmet_sp1);
                    adapterGourmet_sp1.notifyDataSetChanged();
                    Log.i("MotorLogisticsActivity", "httpGetCX:" + string +"");

                }
            }

            @Override
            public void onMyFailure(Throwable error) {

            }
        });

    }

    /**
     * Attaches both click handlers to the current goods adapter; positions index
     * motorlogistics_list, which is the list that adapter was built on.
     */
    private void initAdapter() {
        adapterMotorLogistics.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child-click opens the dialer with the entry's phone number (ACTION_DIAL).
                Toast.makeText(MotorLogisticsActivity.this, "拨打电话中："+ motorlogistics_list.get(position).getPhone(),Toast.LENGTH_SHORT).show();
                Intent intentPhone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + motorlogistics_list.get(position).getPhone()));
                startActivity(intentPhone);
            }
        });
        // A row tap opens GoodsActivity with the entry's integer id in the extras under "id".
        adapterMotorLogistics.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(MotorLogisticsActivity.this,GoodsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("id",motorlogistics_list.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * A row tap on the vehicle tab opens FindCarActivity with the entry's id under "id", read from
     * motorlogistics_tab_list, which backs the current vehicle adapter.
     */
    private void initAdapter_tab() {
        adapterMotorLogistics_tab1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(MotorLogisticsActivity.this,FindCarActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("id",motorlogistics_tab_list.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Handles the back button, both tab buttons and the three filter labels; the two colours are
     * resolved on every click, though only the tab cases use them.
     */
    @Override
    public void onClick(View v) {
        Resources resources=getBaseContext().getResources();
        int  color=resources.getColor(R.color.color_f8a046);
        int  txt_color=resources.getColor(R.color.color_888888);
        switch (v.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_motorlogistics_title:
                bt_title.setTextColor(color);
                bt_title1.setTextColor(txt_color);
                // Showing ll_title is what lets the coming httpGetCFD reply through its visibility
                // check, so it must happen before the request.
                ll_title.setVisibility(View.VISIBLE);
                view_motorlogistics.setVisibility(View.VISIBLE);
                httpGetCFD();
                break;
            case R.id.bt_motorlogistics_title1:
                bt_title.setTextColor(txt_color);
                bt_title1.setTextColor(color);
                // Hiding ll_title first means httpGetZC's reply passes its guard while any pending
                // goods reply is dropped.
                ll_title.setVisibility(View.GONE);
                view_motorlogistics.setVisibility(View.GONE);
                httpGetZC();
                break;
            case R.id.tv_motorlogistics1:
                // Must be set before the popup opens so the hot-city grid inside it writes to the
                // start filter.
                String_count="1";
                showPopTextView3(1);
                break;
            case R.id.tv_motorlogistics2:
                String_count="2";
                showPopTextView3(2);
                break;
            case R.id.tv_motorlogistics3:
                // Tab 3 leaves String_count unchanged because its popup has no hot-city grid.
                showPopTextView3(3);
                break;
        }
    }

    /**
     * Required because the activity registers itself as the scroll listener of each city list;
     * scroll events trigger no action.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Jumps the city list to the first row of the touched letter and shows that letter in the
     * overlay; letters that no city starts with are ignored.
     */
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                personList.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting again restarts the one-second timer, so
                // sliding across letters keeps the overlay up until one second after the last
                // change.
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
            overlay.setVisibility(View.GONE);
        }
    }

    // 获得所有城市列表，按A-Z排序
    private void getCityList() {
        // A new local list per call keeps parsing separate from allCity_lists until cityInit swaps
        // the contents in all at once.
        final ArrayList<City> list = new ArrayList<>();
        RequestUtils.ClientGet("https://api.freight-demo.example/area?allarea=1",new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                for (int i = 0; i < result.length(); i++) {
                    JSONObject obj = (JSONObject) result.opt(i);
                    Carentity=new CarTypeEntity(obj);
                    Log.i("MotorLogisticsActivity","Carentity:"+Carentity.getTitle()+","+Carentity.getAlpha());
                    City city=new City(Carentity.getTitle(),Carentity.getAlpha(),Carentity.getId());
                    list.add(city);
                }
                Collections.sort(list, PrefixHeader.comparator);
                cityInit(list);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(MotorLogisticsActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds allCity_lists in place as the "热门" row, the "全部" row and then the sorted cities;
     * with 50 cities it ends with 52 entries, and city i sits at index i + 2, which the popup
     * click handlers rely on.
     */
    private void cityInit(ArrayList<City> list) {
        allCity_lists.clear();
        City city = new City("热门", "2",0);
        allCity_lists.add(city);
        city = new City("全部", "3",0);
        allCity_lists.add(city);
        Log.i("CityActivity", "city_list1:" + list.size());

        city_lists.clear();
        city_lists.addAll(list);
        Log.i("CityActivity", "city_lists:" + city_lists.size());
        allCity_lists.addAll(city_lists);
        Log.i("CityActivity", "allCity_lists:" + allCity_lists.size());
        setAdapters(allCity_lists,city_hot);
    }
    /**
     * Fills the fixed hot-city choices shown in the grid row; "全国" uses id 0 and the other entry
     * id 6.
     */
    public void hotCityInit(){
        City city = new City("全国", "2", 0);
        city_hot.add(city);
        city = new City("黔东南州", "2", 6);
        city_hot.add(city);
    }
    /**
     * Builds a new ListAdapter, which also rebuilds alphaIndexer and sections, and binds it to the
     * list of the popup opened last.
     */
    private void setAdapters(List<City> allCity_lists, List<City> city_hot){
        //传入适配器
        adapter = new ListAdapter(this, allCity_lists,city_hot);
        personList.setAdapter(adapter);
    }
    /**
     * Serves the city popup list with three row kinds: position 0 is the hot-city grid, position 1
     * the "全部" row, and every later position a city row with an optional letter header.
     */
    public class ListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<City> list;
        private List<City> hotList;
        final int VIEW_TYPE = 5;
        ViewHolder holder;

        public ListAdapter(Context context, List<City> allCity_lists, List<City> hotCity_lists) {
            inflater = LayoutInflater.from(context);
            this.list = allCity_lists;
            this.context = context;
            this.hotList = hotCity_lists;

            // Records the first index of each first letter by comparing each row with the one
            // before it: if getAlphas yields A, A, B at indices 2, 3 and 4, A maps to 2 and B to
            // 4.
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[allCity_lists.size()];

            for (int i = 0; i < allCity_lists.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = PrefixHeader.getAlphas(allCity_lists.get(i).getPinyi());
                // 上一个汉语拼音首字母，如果不存在为" "
                String previewStr = (i - 1) >= 0 ? PrefixHeader.getAlphas(allCity_lists.get(i-1).getPinyi()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = PrefixHeader.getAlphas(allCity_lists.get(i).getPinyi());
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }

            }
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        /**
         * Maps 0 to 0, 1 to 1, 2 to 2, 3 to 3 and everything from 4 to 4, matching VIEW_TYPE's
         * count of 5; types 2, 3 and 4 all use the same city row layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (position >= 4) {
                return 4;
            } else {
                return position;
            }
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
            int viewType = getItemViewType(position);

            // The grid and "全部" rows are inflated anew on every call, ignoring convertView; only
            // city rows reuse recycled views through the holder.
            if (viewType == 0) {
                convertView = inflater.inflate(R.layout.city_list_adapter, null);
                GridView gridView = (GridView) convertView.findViewById(R.id.recent_city);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Uses String_count, set in onClick, because this grid sits in both city
                        // popups and must know which filter to fill; any other value only shows a
                        // toast.
                        switch (String_count) {
                            case "1":
                                tv_motorlogistics1.setText(city_hot.get(position).getName());
                                area_start_id = String.valueOf(city_hot.get(position).getId());
                                break;
                            case "2":
                                tv_motorlogistics2.setText(city_hot.get(position).getName());
                                area_end_id = String.valueOf(city_hot.get(position).getId());
                                break;
                            default:
                                Toast.makeText(MotorLogisticsActivity.this, city_hot.get(position).getName(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                        Toast.makeText(MotorLogisticsActivity.this, city_hot.get(position).getName(), Toast.LENGTH_SHORT).show();
                        // Refreshes the goods list and closes whichever popup is currently stored
                        // in customPopWindow.
                        httpGetCFD();
                        customPopWindow.dissmiss();
                    }
                });
                gridView.setAdapter(new HotCityAdapter(context, hotList));
                TextView hint = (TextView) convertView.findViewById(R.id.recentHint);
                hint.setText("热门城市");
            } else if (viewType == 1) {
                convertView = inflater.inflate(R.layout.total_item, null);
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item, null);
                    holder = new ViewHolder();
                    holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Rows reaching this branch are at position 2 or later, so a previous row always
                // exists for the letter comparison.
                if (position >= 1) {// 热门布局下不需数据填充
                    holder.name.setText(list.get(position).getName());

                    String currentStr = PrefixHeader.getAlphas(list.get(position).getPinyi());
                    String previewStr = (position - 1) >= 0 ? PrefixHeader.getAlphas(list.get(position - 1).getPinyi()) : " ";
                    Log.i("Activity01","position："+"previewStr:"+previewStr);
                    // 不显示相同的城市首字母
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
    /**
     * Backs the hot-city grid; getItem returns the position rather than the City, and clicks read
     * city_hot directly.
     */
    class HotCityAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<City> hotCitys;

        public HotCityAdapter(Context context, List<City> hotCitys) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.hotCitys = hotCitys;
        }

        @Override
        public int getCount() {
            return hotCitys.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call without reusing convertView, which is enough for a
            // grid of a few entries.
            View view = inflater.inflate(R.layout.item_city, null);
            TextView city = (TextView) view.findViewById(R.id.city);
            city.setText(hotCitys.get(position).getName());
            return view;
        }
    }
}
