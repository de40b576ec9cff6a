/*
 * Shows car detection orders as rows with a rounded image loaded by Glide, a price, the detection
 * title, the oil type and two buttons set by the paying flag. The item view and both buttons share
 * one click handler that forwards the clicked view and its layout position to the listener
 * captured at holder creation. The row count is capped by the static content field, shared by
 * every instance.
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
import com.torderix.yunshankeji.entity.RTCarDetectionEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterRTInsurance extends RecyclerView.Adapter<AdapterRTInsurance.Masonryview> {
    private List<RTCarDetectionEntity> list=new ArrayList<RTCarDetectionEntity>();
    private Context context;
    private RecyclerItemOnClickListener mItemOnClickListener;

    /**
     * Must be set before holders are created, since each holder copies the listener once in its
     * constructor; earlier holders keep null and ignore clicks.
     */
    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    /**
     * Static row limit shared by every AdapterRTInsurance; getItemCount never exceeds it.
     */
    public static int content=10;

    public AdapterRTInsurance(List<RTCarDetectionEntity> list, Context context){
        this.list=list;
        this.context=context;
    }
    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_rtrepar_rtinsurance,parent,false);
        return new Masonryview(view,mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {

        double price = PrefixHeader.priceDouble2(list.get(position).getPrice());
        holder.money.setText("¥"+price);

        // Both branches make the pay button visible, undoing the GONE set in the holder's
        // constructor, so every bound row shows it; the second button appears only when paying is
        // nonzero.
        if(list.get(position).getPaying() == 0){
            holder.pay.setText("立即支付");
            holder.pay.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
        }else{
            holder.pay.setText("评论");
            holder.pay.setVisibility(View.VISIBLE);
            holder.delete.setText("已支付 ");
            holder.delete.setVisibility(View.VISIBLE);
        }

        holder.comment.setText(list.get(position).getDetectionEntity().getTitle());

        // The time view holds the oil type behind the "燃油类型：" label, not a time.
        holder.time.setText("燃油类型："+list.get(position).getOilType());

        // DiskCacheStrategy.ALL stores both the original image and the transformed result on disk.
        Glide.with(context)
                .load(list.get(position).getDetectionEntity().getPic_name())
                .fitCenter()//按比例缩放，完整显示在ImageView内
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(holder.itemView.getContext()))
                .into(holder.imuser);
    }

    @Override
    public int getItemCount() {

        // Same as Math.min(content, list.size()): 12 orders show 10 rows while content is 10, and
        // 0 orders show none.
        return content > list.size() ? list.size() : content;

    }

    public static class Masonryview extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imuser;
        TextView money,comment,time;
        Button pay,delete;
        private RecyclerItemOnClickListener clickListener;

        public Masonryview(View itemView,RecyclerItemOnClickListener clickListener) {
            super(itemView);
            imuser=(ImageView)itemView.findViewById(R.id.iv_rtrepar_img);
            money=(TextView)itemView.findViewById(R.id.tv_rtrepar_money);
            comment=(TextView)itemView.findViewById(R.id.tv_rtrepar_content);
            time=(TextView)itemView.findViewById(R.id.tv_rtrepar_time);
            pay=(Button)itemView.findViewById(R.id.bt_pay_button);
            pay.setOnClickListener(this);
            // The pay button starts hidden and becomes visible only when onBindViewHolder runs for
            // the holder.
            pay.setVisibility(View.GONE);
            delete=(Button)itemView.findViewById(R.id.bt_rtrepar_button);
            delete.setOnClickListener(this);

            this.clickListener = clickListener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The pay button, the second button and the whole row share this handler, so the
                // listener distinguishes them by v.
                clickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
