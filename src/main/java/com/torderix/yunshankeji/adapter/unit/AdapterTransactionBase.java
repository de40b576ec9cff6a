/*
 * Abstract base adapter that owns a list of TransactionEntity items and leaves view holder
 * creation and binding to subclasses. Every method that changes the list then calls
 * notifyDataSetChanged, so the whole list is rebound rather than animated per item. Stable ids are
 * on, and each id is the item's hashCode.
 */
package com.torderix.yunshankeji.adapter.unit;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.torderix.yunshankeji.entity.TransactionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class AdapterTransactionBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<TransactionEntity> items = new ArrayList<>();

    public AdapterTransactionBase() {
        // Stable ids can only be switched on while no observer is registered, so this is done in
        // the constructor.
        setHasStableIds(true);
    }

    public void add(TransactionEntity object) {

        items.add(object);
        notifyDataSetChanged();
    }

    public void add(int index, TransactionEntity object) {
        items.add(index, object);
        notifyDataSetChanged();
    }

    public void addAll(Collection<TransactionEntity> collection) {
        // A null collection is ignored, with no change and no notify call.
        if (collection != null) {
            Log.i("Transaction_Add_Data", "1:"+collection.size());
            items.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void addAll(TransactionEntity... items) {
        // Wraps the varargs array and reuses the collection path. An empty call still notifies.
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(TransactionEntity object) {
        // Removes only the first item equal to the argument. If none matches, the list is
        // unchanged but a notify call still happens.
        items.remove(object);
        notifyDataSetChanged();
    }

    public TransactionEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The int hashCode is widened to long, so two items with equal hash codes share one id.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
