/*
 * Shows how many team members the user has at rank 1, at rank 2, and in total. The lookups run as
 * a chain: getHttpOne fetches rank 1 and, only if that is non-empty, calls getHttpTwo for rank 2.
 * setValue runs once at the end of the chain. Each member becomes a map of name, username and
 * add_time. Tapping one of three panels pushes a TeamListFragment showing the rank-1 members, the
 * rank-2 members, or both combined.
 */
package com.torderix.yunshankeji.ui.Personal.Team;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的团队
 */
public class TeamFragment extends Fragment implements View.OnClickListener{

    private View mView;

    private TextView teamOne,teamTwo,teamSum;
    /**
     * Each map holds "name", "username" and "add_time" as strings.
     */
    private ArrayList<Map> oneList,twoList,sumList;
    private int one,two;
    private String key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_team, container, false);
        initView();
        // Must run after initView, which sets key and the two lists that the callbacks append to.
        getHttpOne();
        return mView;
    }

    private void initView() {
        oneList = new ArrayList<>();
        twoList = new ArrayList<>();
        PrefixHeader.setActionBarTitle(mView.getRootView(), getString(R.string.title_taem));
        mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        teamOne = (TextView) mView.findViewById(R.id.textTeamOne);
        teamTwo = (TextView) mView.findViewById(R.id.textTeamTwo);
        teamSum = (TextView) mView.findViewById(R.id.textTeamSum);
        mView.findViewById(R.id.team_bg_1).setOnClickListener(this);
        mView.findViewById(R.id.team_bg_2).setOnClickListener(this);
        mView.findViewById(R.id.team_bg_3).setOnClickListener(this);
        // Read once here; both requests send this value as userkey.
        key = PrefixHeader.isUserLogin(getActivity(), false);
    }

    private void setValue() {
        // Counts are list sizes with "人" appended. With 3 and 5 members, the views show "3人", "5人"
        // and "8人".
        teamOne.setText(oneList.size() + "人");
        teamTwo.setText(twoList.size() + "人");
        teamSum.setText((oneList.size() + twoList.size()) + "人");
    }

    private void getHttpOne() {
        RequestParams AddParams = new RequestParams();
        // team=1 with rank=1 asks for the first rank; getHttpTwo differs only in rank=2.
        AddParams.put("team", 1);
        AddParams.put("userkey", key);
        AddParams.put("rank", 1);
        RequestUtils.ClientGet("https://api.carhub.example/System/?", AddParams, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    try {
                        Map map = new HashMap();
                        // A name or username that comes back as the text "null" is stored as an
                        // empty string. addtime is copied unchanged under the key add_time.
                        map.put("name", "null".equals(object.getString("name")) ? "" : object.getString("name"));
                        map.put("username", "null".equals(object.getString("username")) ? "" : object.getString("username"));
                        map.put("add_time", object.getString("addtime"));
                        oneList.add(map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // With no rank-1 members the rank-2 request is never sent. twoList stays empty and
                // all three counts show "0人".
                if (oneList.size() > 0){
                    getHttpTwo();
                }else {
                    setValue();
                }
            }
            @Override
            public void onMyFailure(Throwable arg0) {
                // On failure the counts are never set, so the views keep their layout text.
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getHttpTwo() {
        RequestParams AddParams = new RequestParams();
        AddParams.put("team", 1);
        AddParams.put("userkey", key);
        AddParams.put("rank", 2);
        RequestUtils.ClientGet("https://api.carhub.example/System/?", AddParams, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    try {
                        Map map = new HashMap();
                        map.put("name", "null".equals(object.getString("name")) ? "" : object.getString("name"));
                        map.put("username", "null".equals(object.getString("username")) ? "" : object.getString("username"));
                        map.put("add_time", object.getString("addtime"));
                        twoList.add(map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only after rank 1 succeeded with at least one member, so both lists are
                // filled by this point.
                setValue();
            }
            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        ArrayList<Map> list = null;
        switch (v.getId()){
            case R.id.team_bg_1:{
                list = oneList;
                break;
            }
            case R.id.team_bg_2:{
                list = twoList;
                break;
            }
            case R.id.team_bg_3:{
                // A fresh list is built so that combining does not modify oneList. Rank-1 members
                // come first, then rank-2 members.
                list = new ArrayList<>();
                for (Map map : oneList){
                    list.add(map);
                }
                for (Map map : twoList){
                    list.add(map);
                }
                break;
            }
        }
        // An empty selection shows a toast instead of opening an empty list screen.
        if (list.size() > 0){
            TeamListFragment mTeamView = new TeamListFragment();
            // The list is handed over by reference for panels 1 and 2, so the pushed fragment
            // shows these same maps.
            mTeamView.list = list;
            PrefixHeader.pushFragment(this,mTeamView);
        }else {
            Toast.makeText(getContext(),"您暂无该团队信息",Toast.LENGTH_SHORT).show();
        }
    }



}
