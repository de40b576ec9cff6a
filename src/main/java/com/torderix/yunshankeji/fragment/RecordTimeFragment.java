/*
 * Displays five identical sample rows and three labels built in code, with no network or saved
 * data. init refills the field lists and attaches RecordTimeFragment_Adapter over them in a
 * vertical RecyclerView.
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
import com.torderix.yunshankeji.adapter.obd.RecordTimeFragment_Adapter;
import com.torderix.yunshankeji.entity.Item_Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordTimeFragment extends Fragment {
    private View view;
    private List<Map<String, Object>> list = new ArrayList<>();
    ;
    private List<Item_Text> item_list = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecordTimeFragment_Adapter adapter;
    private String[] text = {"轮胎", "发动机轮", "轮胎"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record_time, container, false);
        init();
        return view;
    }

    /**
     * Rows and items append to the field lists, which are emptied first so a recreated view starts fresh.
     */
    private void init() {
        list.clear();
        item_list.clear();
        // Returns the same list that was just cleared, now holding five rows. item_list below
        // works the same way and ends with three entries.
        list = getData();
        item_list = itenGetData();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_record_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordTimeFragment_Adapter(getActivity(), list, item_list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds five new maps that share the same strings, and "trip_disance" holds a date-form string
     * here. A second call appends five more rows to the adapter's list.
     */
    public List<Map<String, Object>> getData() {
        for (int i = 0; i < 5; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("time", "2016-10-10");
            map.put("trip_disance", "2015-10-10");
            map.put("money", "6000");
            map.put("size", "小保养");
            list.add(map);
        }
        return list;
    }

    /**
     * Creates one Item_Text per text entry, in order. Entries 0 and 2 are equal, so those labels
     * match.
     */
    public List<Item_Text> itenGetData() {
        for (int i = 0; i < text.length; i++) {
            Item_Text item_text = new Item_Text();
            item_text.setItem_text(text[i]);
            item_list.add(item_text);
        }
        return item_list;
    }
}
