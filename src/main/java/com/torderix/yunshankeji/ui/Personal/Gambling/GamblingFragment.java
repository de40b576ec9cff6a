/*
 * Activity that lists the current user's prize-draw records. init wires the back button and title,
 * gives the RecyclerView a vertical layout, then sends one GET to the Prize endpoint. The loading
 * view is shown before the request and dismissed in both callbacks. On success each JSON element
 * becomes an AlertEntity and a new AdapterGambling is bound to the shared list; on failure only a
 * toast appears.
 */
package com.torderix.yunshankeji.ui.Personal.Gambling;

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
import com.torderix.yunshankeji.adapter.Personal.AdapterGambling;
import com.torderix.yunshankeji.entity.AlertEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamblingFragment extends Activity{
    /**
     * Backing data for the adapter. The same list object is cleared and refilled on each success,
     * so every adapter built here wraps this one instance.
     */
    private List<AlertEntity> list = new ArrayList<>();
    private AdapterGambling adapter;
    private LoadingView loadingView;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gambling);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.actionBarMainTitle)).setText("我的抽奖");

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerGambling);
        // A layout manager must be set before the adapter attached in the callback can lay out any
        // rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        httGet();
    }


    private void httGet() {
        // The user key is whatever PrefixHeader.isUserLogin(this, false) returns, concatenated
        // directly onto the query string.
        String http = "https://api.shop.example/Prize/?userkey=" + PrefixHeader.isUserLogin(this,false);
        // the user key is left out of the log
        Log.i("url:GamblingFragment: ","https://api.shop.example/Prize/");
        loadingView.show();
        RequestUtils.ClientGet(http, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Clearing first keeps entries from an earlier response from being duplicated if
                // this callback runs again.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    AlertEntity entity = new AlertEntity(object);
                    list.add(entity);
                }
                // A new adapter is built and set on every success rather than notifying an
                // existing one. An empty results array leaves the list empty, so no rows are
                // shown.
                adapter = new AdapterGambling(list, GamblingFragment.this, 1);
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(GamblingFragment.this, "网络连接超时", Toast.LENGTH_SHORT).show();

            }
        });

    }
}
