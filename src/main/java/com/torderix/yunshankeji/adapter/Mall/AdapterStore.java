/*
 * Shows ShoppingEntity cards from an untyped ArrayList in a RecyclerView, spacing neighbours with
 * margins for a two-column grid. Callers configure the adapter through setters rather than a
 * constructor. setmData must supply a non-null list before the RecyclerView asks for the item
 * count. StoreHolder looks up every view the card layout provides and exposes them through
 * getters, but onBindViewHolder fills only the title, price and image and sets margins by
 * position. A tap anywhere on a card is passed to the adapter's listener together with the
 * holder's layout position.
 */
package com.torderix.yunshankeji.adapter.Mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.util.OldPriceView;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterStore extends RecyclerView.Adapter {
    private RecyclerView mRecyclerView;
    /**
     * A raw list: onBindViewHolder casts each element to ShoppingEntity, so any other element type
     * throws ClassCastException when its row is bound. getItemCount calls size() on it directly.
     */
    private ArrayList mData;
    private RecyclerItemOnClickListener mItemOnClickListener;
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList getmData() {
        return mData;
    }

    /**
     * Only stores the reference; this method itself sends no change notification to the
     * RecyclerView.
     */
    public void setmData(ArrayList mData) {
        this.mData = mData;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * StoreHolder.onClick reads this field at click time, so setting or replacing the listener
     * also applies to holders that already exist.
     */
    public void setmItemOnClickListener(RecyclerItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // A single layout serves every row; viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_shopping_detailed_you_like_item,
                parent, false);
        return new StoreHolder(view, mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreHolder mHolder = (StoreHolder) holder;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Even positions get a right margin of 4 and odd positions a left margin of 4. In two
        // columns this gives an 8-pixel gap between neighbours and no outer margin. For example,
        // position 0 gets (0,8,4,0) and position 1 gets (4,8,0,0). setMargins takes raw pixels,
        // not dp.
        if (position % 2 == 0) {
            layoutParams.setMargins(0, 8, 4, 0);
        } else {
            layoutParams.setMargins(4, 8, 0, 0);
        }

        // New params are set on every bind, so a recycled holder always gets the margins of its
        // new position and not those of its previous one.
        mHolder.getLinearContent().setLayoutParams(layoutParams);

        ShoppingEntity entity = (ShoppingEntity) mData.get(position);

        mHolder.getTitle().setText(entity.getTitle());
        // The price is cast to float before it is joined to the string, so a price of 12 shows as
        // "¥12.0".
        mHolder.getPrice().setText("¥" + (float) entity.getPrice());

        // Glide is bound to the item view's context and shows user_pl until the image loads.
        Glide.with(holder.itemView.getContext())
                .load(entity.getPicName())
                .placeholder(R.mipmap.user_pl)
                .into(mHolder.getAvater());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * An inner class, so onClick can read the adapter's current mItemOnClickListener.
     */
    class StoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avater;
        private OldPriceView oldPrice;
        private TextView price;
        private TextView title;
        private TextView payCount;
        private TextView count;
        private LinearLayout linearContent;
        private LinearLayout linearOther;
        private LinearLayout linearGeneral;
        private TextView actPriceTitle;
        private TextView actPrice;
        private TextView actPriceContent;
        private TextView actCount;
        private Button actPay;
        private TextView actTitle;
        private TextView actTime;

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

        public StoreHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            avater = itemView.findViewById(R.id.imgYouLikeAvater);
            title = itemView.findViewById(R.id.textYouLikeTitle);
            count = itemView.findViewById(R.id.textYouLikeCount);
            payCount = itemView.findViewById(R.id.textYouLikePayCount);
            price = itemView.findViewById(R.id.textYouLikePrice);

            linearGeneral = itemView.findViewById(R.id.linearGeneral);
            linearOther = itemView.findViewById(R.id.linearOther);
            linearContent = itemView.findViewById(R.id.linearContent);

            oldPrice = new OldPriceView(itemView.getRootView());

            actCount = itemView.findViewById(R.id.activityCount);
            actPay = itemView.findViewById(R.id.activityPay);
            actPrice = itemView.findViewById(R.id.activityPrice);
            actPriceContent = itemView.findViewById(R.id.activityPriceContent);
            actPriceTitle = itemView.findViewById(R.id.activityPriceTitle);
            actPrice = itemView.findViewById(R.id.activityPrice);
            actTime = itemView.findViewById(R.id.activityTime);
            actTitle = itemView.findViewById(R.id.activityTitle);

            // onClick reads the adapter's mItemOnClickListener and not this copy, so a listener
            // set on the adapter after the holder is created still takes effect.
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The null check lets cards be tapped with no listener set. getLayoutPosition gives
            // the position from the latest layout pass, which can differ from the adapter position
            // while updates are pending.
            if (null != mItemOnClickListener) {
                mItemOnClickListener.onClickItem(view, getLayoutPosition());
            }
        }
    }
}
