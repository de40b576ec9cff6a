/*
 * Lists LogisticsEntity titles, with an optional header view above them and an optional footer
 * view after the last one. With a header, row 0 is the header and data index equals position minus
 * one. The footer sits right after the last data row. getItemViewType, getItemCount,
 * onBindViewHolder and getRealPosition all follow this layout, so they must change together.
 * Header and footer holders get a null listener, so their taps are ignored.
 */
package com.torderix.yunshankeji.adapter.unit;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.LogisticsEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterLogistics extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BOTTOM = 2;

    private RecyclerItemOnClickListener mItemClickListener;
    /**
     * Raw list. Each element is cast to LogisticsEntity on bind.
     */
    private ArrayList mDatas = new ArrayList();

    private View mHeaderView;
    private View mFooterView;

    public AdapterLogistics() {

    }

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // Signals an insert at row 0 each time it is called, whether or not a header was already
        // set.
        notifyItemInserted(0);
    }

    public void setmFooterView(View footerView) {
        // True when no footer was set before. This picks between an insert and a change notice.
        boolean added = mFooterView == null;
        mFooterView = footerView;
        if (mHeaderView != null) {
            // The footer's slot is the data size, plus one when a header is present. A newly added
            // footer is signalled as an insert, a replaced one as a change.
            if (added) notifyItemInserted(mDatas.size() + 1); else notifyItemChanged(mDatas.size() + 1);
        } else {
            if (added) notifyItemInserted(mDatas.size()); else notifyItemChanged(mDatas.size());
        }
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Example with a header, a footer and 3 data items: position 0 is the header, 1 to 3 are
     * normal and 4 is the footer. Without the header, the footer is at 3.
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
        // Each type check also tests the view for null, so a header or footer type with no view
        // set falls through to inflating a normal row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new AreaHolder(mHeaderView, null);
        } else if (mFooterView != null && viewType == TYPE_BOTTOM) {
            return new AreaHolder(mFooterView, null);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_logistics_item, parent, false);
        AreaHolder viewHolder = new AreaHolder(layout, mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_BOTTOM) {
            // 有头视图时数据下标需减一
            int index = mHeaderView == null ? position : position - 1;
            LogisticsEntity entity = (LogisticsEntity) mDatas.get(index);
            AreaHolder mHolder = (AreaHolder) holder;
            mHolder.getTitle().setText(entity.getTitle());
        } else {
            Log.i("payType", "头视图或底视图" + position);
        }
    }

    /**
     * Converts a holder's layout position to a data index. With a header, position 2 gives index
     * 1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        System.out.println("进入了 getReal");
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * One slot is added for each extra view present. For example, 3 data items with both header
     * and footer give 5 rows.
     */
    @Override
    public int getItemCount() {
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
            title = (TextView) itemView.findViewById(R.id.item_logistics_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                // The reported position is the layout position, which includes the header slot;
                // getRealPosition turns it into a data index.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
                itemView.getResources().getColorStateList(R.color.orange);
                itemView.getResources().getColorStateList(R.color.white);
            }
        }
    }

}
