/*
 * Shows AdapterDataStatisticsTab2Entity records in a RecyclerView, five text fields per row: start
 * time, end time, mileage, oil and money. onCreateViewHolder inflates the row layout, and
 * Masonryview resolves the five text views by id. onBindViewHolder copies the five values of the
 * entry at that position. The row count is the size of the list passed to the constructor, which
 * is kept by reference.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AdapterDataStatisticsTab2Entity;

import java.util.List;

public class AdapterDataStatisticsTab2 extends RecyclerView.Adapter<AdapterDataStatisticsTab2.Masonryview> {
    private Context context; //上下文
    /**
     * Unlike the sibling adapters, this field has no default list, so the constructor argument is
     * its only value; a null argument makes getItemCount throw.
     */
    private List<AdapterDataStatisticsTab2Entity> listTab2; //数据集合

    public AdapterDataStatisticsTab2(Context context, List<AdapterDataStatisticsTab2Entity> listTab2) {
        this.context = context;
        this.listTab2 = listTab2;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_data_statistics_tab2, parent, false);
        Masonryview masonryview = new Masonryview(view);
        return masonryview;
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        // All five fields are set on every bind, so a reused holder shows only the current entry's
        // values.
        holder.tab1.setText(listTab2.get(position).getStartTime());
        holder.tab2.setText(listTab2.get(position).getEndTime());
        holder.tab3.setText(listTab2.get(position).getMileage());
        holder.tab4.setText(listTab2.get(position).getOil());
        holder.tab5.setText(listTab2.get(position).getMoney());

    }


    @Override
    public int getItemCount() {
        // The list's size at layout time gives the row count; later additions show only after the
        // adapter is notified.
        return listTab2.size();
    }


    public class Masonryview extends RecyclerView.ViewHolder {
        private TextView tab1, tab2, tab3, tab4 , tab5;

        public Masonryview(View itemView) {
            super(itemView);
            tab1 = (TextView) itemView.findViewById(R.id.tv_data_statistics_item_tab1);
            tab2 = (TextView) itemView.findViewById(R.id.tv_data_statistics_item_tab2);
            tab3 = (TextView) itemView.findViewById(R.id.tv_data_statistics_item_tab3);
            tab4 = (TextView) itemView.findViewById(R.id.tv_data_statistics_item_tab4);
            tab5 = (TextView) itemView.findViewById(R.id.tv_data_statistics_item_tab5);
        }
    }
}
