/*
 * Lists addresses in a RecyclerView with an optional header view as row 0, after which every row
 * shows one AddressEntity from mDatas. With a header set, each adapter position is one more than
 * the list index, and getItemCount, onBindViewHolder and getRealPosition all account for this.
 * Each normal row reports taps on the row itself and on its edit and delete buttons to one shared
 * listener, passing the tapped view and the layout position. The listener tells the actions apart
 * by the view and turns the position into a list index with getRealPosition.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

/**
 * Adapter 的头布局实现
 */
public class AdapterAddress extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private RecyclerItemOnClickListener mItemClickListener;

    public static final int TYPE_HEADER = 0;    //头布局的 ViewType
    public static final int TYPE_NORMAL = 1;    //Item 的 ViewType
    private boolean isSelected;                 //CheckBox 是否被选中

    //集合的内容
    private ArrayList mDatas = new ArrayList();
    /**
     * Optional header shown as row 0; while it is null, every position maps straight to a list
     * index.
     */
    private View mHeaderView;

    public void setSelected(boolean selected){

        isSelected = selected;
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
        // Storing the header shifts every row down by one, and the insert notice tells the list
        // that position 0 is new; the given view is used as is rather than inflated.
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
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        AddressHolder viewHolder;

        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder gets no listener, so taps on the header are dropped.
            viewHolder = new AddressHolder(mHeaderView,null);

            return viewHolder;
        }

        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_address_item, parent,
                false);
        viewHolder = new AddressHolder(layout,mItemClickListener);

        return viewHolder;
    }

    @Override//在这个方法中实现列表的具体操作。
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //普通子项的功能实现
        if(getItemViewType(position)!=TYPE_HEADER){
            AddressHolder mHolder = (AddressHolder)holder;
            // With a header set, the header row is taken away from the adapter position to get the
            // list index.
            AddressEntity entity = (AddressEntity) mDatas.get(mHeaderView == null ? position : position - 1);

            mHolder.getName().setText(entity.getName());
            mHolder.getPhone().setText(entity.getPhone());
            mHolder.getAddress().setText(entity.getAddress());
        }
    }

    //用于得到 ViewHolder 的具体位置
    public int getRealPosition(RecyclerView.ViewHolder holder){
        // The layout position counts the header, so with a header the row at position 3 maps to
        // list index 2; without one the position is returned unchanged.
        int position = holder.getLayoutPosition();
        return mHeaderView==null?position:position-1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when it is set, so 4 addresses give 5 rows.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    //自定义的 ViewHolder 在这个类中实现具体 Item 的监听
    class AddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView name;
        private TextView phone;
        private TextView address;
        private CheckBox defaultAddress;
        private Button edit;
        private Button delete;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public TextView getName() {
            return name;
        }

        public TextView getPhone() {
            return phone;
        }

        public TextView getAddress() {
            return address;
        }

        public CheckBox getDefaultAddress() {
            return defaultAddress;
        }

        public Button getEdit() {
            return edit;
        }

        public Button getDelete() {
            return delete;
        }

        public AddressHolder(View itemView,RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.textName);
            phone = (TextView) itemView.findViewById(R.id.textPhone);
            address = (TextView) itemView.findViewById(R.id.textAddress);
            defaultAddress = (CheckBox) itemView.findViewById(R.id.checkBotton);
            edit = (Button) itemView.findViewById(R.id.item_address_edit);
            //按钮与 RecyclerView 行监听
            edit.setOnClickListener(this);
            delete = (Button) itemView.findViewById(R.id.item_address_delete);
            delete.setOnClickListener(this);
            // This is null for the header holder, which makes onClick do nothing there.
            mItemOnClickListener = itemOnClickListener;

            //一行的监听
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Row, edit and delete taps all land here; the view passed on tells which was hit, and
            // the position still includes the header row.
            if(mItemOnClickListener!=null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
