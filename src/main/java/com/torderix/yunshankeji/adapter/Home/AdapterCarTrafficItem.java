/*
 * Binds each record of the given list to a row of five text fields: time, address, price followed
 * by 元, score followed by 分, and content. The holder finds the five views once per inflated row,
 * and binding only sets their text.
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
 * Lists violation records, one per entry of the query's result list.
 */
public class AdapterCarTrafficItem extends RecyclerView.Adapter<AdapterCarTrafficItem.MyViewHodle> {

    private Context context;
    private List<CarTraffic_tab2_Entity> list = new ArrayList<>();


    public AdapterCarTrafficItem(Context context, List<CarTraffic_tab2_Entity> list) {
        this.context = context;
        // The caller's list is kept as is, so entries it adds appear after the caller notifies the
        // adapter.
        this.list = list;
    }

    @Override
    public MyViewHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context and not attached, since the RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_car_traffic_item, parent, false);
        return new MyViewHodle(view);
    }

    @Override
    public void onBindViewHolder(MyViewHodle holder, int position) {
        CarTraffic_tab2_Entity tab2_entity = list.get(position);
        holder.tv_tab1.setText(tab2_entity.getTime());
        holder.tv_tab2.setText(tab2_entity.getAddress());
        // Concatenation turns the value into text with its unit, so it is never taken as a
        // resource id.
        holder.tv_tab3.setText(tab2_entity.getPrice()+"元");
        holder.tv_tab4.setText(tab2_entity.getScore()+"分");
        holder.tv_tab5.setText(tab2_entity.getContent());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHodle extends RecyclerView.ViewHolder {
        private TextView tv_tab1;
        private TextView tv_tab2;
        private TextView tv_tab3;
        private TextView tv_tab4;
        private TextView tv_tab5;

        public MyViewHodle(View itemView) {
            super(itemView);
            tv_tab1 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item_tab1);
            tv_tab2 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item_tab2);
            tv_tab3 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item_tab3);
            tv_tab4 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item_tab4);
            tv_tab5 = (TextView) itemView.findViewById(R.id.tv_car_traffic_item_tab5);
        }
    }
}
