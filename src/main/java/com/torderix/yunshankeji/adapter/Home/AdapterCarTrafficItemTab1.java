/*
 * Fills a RecyclerView with one row per CarTraffic_tab2_Entity from the list passed to the
 * constructor. onCreateViewHolder inflates the row layout, and MyViewHodle looks up its five text
 * views once. onBindViewHolder then copies the entry's time, address, content, price and score
 * into those views. The list is kept by reference, so the caller's later changes appear only after
 * the adapter is notified.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarTraffic_tab2_Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows one row per violation record of the query's result list.
 */
public class AdapterCarTrafficItemTab1 extends RecyclerView.Adapter<AdapterCarTrafficItemTab1.MyViewHodle> {

    private Context context; //上下文
    private List<CarTraffic_tab2_Entity> list = new ArrayList<>();

    public AdapterCarTrafficItemTab1(Context context, List<CarTraffic_tab2_Entity> list) {
        this.context = context;
        // Replaces the default empty list, so the caller's list, not a copy, decides the row
        // count; a null argument makes getItemCount throw.
        this.list = list;
    }

    @Override
    public MyViewHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_car_traffic_item_tab1, parent, false);
        MyViewHodle viewHodle = new MyViewHodle(view);
        return viewHodle;
    }

    @Override
    public void onBindViewHolder(MyViewHodle holder, int position) {
        holder.tab1.setText(list.get(position).getTime());
        holder.tab2.setText(list.get(position).getAddress());
        holder.tab3.setText(list.get(position).getContent());
        // Price and score are joined to the unit suffixes 元 and 分 by string concatenation, so a
        // price of 200 shows as "200元" and a score of 3 as "3分".
        holder.tab4.setText(list.get(position).getPrice()+"元");
        holder.tab5.setText(list.get(position).getScore()+"分");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Non-static inner class, so each holder keeps a reference to the adapter that created it.
     */
    public class MyViewHodle extends RecyclerView.ViewHolder {
        private TextView tab1, tab2, tab3, tab4, tab5;

        public MyViewHodle(View itemView) {
            super(itemView);
            tab1 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item1);
            tab2 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item2);
            tab3 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item3);
            tab4 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item4);
            tab5 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item5);
        }
    }
}
