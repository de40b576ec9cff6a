/*
 * Drives a list of recommended-item cards whose look depends on one adapter-wide type. Binding
 * gives each card margins by position parity and shows either the plain panel or the activity
 * panel, adjusting the activity price label and count by type; no item fields are filled from data
 * here. A tap on a card goes to whatever RecyclerItemOnClickListener the adapter holds at that
 * moment, along with the card's layout position. Callers set data, type and listener through the
 * setters before the list is shown.
 */
package com.torderix.yunshankeji.adapter.Mall.Comment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.ShoppingCartEntity;
import com.torderix.yunshankeji.util.OldPriceView;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.List;

public class AdapterYouLike extends RecyclerView.Adapter{

    private RecyclerView mRecyclerView;
    private RecyclerItemOnClickListener mItemOnClickListener;

    private List<ShoppingCartEntity> data;

    /**
     * Display mode: 0, 3 and 4 show the plain panel, and any other value shows the activity panel.
     * There, 1 hides the price content and count, and 2 switches the label to the group-buy price.
     */
    private int type = 0;

    /**
     * Does not notify the adapter, so cards already on screen keep their old panel until they are
     * rebound.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Must be given a non-null list before the RecyclerView asks for the item count, which reads
     * its size.
     */
    public void setData(List<ShoppingCartEntity> data) {
        this.data = data;
    }

    public List<ShoppingCartEntity> getData() {
        return data;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_shopping_detailed_you_like_item,parent,false);
        // The holder receives the listener current at creation, but clicks are routed through the
        // adapter field.
        return new YouLikeHolder(itemView,mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YouLikeHolder mHolder=(YouLikeHolder)holder;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Even positions get a 4 px gap on the right and odd positions a 4 px gap on the left,
        // both with 8 px above; for example, position 3 gets margins (4, 8, 0, 0). setMargins
        // takes pixels.
        if(position%2==0){
            params.setMargins(0,8,4,0);
        }else{
            params.setMargins(4,8,0,0);
        }
        mHolder.getLinearContent().setLayoutParams(params);
        Log.i("posint",type+"");
        // Type, not position, picks the panel, so every card shows the same panel.
        if (type == 0 || type == 3 || type == 4) {
            setHolderDefaultData(mHolder);
        } else {
            setHolderActivityData(mHolder);
        }
    }

    private void setHolderDefaultData(YouLikeHolder holder) {
        holder.getLinearGeneral().setVisibility(View.VISIBLE);
        holder.getLinearOther().setVisibility(View.GONE);
    }

    /**
     * Types 0, 3 and 4 never reach here; type 1 hides the price content and count, and every other
     * activity type shows them.
     */
    private void setHolderActivityData(YouLikeHolder holder) {
        System.out.println("进入类型:" + type);
        holder.getLinearGeneral().setVisibility(View.GONE);
        holder.getLinearOther().setVisibility(View.VISIBLE);
        if (type == 1) {
            holder.getActPriceContent().setVisibility(View.GONE);
            holder.getActCount().setVisibility(View.GONE);
        } else {
            holder.getActPriceContent().setVisibility(View.VISIBLE);
            holder.getActCount().setVisibility(View.VISIBLE);
        }
        // Type 2 shows the group-buy price label; every other activity type, including 1, gets the
        // flash-sale label.
        if (type == 2) {
            holder.getActPriceTitle().setText("团购价:¥");
        } else {
            holder.getActPriceTitle().setText("秒杀价:¥");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up its views once at creation and registers itself as the click handler for the whole
     * card.
     */
    class YouLikeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView avater;
        private TextView title,count,payCount,price;
        private LinearLayout linearGeneral, linearOther, linearContent;
        private OldPriceView oldPrice;
        public TextView getActPriceTitle() {
            return actPriceTitle;
        }

        public TextView getActPrice() {
            return actPrice;
        }

        public TextView getActPriceContent() {
            return actPriceContent;
        }

        public TextView getActTitle() {
            return actTitle;
        }

        public TextView getActTime() {
            return actTime;
        }

        public TextView getActCount() {
            return actCount;
        }

        public Button getActPay() {
            return actPay;
        }

        private TextView actTitle, actTime, actCount, actPriceTitle, actPrice, actPriceContent;
        private Button actPay;

        public ImageView getAvater() {
            return avater;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getCount() {
            return count;
        }

        public TextView getPayCount() {
            return payCount;
        }

        public TextView getPrice() {
            return price;
        }

        public OldPriceView getOldPrice() {
            return oldPrice;
        }

        public LinearLayout getLinearContent() {
            return linearContent;
        }

        public LinearLayout getLinearGeneral() {
            return linearGeneral;
        }

        public LinearLayout getLinearOther() {
            return linearOther;
        }

        private RecyclerItemOnClickListener clickListener;

        public YouLikeHolder(View itemView,RecyclerItemOnClickListener itemListener) {
            super(itemView);
            avater=(ImageView)itemView.findViewById(R.id.imgYouLikeAvater);
            title=(TextView) itemView.findViewById(R.id.textYouLikeTitle);
            count=(TextView) itemView.findViewById(R.id.textYouLikeCount);
            payCount=(TextView) itemView.findViewById(R.id.textYouLikePayCount);
            price=(TextView)itemView.findViewById(R.id.textYouLikePrice);
            linearGeneral = (LinearLayout) itemView.findViewById(R.id.linearGeneral);
            linearOther = (LinearLayout) itemView.findViewById(R.id.linearOther);
            linearContent = (LinearLayout) itemView.findViewById(R.id.linearContent);
            // OldPriceView is built from the root view of the item.
            oldPrice = new OldPriceView(itemView.getRootView());
            actCount = (TextView) itemView.findViewById(R.id.activityCount);
            actPay = (Button) itemView.findViewById(R.id.activityPay);
            actPrice = (TextView) itemView.findViewById(R.id.activityPrice);
            actPriceContent = (TextView) itemView.findViewById(R.id.activityPriceContent);
            actPriceTitle = (TextView) itemView.findViewById(R.id.activityPriceTitle);
            actPrice = (TextView) itemView.findViewById(R.id.activityPrice);
            actTime = (TextView) itemView.findViewById(R.id.activityTime);
            actTitle = (TextView) itemView.findViewById(R.id.activityTitle);

            this.clickListener=itemListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter's listener at tap time, so a listener set after holders were
            // created still receives clicks; getLayoutPosition gives the position as currently
            // laid out.
            if(mItemOnClickListener !=null){
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }

}
