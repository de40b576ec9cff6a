/*
 * Lists the parts of one category vertically and opens a detail screen when a row is tapped.
 * initView reads the "type" extra, uses it to pick a header title for the four known codes, and
 * passes it to httpGet as the column value. The callback refills the shared list and installs a
 * new AdapterParts. The click listener reads that same list by position, so each tap maps to an
 * entry of the latest response. The tapped PartsEntity goes to PartsContentActivity as a
 * Serializable under "entity".
 */
package com.torderix.yunshankeji.ui.Mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.AdapterParts;
import com.torderix.yunshankeji.entity.MotorLogistics.PartsEntity;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartsActivity extends Activity {

    private RecyclerView recyclerView;
    /**
     * Shared by the adapter and the row click handler. Adapter positions index straight into it
     * because the adapter is built from this list.
     */
    private List<PartsEntity> list = new ArrayList<PartsEntity>();
    private LoadingView loadingView;
    private AdapterParts adapterParts;
    private PartsEntity entity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts);
        initView();
    }

    private void initView() {
        loadingView = new LoadingView(this);
        TextView title = findViewById(R.id.actionBarMainTitle);
        recyclerView = findViewById(R.id.rv_parts_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row taps come through RecyclerItemClickListener, which reports the touched view and its
        // position, rather than through the adapter.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PartsActivity.this, PartsContentActivity.class);
                Bundle bundle = new Bundle();
                // The cast lets the Bundle carry the entity; PartsContentActivity reads it back
                // under the same "entity" key.
                bundle.putSerializable("entity", (Serializable) list.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            // Long presses are received but have no effect.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The type string drives both the title and the column parameter. For example, "2" selects
        // the second title and is sent as column=2.
        String type = getIntent().getExtras().getString("type");
        switch (type) {
            case "1":
                title.setText("轿车配件");
                break;
            case "2":
                title.setText("重型配件");
                break;
            case "3":
                title.setText("二手件");
                break;
            case "4":
                title.setText("事故车");
                break;
        }
        // Codes other than "1" to "4" keep the layout's title but are still sent as the column.
        // Brands is the brand id that MallFragment passes on from CarActivity.
        httpGet( getIntent().getExtras().getInt("id"), type);
    }

    private void httpGet(int brands, String column) {
        loadingView.show();
        RequestParams params = new RequestParams();
        // Requests page 1 with up to 99 items; no further pages are ever fetched.
        params.put("page", "1");
        params.put("pageSize", "99");
        params.put("brands", brands);
        params.put("column", column);
        // The shop id is left empty, unlike MallMoreActivity, which fills it from its MallEntity.
        params.put("shopId", "");
        params.put("key", "");


        Log.i("PartsActivity", "https://api.shop.example/AutoParts/?" + params);
        RequestUtils.ClientGet("https://api.shop.example/AutoParts/?", params, new NetCallBack() {

            @Override
            public void onMySuccess(JSONArray response) {
                loadingView.dismiss();
                // Clearing before the loop keeps a repeated load from duplicating entries.
                list.clear();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject json = (JSONObject) response.opt(i);
                    entity = new PartsEntity(json);
                    list.add(entity);
                }
                // Passes 1 as the adapter's third argument, as MallMoreActivity does.
                adapterParts = new AdapterParts(PartsActivity.this, list,1);
                recyclerView.setAdapter(adapterParts);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // A failed request only hides the spinner and leaves the existing list untouched.
                loadingView.dismiss();
            }

        });
    }
}
