/*
 * Lists every comment of a product. Each onCreateView looks up the list, builds a new adapter and
 * requests page 1 of type 0 comments with page size 999 for the id in entity. The caller must set
 * entity before the view is created. A failed request changes nothing on screen.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.Comment.AdapterSPDLComment;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *商品评价
 */

public class SPDetailedPJ extends Fragment implements View.OnClickListener{

        /**
         * The view is inflated only once, but init runs on every onCreateView, so the adapter is
         * rebuilt and the comments are fetched again each time.
         */
        private View view;
        public ShoppingEntity entity;
        private RecyclerView recyclerComment;
        private AdapterSPDLComment adapterComment;
        private ArrayList listComment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_spdetailed_pj, container, false);
        }
        init();
        return view;
    }
    private void init(){
        recyclerComment = (RecyclerView) view.findViewById(R.id.recyclerShoppingDLModular3);
        recyclerComment.setLayoutManager(new LinearLayoutManager(getContext()));
        // Built with -1, unlike the 10 that the detail page passes to the same adapter.
        adapterComment = new AdapterSPDLComment(-1);
        adapterComment.setmRecyclerView(recyclerComment);
        loadHTTPComment();
    }
    private void loadHTTPComment() {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("pagesize", "999");
        params.put("type", "0");
        Log.i("url:SPDetailedFragment", "https://api.mall.example/Comment/" + entity.getId() + "?" + params);
        RequestUtils.ClientGet("https://api.mall.example/Comment/" + entity.getId() + "?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray array) {
                // Each array element becomes a DetailedDrivingTrainingEntity in a new list.
                listComment = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.opt(i);
                    DetailedDrivingTrainingEntity entity = new DetailedDrivingTrainingEntity(object);
                    listComment.add(entity);
                }

                // The adapter is attached only when at least one comment came back; otherwise the
                // list is hidden.
                if (listComment.size() > 0 && listComment != null) {
                    adapterComment.setmData(listComment);
                    recyclerComment.setAdapter(adapterComment);
                    recyclerComment.setVisibility(View.VISIBLE);
                } else {
                    recyclerComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
