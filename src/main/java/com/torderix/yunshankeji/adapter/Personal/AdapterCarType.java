/*
 * Backs a RecyclerView of single-title rows with an optional header at position 0, where each row
 * is sized to the screen width. The same adapter serves two kinds of data, chosen by id. When id
 * equals R.id.recyclerCarTpyeNew, mDatas holds plain strings; otherwise it holds AreaEntity
 * objects whose title is shown. On a tap, the row view takes that id before the listener gets it
 * with the layout position, so one listener can serve several lists.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AreaEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

/**
 * Adapter 的头布局实现
 */
public class AdapterCarType extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private RecyclerItemOnClickListener mItemClickListener;

    public static final int TYPE_HEADER = 0;                             //头布局的 ViewType
    public static final int TYPE_NORMAL = 1;                             //Item 的 ViewType

    //集合的内容
    private ArrayList mDatas = new ArrayList();
    private View mHeaderView;
    /**
     * List identifier: it chooses how mDatas entries are read and, when nonzero, is written onto
     * tapped views; zero leaves view ids alone and reads entries as AreaEntity.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }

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
    public CarTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CarTypeHolder viewHolder;

        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header is wrapped in the same holder, so it too is resized to the screen width,
            // but it gets no listener.
            viewHolder = new CarTypeHolder(mHeaderView,null);

            return viewHolder;
        }

        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_cart_type_item, parent,
                false);

        viewHolder = new CarTypeHolder(layout,mItemClickListener);
        return viewHolder;
    }

    @Override//在这个方法中实现列表的具体操作。
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //普通子项的功能实现
        if(getItemViewType(position)!=TYPE_HEADER){
            System.out.println(mDatas.size()+"");
            CarTypeHolder mHolder = (CarTypeHolder)holder;
            // With a header, position 1 reads mDatas index 0; without one, position 1 reads index
            // 1.
            int index = mHeaderView==null?position:position-1;
            if(id==R.id.recyclerCarTpyeNew){
                // Uses the adapter position minus the header row as the index, so data lines up
                // with rows whether or not there is a header.
                mHolder.getmTitle().setText((String)mDatas.get(index));
            }else{
                // Any entry that is not an AreaEntity throws ClassCastException here, so mDatas
                // must match the id that was set.
                AreaEntity entity = (AreaEntity) mDatas.get(index);
                String title = entity.getTitle();
                mHolder.getmTitle().setText(title);
            }

        }
    }

    //用于得到 ViewHolder 的具体位置
    public int getRealPosition(RecyclerView.ViewHolder holder){
        int position = holder.getLayoutPosition();
        return mHeaderView==null?position:position-1;
    }

    @Override
    public int getItemCount() {
        System.out.println(mDatas.size()+"");
        // Adds one row for the header, so three entries with a header give four rows.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    //自定义的 ViewHolder 在这个类中实现具体 Item 的监听
    class CarTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mTitle;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public TextView getmTitle() {
            return mTitle;
        }

        public CarTypeHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);

            // Replaces the row's layout params so its width is the value from
            // PrefixHeader.getScreenWidth and its height wraps the content.
            int width = PrefixHeader.getScreenWidth(itemView.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
            mTitle = (TextView) itemView.findViewById(R.id.carTypeTitle);
            mItemOnClickListener = itemOnClickListener;

            //一行的监听
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // 用列表的 id 标记被点击的行，便于监听者区分来源
            if(id!=0){
                v.setId(id);
            }
            if(mItemOnClickListener!=null) {
                // The position counts the header row; use getRealPosition on the holder, or
                // subtract one, to get the list index.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }

        }
    }
}
