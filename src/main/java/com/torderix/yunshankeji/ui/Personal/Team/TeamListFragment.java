/*
 * Shows a list of team member maps handed in through the public list field, and sets up the
 * header's back action and title. Each row's button opens Transfer_AccountsActivity with that
 * member's username.
 */
package com.torderix.yunshankeji.ui.Personal.Team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.Transfer_AccountsActivity;
import com.torderix.yunshankeji.adapter.Personal.AdapterTeam;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.Map;

public class TeamListFragment extends Fragment  implements RecyclerItemOnClickListener {

    /**
     * Must be assigned before the fragment's view is created, because initView passes it to the
     * adapter.
     */
    public ArrayList list;
    private View mView;
    private RecyclerView mRecyclerView;
    private AdapterTeam mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment comes back from the back stack.
        // The header setup and initView still run on every call.
        if (mView == null){
            mView = inflater.inflate(R.layout.fragment_team_list, container, false);
        }
        PrefixHeader.popBackStack(this,mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), getString(R.string.title_taem));
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        initView();
        return mView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_team);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AdapterTeam();
        mAdapter.setmDatas(list);
        mAdapter.setmItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClickItem(View view, int postion) {
        switch (view.getId()){
            case R.id.bt_team_item_button:{
                // postion indexes the same list given to the adapter.
                Map map = (Map) list.get(postion);
                Bundle mBundle = new Bundle();
                Intent mIntent = new Intent(getActivity(),Transfer_AccountsActivity.class);
                // The + "" turns a missing username into the text "null"; TeamFragment stores an
                // absent-looking name as "" instead.
                mBundle.putString("name",map.get("username") + "");
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
            }
        }
    }


}
