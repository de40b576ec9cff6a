/*
 * Binds car-mall product entities into RecyclerView rows. When rows are created, layoutType picks
 * one of two item layouts, and each row is filled from the entity at its position. Rows whose
 * shop_id is 14 get an image span over their first two characters and one of two price displays,
 * depending on whether the price is above 10. Other rows show the plain title and a ¥ price. The
 * row count is capped by the static content field, so no more than content entries appear even
 * when mDatas holds more.
 */
package com.torderix.yunshankeji.adapter.Mall;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarCosmetologyDetailedEntity;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;
import com.torderix.yunshankeji.util.util.TextImageSpan;

import java.util.ArrayList;
import java.util.List;

public class AdapterCarMall extends RecyclerView.Adapter<AdapterCarMall.Masonryview> {
    private Context context;
    /**
     * Shared by every instance, so changing it alters the cap in getItemCount for all
     * AdapterCarMall lists. With the default 10, a list of 25 entities shows 10 rows and a list of
     * 4 shows 4.
     */
    public static int content = 10;
    /**
     * Divisor for the points value computed in onBindViewHolder. Only the four-argument
     * constructor sets it.
     */
    private Double pointsRate;
    private List<CarCosmetologyDetailedEntity> mDatas = new ArrayList<>();
    /**
     * Chooses both the inflated layout and the lookups in Masonryview. The cases handled are 1 and
     * 2.
     */
    private int layoutType;

    public AdapterCarMall(List<CarCosmetologyDetailedEntity> datas, Context context) {
        this.mDatas = datas;
        this.context = context;
    }

    public AdapterCarMall(List<CarCosmetologyDetailedEntity> datas, Context context, int layoutType, double pointsRate) {
        this.mDatas = datas;
        this.context = context;
        this.layoutType = layoutType;
        this.pointsRate = pointsRate;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Both layouts hold title4, ll_title_money and tv_title_jifen, which the shop 14 branch
        // needs.
        switch (layoutType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_mall_item1, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_mall_item, parent, false);
                break;
        }
        // The holder gets the same layoutType, so it looks up ids that match the layout just
        // inflated.
        return new Masonryview(view, layoutType);
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        // Points equal price divided by pointsRate: price 50 at rate 10 gives 5.0. The value is
        // only logged.
        double jifen = mDatas.get(position).getPrice() / pointsRate; //积分换算
        Log.i("AdapterCarMall", "积分jifen：" + jifen);
        if (mDatas.get(position).getShop_id() == 14) {
            holder.title1.setText("自营" + mDatas.get(position).getTitle());
            // The text is rebuilt from the view so the span covers the "自营" prefix just prepended.
            // Offsets 0 to 2 match those two characters, which get the TextImageSpan built from
            // the ziying mipmap.
            SpannableStringBuilder builder = new SpannableStringBuilder(holder.title1.getText().toString());
            TextImageSpan textImageSpan = new TextImageSpan(context, R.mipmap.ziying);
            builder.setSpan(textImageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.title1.setText(builder);


            // Above 10, the money block is shown with the price in title2 and the old price in
            // title4. At 10 or below, for example 8, the block is hidden and title4 shows the
            // price followed by 元.
            if (mDatas.get(position).getPrice() > 10) {
                holder.tv_title_jifen.setText(R.string.string_car_mall_tab19);
                holder.ll_title_money.setVisibility(View.VISIBLE);
                // The literal string "null" is treated as no old price, and title4 is then
                // cleared.
                if (!"null".equals(mDatas.get(position).getOld_price())) {
                    holder.title4.setText("¥" + mDatas.get(position).getOld_price());
                    // The strike flag is set or cleared explicitly on every path because a
                    // recycled holder keeps the paint flags of the row it last showed.
                    holder.title4.setPaintFlags(holder.title4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.title4.setText("");
                    holder.title4.setPaintFlags(holder.title4.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
                mDatas.get(position).getPrice();
                Double.valueOf(mDatas.get(position).getMax_integral()).doubleValue();
                holder.title2.setText("¥" + mDatas.get(position).getPrice());
            }
            else {
                holder.ll_title_money.setVisibility(View.GONE);
                holder.tv_title_jifen.setText("现金：");
                holder.title4.setPaintFlags(holder.title4.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.title4.setText(mDatas.get(position).getPrice() + "元");
            }
        } else {
            // Resets tv_title_jifen and title4 and shows ll_title_money again, undoing what a shop
            // 14 row may have left on a recycled holder.
            holder.title1.setText(mDatas.get(position).getTitle());
            holder.tv_title_jifen.setText("");
            holder.title4.setText("");
            holder.ll_title_money.setVisibility(View.VISIBLE);
            holder.title2.setText("¥" + mDatas.get(position).getPrice());
        }
        holder.title3.setText(mDatas.get(position).getDescription());
        holder.tv_tian.setText("销量：" + mDatas.get(position).getSales());
        // Loads the picture with rounded corners through GlideRoundTransform, shows user_pl while
        // loading, and caches all variants on disk.
        Glide.with(context)
                .load(mDatas.get(position).getPic_name())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .placeholder(R.mipmap.user_pl)
                .into(holder.avater);
    }

    @Override
    public int getItemCount() {
        return content > mDatas.size() ? mDatas.size() : content;
    }

    /**
     * The view ids looked up depend on layoutType.
     */
    public static class Masonryview extends RecyclerView.ViewHolder {
        ImageView avater;
        TextView title1;
        TextView title2;
        TextView title3;
        TextView title4;
        TextView tv_tian;
        TextView tv_title_jifen;
        LinearLayout ll_title_money;

        public Masonryview(View itemView, int layoutType) {
            super(itemView);
            // Both cases look up the same ids, so the holder is filled the same way for either
            // layout.
            switch (layoutType) {
                case 1:
                    avater = (ImageView) itemView.findViewById(R.id.carMallShoppingItemAvater);
                    title1 = (TextView) itemView.findViewById(R.id.carMallShoppingItemContent);
                    title2 = (TextView) itemView.findViewById(R.id.textPrice);
                    title3 = (TextView) itemView.findViewById(R.id.carMallShoppingItemPayCount);
                    tv_tian = (TextView) itemView.findViewById(R.id.tv_tian);
                    title4 = (TextView) itemView.findViewById(R.id.tv_car_mall_tab1);
                    ll_title_money = (LinearLayout) itemView.findViewById(R.id.ll_title_money);
                    tv_title_jifen = (TextView) itemView.findViewById(R.id.tv_title_jifen);
                    break;
                case 2:
                    avater = (ImageView) itemView.findViewById(R.id.carMallShoppingItemAvater);
                    title1 = (TextView) itemView.findViewById(R.id.carMallShoppingItemContent);
                    title2 = (TextView) itemView.findViewById(R.id.textPrice);
                    title3 = (TextView) itemView.findViewById(R.id.carMallShoppingItemPayCount);
                    tv_tian = (TextView) itemView.findViewById(R.id.tv_tian);
                    title4 = (TextView) itemView.findViewById(R.id.tv_car_mall_tab1);
                    ll_title_money = (LinearLayout) itemView.findViewById(R.id.ll_title_money);
                    tv_title_jifen = (TextView) itemView.findViewById(R.id.tv_title_jifen);
                    break;
            }
        }


    }
}
