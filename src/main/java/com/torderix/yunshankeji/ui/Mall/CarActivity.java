/*
 * Fetches the brand list once in onCreate, keeps only entries with an alpha value, and sorts them
 * by pinyin. It shows them through AdapterCarTypeItem, which shares the array field, so refilling
 * the list and calling notifyDataSetChanged updates the rows. A tap returns the chosen brand as
 * the activity result; an empty or failed load shows the no-data text instead of the list.
 */
package com.torderix.yunshankeji.ui.Mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterCarTypeItem;
import com.torderix.yunshankeji.entity.CarTypeEntity;
import com.torderix.yunshankeji.ui.Home.Secondary.Utils;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.iflytek.sunflower.FlowerCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配件商城选车：MallFragment 的四个部位按钮用 startActivityForResult 打开（请求码 1-4）。
 * 从服务器取汽车品牌，按拼音排序显示；点一个品牌返回 int "id" 和 "title" 并关闭。
 * 点返回键不带数据关闭，MallFragment 提示“取消选择”。
 */
public class CarActivity extends Activity {

    private RecyclerView mRecyclerView;
    private TextView textNoData;
    private AdapterCarTypeItem adapter;
    private LoadingView loadingView;
    /**
     * Backs both the adapter and the tap handler, so row position n is array element n.
     */
    private List<CarTypeEntity> array = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_car);
        init();
        httpGet();
    }

    private void init() {
        loadingView = new LoadingView(this);
        View root = getWindow().getDecorView();
        PrefixHeader.setActionBarTitle(root, "选择品牌");
        PrefixHeader.setActionBarEditHide(root);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textNoData = (TextView) findViewById(R.id.mall_car_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerMallCar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this list, not a copy, which is why httpGet edits array in place
        // instead of replacing it.
        adapter = new AdapterCarTypeItem(array, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards taps that arrive outside the current list, for example while it is empty.
                if (position < 0 || position >= array.size()) {
                    return;
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("id", array.get(position).getId());
                mIntent.putExtra("title", array.get(position).getTitle());
                // RESULT_OK is set only here; the return button finishes without a result, so the
                // caller receives a cancel.
                setResult(RESULT_OK, mIntent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    private void httpGet() {
        loadingView.show();
        // The loading view is shown before the request, and both callbacks dismiss it.
        RequestUtils.ClientGet("https://api.carinfo.example/rent/?cartBrands=1", new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Cleared first so the list holds only this response.
                array.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = results.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped instead of failing the
                    // whole list.
                    if (object == null) {
                        continue;
                    }
                    CarTypeEntity entity = new CarTypeEntity(object);
                    // alpha stays null when id or title is missing; the sort needs it.
                    if (entity.getAlpha() != null) {
                        array.add(entity);
                    }
                }
                // The sort runs after filtering because PinyinComparator compares the alpha
                // values, which are now all non-null.
                Collections.sort(array, new Utils.PinyinComparator());
                adapter.notifyDataSetChanged();
                Log.i("CarActivity", "count:" + array.size());
                // Either the list or the no-data text is visible, never both.
                if (array.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    textNoData.setVisibility(View.GONE);
                } else {
                    showNoData("暂无品牌信息");
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Any failure shows the same no-data text and timeout toast, whatever the cause.
                loadingView.dismiss();
                showNoData("暂无品牌信息");
                Toast.makeText(CarActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showNoData(String text) {
        mRecyclerView.setVisibility(View.GONE);
        textNoData.setText(text);
        textNoData.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below so the collector sees this screen's visible time.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }
}
