/*
 * Shows sample rows built in code. init fills two field lists, five maps and three Item_Text
 * labels, and hands both to MaintainFragment_Adapter on a RecyclerView with a vertical
 * LinearLayoutManager.
 */
package com.torderix.yunshankeji.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.obd.MaintainFragment_Adapter;
import com.torderix.yunshankeji.entity.Item_Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintainFragment extends Fragment {
    private View view;
    private List<Map<String,Object>> list=new ArrayList<>();;
    private List<Item_Text> item_list=new ArrayList<>();
    private RecyclerView recyclerView;
    private MaintainFragment_Adapter adapter;
    private String[] text = {"轮胎","发动机轮","轮胎"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_maintain_maintain, container, false);
        init();
        return view;
    }

    /**
     * getData and itenGetData append to the field lists, so both lists are cleared first and each
     * onCreateView shows 5 rows and 3 items.
     */
    private void init() {
        list.clear();
        item_list.clear();
        // getData returns the same field list it filled, so this assignment keeps the object that
        // was just cleared.
        list = getData();
        item_list= itenGetData();
        recyclerView= (RecyclerView)view.findViewById(R.id.rv_maintain_maintain);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new MaintainFragment_Adapter(getActivity(),list,item_list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends five new HashMaps with identical "time", "trip_disance" and "money" strings to the
     * field list and returns it. A call made outside init adds five more rows to the list the
     * adapter holds.
     */
    public List<Map<String,Object>> getData(){
        for (int i = 0; i <5 ; i++) {
            Map<String,Object> map=new HashMap<>();
            map.put("time","预计于2015-10-10");
            map.put("trip_disance","9000km");
            map.put("money","6000");
            list.add(map);
        }
        return list;
    }
    /**
     * Wraps each text entry in an Item_Text, in array order. The first and third entries are
     * equal, so two items carry the same label.
     */
    public List<Item_Text> itenGetData(){
        for (int i = 0; i <text.length ; i++) {
            Item_Text item_text=new Item_Text();
            item_text.setItem_text(text[i]);
            item_list.add(item_text);
        }
        return item_list;
    }
}
