/*
 * Backs a RecyclerView of business rows with an optional header view as row 0, sizing the list
 * from mDatas plus one when a header is set. Normal rows are inflated from the business item
 * layout and expose their avatar, title and count views through getters. Each row reports taps to
 * the adapter's listener with its layout position. Because that position counts the header,
 * getRealPosition turns it back into a list index.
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

/**
 * Adapter 的头布局实现
 */
public class AdapterBusiness extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private RecyclerItemOnClickListener mItemClickListener;

    public static final int TYPE_HEADER = 0;                             //头布局的 ViewType
    public static final int TYPE_NORMAL = 1;                             //Item 的 ViewType

    //集合的内容
    private ArrayList mDatas = new ArrayList();
    /**
     * Optional header placed at position 0; null means there is no header row and no position
     * shift.
     */
    private View mHeaderView;

    //设置条目点击监听
    public void setmItemClickListener(RecyclerItemOnClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    //从 Activity 中传入数据
    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    //添加头布局的属性
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        notifyItemInserted(0);      //设置在第一行
    }

    //加载自定义的头布局
    public View getmHeaderView() {
        return mHeaderView;
    }

    //设置 View 的类型
    public int getItemViewType(int position){
        if(position==0&&mHeaderView!=null){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override//在这个方法中普通的子项以及头布局的子项均装载在自定义的 ViewHolder 中
    public BusinessHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BusinessHolder viewHolder;

        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // Header taps are dropped because its holder is built without a listener.
            viewHolder = new BusinessHolder(mHeaderView,null);

            return viewHolder;
        }

        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_business_item, parent,
                false);
        viewHolder = new BusinessHolder(layout,mItemClickListener);

        return viewHolder;
    }

    @Override//在这个方法中实现列表的具体操作。
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //普通子项的功能实现
        if(getItemViewType(position)!=TYPE_HEADER){
            BusinessHolder mHolder = (BusinessHolder)holder;
        }
    }

    //用于得到 ViewHolder 的具体位置
    public int getRealPosition(RecyclerView.ViewHolder holder){
        int position = holder.getLayoutPosition();
        // For example, with a header, layout position 1 is the first entry in mDatas, index 0.
        return mHeaderView==null?position:position-1;
    }

    @Override
    public int getItemCount() {
        // Counts the header as one extra row, so an empty mDatas with a header still shows one
        // row.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    //自定义的 ViewHolder 在这个类中实现具体 Item 的监听
    class BusinessHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView avater;
        private TextView title;
        private TextView count;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getAvater() {
            return avater;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getCount() {
            return count;
        }

        public BusinessHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);

            avater = (ImageView) itemView.findViewById(R.id.imgAvater);
            title = (TextView) itemView.findViewById(R.id.textTitle);
            count = (TextView) itemView.findViewById(R.id.textCount);
            // The listener is taken per holder when the holder is created, so a listener set later
            // reaches only holders made after it.
            mItemOnClickListener = itemOnClickListener;

            //一行的监听
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mItemOnClickListener!=null) {
                // The position includes the header row, so when a header is set the listener
                // subtracts one to get the mDatas index.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
