/*
 * Lists nearby POIs passed in through an intent Bundle, lets the user pick one, and on confirm
 * broadcasts the pick and closes. A tap on an item copies that POI's coordinates, name, address,
 * city and uid into fields and shows the chosen name. Confirm sends them with the action string
 * that MapNavigationFragment's receiver listens for. Pause and resume are forwarded to
 * FlowerCollector.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.iflytek.sunflower.FlowerCollector;

import java.util.ArrayList;

public class MapNearbyActivity extends FragmentActivity implements  RecyclerItemOnClickListener,View.OnClickListener {
    private AdapterMapNearby mAdapter;
    private int areaID;
    private RecyclerView mRecyclerView;
    private ArrayList data;
    private String value;
    private LinearLayout linearTextSelBG;
    private TextView textSel;
    private boolean isFrist = false;//判断是不是第一次进入

    /**
     * The same list backs the adapter, so an item's position indexes straight into it.
     */
    private ArrayList<PoiInfo> poiInfos;
    private double lat;
    private double lon;
    private String key;
    private String district;
    private String city;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_area);
        //初始化
        findViewById(R.id.alert_area_select_background).getBackground().setAlpha(200);//设置背景透明
        ((TextView)findViewById(R.id.selected_activity)).setText("附近的地点");
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_selected_area);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter= new AdapterMapNearby();
        mAdapter.setmItemClickListener(this);
        //按钮监听
        findViewById(R.id.btn_selected_area_confirm).setOnClickListener(this);
        findViewById(R.id.btn_selected_area_close).setOnClickListener(this);
        textSel = (TextView) findViewById(R.id.text_selected_area);
        linearTextSelBG = (LinearLayout) findViewById(R.id.text_selected_area_bg );
        //获取到附近的地址
        if (getIntent().getExtras()!= null){
            // The extras are expected to hold a Bundle under "bundle" whose "poinfos" entry is the
            // POI list.
            Bundle bundle = getIntent().getExtras().getBundle("bundle");
            poiInfos =(ArrayList<PoiInfo>)bundle.getSerializable("poinfos");
            if (poiInfos!=null){//有poi点
                mAdapter.setmDatas(poiInfos);
                mRecyclerView.setAdapter(mAdapter);
            }else { //没有poi点
                // When there is no list, the adapter is never attached and the list stays empty.
                Toast.makeText(this, "抱歉,该地区暂无推荐地点!", Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    public void onClickItem(View v, int postion) {
        PoiInfo poiInfo = poiInfos.get(postion);
        lat = poiInfo.location.latitude;
        lon = poiInfo.location.longitude;
        key = poiInfo.name;
        district = poiInfo.address;
        city = poiInfo.city;
        // Each tap overwrites the previous choice; only the last tapped item is sent.
        uid = poiInfo.uid;

        linearTextSelBG.setVisibility(View.VISIBLE);
        textSel.setText("已选择:" + key);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_selected_area_close://关闭按钮
                finish();
                break;
            case R.id.btn_selected_area_confirm://确认按钮
                // Nothing is sent until an item has been chosen.
                if (key == null) {
                    Toast.makeText(this, "请先选择地点", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The action must match the IntentFilter in MapNavigationFragment, and setPackage
                // keeps delivery inside this app.
                Intent intent = new Intent("获取Poi地址搜索");
                intent.putExtra("lat",lat);
                intent.putExtra("lon",lon);
                intent.putExtra("key",key);
                intent.putExtra("district",district);
                intent.putExtra("city",city);
                intent.putExtra("uid",uid);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                finish();
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }
}
