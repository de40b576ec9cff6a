/*
 * Shows prize rows, each with title, content and a count, optionally preceded by one header view
 * supplied by the caller. When a header is set, item count and data indices are shifted by one.
 * Clicks on rows go to an optional listener. Before that, the clicked view's id can be replaced
 * with a caller-chosen value so the listener can tell which adapter the click came from.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.PrizeEentity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterPrize extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private RecyclerItemOnClickListener mItemClickListener;
    /**
     * Raw list; onBindViewHolder casts every element to PrizeEentity, so any other element type
     * throws ClassCastException.
     */
    private  ArrayList mDatas=new ArrayList();
    private View mHeaderView;
    private String payTitle;
    /**
     * Zero means the row view keeps its own id when clicked.
     */
    private int id;
    public void setId(int  id) {
        this.id = id;
    }
    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    /**
     * Does not notify the RecyclerView; a notify call is needed afterwards for the change to show.
     */
    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }
    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header becomes position 0 and every data row moves down by one.
        notifyItemInserted(0);
    }
    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }
    public View getmHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public PrizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PrizeHolder holder = null;
        if ( mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder gets no listener, so clicking it never reaches the item listener.
            holder = new PrizeHolder(mHeaderView, null);
        }else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_prize_item, parent, false);
            holder = new PrizeHolder(layout, mItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
               if(getItemViewType(position)!= TYPE_HEADER){
                   PrizeHolder mHolder =(PrizeHolder) holder;
                   // the header row shifts data positions by one
                   PrizeEentity entity= (PrizeEentity) mDatas.get(mHeaderView == null ? position : position - 1);
                   // If the element is null, its row keeps whatever text it was last bound with.
                   if (entity!=null){
                   mHolder.getTitle().setText(entity.getTitle()+":");
                   mHolder.getContent().setText(entity.getContent());
                   // Appends the counter 位 (people) to the number, for example "5位".
                   mHolder.getCount().setText(entity.getCount()+"位");
                   }
               }
    }

    /**
     * Turns the layout position into a data index. With a header present, the header itself maps
     * to -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }
   /**
    * Inner (non-static) class so that onClick can read the adapter's id field.
    */
   class PrizeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerItemOnClickListener mItemOnClickListener;
        private TextView title,content,count;
       public TextView getTitle() {
           return title;
       }
       public TextView getContent() {
           return content;
       }
       public TextView getCount() {
           return count;
       }
       public PrizeHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {

            super(itemView);
            this.mItemOnClickListener = itemOnClickListener;
            title= (TextView) itemView.findViewById(R.id.prizeTitle);
            content= (TextView) itemView.findViewById(R.id.prizeContent);
            count= (TextView) itemView.findViewById(R.id.prizeCount);
           itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (id!=0){
                // Overwrites the id of the clicked row view, and the change stays on that view
                // after the click.
                v.setId(id);
            }
            if (mItemOnClickListener != null) {
                // Passes the layout position, which still includes the header offset;
                // getRealPosition converts it to a data index.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }

}
