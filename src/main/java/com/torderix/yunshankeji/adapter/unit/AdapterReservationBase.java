package com.torderix.yunshankeji.adapter.unit;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.torderix.yunshankeji.entity.ReservationEntity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 预约列表（我的预约）的基类：保存行数据，子类只管建行和绑定。同 AdapterTransactionBase 的做法。
 */
public abstract class AdapterReservationBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<ReservationEntity> items = new ArrayList<>();

    public AdapterReservationBase() {
        // Stable ids come from getItemId, which uses each entity's hashCode.
        setHasStableIds(true);
    }

    public void addAll(Collection<ReservationEntity> collection) {
        // Rows are appended: a reload adds to the rows already held. A null collection is
        // ignored without notifying.
        if (collection != null) {
            Log.i("Reservation_Add_Data", "1:"+collection.size());
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public ReservationEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
