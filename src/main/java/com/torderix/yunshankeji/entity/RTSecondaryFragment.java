/*
 * Shows, in a RecyclerView, the rows returned by one user query flagged rentOrder, and builds the
 * screen only when LazyFragment calls onCreateViewLazy. That method sets the layout and calls
 * init, which wires the list and its listeners and then starts httpGet. On success, each JSON
 * object becomes an RTSecondaryEntity added to list, and a new AdapterRTSecondary is built over
 * that list. Reaching the bottom raises the static content counter on AdapterRTRepar by 10, caps
 * it at list.size() and redraws the adapter.
 */
package com.torderix.yunshankeji.entity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterRTRepar;
import com.torderix.yunshankeji.adapter.Personal.AdapterRTSecondary;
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

public class RTSecondaryFragment extends LazyFragment {

    private RecyclerView recyclerView;
    protected AdapterRTSecondary adapter;
    /**
     * Handed to the adapter by reference, so rows added here are what the adapter draws; the
     * success callback only appends and never clears it.
     */
    private List<RTSecondaryEntity> list = new ArrayList<>();
    /**
     * Holds only the most recently parsed row; each loop pass overwrites it.
     */
    private RTSecondaryEntity entity;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_lease_reservation);
        init();
    }

    private void init() {
        recyclerView = ((RecyclerView) findViewById(R.id.rv_lease_reservation_recyclerView));//获取recyView对象
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both callbacks are empty, so taps and long presses on rows have no effect.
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
                // Worked case: with 25 rows and content at 20, it becomes 30, exceeds 25, is
                // clamped to 25 and the all-shown toast appears; from 10 it becomes 20 and the
                // refresh toast shows.
                AdapterRTRepar.content += 10;
                if (AdapterRTRepar.content > list.size()) {
                    AdapterRTRepar.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Runs after the listeners are attached, so the list is fully wired before any data can
        // arrive.
        httpGet();
    }

    /**
     * 从网络得到数据
     */
    private void httpGet() {
        String url = "https://api.carservice.example/user/?";
        RequestParams params = new RequestParams();
        params.put("rentOrder", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("page", "1");
        // Only page 1 is requested, with a page size of 99, and no later page is fetched here.
        params.put("pagesize", "99");
        params.put("postType", "1");
        // Logs the base URL followed by the text form of the parameters.
        Log.i("url:RTSecondaryFragment", url + params);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                for (int i = 0; i < result.length(); i++) {
                    // Each element is cast to JSONObject, so the result array is expected to hold
                    // objects only.
                    JSONObject obj = (JSONObject) result.opt(i);
                    entity = new RTSecondaryEntity(obj);
                    list.add(entity);
                }
                // The adapter exists only after the first successful response.
                adapter = new AdapterRTSecondary(list, getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Any failure, not just a timeout, shows this same short toast and leaves the list
                // unchanged.
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
