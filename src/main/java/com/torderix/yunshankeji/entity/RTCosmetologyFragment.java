/*
 * Lazily created fragment that lists the user's cosmetology bookings. When its view is first
 * created, it inflates the layout, sets up a vertical RecyclerView and sends one GET request. The
 * reply array is parsed into RTCosmetologyEntity objects, and an adapter is built over the list.
 * Paging is done on the device: reaching the bottom raises the static AdapterRTCosmetology.content
 * count by 10, capped at the list size.
 */
package com.torderix.yunshankeji.entity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterRTCosmetology;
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

/**
 * 美容预约列表
 */
public class RTCosmetologyFragment extends LazyFragment {

    private RecyclerView recyclerView;
    /**
     * Filled only by the GET callback and shared with the adapter, which is given this same list.
     */
    private List<RTCosmetologyEntity> list = new ArrayList<>();
    private RTCosmetologyEntity entity;
    protected AdapterRTCosmetology adapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Must come before init, since init looks up the RecyclerView in this layout.
        setContentView(R.layout.fragment_lease_reservation);
        init();
    }

    private void init() {
        /**
         * *********************************recyclerView
         */
        recyclerView = (RecyclerView) findViewById(R.id.rv_lease_reservation_recyclerView);
        //设置recyclerView布局方式为竖向布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //添加子项目点击监听事件
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            // Tap and long-press handlers are registered but do nothing.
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
                // content is a static field of the adapter, so this count is shared by every
                // AdapterRTCosmetology.
                AdapterRTCosmetology.content += 10;
                // Example with 25 bookings: content 10 goes to 20, still within 25, giving "刷新成功".
                // The next bottom reach gives 30, which is capped to 25, giving "数据展示完毕".
                if (AdapterRTCosmetology.content > list.size()) {
                    AdapterRTCosmetology.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Called once per lazy view creation, and nothing else in this fragment refreshes the
        // data.
        httpGet();
    }

    /**
     * *********************************GET请求
     */
    private void httpGet() {
        String url = "https://api.shop.example/user/?";
        RequestParams params = new RequestParams();
        params.put("curingOrder", "1");
        // userKey is whatever PrefixHeader.isUserLogin returns for this activity with false as its
        // second argument.
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("page", "1");
        // Asks for up to 99 rows on page 1 in a single request, so display growth after that only
        // reveals rows already fetched.
        params.put("pagesize", "99");

        Log.i("url:RTCosmetologyFragment", url);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                for (int i = 0; i < results.length(); i++) {
                    // Each element is cast to JSONObject, and entries that are not objects throw
                    // ClassCastException.
                    JSONObject object = (JSONObject) results.opt(i);
                    entity = new RTCosmetologyEntity(object);
                    list.add(entity);
                }
                // The adapter is created only after the whole reply is parsed, so the list shows
                // nothing until the request succeeds.
                adapter = new AdapterRTCosmetology(list, getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure no adapter is set and the list stays empty, and only the timeout
                // toast is shown.
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
