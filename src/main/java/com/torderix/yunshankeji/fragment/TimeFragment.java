/*
 * Presents sample rows and labels built in code through TimeFragment_Adapter. init empties and
 * refills two field lists, then attaches the adapter with a vertical LinearLayoutManager on
 * rv_maintain_time.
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
import com.torderix.yunshankeji.adapter.obd.TimeFragment_Adapter;
import com.torderix.yunshankeji.entity.Item_Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeFragment extends Fragment {

    private View view;
    private List<Map<String,Object>> list=new ArrayList<>();;
    private List<Item_Text> item_list=new ArrayList<>();
    private RecyclerView recyclerView;
    private TimeFragment_Adapter adapter;
    private String[] text = {"轮胎","发动机轮","轮胎"};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_maintain_time, container, false);
        init();
        return view;
    }

    /**
     * Each call rebuilds the sample data: list holds 5 rows and item_list 3 items.
     */
    private void init() {
        list.clear();
        item_list.clear();
        // No new list is made here: getData appends to the field and returns it, and itenGetData
        // does the same for item_list.
        list = getData();
        item_list= itenGetData();
        recyclerView= (RecyclerView)view.findViewById(R.id.rv_maintain_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new TimeFragment_Adapter(getActivity(),list,item_list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each of the five rows is a fresh HashMap with four equal strings, and the "time" value
     * carries extra text before the date. A call outside init appends five more rows to the list
     * the adapter holds.
     */
    public List<Map<String,Object>> getData(){
        for (int i = 0; i <5 ; i++) {
            Map<String,Object> map=new HashMap<>();
            map.put("time","预计于2016-10-10");
            map.put("trip_disance","2015-10-10");
            map.put("money","6000");
            map.put("size","小保养");
            list.add(map);
        }
        return list;
    }
    /**
     * Produces three labels in text order, and the first and third are the same string.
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
