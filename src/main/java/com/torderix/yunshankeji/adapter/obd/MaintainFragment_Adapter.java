/*
 * Builds a list of maintenance rows from string-valued maps, each showing a time, a distance and
 * an amount above two nested grids of items. Both nested adapters are created once in the
 * constructor from the same item list and are attached to every row at bind time. All rows
 * therefore show the same grid contents, and only the three text fields differ from row to row.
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

public class MaintainFragment_Adapter extends RecyclerView.Adapter<MaintainFragment_Adapter.MyHodle> {

    private List<Map<String,Object>> list = new ArrayList<>();
    private Context context;
    private MaintainFragment_Item_Maintain_Adapter maintain_adapter;
    private MaintainFragment_Item_Change_Adapter time_adapter;


    public MaintainFragment_Adapter(Context context, List<Map<String, Object>> list, List<Item_Text> item_list) {
        this.context = context;
        this.list = list;
        this.maintain_adapter = new MaintainFragment_Item_Maintain_Adapter(context, item_list);
        this.time_adapter = new MaintainFragment_Item_Change_Adapter(context, item_list);
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_maintain_item,parent,false);
        MyHodle hodle = new MyHodle(view);
        return hodle;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        // Each map value is cast to String, so any other type stored under these keys throws
        // ClassCastException. The key spelled "trip_disance" must match the producer's key
        // exactly.
        holder.time.setText((String)list.get(position).get("time"));
        holder.trip_distance.setText((String)list.get(position).get("trip_disance"));
        holder.money.setText((String)list.get(position).get("money"));
        // A new GridLayoutManager is made on every bind because a layout manager can belong to
        // only one RecyclerView. Upkeep items are laid out in four columns and change items in
        // three.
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

        public MyHodle(View itemView) {
            super(itemView);
            time = (TextView)itemView.findViewById(R.id.tv_maintain_item_time);
            trip_distance = (TextView)itemView.findViewById(R.id.tv_maintain_item_trip_distance);
            money = (TextView)itemView.findViewById(R.id.tv_maintain_item_money);
            item_upkeep = (RecyclerView)itemView.findViewById(R.id.rv_maintain_item_upkeep);
            item_time = (RecyclerView)itemView.findViewById(R.id.rv_maintain_item_change);
        }
    }
}
