/*
 * Lists entertainment venues for the column_id set by the fragment's creator and the area id
 * stored in preferences, and opens EntertainmentDetailedActivity with the tapped venue. The view
 * is inflated once and kept. init runs on each onCreateView, adds a click listener only when the
 * RecyclerView differs from the last one seen, and requests the list again.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterGourmet_SP2;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entertainment
 */
public class Entertainment_tab1 extends Fragment {


    private View view;

    /**
     * Rows shown by the adapter; cleared before each refill, so a tapped position always maps to a
     * row of the latest answer.
     */
    private List<GourmetEntertainmentEntity> GElist = new ArrayList<>();

    private AdapterGourmet_SP2 adapterGourmet_sp2;

    /**
     * After a load, holds the last row parsed from the answer.
     */
    public GourmetEntertainmentEntity entity;

    private SharePreferenceUtil util;

    private RecyclerView recyclerView;

    /**
     * Must be set before the view is created; it is sent as the column_id query value.
     */
    public int column_id;//接受小分类ID

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null){
            view = inflater.inflate(R.layout.fragment_entertainment_tab1,container,false);
        }
        init();
        return view;
    }

    private void init() {
        util = new SharePreferenceUtil(getActivity(),"user");
        // Comparing with the previous RecyclerView means a kept view, whose widget is the same
        // object, gets no second listener, so one tap starts one activity.
        RecyclerView previousRecyclerView = recyclerView;
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_entertainment_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (previousRecyclerView != recyclerView) recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(getActivity(), "" + GElist.get(position).getId(), Toast.LENGTH_LONG).show();

                //点击跳转详情
                Intent intent = new Intent(getActivity(), EntertainmentDetailedActivity.class);
                Bundle bundle = new Bundle();
                // The row is cast to Serializable so it can travel in the bundle under the key
                // "entity".
                bundle.putSerializable("entity", (Serializable) GElist.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        httpGet();

    }

    private void httpGet() {
        RequestParams params = new RequestParams();
        params.put("list", "1");
        params.put("page", "1");
        // Page 1 with pagesize 999 asks for the whole list in one response.
        params.put("pagesize", "999");
        params.put("column_id", column_id);
        // area_id is the stored "wifi" value, with "0" passed as its default.
        params.put("area_id", util.getWiFi("wifi", "0"));
        Log.i("Entertainment_tab1", "httpGet:https://api.service.example/Entertainment?" + params);
        RequestUtils.ClientGet("https://api.service.example/Entertainment?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {

                // Clearing first makes each response replace the rows rather than append a second
                // batch.
                GElist.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject jsonObject = (JSONObject) results.opt(i);

                    entity = new GourmetEntertainmentEntity(jsonObject);

                    GElist.add(entity);

                }

                adapterGourmet_sp2 = new com.torderix.yunshankeji.adapter.Home.AdapterGourmet_SP2(getActivity(), GElist);
                recyclerView.setAdapter(adapterGourmet_sp2);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // getActivity is null once detached; returning then avoids building a toast
                // without a context.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();

            }
        });
    }


}
