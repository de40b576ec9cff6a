/*
 * Shows one store as a full-screen page. The StoreEntity passed in the intent extras supplies the
 * header picture, the title and the shop id. The id drives one request for the first 20 goods of
 * that shop, which are shown in a two-column grid. The three tag icons only switch which one is
 * selected. Tapping a grid cell opens SPDetailedActivity for the ShoppingEntity at that position,
 * read from the same list the adapter was given.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.AdapterStore;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.entity.StoreEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.ShopingHeaderView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetailedActivity extends Activity implements View.OnClickListener, RecyclerItemOnClickListener {
    /**
     * Three tag icons that act as one exclusive choice: onClick always leaves exactly one
     * selected, and tag1 starts selected.
     */
    private ImageView tag1,tag2,tag3;
    private TextView title;

    private RecyclerView mRecyclerView;
    private AdapterStore mAdapter;
    private TextView actionBarMainTitle;

    private StoreEntity storeEntity;
    /**
     * Goods from the latest successful response, in response order. It is null until the first
     * response arrives, and onClickItem indexes it by grid position.
     */
    private ArrayList list;
    /**
     * Taken from the StoreEntity and sent as the shopId query value. It stays 0 when the activity
     * starts without extras.
     */
    private int shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_store_detailed);
        init();
    }

    private void init() {
        tag1 = (ImageView) findViewById(R.id.iv_store_detailed_tag1);
        tag1.setSelected(true);
        tag2 = (ImageView) findViewById(R.id.iv_store_detailed_tag2);
        tag3 = (ImageView) findViewById(R.id.iv_store_detailed_tag3);
        actionBarMainTitle= (TextView) findViewById(R.id.actionBarMainTitle);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        tag1.setOnClickListener(this);
        tag2.setOnClickListener(this);
        tag3.setOnClickListener(this);

        actionBarMainTitle.setText("商铺详情");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerStore);
        // Two columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Turns off nested scrolling so the grid does not take part in nested scrolling with its
        // parent layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter is built here but attached only in the success callback, once it has data.
        mAdapter=new AdapterStore();
        mAdapter.setmItemOnClickListener(this);
        title= (TextView) findViewById(R.id.store_detalied_title);

        Bundle mBundle =getIntent().getExtras();
        // Without extras nothing is shown or loaded. With extras, a StoreEntity must be present
        // under "StoreEntity", because getId is called on it directly.
        if (mBundle!=null){
            storeEntity= (StoreEntity) mBundle.getSerializable("StoreEntity");
            shopId=storeEntity.getId();
            // Local list that hides the field, holding just the one picture name for the header.
            ArrayList<String> list= new ArrayList<>();
            list.add(storeEntity.getPicName());
            new ShopingHeaderView(this,this);
            // setImagePaths is called on the class, after the header object has been built with
            // this activity.
            ShopingHeaderView.setImagePaths(list);
            title.setText(storeEntity.getTitle());
            loadHttpList();
        }
    }


    private void loadHttpList() {
        RequestParams params=new RequestParams();
        // Only page 1 with 20 items is requested, and no later page is ever fetched.
        params.put("page",1);
        params.put("pagesize",20);
        params.put("shopId",shopId);
        RequestUtils.ClientGet("https://api.mall-service.example/shop/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // A fresh list replaces any earlier one, so positions always match the data last
                // handed to the adapter.
                list = new ArrayList<>();
                for (int i=0;i<results.length();i++){
                    JSONObject object= (JSONObject) results.opt(i);
                    ShoppingEntity entity=new ShoppingEntity(object);
                    list.add(entity);
                }
                // A non-empty result is given to the adapter, which is then attached. An empty
                // result hides the grid instead.
                if (list.size() > 0 && list != null) {
                    mAdapter.setmData(list);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure the grid is hidden and a time-out toast is shown.
                mRecyclerView.setVisibility(View.GONE);
                Toast.makeText(StoreDetailedActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            // The tag cases only change selection state and do not reload or filter the goods.
            case R.id.iv_store_detailed_tag1:
                tag1.setSelected(true);
                tag2.setSelected(false);
                tag3.setSelected(false);
                break;
            case R.id.iv_store_detailed_tag2:
                tag1.setSelected(false);
                tag2.setSelected(true);
                tag3.setSelected(false);
                break;
            case R.id.iv_store_detailed_tag3:
                tag1.setSelected(false);
                tag2.setSelected(false);
                tag3.setSelected(true);
                break;
        }
    }

    @Override
    public void onClickItem(View view, int postion) {
        Intent intent=new Intent(this, SPDetailedActivity.class);
        Bundle bundle=new Bundle();
        // The position indexes the field list, which is the same object passed to setmData, so it
        // points at the tapped entity.
        bundle.putSerializable("entity", (ShoppingEntity) list.get(postion));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
