/*
 * Shows a list of logo and title rows built from maps, with an optional header view at adapter
 * position 0 that pushes each data row one position lower. Binding sets the logo image from a
 * resource id and sets the title text. Row clicks go to the listener with the adapter position,
 * after the clicked view's id is replaced when an id has been set.
 */
package com.torderix.yunshankeji.adapter.Home;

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

public class AdapterCarTraffic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的

    //在这里面加载ListView中的内容，RecyclerView供给我们的是ViewHolder
    private ArrayList mDatas = new ArrayList();
    private View mHeaderView;
    private int id;
    private String payTitle;
    private RecyclerItemOnClickListener mItemClickListener;

    public void setId(int id) {
        this.id = id;
    }

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so later changes need a notify call
     * from the caller.
     */
    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        // Reports an insertion at 0 because the header takes that position.
        notifyItemInserted(0);
    }
    public void setPayTitle(String payTitle){
        this.payTitle = payTitle;
    }


    public View getmHeaderView() {
        return mHeaderView;
    }
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public CarTrafficHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //我们需要一个LayoutInflate来帮我们实例化View
        CarTrafficHolder viewHolder;
        // 说明是带有Header的
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header gets no listener, so its clicks reach no listener.
            viewHolder = new CarTrafficHolder(mHeaderView, null);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.recycler_car_traffic_item, parent, false);
            //获取要显示的索引，注册监听事件
            viewHolder = new CarTrafficHolder(layout, mItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定的实际上是ViewHolder的派生类
        if (getItemViewType(position) != TYPE_HEADER) {
            // With a header, adapter position 1 reads the map at index 0.
            Map map = (Map) mDatas.get(mHeaderView == null ? position : position - 1);
            int logo = (int) map.get("logo");
            String title = (String) map.get("title");

            CarTrafficHolder mHolder = (CarTrafficHolder) holder;
            mHolder.getLogo().setImageResource(logo);
            mHolder.getTitle().setText(title);

        }
    }

    /**
     * Converts a layout position to a map index; a header holder gives -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the header when it is set.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    class CarTrafficHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerItemOnClickListener mItemOnClickListener;
        private ImageView logo;
        private TextView title;

        public ImageView getLogo() {
            return logo;
        }

        public TextView getTitle() {
            return title;
        }



        public CarTrafficHolder(View itemView, RecyclerItemOnClickListener mItemClickListener) {
            super(itemView);
            this.mItemOnClickListener = mItemClickListener;
            // On a header view these lookups may find nothing; binding never touches header
            // holders.
            logo = (ImageView) itemView.findViewById(R.id.imgLogo);
            title = (TextView) itemView.findViewById(R.id.textTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // 设置了id时替换被点击视图的id
            if (id != 0) {
                // A non-zero id overwrites the clicked view's id so the listener sees it.
                v.setId(id);
            }
            if (mItemOnClickListener != null) {
                // The position counts the header; getRealPosition turns it into a map index.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
