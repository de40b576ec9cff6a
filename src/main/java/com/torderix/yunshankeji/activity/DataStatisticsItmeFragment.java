/*
 * Shows a detailed statistics screen for one date range, as an Activity. init reads start, end and
 * a serialized list from the launching intent's extras and shows that list in the first
 * RecyclerView at once. httpGet then fetches rows for the same range and the stored OBD id, and
 * shows them in the second RecyclerView when the response arrives. The return icon in the action
 * bar finishes the activity.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterDataStatisticsTab1;
import com.torderix.yunshankeji.adapter.Home.AdapterDataStatisticsTab2;
import com.torderix.yunshankeji.entity.AdapterDataStatisticsTab1Entity;
import com.torderix.yunshankeji.entity.AdapterDataStatisticsTab2Entity;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataStatisticsItmeFragment extends Activity implements View.OnClickListener{
    /**
     * Holds the rows of the first list; init replaces this empty list with the one passed in the
     * extras.
     */
    private List<AdapterDataStatisticsTab1Entity> listTab1 = new ArrayList<>();
    /**
     * Every row of the response is appended here; httpGet runs once per instance from init, so
     * rows are not added twice.
     */
    private List<AdapterDataStatisticsTab2Entity> listTab2 = new ArrayList<>();
    private ImageView imageView;
    private TextView textView;
    private RecyclerView recyclerView_tab1,recyclerView_tab2;
    /**
     * Read from the extras and sent unchanged as startTime and endtime; both stay null when there
     * are no extras.
     */
    private String start,end;
    private AdapterDataStatisticsTab1 adapterTab1;
    private AdapterDataStatisticsTab1Entity entityTab1;
    private AdapterDataStatisticsTab2 adapterTab2;
    private AdapterDataStatisticsTab2Entity entityTab2;
    private SharePreferenceUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_data_statistics_item);
        init();
    }

    private void init() {
        // The "user" preferences store supplies the OBD_ID that the request sends.
        util = new SharePreferenceUtil(this,"user");
        recyclerView_tab1 = (RecyclerView) findViewById(R.id.rv_data_statistics_item_tab1);
        recyclerView_tab2 = (RecyclerView) findViewById(R.id.rv_data_statistics_item_tab2);
        imageView = (ImageView) findViewById(R.id.actionBarMainReturn);
        textView = (TextView) findViewById(R.id.actionBarMainTitle);
        textView.setText("详细统计");
        // A RecyclerView lays out no rows until it has a layout manager, so both get one before
        // any adapter is set.
        recyclerView_tab1.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_tab2.setLayoutManager(new LinearLayoutManager(this));
        imageView.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        Log.i("DataStatistics","bundle:"+bundle);
        // Without extras the first list gets no adapter and stays blank.
        if (bundle!= null){
            start = bundle.getString("start");
            end = bundle.getString("end");
            // Unchecked cast: the "listTab1" extra has to be a List of
            // AdapterDataStatisticsTab1Entity, or reading its items later fails.
            listTab1 = (List<AdapterDataStatisticsTab1Entity>) bundle.getSerializable("listTab1");
            adapterTab1 = new AdapterDataStatisticsTab1(this,listTab1);
            recyclerView_tab1.setAdapter(adapterTab1);
            Log.i("DataStatistics","bundle:"+start+"List:"+bundle.getSerializable("listTab1"));
        }
        // Runs after the extras are read so that start and end are already set in the query.
        httpGet();
    }

    private void httpGet() {
        RequestParams params = new RequestParams();
        params.put("dataCountinfo","1");
        params.put("obdid",util.getOBD("OBD_ID",""));
        params.put("startTime",start);
        params.put("endtime",end);
        params.put("page","1");
        // Page 1 with a page size of 999 fetches up to 999 rows in a single request.
        params.put("pagesize","999");
        Log.i("DataStatisticsItme","url:https://api.service.example/obd?"+params);
        RequestUtils.ClientGet("https://api.service.example/obd?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // An empty array shows a toast and attaches no adapter, so the second list stays
                // blank.
                if (result.length() < 1){
                    Toast.makeText(DataStatisticsItmeFragment.this,"当前没有行程数据",Toast.LENGTH_SHORT).show();
                }else {
                    for (int i = 0; i < result.length(); i++) {
                        // Each element is cast to JSONObject, so a response element that is not an
                        // object throws here.
                        JSONObject object = (JSONObject) result.opt(i);
                        entityTab2 = new AdapterDataStatisticsTab2Entity(object);
                        listTab2.add(entityTab2);
                    }
                    // The adapter is built only after every row is in listTab2.
                    adapterTab2 = new AdapterDataStatisticsTab2(DataStatisticsItmeFragment.this, listTab2);
                    recyclerView_tab2.setAdapter(adapterTab2);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(DataStatisticsItmeFragment.this,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
        }
    }
}
