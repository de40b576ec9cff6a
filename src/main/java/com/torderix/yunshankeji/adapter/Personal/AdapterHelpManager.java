/*
 * Shows entries given as Maps, each with a drawable logo id and a title, in rows inflated from
 * recycler_help_manager_item after an optional header at position 0. The caller sets the list and
 * the header; onBindViewHolder, getRealPosition and getItemCount all apply the same one-position
 * header offset. Row clicks go to the listener captured when each holder is created, with the
 * layout position that getRealPosition turns into a list index.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.Map;

public class AdapterHelpManager extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final public static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
    private View mHeaderView;
    /**
     * Each element must be a Map with "logo" holding an Integer resource id and "title" holding a
     * String, because onBindViewHolder casts both values.
     */
    private ArrayList mDatas = new ArrayList<>();
    //item 点击事件
    private RecyclerItemOnClickListener mItemClickListener;

    //Set监听
    public void setmItemClickListener(RecyclerItemOnClickListener itemClickListener) {
        // Holders capture the listener in onCreateViewHolder, so holders created earlier keep the
        // previous value.
        mItemClickListener = itemClickListener;
    }

    //set上拉加载及下拉刷新数据
    public void setmDatas(ArrayList mDatas) {
        // No notify is issued here; the caller refreshes the adapter after replacing the list.
        this.mDatas = mDatas;
    }

    //set HeaderView
    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports a single insertion at position 0 to match the extra item counted for the header.
        notifyItemInserted(TYPE_HEADER);
    }

    //返回 HeaderView
    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Only position 0, and only while a header is set, is the header type.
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
    public HelpManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HelpManagerHolder viewHolder;
        // The header holder wraps the caller's view and has a null listener, so header clicks are
        // dropped.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            viewHolder = new HelpManagerHolder(mHeaderView, null);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_help_manager_item, parent, false);
            viewHolder = new HelpManagerHolder(layout, mItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has no data to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        HelpManagerHolder mHolder = (HelpManagerHolder) holder;
        // With a header, position 1 reads index 0; without one, position 1 reads index 1.
        Map map = (Map) mDatas.get(mHeaderView == null ? position : position - 1);
        // The value is cast to Integer and unboxed, so a missing "logo" key throws
        // NullPointerException.
        int logo = (int) map.get("logo");
        String title = (String) map.get("title");
        // The logo value is used directly as a drawable resource id.
        mHolder.getmLogo().setImageResource(logo);
        mHolder.getmTitle().setText(title);
    }

    /**
     * Same offset as binding; the header row maps to -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {
        // For example, 5 entries plus a header give 6 positions.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    class HelpManagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTitle;
        private ImageView mLogo;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public TextView getmTitle() {
            return mTitle;
        }

        public ImageView getmLogo() {
            return mLogo;
        }

        public HelpManagerHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.textTitle);
            mLogo = (ImageView) itemView.findViewById(R.id.itemLogo);
            mItemOnClickListener = itemOnClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * The layout position includes the header; getRealPosition converts it to a list index.
         */
        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
