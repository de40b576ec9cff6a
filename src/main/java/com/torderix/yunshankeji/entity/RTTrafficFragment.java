/*
 * Shows, in a RecyclerView, the rows returned by one user query flagged detectionOrder, and builds
 * the screen only when LazyFragment calls onCreateViewLazy. init wires the list and scroll
 * listener and then calls httpGet, which sends page 1 with a page size of 99. The success callback
 * rebuilds list from the JSON array as RTTrafficEntity objects and sets a fresh AdapterRTTraffic
 * on the view. Reaching the bottom raises the static content counter on AdapterRTTraffic by 10,
 * caps it at list.size() and redraws the adapter.
 */
package com.torderix.yunshankeji.entity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterRTTraffic;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yunshankeji.cltx.com.library.fragment.LazyFragment;

public class RTTrafficFragment extends LazyFragment {

    private RecyclerView recyclerView;
    protected AdapterRTTraffic adapter;
    /**
     * Shared by reference with the adapter, so clearing or filling it changes what the adapter
     * draws.
     */
    private List<RTTrafficEntity> list = new ArrayList<>();
    /**
     * Only the last parsed row stays here after the loop.
     */
    private RTTrafficEntity entity;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_lease_reservation);
        init();
    }

    private void init() {
        recyclerView = ((RecyclerView) findViewById(R.id.rv_lease_reservation_recyclerView));//获取recyView对象
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both callbacks are empty, so row taps and long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // Worked case: with 14 rows and content at 10, it becomes 20, exceeds 14, is set
                // to 14 and the all-shown toast appears; with 40 rows it stays 20 and the refresh
                // toast shows.
                AdapterRTTraffic.content += 10;
                if (AdapterRTTraffic.content > list.size()) {
                    AdapterRTTraffic.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Called once per view creation, after the listeners are attached.
        httpGet();
    }

    /**
     * 从网络得到数据
     */
    private void httpGet() {
        String url = "https://api.carservice.example/user/?";
        RequestParams params = new RequestParams();
        params.put("detectionOrder", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("page", "1");
        params.put("pagesize", "99");
        // Logs the base URL joined with the parameters' text form.
        Log.i("url:RTTrafficFragment", url + params);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // The list is cleared before rows are added, so a repeated request replaces the
                // previous entries.
                list.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject obj = (JSONObject) result.opt(i);
                    entity = new RTTrafficEntity(obj);
                    list.add(entity);
                }
                // A new adapter is made on every success and replaces any earlier one on the view.
                adapter = new AdapterRTTraffic(list, getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Every failure shows this one timeout message, whatever the cause.
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
