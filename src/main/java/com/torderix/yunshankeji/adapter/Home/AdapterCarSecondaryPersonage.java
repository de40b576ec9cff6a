/*
 * Abstract base adapter that keeps a list of car-type entries, appends to it through addAll and
 * leaves holder creation and binding to subclasses. Only the no-argument constructor enables
 * stable ids, and it starts from an empty list.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.torderix.yunshankeji.entity.CarTypeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AdapterCarSecondaryPersonage<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private List<CarTypeEntity> list = new ArrayList<>();
    private Context context;

    public AdapterCarSecondaryPersonage(List<CarTypeEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public AdapterCarSecondaryPersonage() {
        setHasStableIds(true);
    }

    public void addAll(Collection<? extends CarTypeEntity> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public CarTypeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the entry's hashCode, so two entries with equal hashes share an id.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
