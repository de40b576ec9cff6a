package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarTrafficEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows one row per traffic record; each row reads its fields from the record's
 * result list object.
 */
public class AdapterCarTrafficItemTab1 extends RecyclerView.Adapter<AdapterCarTrafficItemTab1.MyViewHodle> {

    private Context context; //上下文
    private List<CarTrafficEntity> list = new ArrayList<>();

    public AdapterCarTrafficItemTab1(Context context, List<CarTrafficEntity> list) {
        this.context = context;
        // The list passed in is kept as is, not copied, so changes the caller makes show after a
        // notify call.
        this.list = list;
    }

    @Override
    public MyViewHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_car_traffic_item_tab1, parent, false);
        MyViewHodle viewHodle = new MyViewHodle(view);
        return viewHodle;
    }

    @Override
    public void onBindViewHolder(MyViewHodle holder, int position) {
        // Each row follows getResult().getList(); a null at either step ends in a
        // NullPointerException while binding.
        holder.tab1.setText(list.get(position).getResult().getList().getTime());
        holder.tab2.setText(list.get(position).getResult().getList().getAddress());
        holder.tab3.setText(list.get(position).getResult().getList().getContent());
        // Price and score are joined with their unit text, so a null value shows as "null元" or
        // "null分".
        holder.tab4.setText(list.get(position).getResult().getList().getPrice()+"元");
        holder.tab5.setText(list.get(position).getResult().getList().getScore()+"分");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the five text views of one row so they are looked up once per inflated view.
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
