package com.torderix.yunshankeji.ui.Home.Help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.More.AdapterMore;
import com.torderix.yunshankeji.util.PrefixHeader;

import java.util.ArrayList;
import java.util.List;

//帮助中心
public class HelpFragment extends Fragment {

    private View rootView;
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_help, container, false);


        // The action bar views sit in the inflated layout, so the root of rootView is passed for
        // back handling, title and hiding the edit box.
        PrefixHeader.popBackStack(HelpFragment.this, rootView.getRootView());
        PrefixHeader.setActionBarTitle(rootView.getRootView(), "帮助中心");
        PrefixHeader.setActionBarEditHide(rootView.getRootView());

        mRecyclerView = rootView.findViewById(R.id.recyclerHelp);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AdapterMore adapter = new AdapterMore();
        // AdapterMore pairs labels and icons by position, so both lists hold seven entries.
        adapter.setData(loadData());
        adapter.setLogoStr(loadLogo());
        mRecyclerView.setAdapter(adapter);


        return rootView;
    }

    /**
     * One icon per help entry, in the same order as loadData(); reordering one list without the
     * other mismatches icons and labels. The last entry has no icon of its own: 0 shows none.
     */
    public int[] loadLogo(){
        return new int[]{
                R.mipmap.help_logo_1
                ,R.mipmap.help_logo_2
                ,R.mipmap.help_logo_3
                ,R.mipmap.help_logo_4
                ,R.mipmap.help_logo_5
                ,R.mipmap.help_logo_6
                ,0
        };
    }
    /**
     * A new list is built on every call, so each view creation starts from the same seven entries.
     */
    public List<String> loadData() {

        List<String> data = new ArrayList<>();
        data.add("购物指南");
        data.add("物流配送");
        data.add("招商合作");
        data.add("支付帮助");
        data.add("关于我们");
        data.add("联系我们");
        data.add("专家咨询");
        return data;
    }
}
