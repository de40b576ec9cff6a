/*
 * Header-capable RecyclerView adapter for driver list rows, with an optional header view at
 * position 0 and a raw data list. The size of that list, plus one when a header is set, is the row
 * count. Normal rows inflate recycler_driver_list_item, and DriverListInfoHolder resolves their
 * name, time and submit views and exposes them through getters. Row clicks go through the holder,
 * which may stamp the adapter's id on the clicked view and then calls the
 * RecyclerItemOnClickListener with the layout position.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterDriverListInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //定义ITEM的类型数量为2.头与其他
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private View mHeaderView;
    private RecyclerItemOnClickListener mItemClickListener;
    /**
     * Raw list whose size, plus one for a header, is the item count; it is replaced without
     * notifying, so the caller must refresh the adapter afterwards.
     */
    private ArrayList mDatas = new ArrayList<>();
    /**
     * Zero leaves clicked views with their own id; any other value is written onto the clicked row
     * before the listener runs.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }


    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        // Reports an insert at position 0 because the header shifts every data row down one place.
        notifyItemInserted(0);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    //这个方法是用来判断该Item是头还是其它类型的条目的
    @Override
    public int getItemViewType(int position) {
        // With a header, only position 0 is TYPE_HEADER; without one, all positions are
        // TYPE_NORMAL.
        return mHeaderView == null ? TYPE_NORMAL : position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    //创建item布局所使用的方法
    @Override
    public DriverListInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder is built with a null listener, so header taps call no
            // RecyclerItemOnClickListener.
            return new DriverListInfoHolder(mHeaderView, null);

        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_driver_list_item, parent, false);
        DriverListInfoHolder viewHolder = new DriverListInfoHolder(layout, mItemClickListener);
        return viewHolder;
    }

    //把数据绑定到item中的方法
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows come from the supplied view and need no binding, so binding returns at once
        // for them.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        DriverListInfoHolder mHolder = (DriverListInfoHolder) holder;

    }

    //去掉头部后的数据位置
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Example: with a header, layout position 2 is data index 1.
        return mHeaderView == null ? position : position - 1;
    }

    //获取Item总数
    @Override
    public int getItemCount() {
        // Example: 3 entries and a header give 4 items.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }


    //ViewHolder内部类
    class DriverListInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerItemOnClickListener mItemOnClickListener;
        private TextView name, time;
        private Button submit;

        public TextView getName() {
            return name;
        }

        public TextView getTime() {
            return time;
        }

        public Button getSubmit() {
            return submit;
        }

        public DriverListInfoHolder(View itemView, RecyclerItemOnClickListener itemListener) {
            super(itemView);
            mItemOnClickListener = itemListener;
            name = (TextView) itemView.findViewById(R.id.textName);
            time = (TextView) itemView.findViewById(R.id.textTime);
            submit = (Button) itemView.findViewById(R.id.btnSubmit);
            // Only the whole row view gets a click listener; the submit button gets none here.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A nonzero adapter id overwrites the row view's id, so the listener can read it from
            // view.getId().
            if (id != 0) {
                view.setId(id);
            }
            if (mItemOnClickListener != null) {
                // The position includes the header, so with a header the data index is this value
                // minus one.
                mItemOnClickListener.onClickItem(view, getLayoutPosition());
            }

        }
    }

}
