/*
 * Shows rows inflated from recycler_my_integral_item after an optional header at position 0.
 * Binding reads no data and only gives each row's linearLayoutBack container fresh layout params
 * whose left and right margins depend on whether the adapter position is even or odd. mDatas is
 * used only for counting, plus one for a header. Row clicks are forwarded with the layout
 * position, which getRealPosition turns into a list index.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterIntegral extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final public static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
    private View mHeaderView;
    /**
     * Only the size of this list is read; no element is accessed.
     */
    private ArrayList mDatas = new ArrayList<>();
    //item 点击事件
    private RecyclerItemOnClickListener mItemClickListener;

    //Set监听
    public void setmItemClickListener(RecyclerItemOnClickListener itemClickListener) {
        // Applies only to holders created after this call, because onCreateViewHolder passes the
        // current value into each holder.
        mItemClickListener = itemClickListener;
    }

    //set上拉加载及下拉刷新数据
    public void setmDatas(ArrayList mDatas) {
        // The reference is replaced without a notify call, so the caller must refresh the adapter.
        this.mDatas = mDatas;
    }

    //set HeaderView
    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // A single insertion at position 0 matches the +1 that getItemCount adds.
        notifyItemInserted(TYPE_HEADER);
    }

    //返回 HeaderView
    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Position 0 is the header type only while a header view is set.
     */
    @Override
    public int getItemViewType(int position) {
        // 注意添加HearderView后的
        if (mHeaderView != null && position == TYPE_HEADER) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public IntegralHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IntegralHolder viewHolder;
        // Header clicks are ignored because this holder gets a null listener.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            viewHolder = new IntegralHolder(mHeaderView, null);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_my_integral_item, parent, false);
            viewHolder = new IntegralHolder(layout, mItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header keeps its own layout and is not given margins.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        IntegralHolder mHolder = (IntegralHolder) holder;
        // New params are built on every bind, replacing the container's params with match-parent
        // width and wrap-content height, so a recycled row never keeps the margins of its earlier
        // position.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // alternate the margins so that items in a two-column grid are spaced evenly
        if (position % 2 == 0) {
            // position is the adapter position, which counts the header: even positions get left 8
            // and right 4, odd positions get left 4 and right 8, all with top 0 and bottom 8.
            // Positions 0 and 1 side by side have 4+4 between them and 8 at each outer edge; with
            // a header, the first data row is at position 1 and takes the odd margins.
            params.setMargins(8, 0, 4, 8);
        } else {
            params.setMargins(4, 0, 8, 8);
        }
        mHolder.getmLayout().setLayoutParams(params);
    }

    /**
     * Subtracts one when a header exists; the header row itself gives -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {
        // For example, 6 items plus a header give 7 positions.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    class IntegralHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTitle, mCount, mIntegra;
        private ImageView mAvater;
        private LinearLayout mLayout;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getmAvater() {
            return mAvater;
        }

        public LinearLayout getmLayout() {
            return mLayout;
        }

        public TextView getmTitle() {
            return mTitle;
        }

        public TextView getmCount() {
            return mCount;
        }

        public TextView getmIntegra() {
            return mIntegra;
        }

        /**
         * Caches the title, volume, integral text, avatar image and back container by id; only the
         * container is used in binding.
         */
        public IntegralHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);
            mItemOnClickListener = itemOnClickListener;
            mTitle = (TextView) itemView.findViewById(R.id.textTitle);
            mCount = (TextView) itemView.findViewById(R.id.textVolume);
            mIntegra = (TextView) itemView.findViewById(R.id.textIntegral);
            mAvater = (ImageView) itemView.findViewById(R.id.imgAvater);
            mLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutBack);
            itemView.setOnClickListener(this);

        }

        /**
         * Forwards the layout position, which includes the header offset.
         */
        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
