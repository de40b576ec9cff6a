/*
 * Lists AdapterDataStatisticsTab1Entity entries in a RecyclerView, two text fields per row: the
 * entry's content and its money value. Masonryview resolves both text views once, when a row is
 * inflated. Each bind then writes the two values of the entry at that position. The list passed in
 * is kept by reference, and its size is the row count.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AdapterDataStatisticsTab1Entity;

import java.util.ArrayList;
import java.util.List;

public class AdapterDataStatisticsTab1 extends RecyclerView.Adapter<AdapterDataStatisticsTab1.Masonryview> {
    private List<AdapterDataStatisticsTab1Entity> listTab1 = new ArrayList<>(); //数据集合
    private Context context; //上下文

    public AdapterDataStatisticsTab1(Context context, List<AdapterDataStatisticsTab1Entity> listTab1) {
        this.context = context;
        // Held by reference, so after changing this list the caller must notify the adapter before
        // the RecyclerView shows the change.
        this.listTab1 = listTab1;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_data_statistics_tab1, parent, false);
        Masonryview masonryview = new Masonryview(view);
        return masonryview;
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        // Both fields are written on every bind, so a reused holder never keeps text from the row
        // it showed before.
        holder.tab1.setText(listTab1.get(position).getContent());
        holder.tab2.setText(listTab1.get(position).getMoney());
    }


    @Override
    public int getItemCount() {
        return listTab1.size();
    }


    /**
     * Inner class, so each holder keeps a reference to its adapter; the two text views are
     * resolved by id once per inflated row.
     */
    public class Masonryview extends RecyclerView.ViewHolder {
        private TextView tab1, tab2;

        public Masonryview(View itemView) {
            super(itemView);
            tab1 = (TextView) itemView.findViewById(R.id.tv_data_statistics_item_tab1);
            tab2 = (TextView) itemView.findViewById(R.id.tv_data_statistics_item_tab2);
        }
    }
}
