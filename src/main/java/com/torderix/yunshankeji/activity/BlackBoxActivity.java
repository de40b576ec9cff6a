/*
 * Shows a device's fault list and its last reported state. Faults passed in by the caller are
 * shown at once. If an OBD id is saved under "OBD_ID", one Proc_GetLastPosition request follows:
 * its first record fills position, speed and mileage, and the list is replaced by the faults and
 * normal items that Fault decodes from the record's state value. Without a saved id only a toast
 * appears, and the passed list stays on screen.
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
import com.torderix.yunshankeji.adapter.Home.AdapterFaultCodeActivity;
import com.torderix.yunshankeji.entity.MapBuddyEntity;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.Fault;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑匣子：体检中心传来设备故障列表（extra "list"，Fault.dwNo 的结果）先显示，
 * 再取设备最后的位置（Proc_GetLastPosition），显示位置、速度、里程和设备状态。
 */
public class BlackBoxActivity extends Activity {

    private static final String TAG = "BlackBoxActivity";

    private TextView actionBarMainTitle;
    private ImageView actionBarMainReturn;
    private TextView tv_obd;
    private TextView tv_position;
    private TextView tv_speed;
    private TextView tv_mileage;
    private TextView tv_state;
    private RecyclerView rv_black_box;
    private AdapterFaultCodeActivity adapter;
    /**
     * Current fault rows: filled from the "list" extra first, then replaced by the server-derived
     * faults after a successful request.
     */
    private List<String> list = new ArrayList<>();
    private SharePreferenceUtil util;
    private LoadingView loadingView;
    private MapBuddyEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_box);
        init();
    }

    private void init() {
        util = new SharePreferenceUtil(this, "user");
        loadingView = new LoadingView(this);
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("黑匣子");
        actionBarMainReturn = (ImageView) findViewById(R.id.actionBarMainReturn);
        actionBarMainReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_obd = (TextView) findViewById(R.id.tv_black_box_obd);
        tv_position = (TextView) findViewById(R.id.tv_black_box_position);
        tv_speed = (TextView) findViewById(R.id.tv_black_box_speed);
        tv_mileage = (TextView) findViewById(R.id.tv_black_box_mileage);
        tv_state = (TextView) findViewById(R.id.tv_black_box_state);
        rv_black_box = (RecyclerView) findViewById(R.id.rv_black_box);
        rv_black_box.setLayoutManager(new LinearLayoutManager(this));

        // 体检中心传过来的设备故障
        Bundle bundle = getIntent().getExtras();
        // When the extra is missing or null, the list stays empty and the first render reads
        // "设备正常".
        if (bundle != null && bundle.getStringArrayList("list") != null) {
            list.addAll(bundle.getStringArrayList("list"));
        }
        Log.i(TAG, "list:" + list);
        // The first render has no normal items, so the screen has content before the request
        // returns, or when no device is bound.
        showState(list, new ArrayList<String>());

        // An empty default means no device is bound, and the request is skipped.
        String obd = util.getOBD("OBD_ID", "");
        tv_obd.setText("设备号：" + obd);
        if (obd.equals("")) {
            Toast.makeText(this, "请绑定OBD盒子", Toast.LENGTH_SHORT).show();
        } else {
            httpGetDW(obd);
        }
    }

    /**
     * 显示设备状态：有故障时先列故障，再列正常的项目
     */
    private void showState(List<String> faults, List<String> normal) {
        // The count covers faults only. For example, 2 faults and 5 normal items give "设备异常(2项)"
        // over 7 rows, with the faults first.
        if (faults.size() > 0) {
            tv_state.setText("设备异常(" + faults.size() + "项)");
        } else {
            tv_state.setText("设备正常");
        }
        List<String> rows = new ArrayList<>();
        rows.addAll(faults);
        rows.addAll(normal);
        // A new adapter is built on each call, so the server result fully replaces the first
        // render.
        adapter = new AdapterFaultCodeActivity(rows, this);
        rv_black_box.setAdapter(adapter);
    }

    /**
     * 获取设备最后的位置和状态
     */
    private void httpGetDW(String obd) {
        RequestParams params = new RequestParams();
        params.put("Cmd", "Proc_GetLastPosition");
        // Wraps the id as an N-prefixed SQL string literal with single quotes doubled, so ab'c is
        // sent as N'ab''c'.
        params.put("Data", "N'" + obd.replace("'", "''") + "'");
        params.put("Field", "");
        params.put("Callback", "JsonP4");
        Log.i(TAG, "httpGetDW:http://obd.carservice.example/AppJson.asp?" + params);
        loadingView.show();
        RequestUtils.ClientGet("http://obd.carservice.example/AppJson.asp?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject response) {
                loadingView.dismiss();
                try {
                    JSONArray jsonArray = response.getJSONArray("m_arrRecord");
                    // An empty m_arrRecord leaves the fields and the list as they were first
                    // shown.
                    if (jsonArray.length() <= 0) {
                        Toast.makeText(BlackBoxActivity.this, "没有获取到设备数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first record is read, and each record is itself a JSON array that
                    // MapBuddyEntity parses.
                    entity = new MapBuddyEntity((JSONArray) jsonArray.opt(0));
                    // text() turns null into an empty string, so a missing coordinate shows as
                    // "位置：," and not as "null".
                    tv_position.setText("位置：" + text(entity.getDbLon()) + "," + text(entity.getDbLat()));
                    tv_speed.setText("速度：" + text(entity.getnSpeed()) + "km/h");
                    tv_mileage.setText("里程：" + mileage(entity.getnMileage()) + "公里");
                    // Both the fault list and the normal list come from the same state value,
                    // nTEState.
                    list = Fault.dwNo(entity.getnTEState());
                    showState(list, Fault.dwYes(entity.getnTEState()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BlackBoxActivity.this, "没有获取到设备数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(BlackBoxActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * 设备给的是米，显示公里
     */
    private static String mileage(String metres) {
        // Integer division truncates, so "12345" metres shows as "12". Null or non-numeric input
        // throws NullPointerException or NumberFormatException; both are RuntimeExceptions and
        // give "0".
        try {
            return String.valueOf(Long.parseLong(metres.trim()) / 1000);
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /**
     * 加上讯飞的统计分析
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading view in case a request is still pending when the page ends.
        loadingView.dismiss();
        super.onDestroy();
    }
}
