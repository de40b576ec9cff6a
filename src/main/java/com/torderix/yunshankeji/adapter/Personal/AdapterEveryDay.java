/*
 * Shows CollectionEntity records as rows inflated from recycler_every_day_item, with an optional
 * header view at adapter position 0 that moves every data index back by one. Callers supply the
 * list through setmDatas and the header through setmHeaderView. getItemCount limits the data rows
 * to the static content value, and onBindViewHolder and getRealPosition both subtract one from the
 * position when a header is set. A click on a row goes from its holder to the listener that was
 * current when the holder was created, carrying the layout position that getRealPosition converts
 * to a list index.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CollectionEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.TextImageSpan;

import java.util.ArrayList;

public class AdapterEveryDay extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header's view type is also its adapter position, so the same constant is compared in
     * getItemViewType and passed to notifyItemInserted.
     */
    final public  static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
    /**
     * Static and mutable, so a change affects every instance; getItemCount shows at most this many
     * data rows.
     */
    public static int content=10;
    private View mHeaderView;
    private Context context;

    /**
     * Raw list: onBindViewHolder casts each element to CollectionEntity, so an element of another
     * type fails with ClassCastException when its row is bound.
     */
    private ArrayList mDatas = new ArrayList<>();
    //item 点击事件
    private RecyclerItemOnClickListener mItemClickListener;

    public AdapterEveryDay(Context context){
        this.context=context;
    }
    //Set监听
    public void setmItemClickListener(RecyclerItemOnClickListener itemClickListener){
        // onCreateViewHolder hands the current value to each new holder, so only holders created
        // after this call receive the listener.
        mItemClickListener=itemClickListener;
    }
    //set上拉加载及下拉刷新数据
    public void setmDatas(ArrayList mDatas) {
        // The list reference is replaced without a notify call, so the caller must refresh the
        // adapter before the new data appears.
        this.mDatas = mDatas;
    }
    //set HeaderView
    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports one item inserted at position 0, which matches the extra item getItemCount adds
        // once a header is set.
        notifyItemInserted(TYPE_HEADER);
    }
    //返回 HeaderView
    public View getmHeaderView(){
        return mHeaderView;
    }

    /**
     * Position 0 is the header only while a header view is set; every other position, and every
     * position when there is no header, is a normal row.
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
    public EveryDayHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        EveryDayHolder viewHolder;
        // The header holder wraps the caller's own view and gets a null listener, so clicks on the
        // header are never forwarded.
        if (mHeaderView!=null&&viewType==TYPE_HEADER){
            viewHolder=new EveryDayHolder(mHeaderView,null);
        }else {
            View layout= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_every_day_item,parent,false);
            viewHolder=new EveryDayHolder(layout,mItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind.
        if (getItemViewType(position)==TYPE_HEADER){
            return;
        }
        EveryDayHolder mHolder=(EveryDayHolder)holder;
        // With a header, adapter position 3 reads mDatas index 2; without one, it reads index 3.
        CollectionEntity entity=(CollectionEntity)mDatas.get(mHeaderView == null ? position : position-1);
        // When the entry is null, the title, price, description and image keep whatever the
        // recycled holder showed before; only the two old-price fields below are reset.
        if(entity!=null){
        if (entity.getShopId()==14){
            // For shopId 14, two characters are put in front of the title, and the text is set
            // again as a spannable whose characters 0 and 1 (span 0..2) carry a TextImageSpan
            // built from R.mipmap.ziying.
            mHolder.getTitle().setText("自营"+entity.getTitle());
            SpannableStringBuilder builder = new SpannableStringBuilder(mHolder.getTitle().getText().toString());
            TextImageSpan imageSpan = new TextImageSpan(context,R.mipmap.ziying);
            builder.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.getTitle().setText(builder);
        }else {
            mHolder.getTitle().setText(entity.getTitle());
        }
        // The price is cast to float before it is joined to the string, so a price of 12 is shown
        // as "¥12.0".
        mHolder.getPrice().setText("¥"+(float)entity.getPrice());
        mHolder.getContent().setText(entity.getDescription());
        // R.mipmap.user_pl is shown in the avatar until Glide has loaded getPicName.
        Glide.with(holder.itemView.getContext())
                .load(entity.getPicName())
                .placeholder(R.mipmap.user_pl)
                .into(mHolder.getAvater());
        }
        // Both fields are cleared on every data-row bind, including when the entry is null.
        mHolder.getOldPrice().setText("");
        mHolder.getOldLine().setText("");
    }

    /**
     * Applies the same header offset as onBindViewHolder to turn a holder's layout position into
     * an mDatas index; for the header row the result is -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }


    /**
     * With content 10: 4 items and a header give 5; 25 items and a header give 11; 25 items
     * without a header give 10.
     */
    @Override
    public int getItemCount() {
        // at most "content" data items are shown, plus the header if set
        return mHeaderView == null ? (
                content>mDatas.size()?mDatas.size():content
                ) : (content>mDatas.size()?mDatas.size()+1:content+1);
    }

    class EveryDayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title, content, price, sendTime,oldPrice,oldLine;
        private ImageView avater;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getAvater() {
            return avater;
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
        public TextView getSendTime() {
            return sendTime;
        }
        public TextView getOldLine() {
            return oldLine;
        }
        /**
         * The lookups run against whatever view is passed in, so for the header holder they search
         * the caller's header; onBindViewHolder never reads them for the header.
         */
        public EveryDayHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);
            avater = (ImageView) itemView.findViewById(R.id.imgAvater);
            title = (TextView) itemView.findViewById(R.id.textTitle);
            content = (TextView) itemView.findViewById(R.id.textContent);
            price = (TextView) itemView.findViewById(R.id.textPrice);
            sendTime = (TextView) itemView.findViewById(R.id.textSendTime);
            // These two views are searched from getRootView(), which is the topmost ancestor the
            // row has when the holder is constructed, not the row view itself.
            oldPrice = (TextView) itemView.getRootView().findViewById(R.id.textOldPrice);
            oldLine = (TextView) itemView.getRootView().findViewById(R.id.imgOldPriceLine);
            mItemOnClickListener = itemOnClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * Forwards the raw layout position, which includes the header offset; callers use
         * getRealPosition to get the data index.
         */
        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
