/*
 * Backs a RecyclerView that can show one header view at position 0 ahead of the data rows.
 * getItemViewType, getItemCount and getRealPosition all shift by one when a header is set.
 * onCreateViewHolder wraps either the header or a newly inflated recycler_car_mall_item row in
 * LeaseHolder. Clicks go through LeaseHolder to the RecyclerItemOnClickListener, after the clicked
 * view takes the id from setId if that id is non-zero. onBindViewHolder writes nothing into the
 * data rows.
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

public class AdapterLease extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private View mHeaderView;
    /**
     * Only its size is read here; the entries themselves are never bound.
     */
    private ArrayList mDatas = new ArrayList<>();
    /**
     * Should be set before rows are created, since each holder copies the listener when it is
     * built.
     */
    private RecyclerItemOnClickListener mItemClickListener;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private int id;
    public AdapterLease() {
    }

    //非0时点击条目会把此id设给被点击的view
    public void setId(int id){
        this.id = id;
    }

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setmDatas(ArrayList mDatas) {
        // No notify call is made, so the RecyclerView only sees the new size on its next refresh.
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        // Reports one row inserted at position 0 so the RecyclerView shifts the existing rows down
        // instead of rebinding them all.
        notifyItemInserted(0);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every position is a data row, position 0 included.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public LeaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LeaseHolder viewHolder;

        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder gets a null listener, so clicking the header never reaches the
            // callback. It only takes the id if one is set.
            viewHolder = new LeaseHolder(mHeaderView, null);
        }else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_mall_item, parent, false);
            viewHolder = new LeaseHolder(layout, mItemClickListener);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER)
            return;
        final LeaseHolder holder1 = (LeaseHolder) holder;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Example: with a header, layout position 3 maps to data index 2; without one it stays 3.
        return mHeaderView == null ? position : position-1;
    }

    @Override
    public int getItemCount() {
        // Example: three data items plus a header give four rows.
        return mHeaderView == null ? mDatas.size() : mDatas.size()+1;
    }

    class LeaseHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView imgAvater;
        private TextView title;
        private TextView content;
        private TextView price;
        private TextView oldPrice;
        private TextView oldPriceLine;
        private TextView time;
        private TextView timeTitle;


        private RecyclerItemOnClickListener mItemOnClickListener;

        public LeaseHolder(View itemView,RecyclerItemOnClickListener clickListener) {
            super(itemView);
            mItemOnClickListener = clickListener;

            imgAvater = (ImageView)itemView.findViewById(R.id.carMallShoppingItemAvater);
            title = (TextView)itemView.findViewById(R.id.carMallShoppingItemContent);
            content = (TextView)itemView.findViewById(R.id.carMallShoppingItemPayCount);
            price = (TextView)itemView.findViewById(R.id.textPrice);
            // A freshly inflated row has no parent yet, so getRootView returns the row itself and
            // these lookups stay inside it.
            oldPrice = (TextView)itemView.getRootView().findViewById(R.id.textOldPrice);
            oldPrice.setText("");
            oldPriceLine = (TextView)itemView.getRootView().findViewById(R.id.imgOldPriceLine);
            oldPriceLine.setText("");
            time = (TextView)itemView.getRootView().findViewById(R.id.textTime);
            timeTitle = (TextView)itemView.getRootView().findViewById(R.id.textTimeTitle);
            // The time label is fixed here once, so binds only need to fill in the number.
            timeTitle.setText("人预约");

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (id != 0){
                v.setId(id);
            }
            if (mItemOnClickListener != null){
                // The position passed is the layout position, which counts the header row when one
                // is set; getRealPosition turns it into a data index.
                mItemOnClickListener.onClickItem(v,getLayoutPosition());
            }
        }

        public ImageView getImgAvater() {
            return imgAvater;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getContent() {
            return content;
        }

        public TextView getPrice() {
            return price;
        }

        public TextView getOldPrice() {
            return oldPrice;
        }

        public TextView getOldPriceLine() {
            return oldPriceLine;
        }

        public TextView getTime() {
            return time;
        }

        public TextView getTimeTitle() {
            return timeTitle;
        }
    }

}
