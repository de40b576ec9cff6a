/*
 * Lets the user drill down through a hierarchy of areas shown in a list and report the last entry
 * tapped. onCreate requests the top level with id 0. Each tap in onClickItem records that entry's
 * title and id, shows it in the banner and requests that entry's children, which replace the list
 * whenever any come back. The confirm button broadcasts the recorded title and id, while close
 * just finishes. The list contents, the recorded choice and the first-load flag are shared between
 * the tap handler and the network callback.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.unit.AdapterSelectedArea;
import com.torderix.yunshankeji.entity.AreaEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectedAreaActivity extends Activity implements RecyclerItemOnClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Holds the entries of the level on screen as AreaEntity objects. It is replaced only when a
     * request returns at least one entry, so the positions passed to onClickItem always index into
     * the visible level.
     */
    private ArrayList data;
    private AdapterSelectedArea mAdapter;
    /**
     * Becomes true after the first successful load, so later loads refresh the adapter that is
     * already attached instead of attaching it again.
     */
    private boolean isFrist = false;
    private String value;
    /**
     * Stays 0 until an entry is tapped; confirm treats 0 as nothing chosen.
     */
    private int areaID;
    private TextView textSel;
    private LinearLayout linearTextSelBG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_area);
        // An alpha of 200 out of 255 keeps the backdrop partly see-through.
        findViewById(R.id.alert_area_select_background).getBackground().setAlpha(200);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_selected_area);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AdapterSelectedArea();
        mAdapter.setmItemClickListener(this);
        findViewById(R.id.btn_selected_area_confirm).setOnClickListener(this);
        findViewById(R.id.btn_selected_area_close).setOnClickListener(this);
        textSel = (TextView) findViewById(R.id.text_selected_area);
        linearTextSelBG = (LinearLayout) findViewById(R.id.text_selected_area_bg);
        // Id 0 asks for the top level of areas.
        loadHttp(0);

    }

    @Override
    public void onClickItem(View view, int postion) {
        System.out.println("system:" + data.size() + "postion:" + postion);
        AreaEntity entity = (AreaEntity) data.get(postion);
        value = entity.getTitle();
        areaID = entity.getId();
        // When the tapped entry has no children, the request returns nothing and a toast is shown
        // while the list stays put, but the tapped entry remains the recorded choice.
        loadHttp(areaID);
        linearTextSelBG.setVisibility(View.VISIBLE);
        textSel.setText("已选择:" + value);
    }

    private void loadHttp(int id) {
        RequestParams params = new RequestParams();
        params.put("area", true);
        params.put("id", id);
        RequestUtils.ClientGet("https://api.app.example/order/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                ArrayList list = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    AreaEntity entity = new AreaEntity(object);
                    list.add(entity);
                }
                // An empty result keeps the previous level and its data, so earlier positions stay
                // valid.
                if (list.size() > 0 && list != null) {
                    data = list;
                    mAdapter.setmDatas(data);
                    // Runs before isFrist is set, so the first success attaches the adapter and
                    // every later one only refreshes it.
                    reLoadData();
                    isFrist = true;
                } else {
                    Toast.makeText(SelectedAreaActivity.this, getString(R.string.toast_area_overflow), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(SelectedAreaActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }

            private void reLoadData() {
                if (isFrist) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_selected_area_confirm:
                // Without any tap, areaID is still 0 and confirm closes without broadcasting.
                if (areaID != 0) {
                    // Receivers listen for this action string and read "value" and "id" from it.
                    Intent intent = new Intent("选择了地区");
                    intent.putExtra("value", value);
                    intent.putExtra("id", areaID);
                    sendBroadcast(intent);
                }
                finish();
                break;
            case R.id.btn_selected_area_close:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }
}
