/*
 * Uses the same header-and-rows structure as the insurance info adapter, with one holder type for
 * both the header and the data rows. onBindViewHolder fills no views, so data rows show the
 * layout's own content. The data list only decides how many rows there are. A pay title set before
 * holders are created replaces the count label text in each new row.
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

public class AdapterCarInsuranceItem extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private RecyclerItemOnClickListener mItemClickListener;
    private ArrayList mDatas=new ArrayList();
    private View mHeaderView;
    /**
     * Read only in the holder constructor, so a change affects holders created afterwards, not
     * rows already built.
     */
    private String payTitle;
    private int id;
    public void setId(int id){this.id=id;}
    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public void setmDatas(ArrayList mDatas) {
        // Only the list size matters here, since elements are never read during binding.
        this.mDatas = mDatas;
    }
    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the header as an insert at position 0, shifting data rows down by one.
        notifyItemInserted(0);
    }
    public void setPayTitle(String payTitle){this.payTitle=payTitle;}
    public View getmHeaderView(){
        return mHeaderView;
    }
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }
    @Override
    public CarInsuranceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CarInsuranceHolder holder = null;
        if(mHeaderView != null && viewType == TYPE_HEADER) {
            // The header view goes through the same constructor, so its subview lookups and
            // pay-title step run against the header layout.
            holder = new CarInsuranceHolder(mHeaderView,null);
        }else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_insurance_item, parent, false);
            holder = new CarInsuranceHolder(layout,mItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_HEADER) return;
        // The cast is the only binding step, so recycled rows keep whatever their views already
        // show.
        CarInsuranceHolder mHolder= (CarInsuranceHolder) holder;
    }
    /**获取真实的position
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header, layout position 4 maps to data index 3.
        return mHeaderView == null ? position : position - 1;
    }
    @Override
    public int getItemCount() {
        // Five list elements plus a header give six rows.
        return mHeaderView == null ? mDatas.size() : mDatas.size()+1;
    }
    class CarInsuranceHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView avater;
        private TextView title1;
        private TextView title2;
        private TextView payCount;
        private TextView payCountTitle;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getAvater() {
            return avater;
        }

        public TextView getTitle1() {
            return title1;
        }

        public TextView getTitle2() {
            return title2;
        }

        public TextView getPayCount() {
            return payCount;
        }

        public CarInsuranceHolder(View itemView,RecyclerItemOnClickListener mItemOnClickListener) {
            super(itemView);
            this.mItemOnClickListener=mItemOnClickListener;
            avater = (ImageView) itemView.findViewById(R.id.imgAvater);
            title1 = (TextView) itemView.findViewById(R.id.textTitle1);
            title2 = (TextView) itemView.findViewById(R.id.textTitle2);
            payCount = (TextView) itemView.findViewById(R.id.textPayCount);
            payCountTitle = (TextView) itemView.findViewById(R.id.textPayCountTitle);
            // The title is applied once, when the holder is created. Rebinding never reapplies it,
            // and without it the layout's default text stays.
            if (payTitle!=null)
                payCountTitle.setText(payTitle);
            // Clicks are handled for the whole row only.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(id!=0) {
                // The overwritten id stays on the view after the click.
                v.setId(id);
            }
            if(mItemOnClickListener!=null) {
                // The position passed still counts the header, so listeners subtract one, as
                // getRealPosition does.
                mItemOnClickListener.onClickItem(v,getLayoutPosition());
            }
        }
    }
}
