/*
 * Lists the service projects of one column, chosen by the caller through the "column" extra. init
 * sets the title from that column and starts httpGet360, whose response fills list and installs a
 * fresh AdaptrerRecharge on the RecyclerView. No item touch listener is attached here, unlike in
 * RechargeActivity.
 */
package com.torderix.yunshankeji.ui.Home.VIPRecharge;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdaptrerRecharge;
import com.torderix.yunshankeji.entity.RechargeEntity;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值续费里的360，999跳转到这个界面
 */

public class Recharge_RenewActivity_360 extends Activity {
    private TextView actionBarMainTitle;

    private RecyclerView recyclerView;
    private List<RechargeEntity> list = new ArrayList<>();
    private AdaptrerRecharge adapter;
    private RechargeEntity entity;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_renew_360);
        init();

    }

    private void init(){
        recyclerView = (RecyclerView)findViewById(R.id.rv_recharge_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        actionBarMainTitle = (TextView)findViewById(R.id.actionBarMainTitle);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Without extras, the title is not set and no request is made, so the list stays empty.
        if (bundle != null){
            String column = bundle.getString("column");
            Log.i("RechargeActivity","column:"+column);
            //column = 8 999服务项目 ； column = 7 360服务项目
            if ("7".equals(column)) {
                actionBarMainTitle.setText("360服务项目");
            }else {
                actionBarMainTitle.setText("999服务项目");
            }

            httpGet360(column);
        }

    }


    /**
     * 获取充值的服务项目
     * column 8 999
     * column 7 360
     * @param column
     */
    private void  httpGet360(final String column){
        RequestParams params = new RequestParams();
        params.put("page","1");
        // One page of up to 999 entries is meant to cover the whole column in a single request.
        params.put("pagesize","999");
        params.put("column",column);
        Log.i("RechargeActivity","httpGet360:https://api.service.example/article/?"+params);
        RequestUtils.ClientGet("https://api.service.example/article/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // Clearing before refilling stops entries from piling up, and each array element
                // becomes a RechargeEntity in response order.
                list.clear();
                for (int i=0;i<result.length();i++){
                    JSONObject object = (JSONObject) result.opt(i);
                    entity = new RechargeEntity(object);
                    list.add(entity);
                }
                adapter = new AdaptrerRecharge(list,Recharge_RenewActivity_360.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(Recharge_RenewActivity_360.this,"网络连接超时",Toast.LENGTH_LONG).show();
            }
        });
    }




}
