/*
 * Lists checkable titles, where each data element is a Map holding a String under "title" and a
 * Boolean under "checked". An optional header view sits at position 0, and every data index is
 * offset by one when it is present. Row clicks go to the registered listener with the layout
 * position, and getRealPosition converts that position back into a data index. The listener is
 * captured when a holder is created, so it must be set before rows exist.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.Map;

public class AdapterCarInsuranceInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private RecyclerItemOnClickListener mItemClickListener;
    private ArrayList mDatas=new ArrayList();
    private View mHeaderView;
    /**
     * When nonzero, onClick writes this value onto the clicked view's id before calling the
     * listener.
     */
    private int id;
    public void setId(int id){this.id=id;}
    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public void setmDatas(ArrayList mDatas) {
        // Swaps the list without notifying, so a notify call is needed for the new rows to appear.
        this.mDatas = mDatas;
    }
    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces an insert at position 0, so existing rows shift down by one.
        notifyItemInserted(0);
    }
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
            // The header holder gets no listener, so clicks on it are not forwarded.
            holder = new CarInsuranceHolder(mHeaderView,null);
        }else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_insurance_info_item, parent, false);
            holder = new CarInsuranceHolder(layout,mItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_HEADER) return;
        // The header subtraction keeps position 1 pointing at map 0 when a header is present.
        Map map= (Map) mDatas.get(mHeaderView == null ? position : position - 1);
        Log.i("CarInsuranceFragment","onBindViewHolder:"+map.get("title")+map.get("checked"));
        CarInsuranceHolder mHolder= (CarInsuranceHolder) holder;
        // The map must hold a Boolean under "checked". A null value fails when it is unboxed for
        // setSelected.
        Boolean isChecked= (Boolean) map.get("checked");
        String title= (String) map.get("title");
        mHolder.getTitle().setText(title);
        // Shows the check state through the image's selected flag rather than a separate drawable
        // call.
        mHolder.getCheck().setSelected(isChecked);
    }
    /**获取真实的position
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header, layout position 2 maps to data index 1.
        return mHeaderView == null ? position : position - 1;
    }
    @Override
    public int getItemCount() {
        // Adds one row for the header when one is set.
        return mHeaderView == null ? mDatas.size() : mDatas.size()+1;
    }

    class CarInsuranceHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView check;
        private TextView title;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getCheck() {
            return check;
        }

        public TextView getTitle() {
            return title;
        }

        public CarInsuranceHolder(View itemView,RecyclerItemOnClickListener mItemOnClickListener) {
            super(itemView);
            this.mItemOnClickListener=mItemOnClickListener;
            title = (TextView) itemView.findViewById(R.id.textTitle);
            check = (ImageView) itemView.findViewById(R.id.imgCheck);
            // Only the row as a whole is clickable, and the same handler serves every row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(id!=0) {
                v.setId(id);
            }
            if(mItemOnClickListener!=null) {
                mItemOnClickListener.onClickItem(v,getLayoutPosition());
            }
        }
    }
}
