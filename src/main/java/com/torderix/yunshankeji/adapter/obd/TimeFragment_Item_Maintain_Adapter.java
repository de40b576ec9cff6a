/*
 * Fills a nested grid with one cell per Item_Text, setting that item's text into
 * fragment_maintain_item_tv. The cell count follows the list passed to the constructor, which is
 * held by reference, not copied.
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

//OBD_activity 中 时间轴 recyclerview 嵌套显示维护事项的适配器
public class TimeFragment_Item_Maintain_Adapter extends RecyclerView.Adapter<TimeFragment_Item_Maintain_Adapter.MyHodle> {

    private Context context;
    /**
     * The empty default is overwritten in the constructor, so a null argument makes getItemCount
     * throw NullPointerException.
     */
    private List<Item_Text> list = new ArrayList<>();

    public TimeFragment_Item_Maintain_Adapter(Context context,
                                               List<Item_Text> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fragment_maintain_item_tv, parent, false);
        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        // The position maps straight to the list index; item 0 fills the first grid cell.
        holder.item_text.setText(list.get(position).getItem_text());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHodle extends RecyclerView.ViewHolder {
        private TextView item_text;

        public MyHodle(View itemView) {
            super(itemView);
            item_text = (TextView) itemView
                    .findViewById(R.id.tv_maintain_item_text);
        }
    }
}
