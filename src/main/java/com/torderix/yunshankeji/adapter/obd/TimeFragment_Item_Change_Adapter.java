/*
 * Fills a nested grid with one cell per Item_Text, showing that item's text in the single text
 * view of fragment_maintain_item_tv. It uses the same cell layout and text id as the maintain
 * adapter, so the two differ only in where they are attached.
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

//OBD_activity 中 时间轴 recyclerview 嵌套显示更换里程的适配器
public class TimeFragment_Item_Change_Adapter extends RecyclerView.Adapter<TimeFragment_Item_Change_Adapter.MyHodle> {

    /**
     * Replaced by the constructor's argument, so a null list makes getItemCount throw
     * NullPointerException.
     */
    private List<Item_Text> list = new ArrayList<>();
    private Context context;

    public TimeFragment_Item_Change_Adapter(Context context,
                                            List<Item_Text> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fragment_maintain_item_tv, parent, false);
        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        // The position indexes the list directly, with no header offset.
        holder.text.setText(list.get(position).getItem_text());
    }

    @Override
    public int getItemCount() {
        // An empty list gives a grid with no cells.
        return list.size();
    }

    public class MyHodle extends RecyclerView.ViewHolder {
        private TextView text;

        public MyHodle(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_maintain_item_text);
        }
    }
}
