/*
 * Shows products from a list of ShoppingEntity as rows of picture, title, description and price,
 * capped by the static content field. Each bind sets side margins by position parity and marks
 * shop 14's products with a leading image span. It also loads the picture with Glide and resets
 * the host RecyclerView to wrap its content. setmData and setmRecyclerView must both be called
 * before the first layout, because getItemCount reads mData and every bind writes to
 * mRecyclerView. Clicks pass the view and layout position to the listener, first giving the view
 * this adapter's id when one is set.
 */
package com.torderix.yunshankeji.adapter.Mall.Comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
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
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.TextImageSpan;

import java.util.ArrayList;

/**
 * Grid-style product list. It shows up to content rows of mData.
 */
public class AdapterRecommend extends RecyclerView.Adapter {

    /**
     * Static, so every AdapterRecommend shares it, and changing it changes the row cap for all
     * instances at once.
     */
    public static int content = 10;

    private Context context;
    /**
     * When nonzero, onClick copies it onto the clicked view's id before the listener runs.
     */
    private int id;

    private ArrayList mData;

    public void setType(int type) {
        this.type = type;
    }

    private int type = 0;

    private RecyclerView mRecyclerView;
    private int itemHeight;

    private RecyclerItemOnClickListener mItemOnClickListener;

    public AdapterRecommend(Context context) {
        this.context = context;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList getmData() {
        return mData;
    }

    public void setmData(ArrayList mData) {
        this.mData = mData;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_shopping_detailed_you_like_item, parent, false);
        YouLikeHolder viewHolder = new YouLikeHolder(v, mItemOnClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final YouLikeHolder mHolder = (YouLikeHolder) holder;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are in pixels. Even positions get 0 left and 4 right, odd positions get 4 left
        // and 0 right, and both get 8 on top.
        if(position % 2 ==  0){
            params.setMargins(0,8,4,0);
        }else{
            params.setMargins(4,8,0,0);
        }


        mHolder.getLinearContent().setLayoutParams(params);
        // mData must hold ShoppingEntity objects, or this cast fails.
        ShoppingEntity entity = (ShoppingEntity) mData.get(position);

        mHolder.getCount().setText(entity.getDescription());

        // For shop id 14, the title is first given a two-character text prefix and then rebuilt
        // from the view's text. A TextImageSpan over indices 0 to 2 then draws R.mipmap.ziying in
        // place of exactly those two characters, so the title reads as that image followed by the
        // product title.
        if(entity.getShopId() == 14){//修改自营产品字体显示
            mHolder.getTitle().setText("自营"+entity.getTitle());
            SpannableStringBuilder builder = new SpannableStringBuilder(mHolder.getTitle().getText().toString());
            TextImageSpan span = new TextImageSpan(context, R.mipmap.ziying);
            builder.setSpan(span, 0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.getTitle().setText(builder);
        }else{
            mHolder.getTitle().setText(entity.getTitle());
        }

        // The float cast sets the format: a price of 12 prints as "¥12.0" and 9.5 as "¥9.5".
        mHolder.getPrice().setText("¥"+(float)entity.getPrice());

        // Glide shows R.mipmap.user_pl until the picture named by getPicName has loaded into the
        // avatar view.
        Glide.with(holder.itemView.getContext())
                .load(entity.getPicName())
                .placeholder(R.mipmap.user_pl)
                .into(mHolder.getAvater());
        loadHeight(mHolder, position);

    }

    /**
     * Ignores both arguments. Each call gives the RecyclerView LinearLayout params of MATCH_PARENT
     * width and WRAP_CONTENT height, so mRecyclerView must already be set.
     */
    private void loadHeight(final YouLikeHolder mHolder, final int position) {
        LinearLayout.LayoutParams paramsComment = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRecyclerView.setLayoutParams(paramsComment);
    }

    @Override
    public int getItemCount() {

        // At most the static content value (10 unless reassigned), and no more than mData holds.
        return Math.min(content, mData.size()) ;
    }

    class YouLikeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView avater;
        private TextView title;
        private TextView count;
        private TextView payCount;
        private TextView price;
        private OldPriceView oldPrice;
        private LinearLayout linearContent;
        private RecyclerItemOnClickListener clickListener;


        private TextView actPrice;
        private TextView actTitle;
        private TextView actTime;
        private TextView actCount;
        private Button actPay;


        private TextView actPriceTitle;
        private TextView actPriceContent;
        private LinearLayout linearGeneral;
        private LinearLayout linearOther;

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

        public YouLikeHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            avater = (ImageView) itemView.findViewById(R.id.imgYouLikeAvater);
            // The picture is made square with a side of w + 24 px, where w is the width
            // PrefixHeader reports for the just-inflated item view; both measures are logged.
            int w = PrefixHeader.getViewWidth(itemView);
            int h = PrefixHeader.getViewHeight(itemView);
            Log.i("asdasdas","猜你喜欢 宽度"+w+",高度"+h);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(w+24,w+24);
            avater.setLayoutParams(params1);
            title = (TextView) itemView.findViewById(R.id.textYouLikeTitle);
            count = (TextView) itemView.findViewById(R.id.textYouLikeCount);
            payCount = (TextView) itemView.findViewById(R.id.textYouLikePayCount);
            price = (TextView) itemView.findViewById(R.id.textYouLikePrice);


            linearGeneral = (LinearLayout) itemView.findViewById(R.id.linearGeneral);
            linearOther = (LinearLayout) itemView.findViewById(R.id.linearOther);


            linearContent = (LinearLayout) itemView.findViewById(R.id.linearContent);
            // OldPriceView wraps the item's root view. Its getter exposes it, but onBindViewHolder
            // does not fill it.
            oldPrice = new OldPriceView(itemView.getRootView());

            actCount = (TextView) itemView.findViewById(R.id.activityCount);
            actPay = (Button) itemView.findViewById(R.id.activityPay);
            actPrice = (TextView) itemView.findViewById(R.id.activityPrice);
            actPriceContent = (TextView) itemView.findViewById(R.id.activityPriceContent);
            actPriceTitle = (TextView) itemView.findViewById(R.id.activityPriceTitle);

            actPrice = (TextView) itemView.findViewById(R.id.activityPrice);
            actTime = (TextView) itemView.findViewById(R.id.activityTime);
            actTitle = (TextView) itemView.findViewById(R.id.activityTitle);

            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Zero keeps the view's own layout id. Otherwise the listener reads this adapter's id
            // from v.getId().
            if (id != 0) {
                v.setId(id);
            }
            // The listener is read from the adapter at click time, so setting it after holders
            // exist still takes effect.
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }

        }
    }
}
