/*
 * Shows each car type entity's title in one row of a RecyclerView, using the same item layout as
 * the other car type lists; the row count follows the list passed in.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterCarTypeItem extends RecyclerView.Adapter<AdapterCarTypeItem.Masonryview>{

    private Context context;
    private List<CarTypeEntity> list = new ArrayList<>();
    /**
     * Stores the caller's list itself, so changes made to it later show up once the adapter is
     * notified.
     */
    public AdapterCarTypeItem(List<CarTypeEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_cart_type_item,parent,false);
        Masonryview viewHolder = new Masonryview(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        // The position indexes the list directly, since this adapter has no header row.
        holder.textView.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Masonryview extends RecyclerView.ViewHolder{

        TextView textView;
        public Masonryview(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.carTypeTitle);
        }
    }

}
