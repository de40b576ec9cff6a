/*
 * Lists payment choices as rows with a check mark, logo, name and a top line, with an optional
 * header and footer view around them. Positions map to data as: with a header, row 0 is the header
 * and data index equals position minus one, and the footer comes after the last data row. Header
 * and footer are wrapped in the same holder type with a null listener, so only data rows report
 * taps. The selected state comes from each entity, so changing a choice means updating the
 * entities and then notifying.
 */
package com.torderix.yunshankeji.adapter.unit;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.PayTypeEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterPayType extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BOTTOM = 2;

    private RecyclerItemOnClickListener mItemClickListener;
    /**
     * Raw list. Each element is cast to PayTypeEntity on bind.
     */
    private ArrayList mDatas = new ArrayList();

    private View mHeaderView;
    private View mFooterView;

    public AdapterPayType() {

    }

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public void setmFooterView(View footerView) {
        // Each call signals an insert at the footer slot. That slot is the data size, plus one
        // when a header is set.
        mFooterView = footerView;
        if (mHeaderView != null) {
            notifyItemInserted(mDatas.size() + 1);
        } else {
            notifyItemInserted(mDatas.size());
        }
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Example with a header, a footer and 2 data items: 0 is the header, 1 and 2 are normal and 3
     * is the footer.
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
    public PayTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A missing header or footer view makes these types fall through to inflating a normal pay
        // row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new PayTypeHolder(mHeaderView, null);
        } else if (mFooterView != null && viewType == TYPE_BOTTOM) {
            return new PayTypeHolder(mFooterView, null);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_pay_type_item, parent, false);
        PayTypeHolder viewHolder = new PayTypeHolder(layout, mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_BOTTOM) {
            PayTypeHolder mHolder = (PayTypeHolder) holder;
            // 有头视图时数据下标需减一
            int index = position;
            if (mHeaderView != null) {
                // Example with a header: position 1 gives index 0, the first entity.
                index--;
            }
            Log.i("payType", mDatas.size() + "position:" + position + "index:" + index);
            PayTypeEntity entity = (PayTypeEntity) mDatas.get(index);
            //设置是否选中 selector
            mHolder.getCheck().setSelected(entity.isSelected());
            //设置 Logo 图片
            mHolder.getLogo().setImageResource(entity.getLogo());
            //头视图下的第一项显示顶栏
            if (mHeaderView != null && position == 1) {
                // The top line is visible only on this row and hidden on every other row.
                mHolder.getTopLine().setVisibility(View.VISIBLE);
            } else {
                mHolder.getTopLine().setVisibility(View.GONE);
            }
            Log.i("paType", "进入了第四个item :" + position);
            // The title is shown on every data row, whatever visibility a reused row had.
            mHolder.getTitle().setVisibility(View.VISIBLE);
            mHolder.getTitle().setText(entity.getName());
        } else {
            Log.i("payType", "头视图或底视图" + position);
        }
    }

    /**
     * Converts a layout position to a data index. With a header, position 3 gives index 2.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        System.out.println("进入了 getReal");
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // For example, 4 data items with only a header give 5 rows.
        if (mHeaderView == null && mFooterView == null) {
            return mDatas.size();
        } else if (mHeaderView != null && mFooterView != null) {
            return mDatas.size() + 2;
        } else {
            return mDatas.size() + 1;
        }
    }

    class PayTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView logo;
        private ImageView check;
        private ImageView topLine;
        private TextView title;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getLogo() {
            return logo;
        }

        public ImageView getCheck() {
            return check;
        }

        public TextView getTitle() {
            return title;
        }

        public ImageView getTopLine() {
            return topLine;
        }

        /**
         * Header and footer views also pass through here, so these lookups can return null for
         * them. Those fields are never read for header or footer rows, because bind skips them.
         */
        public PayTypeHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.imgLogo);
            check = (ImageView) itemView.findViewById(R.id.imgCheck);
            topLine = (ImageView) itemView.findViewById(R.id.topLine);
            title = (TextView) itemView.findViewById(R.id.textTitle);
            mItemOnClickListener = clickListener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                // The layout position includes the header slot when a header is set.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }

}
