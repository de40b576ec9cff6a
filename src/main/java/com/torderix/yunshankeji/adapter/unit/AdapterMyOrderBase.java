/*
 * Base RecyclerView adapter that keeps the OrderEntity rows in its own list and exposes them by
 * position, so subclasses only create and bind view holders. addAll appends and clear empties the
 * list, and both refresh the whole list with notifyDataSetChanged.
 */
package com.torderix.yunshankeji.adapter.unit;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.torderix.yunshankeji.entity.OrderEntity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 订单列表（我的订单）的基类：保存行数据，子类只管建行和绑定。同 AdapterTransactionBase 的做法。
 */
public abstract class AdapterMyOrderBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<OrderEntity> items = new ArrayList<>();

    public AdapterMyOrderBase() {
        // Stable ids come from getItemId, which uses each entity's hashCode.
        setHasStableIds(true);
    }

    public void addAll(Collection<OrderEntity> collection) {
        // A null collection is ignored without notifying.
        if (collection != null) {
            Log.i("MyOrder_Add_Data", "1:"+collection.size());
            // Rows are appended, not replaced: loading again without clear() keeps the earlier
            // rows too.
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public OrderEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row keeps its id across refreshes as long as its entity's hashCode stays the same.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
