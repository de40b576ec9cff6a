/*
 * Fragment for the "my footprint" screen. onCreateView inflates the layout and uses PrefixHeader
 * helpers to connect the back action, set the title and hide the edit control. It then gives the
 * RecyclerView a vertical linear layout and two item decorations: sticky headers built from the
 * AdapterFootprint instance, and dividers.
 */
package com.torderix.yunshankeji.ui.Personal.Footprint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterFootprint;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.load.DividerDecoration;
import com.torderix.yunshankeji.util.load.StickyRecyclerHeadersDecoration;

/**
 * 类名： MyFootprintFragment
 * <p>
 * 说明： 我的足迹
 */

public class MyFootprintFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private AdapterFootprint mAdapter;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_footprint, container, false);

        // The view was inflated with attachToRoot false and has no parent yet, so getRootView
        // returns mView itself. The helpers therefore search only this fragment's layout.
        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "我的足迹");
        PrefixHeader.setActionBarEditHide(mView.getRootView());

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerFootprint);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AdapterFootprint();
        // The header decoration is built from the same mAdapter instance. Decorations draw in the
        // order they are added, so the headers are drawn before the dividers.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        return mView;

    }
}
