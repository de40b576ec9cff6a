/*
 * Lets the user pick, delete or confirm one OBD device from a list passed in the launching intent
 * under "list". The extra "obd" decides what confirm does. Tapping a row records the selection in
 * index, obdId, value and obdentity and shows the selected-device banner. The delete button sends
 * a Proc_DelCar request for that device; on success it removes the row and clears the selection.
 * Confirm stores the chosen device id in the "user" preferences under OBD_ID, then opens
 * CarInspectionActivity (obd 1) or just closes (obd 2).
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
import com.torderix.yunshankeji.adapter.Home.AdapterOBD;
import com.torderix.yunshankeji.entity.OBDEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OBDActivity extends Activity implements RecyclerItemOnClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private LinearLayout linearTextSelBG;
    private TextView textSel;
    /**
     * Display label of the selected device. Null means nothing is selected, which confirm checks
     * before saving.
     */
    private String value = null;
    private OBDEntity obdentity;
    private List<OBDEntity> listOBD = new ArrayList<>();
    private AdapterOBD adapterOBD;
    private int obd;
    private SharePreferenceUtil util;
    private String obdId;
    /**
     * One-based position of the selected row, so 0 means no selection. Tapping row 2 stores 3, and
     * delete then passes 2.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_obd);
        init();
    }

    private void init() {
        util = new SharePreferenceUtil(this,"user");
        // Alpha 200 out of 255 leaves the background partly see-through.
        findViewById(R.id.alert_area_select_background).getBackground().setAlpha(200);
        findViewById(R.id.btn_selected_area_confirm).setOnClickListener(this);
        findViewById(R.id.btn_selected_area_close).setOnClickListener(this);
        findViewById(R.id.iv_selected_area).setOnClickListener(this);
        textSel = (TextView) findViewById(R.id.text_selected_area);
        linearTextSelBG = (LinearLayout) findViewById(R.id.text_selected_area_bg);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_selected_area);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Bundle bundle = getIntent().getExtras();
        // The same list object backs the adapter, so removing from listOBD after a delete changes
        // what the adapter shows.
        listOBD = (List<OBDEntity>) bundle.getSerializable("list");
        obd = bundle.getInt("obd");
        Log.i("OBDActivity","OBD"+listOBD.size());
        adapterOBD = new AdapterOBD(listOBD,this);

        adapterOBD.setmItemOnClickListener(this);
        mRecyclerView.setAdapter(adapterOBD);

    }

    @Override
    public void onClickItem(View view, int postion) {
        Log.i("OBDActivity","点击位置："+postion);
        index = postion + 1;
        obdentity = listOBD.get(postion);
        obdId = obdentity.getObd_id();
        // A device with an empty name is labelled by its id instead. For example, name "" and id
        // A1 gives 已选择:A1.
        if(!obdentity.getName().equals("")){
            value = obdentity.getName();
        }else {
            value = obdentity.getObd_id();
        }

        Log.i("OBDActivity","点击位置："+postion +"value:" + value);
        linearTextSelBG.setVisibility(View.VISIBLE);
        textSel.setText("已选择:"+value);
        adapterOBD.SetSelectPosition(postion);
    }

    /**
     * 删除车辆
     * @param i 点击位置
     */
    private void httpGetSC(final int i) {
        String urlC = "http://obd.carapp.example/AppJson.asp?";
        // Without a prior tap obdId is null and no request is sent; onClick already blocks that
        // case through index.
        if(obdId != null){
            // 单引号加倍，避免破坏 SQL 字符串字面量
            String strvalues = "N'"+String.valueOf(util.getUserName("username","")).replace("'", "''")+"',N'"
                    +obdId.replace("'", "''")+"'";
            // Data carries the user name and the device id as two N-prefixed quoted strings
            // separated by a comma, forming the argument list for Proc_DelCar.
            RequestParams params = new RequestParams();
            params.put("Cmd", "Proc_DelCar");
            params.put("Data",strvalues);
            params.put("Callback","JsonP5");
            Log.i("url",urlC  + params);
            RequestUtils.ClientGet(urlC,params,new NetCallSingleBack(){

                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        int m_isResultOk = result.getInt("m_isResultOk");
                        // Any positive m_isResultOk counts as success. Zero or a negative value
                        // leaves the list and the selection untouched, with no message.
                        if(m_isResultOk > 0) {
                            listOBD.remove(i);
                            // Clearing index, obdId and value makes delete and confirm require a
                            // fresh tap, because position i no longer refers to the same device.
                            index = 0;
                            obdId = null;
                            value = null;
                            adapterOBD.notifyDataSetChanged();
                            Toast.makeText(OBDActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    Toast.makeText(OBDActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
                }

            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_selected_area_close:
                // index-1 converts back to the zero-based list position.
                if(index != 0){
                    httpGetSC(index-1);
                }else {
                    Toast.makeText(OBDActivity.this,"请选择删除的OBD设备",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_selected_area_confirm:
                // Any obd value other than 1 or 2 makes confirm do nothing.
                if(obd == 1){
                    if (value != null){
                        SharePreferenceUtil util = new SharePreferenceUtil(this,"user");
                        if(util.getOBD("OBD_ID","") != null){
                            util.remove("OBD_ID");
                        }
                        // The saved id comes from obdentity, the last tapped device. A non-null
                        // value guarantees that it was set by a tap.
                        util.setOBD("OBD_ID", obdentity.getObd_id());
                        Intent intent = new Intent(this, CarInspectionActivity.class);
                        startActivity(intent);
                        // Finishing after starting CarInspectionActivity takes this picker off the
                        // back stack.
                        finish();
                    }else {
                        Toast.makeText(this,"请选OBD",Toast.LENGTH_SHORT).show();
                    }
                }else if(obd == 2){
                    if (value != null){
                        SharePreferenceUtil util = new SharePreferenceUtil(this,"user");
                        if(util.getOBD("OBD_ID","") != null){
                            util.remove("OBD_ID");
                        }
                        util.setOBD("OBD_ID", obdentity.getObd_id());
                        finish();
                    }else {
                        Toast.makeText(this,"请选OBD",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_selected_area:
                finish();
                break;
        }
    }


    /**
     * 加上讯飞的统计分析
     */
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
