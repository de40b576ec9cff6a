/*
 * Writes each item's text into a cell of the four-column upkeep grid. The time record adapter
 * builds one instance and sets it on that grid in each row.
 */
package com.torderix.yunshankeji.adapter.obd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Item_Text;

import java.util.ArrayList;
import java.util.List;

public class RecordTimeFragment_Item_Maintain_Adapter extends RecyclerView.Adapter<RecordTimeFragment_Item_Maintain_Adapter.MyHodle>{

    private List<Item_Text> list = new ArrayList<>();
    private Context context;

    public RecordTimeFragment_Item_Maintain_Adapter(Context context, List<Item_Text> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the cell the grid's layout params while
        // RecyclerView performs the attach.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_maintain_item_tv,parent,false);
        MyHodle hodle = new MyHodle(view);
        return hodle;
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        // Text is read from getItem_text on every bind with no caching, so an edited list shows up
        // after the adapter is notified.
        holder.item_text.setText(list.get(position).getItem_text());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHodle extends RecyclerView.ViewHolder{

        private TextView item_text;

        public MyHodle(View itemView) {
            super(itemView);
            item_text = (TextView)itemView.findViewById(R.id.tv_maintain_item_text);
        }
    }
}
