/*
 * Binds the timeline rows, one per map in the list, filling four text views from the map's "time",
 * "trip_disance", "money" and "size" values, and hosting two nested grids. Both nested adapters
 * are built once in the constructor from the same item list and handed to every row, so each row's
 * grids show the same entries. Only the map list sets the row count; the item list drives the
 * nested grids alone.
 */
package com.torderix.yunshankeji.adapter.obd;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Item_Text;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//OBD_activity 中 时间轴 recyclerview 适配器
public class TimeFragment_Adapter extends RecyclerView.Adapter<TimeFragment_Adapter.MyHodle> {
    private Context context;
    /**
     * Replaced by the constructor with the caller's list reference, so the caller's later changes
     * show up only after a notify call on this adapter.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private TimeFragment_Item_Maintain_Adapter maintain_adapter;
    private TimeFragment_Item_Change_Adapter time_adapter;

    public TimeFragment_Adapter(Context context, List<Map<String, Object>> list,
                                List<Item_Text> item_list) {
        this.context = context;
        this.list = list;
        // One instance of each nested adapter serves every row, and both read the same item_list,
        // so a change to that list affects both grids in all rows.
        maintain_adapter = new TimeFragment_Item_Maintain_Adapter(context, item_list);
        time_adapter = new TimeFragment_Item_Change_Adapter(context, item_list);
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_time_item,
                parent, false);
        return new MyHodle(view);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyHodle holder, int position) {

        // 给 时间item 相关属性赋值
        holder.time.setText((String) list.get(position).get("time"));
        // Each value is cast to String, so a map holding another type under any of these keys
        // throws ClassCastException here.
        holder.trip_distance.setText((String) list.get(position).get("trip_disance"));
        holder.money.setText((String) list.get(position).get("money"));
        holder.size.setText((String) list.get(position).get("size"));
        // A new GridLayoutManager is created on every bind because a layout manager can be
        // attached to only one RecyclerView at a time. The upkeep grid has 4 columns and the
        // change grid has 3.
        holder.item_upkeep.setLayoutManager((new GridLayoutManager(context, 4)));
        holder.item_upkeep.setAdapter(maintain_adapter);
        holder.item_time.setLayoutManager((new GridLayoutManager(context, 3)));
        holder.item_time.setAdapter(time_adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the six views of fragment_time_item, looked up once by id when the holder is created.
     */
    public class MyHodle extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView trip_distance;
        private TextView money;
        private RecyclerView item_upkeep;
        private RecyclerView item_time;
        private TextView size;

        public MyHodle(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time_item_time);

            trip_distance = (TextView) itemView
                    .findViewById(R.id.tv_time_item_trip_distance);

            money = (TextView) itemView.findViewById(R.id.tv_time_item_money);

            item_upkeep = (RecyclerView) itemView.findViewById(R.id.rv_time_item_upkeep);

            item_time = (RecyclerView) itemView.findViewById(R.id.rv_time_item_change);

            size = (TextView) itemView.findViewById(R.id.tv_time_item_size);
        }
    }

}
