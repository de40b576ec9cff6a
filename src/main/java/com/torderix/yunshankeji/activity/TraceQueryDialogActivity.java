/*
 * Shows the trips recorded in a time window passed in by the calling screen and lets the user pick
 * one, then returns that trip's figures. httpGetXC fills two lists in step: listmap holds each
 * record and list holds its "start—end" label, so index i in both means the same trip. Tapping a
 * row reads both lists at that index, splits the record's semicolon string and formats duration,
 * fuel, distance and cost into fields. The confirm button packs those fields into the result with
 * code 1; close finishes without setting a result.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterTQDialog;
import com.torderix.yunshankeji.entity.MapQuery_XCEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceQueryDialogActivity extends Activity implements RecyclerItemOnClickListener,View.OnClickListener{
    /**
     * Labels shown in the list, filled in the same loop and order as listmap, so a row position
     * can be used as an index into both.
     */
    private List<String> list=new ArrayList<>();
    private AdapterTQDialog adapter;
    private RecyclerView mRecyclerView;
    private TextView textTitie,textSel;
    private LinearLayout linearTextSelBG;
    private int intStartTime;//从前一个界面传过来的开始时间
    private int intEndTime;//从前一个界面传过来的结束时间
    private String startTime;//选择区域起始时间
    private String endTime;//选择区域结束时间
    /**
     * value and the four fields below it stay null until a row is picked, so confirming before any
     * pick returns null extras.
     */
    private String value;//选择的区域时间
    private String time;//用车时长
    private String haoyou;//耗油量
    private String licheng;//行驶里程
    private String huafei;//花费金额
    private String key;
    private SharePreferenceUtil util;
    private String max;
    private List<MapQuery_XCEntity> listmap=new ArrayList<>();
    private MapQuery_XCEntity xc_entity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_area);
        init();

    }

    private void init() {
        util=new SharePreferenceUtil(this,"user");
        textTitie= (TextView) findViewById(R.id.selected_activity);
        textTitie.setText("请选择轨迹");
        //弹出窗口背景透明度
        findViewById(R.id.alert_area_select_background).getBackground().setAlpha(200);
        //设置确定按钮盒关闭按钮点击事件
        findViewById(R.id.btn_selected_area_confirm).setOnClickListener(this);
        findViewById(R.id.btn_selected_area_close).setOnClickListener(this);
        textSel= (TextView) findViewById(R.id.text_selected_area);
        linearTextSelBG= (LinearLayout) findViewById(R.id.text_selected_area_bg);

        //设置列表
        mRecyclerView= (RecyclerView) findViewById(R.id.recycler_selected_area);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,mRecyclerView,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Fields 2, 3 and 4 of the record must exist and parse as doubles, or this handler
                // throws.
                max=list.get(position);
                MapQuery_XCEntity xc_entitymap=listmap.get(position);
                String strMap[]=xc_entitymap.getStrCAN().split(";");
                if (!max.equals("")){
                    value=max;
                    // Field 2 is seconds: 5400 gives 5400/3600 = 1.5, above 1, so hours are shown;
                    // 1800 gives 0.5, so it falls to minutes, 1800/60 = 30; exactly 3600 gives 1,
                    // not above 1, so it shows 60 minutes.
                    time=(Double.valueOf(strMap[2])/3600)>1?PrefixHeader.priceDouble2(Double.valueOf(strMap[2])/3600)+"小时":PrefixHeader.priceDouble2((Double.valueOf(strMap[2])/60))+"分钟";
                    // Field 3 is millilitres: 2500 becomes 2.5 litres, while 800 is not above 1
                    // after dividing and is shown as the raw text with the millilitre unit.
                    haoyou=(Double.valueOf(strMap[3])/1000)>1?PrefixHeader.priceDouble2(Double.valueOf(strMap[3])/1000)+"升":strMap[3]+"毫升";
                    // Field 4 is metres, scaled the same way as fuel: 12000 becomes 12 km, 600
                    // stays "600" metres.
                    licheng=(Double.valueOf(strMap[4])/1000)>1?PrefixHeader.priceDouble2(Double.valueOf(strMap[4])/1000)+"公里":strMap[4]+"米";
                    // Cost multiplies the raw millilitre value by the rate saved under "YJ",
                    // default 0.0065: 2500 × 0.0065 = 16.25 yuan.
                    huafei=PrefixHeader.priceDouble2(Double.valueOf(strMap[3])*Double.valueOf(util.getYJ("YJ","0.0065")))+"元";
                }else {
                    value="";
                }
                // The banner is hidden in the layout until the first pick, then stays shown.
                linearTextSelBG.setVisibility(View.VISIBLE);
                textSel.setText("已选择:"+value);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        //得到行程
        httpGetXC();
    }

    @Override
    public void onClickItem(View view, int postion) {
        Log.i("TraceQueryDialog","点击位置："+postion);
        max=list.get(postion);
        MapQuery_XCEntity xc_entitymap=listmap.get(postion);
        String strMap[]=xc_entitymap.getStrCAN().split(";");
        if (!max.equals("")){
            value=max;
            time=(Double.valueOf(strMap[2])/3600)>1?PrefixHeader.priceDouble2(Double.valueOf(strMap[2])/3600)+"小时":PrefixHeader.priceDouble2(Double.valueOf(strMap[2])/60)+"分钟";
            haoyou=(Double.valueOf(strMap[3])/1000)>1?PrefixHeader.priceDouble2(Double.valueOf(strMap[3])/1000)+"升":strMap[3]+"毫升";
            licheng=(Double.valueOf(strMap[4])/1000)>1?PrefixHeader.priceDouble2(Double.valueOf(strMap[4])/1000)+"公里":strMap[4]+"米";
            huafei=PrefixHeader.priceDouble2(Double.valueOf(strMap[3])*Double.valueOf(util.getYJ("YJ","0.0065")))+"元";
        }else {
            value="";
        }

        linearTextSelBG.setVisibility(View.VISIBLE);
        textSel.setText("已选择:"+value);
    }

    private void httpGetXC() {
        // The caller's extras must hold Integer values under "start" and "end"; the cast unboxes
        // them.
        intStartTime= (int) getIntent().getExtras().get("start");//从前一个界面传过来的开始时间
        intEndTime= (int) getIntent().getExtras().get("end");//从前一个界面传过来的结束时间
        RequestParams params=new RequestParams();
        params.put("Cmd","Proc_GetCAN");
        // Data is "2,<OBD_ID>,<start>,<end>", for example start 100 and end 200 give
        // "2,<id>,100,200"; the OBD id comes from the "user" preferences and defaults to empty.
        params.put("Data","2,"+util.getOBD("OBD_ID","")+","+intStartTime+","+intEndTime);
        params.put("Field","");
        params.put("Callback","JsonP");
        Log.i("TraceQueryDialog","httpGetXC:http://obd.example/AppJson.asp?"+params);
            RequestUtils.ClientGet("http://obd.example/AppJson.asp?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject response) {
                    // The toast does not stop processing; parsing still runs, and a missing
                    // m_arrRecord throws JSONException, leaving the list empty.
                    if(response.length()<=1){
                        Toast.makeText(TraceQueryDialogActivity.this,"没有获取到当前的经纬度",Toast.LENGTH_SHORT).show();
                    }
                    try {
                        JSONArray array=response.getJSONArray("m_arrRecord");
                        for(int i=0;i<array.length();i++){

                            // Each record is itself a JSONArray; fields 0 and 1 of its semicolon
                            // string are the trip's start and end labels.
                            xc_entity=new MapQuery_XCEntity((JSONArray) array.opt(i));
                            listmap.add(xc_entity);
                            String strMap[]=xc_entity.getStrCAN().split(";");
                            // These fields are overwritten on each pass and end up holding the
                            // last record's values.
                            startTime=strMap[0];
                            endTime=strMap[1];
                            Log.i("TraceQueryDialog",startTime+","+endTime);
                            list.add(startTime+"—"+endTime);
                        }
                        // The adapter is set only after the whole loop; if a record fails to
                        // parse, no list is shown, though earlier records stay in listmap.
                        adapter=new AdapterTQDialog(list,TraceQueryDialogActivity.this);
                        mRecyclerView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onMyFailure(Throwable error) {
                    Toast.makeText(TraceQueryDialogActivity.this,"网络加载失败",Toast.LENGTH_SHORT).show();

                }
            });
    }

    @Override
    public void onClick(View v) {
        // Confirm returns result code 1 with five string extras; close finishes without setResult,
        // so the caller gets Activity.RESULT_CANCELED.
        switch (v.getId()){
            case R.id.btn_selected_area_confirm:
                Intent data=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("value",value);
                bundle.putString("time",time);
                bundle.putString("haoyou",haoyou);
                bundle.putString("licheng",licheng);
                bundle.putString("huafei",huafei);
                data.putExtras(bundle);
                setResult(1,data);
                finish();
                break;
            case R.id.btn_selected_area_close:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the FlowerCollector.onResume call in onResume so each visible period is
        // reported.
        FlowerCollector.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

}
