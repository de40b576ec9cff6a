/*
 * Lists every review for the venue in entity. It sends one GET to Comment/ plus the venue id, with
 * page 1, pagesize 999 and type 6. Each result is parsed into a DetailedDrivingTrainingEntity and
 * given to AdapterSPDLComment. entity must be set before onCreateView, because the request URL is
 * built from entity.getId(). An empty answer hides the list.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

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
import com.torderix.yunshankeji.adapter.Mall.Comment.AdapterSPDLComment;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评价
 */
public class Gourmet_Detailed_Tab3 extends Fragment implements View.OnClickListener {
    private View view;
    public GourmetEntertainmentEntity entity;
    private RecyclerView recyclerComment;
    /**
     * Rebuilt from scratch on each successful answer, then handed to the adapter.
     */
    private ArrayList listComment;
    private AdapterSPDLComment adapterComment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_spdetailed_pj, container, false);
        }
        init();
        return view;
    }

    private void init() {
        //评论
        recyclerComment = (RecyclerView) view.findViewById(R.id.recyclerShoppingDLModular3);
        recyclerComment.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterComment = new AdapterSPDLComment(-1);
        // Gives the adapter a reference to the list view it will be attached to.
        adapterComment.setmRecyclerView(recyclerComment);

        // Runs on every onCreateView, so a reused view fetches its comments again.
        loadHTTPComment();
    }

    /**
     * 加载HTTP
     * 评论相关内容
     */
    private void loadHTTPComment() {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        // Page 1 with a page size of 999 loads up to 999 reviews in one answer, with no paging.
        params.put("pagesize", "999");
        params.put("type", "6");
        Log.i("url:SPDetailedFragment", "https://api.shop.example/Comment/" + entity.getId() + "?" + params);
        RequestUtils.ClientGet("https://api.shop.example/Comment/" + entity.getId() + "?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                listComment = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    DetailedDrivingTrainingEntity entityComment = new DetailedDrivingTrainingEntity(object);
                    listComment.add(entityComment);
                }

                // The adapter is attached only on a non-empty answer, so the list stays blank
                // until one arrives. Once hidden by an empty answer, the list is not made visible
                // again anywhere in this class.
                if (listComment.size() > 0 && listComment != null) {
                    adapterComment.setmData(listComment);
                    recyclerComment.setAdapter(adapterComment);

                } else {
                    recyclerComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // The throwable is logged with its stack, unlike the other requests here, which
                // log only text.
                Log.e("url:SPDetailedFragment", "comment request failed", error);
                // getContext() is null once the fragment is detached, so a late failure skips the
                // toast instead of crashing.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "评论加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
