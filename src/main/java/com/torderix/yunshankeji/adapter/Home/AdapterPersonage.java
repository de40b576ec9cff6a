/*
 * Shows used-car listings as cards built from brand, colour, registration time, mileage, price,
 * post time and address, plus the first picture. The number of cards is capped by the static
 * content field, so only the first part of a longer list is shown. A second constructor sets a
 * flag that makes an extra label visible on every card.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterPersonage extends RecyclerView.Adapter<AdapterPersonage.Masonryview>{
    private List<PersonageEntity> mDatas = new ArrayList<>();
    /**
     * Static, so the cap is shared by every instance of this adapter, and changing it affects all
     * of them.
     */
    public static int content=10;
    private View mHeaderView;
    private Context context;
    /**
     * Fixed at construction; the three-argument constructor is the only way to set it to true.
     */
    private boolean is_tian=false;
    public AdapterPersonage(List<PersonageEntity> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context=context;
    }
    public AdapterPersonage(List<PersonageEntity> mDatas, Context context,boolean is_tian) {
        this.mDatas = mDatas;
        this.context=context;
        this.is_tian=is_tian;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_mall_item, parent, false);
        Masonryview holder = new Masonryview(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        // Brand, colour and column are joined with "/", for example "A/red/B".
        String text1=mDatas.get(position).getBrands()+"/"+mDatas.get(position).getColor()+"/"+mDatas.get(position).getCar_column();
        // Mileage is followed by the unit 万公里 (ten thousand kilometres), so a value of 3 reads as
        // 30,000 km.
        String text2="上牌时间："+mDatas.get(position).getStart_time()+"/"+mDatas.get(position).getMileage()+"万公里";
        String text3="¥"+mDatas.get(position).getPrice();
        String text4="发布时间："+mDatas.get(position).getAddtime()+"/"+mDatas.get(position).getAddress();
        holder.carMallShoppingItemPayCount_tab1.setText(text4);
        holder.carMallShoppingItemPayCount_tab1.setVisibility(View.VISIBLE);
        holder.carMallShoppingItemContent.setText(text1);
        holder.carMallShoppingItemPayCount.setText(text2);
        holder.textPrice.setText(text3);
        ArrayList<String> list= mDatas.get(position).getPic_name();
        // Stays null when the entity has no pictures, so Glide is given no image to load.
        String pic_name=null;
        if (list.size()>0){
             pic_name=list.get(0);
        }
        Glide.with(context)
                .load(pic_name)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .into(holder.carMallShoppingItemAvater);
        // Only made visible here, never hidden.
        if (is_tian){
            holder.tian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        // Returns the smaller of the cap and the list size: with 25 entities and content 10 it
        // returns 10; with 4 entities it returns 4.
        return  content>mDatas.size()?mDatas.size():content;
    }

    public static class Masonryview extends RecyclerView.ViewHolder {
        ImageView carMallShoppingItemAvater;
        TextView carMallShoppingItemContent;
        TextView carMallShoppingItemPayCount;
        TextView carMallShoppingItemPayCount_tab1;
        TextView tian;
        TextView textPrice;
        public Masonryview(View itemView) {
            super(itemView);
            carMallShoppingItemAvater = (ImageView) itemView.findViewById(R.id.carMallShoppingItemAvater);
            carMallShoppingItemContent = (TextView) itemView.findViewById(R.id.carMallShoppingItemContent);
            carMallShoppingItemPayCount = (TextView) itemView.findViewById(R.id.carMallShoppingItemPayCount);
            carMallShoppingItemPayCount_tab1 = (TextView) itemView.findViewById(R.id.carMallShoppingItemPayCount_tab1);
            tian = (TextView) itemView.findViewById(R.id.tv_tian);
            textPrice = (TextView) itemView.findViewById(R.id.textPrice);
        }
    }
}
