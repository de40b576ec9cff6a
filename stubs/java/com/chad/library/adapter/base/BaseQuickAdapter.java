/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which no package registry
 * serves: a RecyclerView.Adapter over a List<T> that inflates one row layout, makes the holder
 * type K named by the subclass (an inner holder class gets the adapter as its outer instance),
 * binds each row through convert(K, T), reports row taps to OnItemClickListener, and can
 * expand/collapse IExpandable items by inserting/removing their sub-items in the data list.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a data list into rows: it builds the holder type named by the subclass by reflection,
 * binds each row through convert, and inserts or removes IExpandable sub-items on expand and
 * collapse. Unlike the library, it has no header, footer, empty or load-more views, so an adapter
 * position here is the data index itself.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    @Override
    public int getItemCount() {
        // Only the data rows are counted here. The library also counts header, footer, empty and
        // load-more views.
        return mData.size();
    }

    /** The row layout for a view type; the multi-item adapter answers per type. */
    int getLayoutIdForType(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(getLayoutIdForType(viewType), parent, false);
        final K holder = createBaseViewHolder(view);
        holder.setAdapter(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The position is passed on unchanged. The library subtracts its header count
                    // first, and this stub has no headers.
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass == null || holderClass == BaseViewHolder.class) {
            return (K) new BaseViewHolder(view);
        }
        try {
            Constructor<?> constructor;
            if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                Class<?> outer = holderClass.getEnclosingClass();
                constructor = holderClass.getDeclaredConstructor(outer, View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(outer.isInstance(this) ? this : null, view);
            }
            constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the view holder " + holderClass.getName()
                    + ": it needs a constructor taking a View", e);
        }
    }

    /** The BaseViewHolder subclass given as a type argument by this adapter's class. */
    private Class<?> findHolderClass() {
        Class<?> type = getClass();
        while (type != null && type != BaseQuickAdapter.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                    Class<?> raw = null;
                    if (argument instanceof Class) {
                        raw = (Class<?>) argument;
                    } else if (argument instanceof ParameterizedType
                            && ((ParameterizedType) argument).getRawType() instanceof Class) {
                        raw = (Class<?>) ((ParameterizedType) argument).getRawType();
                    }
                    if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
                        return raw;
                    }
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }

    private IExpandable getExpandableItem(int position) {
        if (position >= 0 && position < mData.size()) {
            Object item = mData.get(position);
            if (item instanceof IExpandable) {
                return (IExpandable) item;
            }
        }
        return null;
    }

    private int indexOfItem(Object item, int from) {
        for (int i = from; i < mData.size(); i++) {
            if (mData.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /** Shows the sub-items of the item at position below it; returns how many were added. */
    public int expand(int position) {
        return expand(position, true);
    }

    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null || expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        int count = 0;
        List<T> subItems = expandable.getSubItems();
        if (subItems != null && !subItems.isEmpty()) {
            // position + 1 is taken as the data index just below the item. The library shifts
            // expand and collapse positions by its header count, which this stub does not do.
            mData.addAll(position + 1, subItems);
            count = subItems.size();
        }
        if (animate) {
            notifyItemChanged(position);
            if (count > 0) {
                notifyItemRangeInserted(position + 1, count);
            }
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    /** Hides the sub-items (and theirs) of the item at position; returns how many were removed. */
    public int collapse(int position) {
        return collapse(position, true);
    }

    public int collapse(int position, boolean animate) {
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        int count = removeSubItems(position);
        expandable.setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            if (count > 0) {
                notifyItemRangeRemoved(position + 1, count);
            }
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    private int removeSubItems(int position) {
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        List<?> subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (int i = subItems.size() - 1; i >= 0; i--) {
            Object subItem = subItems.get(i);
            int subPosition = indexOfItem(subItem, position + 1);
            if (subPosition < 0) {
                continue;
            }
            if (subItem instanceof IExpandable && ((IExpandable) subItem).isExpanded()) {
                count += removeSubItems(subPosition);
                ((IExpandable) subItem).setExpanded(false);
            }
            mData.remove(subPosition);
            count++;
        }
        return count;
    }
}
