/*
 * Feeds a RecyclerView with repair order rows, capped by the static content count. Binding shows
 * the formatted price, the shop title, the time and the shop picture. It also picks which buttons
 * appear from the paying flag and the price. Holders get the click listener when they are created,
 * so setmItemOnClickListener must be called before the list is laid out. Taps on the row, the pay
 * button and the second button all reach that listener with the layout position.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.RTRepairEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterRTRepar extends RecyclerView.Adapter<AdapterRTRepar.Masonryview>{
    private List<RTRepairEntity> list = new ArrayList<>();
    private  Context context;
    /**
     * Static, so every instance shares the same cap on getItemCount.
     */
    public static int content=10;
    //6.添加点击事件和抽象类
    private RecyclerItemOnClickListener mItemOnClickListener;
    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }



    public AdapterRTRepar(List<RTRepairEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        Masonryview masonryview;
        //找到布局文件
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_rtrepar, parent, false);
        masonryview = new Masonryview(v, this.mItemOnClickListener);
        return masonryview;
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        double price = PrefixHeader.priceDouble2(list.get(position).getPrice());
        // Each branch sets the visibility of both buttons, so recycled holders are reset. Unpaid
        // rows show only the pay button. Paid rows show the second button, and they show the pay
        // button only when the price reaches 50.
        if (list.get(position).getPaying()==0){
            holder.pay.setVisibility(View.VISIBLE);
            holder.pay.setText("立即支付");
            holder.delete.setVisibility(View.GONE);
        }else{
            // This compares the raw entity price, not the value from priceDouble2. A paid order of
            // 49.9 shows only "已支付", while one of 50 also shows "评价".
            if (list.get(position).getPrice()>=50){
                holder.pay.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.pay.setText("评价");
                holder.delete.setText("已支付");
            }else{
                holder.delete.setVisibility(View.VISIBLE);
                holder.pay.setVisibility(View.GONE);
                holder.delete.setText("已支付");
            }
        }
        Log.i("price",String.valueOf(price));
        holder.money.setText("¥"+price);
        holder.comment.setText(list.get(position).getLt_shop().getTitle());
        holder.time.setText(list.get(position).getTime());
        // The shop has a single picture path, which is fitted to centre first and then rounded by
        // GlideRoundTransform.
        Glide.with(context).load(list.get(position).getLt_shop().getPic_name()).fitCenter().
                diskCacheStrategy(DiskCacheStrategy.ALL).
                transform(new GlideRoundTransform(context)).into(
                holder.imuser);
    }



    @Override
    public int getItemCount() {
        // Returns list.size() when it is below content, otherwise content, so an empty list gives
        // 0.
        return content>list.size()?list.size():content;
    }



    //自定义ViewHolder
    public static class Masonryview extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        //5.定义成员变量
        ImageView imuser;
        TextView money;
        TextView comment;
        TextView time;
        Button pay;
        Button delete;
        public Masonryview(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            imuser = (ImageView) itemView.findViewById(R.id.iv_rtrepar_img);
            money = (TextView) itemView.findViewById(R.id.tv_rtrepar_money);
            comment = (TextView) itemView.findViewById(R.id.tv_rtrepar_content);
            time = (TextView) itemView.findViewById(R.id.tv_rtrepar_time);
            pay=(Button)itemView.findViewById(R.id.bt_pay_button);
            pay.setOnClickListener(this);
            delete=(Button)itemView.findViewById(R.id.bt_rtrepar_button);
            delete.setOnClickListener(this);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        private RecyclerItemOnClickListener clickListener;
        //7.添加成员方法
        @Override
        public void onClick(View v) {
            // The position is read with getLayoutPosition at the moment of the tap. Without a
            // listener the tap does nothing.
            if (clickListener != null ) {
                clickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
