/*
 * Binds up to `content` shopping items to a RecyclerView, each row using one layout that holds two
 * panels. The adapter's `type` picks the panel: types 0, 3 and 4 show the general panel filled
 * from a ShoppingEntity (image, title, description, price), while any other type shows the
 * activity panel and only adjusts its visibility and price label. Each holder looks up its views
 * once, sizes its image from the measured item view, and passes clicks to the adapter's listener
 * with the row's layout position. setData must be called before the RecyclerView asks for the item
 * count, since data starts as null and getItemCount reads its size.
 */
package com.torderix.yunshankeji.adapter.Home;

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

public class AdapterActivities extends RecyclerView.Adapter{

    private RecyclerView mRecyclerView;
    private RecyclerItemOnClickListener mItemOnClickListener;
    /**
     * Kept by reference as passed to setData; each element is cast to ShoppingEntity when bound,
     * so the list must hold only that type.
     */
    private ArrayList data;
    /**
     * Static, so one cap applies to every instance: with 25 items only 10 rows show, with 4 items
     * all 4 show.
     */
    public static int content = 10;
    private Context context;
    /**
     * Starts at 0, the general-panel type; changing it does not notify, so it applies from the
     * next bind onward.
     */
    private int type = 0;
    
    public AdapterActivities(Context context) {
    	this.context = context;
	}
    
    public void setType(int type) {
		this.type = type;
	}
    
    public ArrayList getData() {
		return data;
	}
    
    public void setData(ArrayList data) {
        this.data = data;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; setHolderDefaultData and setHolderActivityData
        // choose the panel by toggling visibility.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_shopping_activies_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ActivitiesHolder(view, mItemOnClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivitiesHolder mHolder = (ActivitiesHolder) holder;
        
        LinearLayout.LayoutParams linearParams = 
        		new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        /**
         * 交叉效果
         */
        if (position % 2 == 0) {
        	// Margins are in pixels: position 0 gets (0, 8, 4, 0) and position 1 gets (4, 8, 0,
        	// 0), so an even item and the odd item beside it are 8 px apart.
        	linearParams.setMargins(0, 8, 4, 0);
		}else {
			linearParams.setMargins(4, 8, 0, 0);
		}
        // New params are set on every bind so a recycled holder never keeps the margins of its
        // previous parity.
        mHolder.getLinearContent().setLayoutParams(linearParams);
        
        Log.i("posint", ""+type);
        // Read before the type check, so the cast runs for activity types too even though they
        // never use the entity.
        ShoppingEntity entity = (ShoppingEntity) data.get(position);
        
        // Types 0, 3 and 4 go to the general panel; 1, 2 and any other value go to the activity
        // panel.
        if (type != 0 && type != 3 &&type != 4) {
        	setHolderActivityData(mHolder);
		}else {
			setHolderDefaultData(mHolder, entity);
		}
    }

    private void setHolderDefaultData(ActivitiesHolder mHolder, ShoppingEntity entity){
		mHolder.getLinearGeneral().setVisibility(View.VISIBLE);
		mHolder.getLinearOther().setVisibility(View.GONE);
		Glide.with(mHolder.itemView.getContext())
		.load(entity.getPicName())
		.placeholder(R.mipmap.user_pl)
		.into(mHolder.getAvater());

		
		Log.i("HomeFragment", "entity.getShopId():"+entity.getShopId());
		// Shop id 14 prefixes the title with a two-character label, then replaces exactly those
		// characters, range [0, 2), with an image span.
		if (entity.getShopId() == 14) {
			mHolder.getTitle().setText("自营"+entity.getTitle());
			// The builder copies the text just set, so the span offsets line up with the added
			// prefix.
			SpannableStringBuilder ssb =  new SpannableStringBuilder(mHolder.getTitle().getText().toString());
			TextImageSpan span = new TextImageSpan(context ,R.mipmap.ziying);
            ssb.setSpan(span ,0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mHolder.getTitle().setText(ssb);
		}else {	
			mHolder.getTitle().setText(entity.getTitle());
		}
		
		Log.i("asdas", ""+entity.getDescription());
		
		mHolder.getCount().setText(entity.getDescription());
		// The price is appended as the entity returns it, after the currency sign.
		mHolder.getPrice().setText("¥"+entity.getPrice());
    }
    
    private void setHolderActivityData(ActivitiesHolder mHolder){
    	System.out.println("进入类型:"+type);
    	mHolder.getLinearGeneral().setVisibility(View.GONE);
		mHolder.getLinearOther().setVisibility(View.VISIBLE);
		
		// Type 1 hides the price block and count; every other activity type shows them.
		if (type == 1) {
			mHolder.getActPriceContent().setVisibility(View.GONE);
			mHolder.getActCount().setVisibility(View.GONE);
		}else {
			mHolder.getActPriceContent().setVisibility(View.VISIBLE);
			mHolder.getActCount().setVisibility(View.VISIBLE);
		} 
		
		// Type 2 gets the group-buy label; every other activity type, type 1 included, gets the
		// flash-sale label.
		if (type == 2) {
			mHolder.getActPriceTitle().setText("团购价:¥");
		}else {
			mHolder.getActPriceTitle().setText("秒杀价:¥");
		}
    }
    
    @Override
    public int getItemCount() {
        // Returns the smaller of the cap and the list size.
        return content>data.size()?data.size():content;
    }

    /**
     * ClickListener for each cell clicked.
     */
    class ActivitiesHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView avater;
        private TextView title;
        private TextView count;
        private TextView payCount;
        private TextView price;
        private RecyclerItemOnClickListener clickListener;
        private OldPriceView oldPrice;
        private LinearLayout linearContent;
        private LinearLayout linearGeneral;
        private LinearLayout linearOther;
        
        private TextView actTitle;
        private TextView actTime;
        private TextView actCount;
        private Button   actPay;
        private TextView actPrice;
        private TextView actPriceContent;
        private TextView actPriceTitle;
        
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
        
        public ActivitiesHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            avater = (ImageView) itemView.findViewById(R.id.imgYouLikeAvater);
            
            
            // The image size comes from the measured item view minus 24 pixels; width and height
            // are passed to LayoutParams in that order.
            int viewWidth = PrefixHeader.getViewWidth(itemView);
			int viewHeight = PrefixHeader.getViewHeight(itemView);
			Log.i("asdasdas", "猜你喜欢 宽度"+viewWidth+","+viewHeight);
			
			 //设置该ImageView显示的布局
            LinearLayout.LayoutParams params1 =
                    new LinearLayout.LayoutParams(viewWidth-24, viewHeight-24);
			// The size is measured once, when the holder is built, so later binds reuse it even if
			// the item's size changes.
			avater.setLayoutParams(params1);
			
            title = (TextView) itemView.findViewById(R.id.textYouLikeTitle);
            count = (TextView) itemView.findViewById(R.id.textYouLikeCount);
            payCount = (TextView) itemView.findViewById(R.id.textYouLikePayCount);
            price = (TextView) itemView.findViewById(R.id.textYouLikePrice);
            linearGeneral = (LinearLayout) itemView.findViewById(R.id.linearGeneral);
            linearOther = (LinearLayout) itemView.findViewById(R.id.linearOther);
            linearContent = (LinearLayout) itemView.findViewById(R.id.linearContent);

            // Built from the root view instead of itemView, so its view lookups search the whole
            // hierarchy the item is attached to.
            oldPrice = new OldPriceView(itemView.getRootView());
            
            actCount = (TextView) itemView.findViewById(R.id.activityCount);
            actPay  = (Button) itemView.findViewById(R.id.activityPay);
            actPrice = (TextView) itemView.findViewById(R.id.activityPrice);
            actPriceContent = (TextView) itemView.findViewById(R.id.activityPriceContent);
            actPriceTitle = (TextView) itemView.findViewById(R.id.activityPriceTitle);
            actPrice = (TextView) itemView.findViewById(R.id.activityPrice);
            actTime = (TextView) itemView.findViewById(R.id.activityTime);
            actTitle = (TextView) itemView.findViewById(R.id.activityTitle);
            
            this.clickListener = clickListener;

            // The whole row is clickable, not just one child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter's current listener, not the one given to the holder, so a listener
            // set after the holders were created still gets clicks.
            if (mItemOnClickListener != null){
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }

   

}
