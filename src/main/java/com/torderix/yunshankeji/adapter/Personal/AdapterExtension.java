/*
 * Lists rows inflated from recycler_extension_item after an optional header view at position 0,
 * using the same header offset for counting and positions. The item count is mDatas' size plus one
 * when a header is set. Binding skips the header and only casts other holders, writing no text, so
 * each data row shows its layout as inflated. Row clicks go to the listener that was captured when
 * the holder was created, with the layout position.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterExtension extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Used both as the header's view type and as its adapter position.
     */
    final public  static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
    private View mHeaderView;
    /**
     * Only the size of this list is read, for getItemCount; its elements are never accessed.
     */
    private ArrayList mDatas =new ArrayList<>();
    //item 点击事件
    private RecyclerItemOnClickListener mItemClickListener;
    //Set监听
    public void setmItemClickListener(RecyclerItemOnClickListener itemClickListener){
        // Each holder takes the listener that is current when onCreateViewHolder runs, so set it
        // before rows are created.
        mItemClickListener=itemClickListener;
    }
    //set上拉加载及下拉刷新数据
    public void setmDatas(ArrayList mDatas) {
        // The reference is swapped without notifying the adapter, so the caller must trigger the
        // refresh.
        this.mDatas = mDatas;
    }
    //set HeaderView
    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // One item is reported as inserted at position 0, matching the +1 in getItemCount.
        notifyItemInserted(TYPE_HEADER);
    }
    //返回 HeaderView
    public View getmHeaderView(){
        return mHeaderView;
    }

    /**
     * The header type is returned only for position 0 and only while a header view exists.
     */
    @Override
    public int getItemViewType(int position) {
        // 注意添加HearderView后的
        if (mHeaderView!=null&&position==TYPE_HEADER){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ExtensionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ExtensionHolder viewHolder;
        // The header holder gets a null listener, so clicks on it are ignored.
        if (mHeaderView!=null&&viewType==TYPE_HEADER){
            viewHolder=new ExtensionHolder(mHeaderView,null);
        }else {
            View layout= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_extension_item,parent,false);
            viewHolder=new ExtensionHolder(layout,mItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position)==TYPE_HEADER){
            return;
        }
        ExtensionHolder mHolder=(ExtensionHolder)holder;


    }

    /**
     * Subtracts one for the header, so the header itself maps to -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }


    @Override
    public int getItemCount() {
        // For example, 3 items plus a header give 4 positions.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    class ExtensionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTitle,mIntegral;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public TextView getmTitle() {
            return mTitle;
        }

        public TextView getmIntegral() {
            return mIntegral;
        }

        public ExtensionHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);
            mItemOnClickListener=itemOnClickListener;
            mTitle=(TextView)itemView.findViewById(R.id.textName);
            mIntegral=(TextView)itemView.findViewById(R.id.textIntegral);
            itemView.setOnClickListener(this);

        }

        /**
         * Passes the layout position, which includes the header; callers translate it with
         * getRealPosition.
         */
        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
