/*
 * Shows one shop's parts in a two-column grid. onCreate inflates the layout. initView then wires
 * the back button and the grid, reads the MallEntity passed as a Serializable under "entity", and
 * calls httpGet once. The response callback rebuilds the shared list from the JSON array and
 * installs a fresh AdapterParts over it. The loading view is shown before the request and
 * dismissed on both success and failure.
 */
package com.torderix.yunshankeji.ui.Mall;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.AdapterParts;
import com.torderix.yunshankeji.entity.MallEntity;
import com.torderix.yunshankeji.entity.MotorLogistics.PartsEntity;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallMoreActivity extends Activity {

    private RecyclerView recyclerView;
    /**
     * Backs the grid; it is cleared and refilled on every successful response, so a repeated load
     * replaces entries instead of appending them.
     */
    private List<PartsEntity> list = new ArrayList<PartsEntity>();
    private PartsEntity partsEntity;
    private LoadingView loadingView;
    private AdapterParts adapterParts;
    /**
     * The shop whose parts are listed. It must be set in initView before httpGet runs, because the
     * request reads its id.
     */
    private MallEntity entity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_more);
        initView();
    }

    private void initView() {
        loadingView = new LoadingView(this);

        TextView title = findViewById(R.id.actionBarMainTitle);
        title.setText("更多产品");

        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.rv_more_list);
        // A span count of 2 places two part cards side by side in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        entity = (MallEntity) getIntent().getExtras().getSerializable("entity");
        // Sends empty brand and column values, so the shop id is the only filled criterion in the
        // query.
        httpGet( "", "");
    }

    private void httpGet( String brands, String column) {
        loadingView.show();
        RequestParams params = new RequestParams();
        // Only page 1 with a page size of 99 is requested, and nothing loads later pages, so a
        // shop with 150 parts shows at most 99.
        params.put("page", "1");
        params.put("pageSize", "99");
        params.put("brands", brands);
        params.put("column", column);
        params.put("shopId", entity.getId());
        params.put("key", "");


        Log.i("MallContentActivity", "https://api.shop.example/AutoParts/?" + params);
        RequestUtils.ClientGet("https://api.shop.example/AutoParts/?", params, new NetCallBack() {

            @Override
            public void onMySuccess(JSONArray response) {
                loadingView.dismiss();
                list.clear();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject json = (JSONObject) response.opt(i);
                    partsEntity = new PartsEntity(json);
                    list.add(partsEntity);
                }
                // A new adapter is built per response; type 1 shows every part (type 2 stops at 4,
                // the shop page's preview).
                adapterParts = new AdapterParts(MallMoreActivity.this, list,1);
                recyclerView.setAdapter(adapterParts);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure only the spinner is dismissed, so whatever the list held before stays
                // on screen.
                loadingView.dismiss();
            }

        });
    }
}
