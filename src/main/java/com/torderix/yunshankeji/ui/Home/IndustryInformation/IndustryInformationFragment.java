/*
 * Shows the industry-news page: it inflates its layout, sets up the shared action bar (back button
 * and title) through PrefixHeader, and fills a vertical list with the rows from
 * ShoppingCartEntity.loadData(), drawn by AdapterIndustryInformation.
 */
package com.torderix.yunshankeji.ui.Home.IndustryInformation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterIndustryInformation;
import com.torderix.yunshankeji.entity.ShoppingCartEntity;
import com.torderix.yunshankeji.util.PrefixHeader;

//行业资讯页面
public class IndustryInformationFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_industry_information, container, false);

        PrefixHeader.popBackStack(IndustryInformationFragment.this, rootView.getRootView());
        PrefixHeader.setActionBarTitle(rootView.getRootView(), "行业资讯");

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerIndustryInformation);
        AdapterIndustryInformation adapter = new AdapterIndustryInformation();
        // The rows are handed to the adapter before it is attached below, so the first layout pass
        // of the RecyclerView already sees every entry.
        adapter.setData(ShoppingCartEntity.loadData());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        return rootView;
    }
}
