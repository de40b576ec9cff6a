/*
 * Supplies rows of recycler_car_mall_item for a list of ShoppingCartEntity records. The caller
 * sets the data list and the click listener through setters. Each created holder keeps the
 * listener and registers itself as the click handler for its whole row.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.ShoppingCartEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.List;

public class AdaterLotteryNumber extends RecyclerView.Adapter{

    private RecyclerItemOnClickListener mItemOnClickListener;
    private List<ShoppingCartEntity> data;
    private RecyclerView mRecyclerView;
    /**
     * Stores the caller's list itself. This must be set before the RecyclerView asks for the item
     * count, because getItemCount reads data.size() directly.
     */
    public void setData(List<ShoppingCartEntity> data) {
        this.data = data;
    }

    public List<ShoppingCartEntity> getData() {
        return data;
    }
    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * The listener is passed to holders only when they are created, so rows created before a later
     * call keep the old listener.
     */
    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_mall_item, parent, false);
        return new LotteryNumberHolder(view, mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    class LotteryNumberHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button btnTitle;
        private RecyclerItemOnClickListener clickListener;

        public LotteryNumberHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            this.btnTitle = (Button) itemView.findViewById(R.id.maillShoppingItemTitle);
            this.clickListener = clickListener;
            // The holder handles clicks anywhere on the row, not only on btnTitle.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

        }
    }

}
