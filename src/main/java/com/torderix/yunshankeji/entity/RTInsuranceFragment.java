/*
 * Shows the signed-in user's insurance orders as a vertical list. When the view is first created,
 * the fragment sets its layout, wires the RecyclerView and then makes one GET request asking for
 * page 1 with up to 99 rows. The success callback turns each JSON object into an
 * RTCarDetectionEntity, appends it to the shared list and only then attaches the adapter. After
 * that, scrolling to the bottom never fetches again. It only raises the static visible-count on
 * AdapterRTInsurance by 10, capped at the list size, and asks the adapter to redraw.
 */
package com.torderix.yunshankeji.entity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterRTInsurance;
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
 * 保险订单标签中办理的保险
 */

public class RTInsuranceFragment extends LazyFragment {

    private RecyclerView recyclerView;
    /**
     * Holds every entity parsed from the response. It is never cleared, so each successful
     * response adds its rows after the ones already here.
     */
    private List<RTCarDetectionEntity> list = new ArrayList<>();
    private RTCarDetectionEntity entity;
    protected AdapterRTInsurance adapter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before init() runs, because init() looks up the RecyclerView by
        // id inside it.
        setContentView(R.layout.fragment_lease_reservation);

        init();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_lease_reservation_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both click handlers below are empty, so tapping or long-pressing a row does nothing in
        // this fragment.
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
                // The visible count is a static field on the adapter class, so its value is shared
                // by every user of AdapterRTInsurance.content, not kept per fragment. Each bottom
                // reached adds 10 to it.
                AdapterRTInsurance.content += 10;
                // Caps the count at the number of loaded rows. For example, with 25 rows and a
                // count of 20, the count becomes 30, which is above 25, so it is set to 25 and the
                // end-of-data toast is shown.
                if (AdapterRTInsurance.content > list.size()) {
                    AdapterRTInsurance.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request runs last, after the list view and its listeners are in place.
        httpGet();
    }

    private void httpGet() {
        String url = "https://api.service.example/user/?";
        RequestParams params = new RequestParams();
        params.put("detectionOrder", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(),false));
        // Page 1 with a page size of 99 loads everything in one call. Scrolling later only changes
        // how much of this list is counted as visible.
        params.put("page", "1");
        params.put("pagesize", "99");
        Log.i("url:RTInsuranceFragment", url + params);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                for (int i = 0; i < results.length(); i++) {
                    // opt(i) cannot run past the end here because i < length(). An element that is
                    // not a JSON object would throw ClassCastException at this cast.
                    JSONObject object = (JSONObject) results.opt(i);
                    entity = new RTCarDetectionEntity(object);
                    list.add(entity);
                }
                // The adapter is assigned only here, after the response has been parsed, and it is
                // built even when the array is empty.
                adapter = new AdapterRTInsurance(list, getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable failureArgs) {
                Log.e("RTInsuranceFragment", "request failed", failureArgs);
                // The callback can arrive after the fragment has left its activity. getActivity()
                // then returns null, so the toast is skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
