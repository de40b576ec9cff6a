/*
 * Lists the user's traffic-service reservations. onCreateView inflates the reservation list
 * layout, and init wires a RecyclerView whose bottom-scroll handler raises the static
 * AdapterRTTraffic.content count. init then runs httpGet once, which parses each JSON element into
 * an RTTrafficEntity and binds list through a new AdapterRTTraffic. No item click listener is set
 * on the adapter here, and onResume only redraws the rows already loaded.
 */
package com.torderix.yunshankeji.ui.Personal.Reservation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterRTTraffic;
import com.torderix.yunshankeji.entity.RTTrafficEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 * 交通服务模块
 */

public class RTTrafficFragment extends Fragment {

    /**
     * Cleared before each fetch's results are added.
     */
    private List<RTTrafficEntity> list = new ArrayList<>();

    protected AdapterRTTraffic adapter;
    private View view;
    private RecyclerView recyclerView;
    private RTTrafficEntity entity;
    private LoadingView loadingView;

    @Nullable
    @Override


    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the lease reservation layout and its RecyclerView id.
        view = inflater.inflate(R.layout.fragment_lease_reservation, container, false);
        init();

        return view;
    }

    private void init() {
        loadingView = new LoadingView(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_lease_reservation_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // The count is static, so it is shared across instances and raised by 10 on each
                // bottom reach. With 15 items it goes 10, then 20 is capped to 15 and 数据展示完毕 is
                // shown.
                AdapterRTTraffic.content += 10;
                if (AdapterRTTraffic.content > list.size()) {
                    AdapterRTTraffic.content = list.size();
                    // adapter is assigned only after a successful response.
                    adapter.notifyDataSetChanged();

                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();

                } else {
                    // Also reached when the count lands exactly on the list size, so one more
                    // bottom reach is needed before the done toast appears.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();

                }

            }
        });
        httpGet();
    }

    private void httpGet() {
        // This list is requested from a different base URL than the lease list.
        String url = "https://obd.carhub.example/user/?";
        RequestParams params = new RequestParams();
        params.put("trafficserviceOrder", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
        // Only page 1 is requested, with a page size of 99; scrolling never fetches more.
        params.put("page", "1");
        params.put("pagesize", "99");
        loadingView.show();
        Log.i("url:RTRepairFragment", url);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();


                list.clear();
                for (int i = 0; i < results.length(); i++) {

                    // Each element is cast to JSONObject; any other JSON type in the array makes
                    // the cast throw.
                    JSONObject object = (JSONObject) results.opt(i);

                    entity = new RTTrafficEntity(object);

                    list.add(entity);
                }
                // The adapter is rebuilt even when the result is empty, so an empty response
                // replaces the old rows with an empty list.
                adapter = new AdapterRTTraffic(list, getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure list and adapter are left as they were, so the previously loaded rows
                // stay on screen.
                loadingView.dismiss();
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void loadHttpDelete(int rentID) {

        String url = "https://obd.carhub.example/user/?";
        RequestParams params = new RequestParams();

        params.put("deleteTrafficserviceOrder", "1");
        params.put("trafficserviceId", "" + rentID);
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        Log.i("ReservationDelete_URL", url);

        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {

                adapter.notifyDataSetChanged();
                Intent intent = new Intent("成功删除预约").putExtra("value", 1);

                try {
                    //获取消息
                    Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onResume() {
        // Redraws the loaded rows on resume without a new request; before the first successful
        // fetch there is no adapter to notify.
        if (adapter != null) {

            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
