/*
 * Feeds a RecyclerView with lease order rows and shows no more rows than the shared static cap.
 * Binding fills the total price, the brand-and-colour text, the add time, the button labels and a
 * rounded first picture for each row. Taps on the row, the pay button or the second button all go
 * to one RecyclerItemOnClickListener, along with the layout position. Each holder keeps the
 * listener it was built with, so setmItemOnClickListener must be called before any rows are
 * created.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.RTLeaseEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterRTLease extends RecyclerView.Adapter<AdapterRTLease.Masonryview>{
    private List<RTLeaseEntity> list = new ArrayList<>();
    private  Context context;
    /**
     * Static, so every instance shares it, and changing it changes the cap for all lease lists at
     * once.
     */
    public static int content=10;
    //6.添加点击事件和抽象类
    private RecyclerItemOnClickListener mItemOnClickListener;
    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    //实体传入

    public AdapterRTLease(List<RTLeaseEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        Masonryview masonryview;
        //找到布局文件
        View v = LayoutInflater.from(context).inflate(R.layout.reservation_rtrepar_rtlease, parent, false);
        masonryview = new Masonryview(v, this.mItemOnClickListener);
        return masonryview;
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        // This is the unit price as returned by PrefixHeader.priceDouble2, and the row multiplies
        // it by the day count when there is one.
        double price = PrefixHeader.priceDouble2(list.get(position).getLt_rent().getPrice());
        final String comment = list.get(position).getLt_rent().getBrands() + list.get(position).getLt_rent().getColor();

        // A missing day count arrives either as null or as the literal text "null", and both cases
        // show the unit price alone. Otherwise, with day "3" and a price of 20.0, the row shows
        // "¥60.0".
        if (list.get(position).getDay() == null || list.get(position).getDay().equals("null")) {
            holder.money.setText("¥" + price);
            holder.comment.setText(comment);
            holder.time.setText(list.get(position).getAddtime());

        } else {
            int count = Integer.valueOf(list.get(position).getDay());
            holder.money.setText("¥" + count * price);
            holder.comment.setText(comment);
            holder.time.setText(list.get(position).getAddtime());
        }
        // Both branches set the second button's visibility, so a recycled holder never keeps the
        // state of its previous row. A paying value of 0 gets the "立即支付" label, and any other
        // value shows the second button.
        if (list.get(position).getPaying() == 0) {
            holder.pay.setText("立即支付");
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.pay.setText("评论");
            holder.delete.setText("已支付 ");
            holder.delete.setVisibility(View.VISIBLE);
        }

        ArrayList<String> paths=list.get(position).getLt_rent().getPic_name();

        // This stays null when the entity has no pictures, and only index 0 is ever loaded.
        String MyPath = null;

        if (paths.size() > 0) {
            MyPath = paths.get(0);
        }
        Glide.with(context).load(MyPath).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                transform(new GlideRoundTransform(holder.itemView.getContext())).into(
                holder.imuser);
    }



    @Override
    public int getItemCount() {
        // The count is capped at content. With content 10, a list of 15 shows 10 rows and a list
        // of 4 shows 4.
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
            // The row, the pay button and the second button share this callback, so the receiver
            // tells them apart by the view it is passed. Nothing is reported when no listener was
            // set.
            if (clickListener != null ) {
                clickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
