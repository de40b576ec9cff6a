/*
 * Activity that shows the daily recommended products in a RecyclerView. init sets up the action
 * bar, list, header images and adapter, then calls loadMainData, which downloads up to 99
 * promotion items in one request. Each JSON item becomes a ShoppingEntity wrapped in a
 * CollectionEntity and is stored in list. The static AdapterEveryDay.content field limits how many
 * rows are shown, and each scroll to the bottom raises that limit locally without another request.
 * Tapping a row fetches the full product by id and opens SPDetailedActivity with it.
 */
package com.torderix.yunshankeji.ui.Personal.EveryDay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterEveryDay;
import com.torderix.yunshankeji.entity.CollectionEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类名： EveryDayFragment
 * <p>
 * 说明： 每日推荐
 */

public class EveryDayFragment extends Activity implements View.OnClickListener, RecyclerItemOnClickListener {
    /**
     * Holds CollectionEntity objects in adapter order. It is null until the first successful load,
     * and both onBottom and onClickItem read it.
     */
    private ArrayList list;
    private RecyclerView mRecyclerView;
    private AdapterEveryDay mAdapter;
    private TextView textNoData;
    private LoadingView loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_every_day);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("每日推荐");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerEveryDay);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // All paging happens here on the device: the whole result was already downloaded in one
        // page, so this only changes how much of list is shown.
        mRecyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // content is a static field of AdapterEveryDay, so this activity adds to its
                // current value instead of resetting it. Example with 25 items: content 10 becomes
                // 20, which is not above 25, so the rows are refreshed; 20 becomes 30, which is
                // above 25, so it is capped at 25 and the "all shown" toast appears.
                AdapterEveryDay.content = AdapterEveryDay.content + 10;
                // If content becomes exactly list.size(), the else branch runs and shows "refresh
                // succeeded".
                if (AdapterEveryDay.content > list.size()) {
                    AdapterEveryDay.content = list.size();
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(EveryDayFragment.this, "数据展示完毕", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(EveryDayFragment.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The header view is as wide as the screen and as tall as its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PrefixHeader.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT);
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_every_day_header, null);
        inflate.setLayoutParams(layoutParams);
        ImageView imgEveryDaytop1 = (ImageView) inflate.findViewById(R.id.imgEveryDaytop1);
        ImageView imgEveryDaytop2 = (ImageView) inflate.findViewById(R.id.imgEveryDaytop2);

        ImageView imgEveryDaytop3 = (ImageView) inflate.findViewById(R.id.imgEveryDaytop3);
        ImageView imgEveryDaytop4 = (ImageView) inflate.findViewById(R.id.imgEveryDaytop4);

        imgEveryDaytop1.setOnClickListener(this);
        imgEveryDaytop2.setOnClickListener(this);
        imgEveryDaytop3.setOnClickListener(this);
        imgEveryDaytop4.setOnClickListener(this);


        // The placeholder text stays visible and the list stays hidden until a non-empty result
        // arrives.
        textNoData = (TextView) findViewById(R.id.every_day_no_data);
        textNoData.setText("正在加载数据中...");
        mRecyclerView.setVisibility(View.GONE);

        // The adapter is built now, but it gets data and is set on the RecyclerView only after a
        // successful, non-empty load.
        mAdapter = new AdapterEveryDay(this);
        mAdapter.setmItemClickListener(this);

        loadMainData();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void loadMainData() {
        loadingView.show();
        RequestParams requestParams = new RequestParams();
        requestParams.put("promotions", 1);
        requestParams.put("page", 1);
        // page 1 with pagesize 99 means one request returns at most 99 items.
        requestParams.put("pagesize", 99);

        Log.i("EceryDay_url", "https://api.shop.example/System?" + requestParams);
        RequestUtils.ClientGet("https://api.shop.example/System?", requestParams, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // A new list replaces any earlier one on each successful load.
                list = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    // Each element is cast to JSONObject, so an element of any other type would
                    // throw here.
                    JSONObject jsonObject = (JSONObject) results.opt(i);
                    ShoppingEntity shoppingEntity = new ShoppingEntity(jsonObject);
                    CollectionEntity collectionEntity = new CollectionEntity(shoppingEntity);
                    list.add(collectionEntity);
                }
                // An empty result leaves the RecyclerView hidden and changes the placeholder to
                // "no product information".
                if (list.size() > 0 && list != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setmDatas(list);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    textNoData.setText("暂无商品信息");
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure the loading view is closed, a timeout toast is shown, and the same
                // "no data" text replaces the placeholder.
                loadingView.dismiss();
                Toast.makeText(EveryDayFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                textNoData.setText("暂无商品信息");
            }
        });
    }

    /**
     * The position is used directly as an index into list, so adapter positions must match list
     * order.
     */
    @Override
    public void onClickItem(View view, int postion) {
        Toast.makeText(this, "正在加载中...", Toast.LENGTH_SHORT).show();
        CollectionEntity collectionEntity = (CollectionEntity) list.get(postion);
        loadNetDetailed(collectionEntity.getId());
    }

    /**
     * The id is added to the product path. On success the reply is parsed again into a
     * ShoppingEntity and passed to the detail screen under the key "entity".
     */
    private void loadNetDetailed(int id) {
        RequestUtils.ClientGet("https://api.shop.example/Product/" + id, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                ShoppingEntity shoppingEntity = new ShoppingEntity(result);
                Intent intent = new Intent(EveryDayFragment.this, SPDetailedActivity.class);
                Bundle bundle = new Bundle();
                // putSerializable accepts only Serializable values, so ShoppingEntity must
                // implement Serializable for this call to compile.
                bundle.putSerializable("entity", shoppingEntity);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(EveryDayFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
