/*
 * Lists AreaEntity titles, with an optional header view at the top and an optional footer view at
 * the end. With a header, position 0 is the header and each data row's index is its position minus
 * one. The footer follows the last data row. Type lookup, item count, binding and getRealPosition
 * share this mapping. Header and footer holders get no listener, so only area rows report taps.
 */
package com.torderix.yunshankeji.adapter.unit;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AreaEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterSelectedArea extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BOTTOM = 2;

    private RecyclerItemOnClickListener mItemClickListener;
    /**
     * Raw list. Each element is cast to AreaEntity on bind.
     */
    private ArrayList mDatas = new ArrayList();

    private View mHeaderView;
    private View mFooterView;

    public AdapterSelectedArea() {

    }

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // Signals an insert at row 0 on every call, including when a header was already set.
        notifyItemInserted(0);
    }

    public void setmFooterView(View footerView) {
        // Decides between a change notice for a replaced footer and an insert for a new one.
        boolean hadFooter = mFooterView != null;
        mFooterView = footerView;
        if (mHeaderView != null) {
            if (hadFooter) notifyItemChanged(mDatas.size() + 1); else notifyItemInserted(mDatas.size() + 1);
        } else {
            if (hadFooter) notifyItemChanged(mDatas.size()); else notifyItemInserted(mDatas.size());
        }
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Example with a header, a footer and 5 areas: 0 is the header, 1 to 5 are areas and 6 is the
     * footer. With no header, the footer is at 5.
     */
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mHeaderView != null) {
            if (mFooterView != null) {
                if (position == mDatas.size() + 1) {
                    return TYPE_BOTTOM;
                } else return TYPE_NORMAL;
            } else {
                return TYPE_NORMAL;
            }

        } else {
            if (mFooterView != null && position == mDatas.size()) {
                return TYPE_BOTTOM;
            } else return TYPE_NORMAL;
        }

    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type whose view is null falls through to inflating a normal area row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new AreaHolder(mHeaderView, null);
        } else if (mFooterView != null && viewType == TYPE_BOTTOM) {
            return new AreaHolder(mFooterView, null);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_area_item, parent, false);
        AreaHolder viewHolder = new AreaHolder(layout, mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_BOTTOM) {
            // 有头视图时数据下标需减一
            int index = mHeaderView == null ? position : position - 1;
            AreaEntity entity = (AreaEntity) mDatas.get(index);
            AreaHolder mHolder = (AreaHolder) holder;
            mHolder.getTitle().setText(entity.getTitle());
        } else {
            Log.i("payType", "头视图或底视图" + position);
        }
    }

    /**
     * Turns a layout position into a data index. With a header, position 1 gives index 0.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        System.out.println("进入了 getReal");
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // For example, 5 areas with only a footer give 6 rows.
        if (mHeaderView == null && mFooterView == null) {
            return mDatas.size();
        } else if (mHeaderView != null && mFooterView != null) {
            return mDatas.size() + 2;
        } else {
            return mDatas.size() + 1;
        }
    }

    class AreaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private RecyclerItemOnClickListener mItemOnClickListener;
        public TextView getTitle() {
            return title;
        }


        public AreaHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            mItemOnClickListener = clickListener;
            title= (TextView) itemView.findViewById(R.id.area_item_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                // The position passed on is the layout position, which is one past the data index
                // when a header is set.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
                itemView.getResources().getColorStateList(R.color.orange);
                itemView.getResources().getColorStateList(R.color.white);
            }
        }
    }

}
