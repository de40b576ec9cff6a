/*
 * Builds the list of time-based record rows from string-valued maps. Each row shows time,
 * distance, amount and a size value, two nested item grids and a suggest link. Both nested
 * adapters come from one item list in the constructor and are set on every row while binding, so
 * rows differ only in their four text fields. Tapping the suggest text in any row opens
 * SuggestActivity using the adapter's context.
 */
package com.torderix.yunshankeji.adapter.obd;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.SuggestActivity;
import com.torderix.yunshankeji.entity.Item_Text;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecordTimeFragment_Adapter extends RecyclerView.Adapter<RecordTimeFragment_Adapter.MyHodle> {

    private List<Map<String,Object>> list = new ArrayList<>();
    private Context context;
    private RecordTimeFragment_Item_Maintain_Adapter maintain_adapter;
    private RecordTimeFragment_Item_Change_Adapter time_adapter;


    public RecordTimeFragment_Adapter(Context context, List<Map<String, Object>> list, List<Item_Text> item_list) {
        this.context = context;
        this.list = list;
        this.maintain_adapter = new RecordTimeFragment_Item_Maintain_Adapter(context, item_list);
        this.time_adapter = new RecordTimeFragment_Item_Change_Adapter(context, item_list);
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_record_time_item,parent,false);
        MyHodle hodle = new MyHodle(view);
        return hodle;
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        // Values are cast to String, so another type stored under "time", "trip_disance", "money"
        // or "size" throws ClassCastException. Each key has to match the producer's spelling
        // exactly.
        holder.time.setText((String)list.get(position).get("time"));
        holder.trip_distance.setText((String)list.get(position).get("trip_disance"));
        holder.money.setText((String)list.get(position).get("money"));
        holder.size.setText((String)list.get(position).get("size"));
        // A layout manager can serve only one RecyclerView, so each bind creates fresh ones: four
        // columns for upkeep items and three for change items.
        holder.item_upkeep.setLayoutManager(new GridLayoutManager(context,4));
        holder.item_upkeep.setAdapter(maintain_adapter);
        holder.item_time.setLayoutManager(new GridLayoutManager(context,3));
        holder.item_time.setAdapter(time_adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHodle extends RecyclerView.ViewHolder{
        private TextView time;
        private TextView trip_distance;
        private TextView money;
        private RecyclerView item_upkeep;
        private RecyclerView item_time;
        private TextView size;
        private TextView suggest;

        /**
         * The holder is a non-static inner class, which lets the click handler reach the adapter's
         * context.
         */
        public MyHodle(View itemView) {
            super(itemView);
            time = (TextView)itemView.findViewById(R.id.tv_record_time_item_time);
            trip_distance = (TextView)itemView.findViewById(R.id.tv_record_time_item_trip_distance);
            money = (TextView)itemView.findViewById(R.id.tv_record_time_item_money);
            item_upkeep = (RecyclerView)itemView.findViewById(R.id.rv_record_time_item_upkeep);
            item_time = (RecyclerView)itemView.findViewById(R.id.rv_record_time_item_change);
            size = (TextView)itemView.findViewById(R.id.tv_record_time_maintain_size);
            suggest = (TextView)itemView.findViewById(R.id.tv_record_time_suggest);
            // Registered once per holder, not per bind, and independent of position, so every row
            // launches the same screen with no extras. The context has to be able to start an
            // activity without FLAG_ACTIVITY_NEW_TASK, for example an Activity.
            suggest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,SuggestActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}
