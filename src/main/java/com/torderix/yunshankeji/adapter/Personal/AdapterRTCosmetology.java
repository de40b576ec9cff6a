/*
 * Shows car cosmetology orders as rows with a rounded image loaded by Glide, a price, a title, an
 * add time and two buttons whose text and visibility depend on the paying flag. The item view and
 * both buttons share one click handler, which forwards the clicked view and its layout position to
 * the listener captured when the holder was made. The row count is capped by the static content
 * field, shared by every instance.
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
import com.torderix.yunshankeji.entity.RTCosmetologyEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterRTCosmetology extends RecyclerView.Adapter<AdapterRTCosmetology.Masonryview> {
    private List<RTCosmetologyEntity> list=new ArrayList<RTCosmetologyEntity>();
    private Context context;
    private RecyclerItemOnClickListener mItemOnClickListener;

    /**
     * Static row limit shared by all AdapterRTCosmetology instances; getItemCount shows no more
     * than this.
     */
    public static int content=10;

    public AdapterRTCosmetology(List<RTCosmetologyEntity> list,Context context){
        this.list=list;
        this.context=context;
    }

    /**
     * Holders copy the listener in their constructor, so it must be set before rows are created;
     * holders made earlier keep null and ignore clicks.
     */
    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_rtrepar_rtlease,parent,false);
        return new Masonryview(view,mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
            // A paying value of 0 labels the pay button for payment and hides the second button;
            // any other value relabels the pay button and shows the second button with its paid
            // text. Both branches set the second button's visibility so recycled holders do not
            // keep the previous row's state.
            if(list.get(position).getPaying() == 0){
            holder.pay.setText("立即支付");
            holder.delete.setVisibility(View.GONE);
        }else{
            holder.pay.setText("评论");
            holder.delete.setText("已支付 ");
            holder.delete.setVisibility(View.VISIBLE);
        }

        // The price is passed through PrefixHeader.priceDouble2 and the resulting double is
        // appended after "¥".
        double price = PrefixHeader.priceDouble2(list.get(position).getPrice());
        holder.money.setText("¥"+price);
        holder.comment.setText(list.get(position).getCarCosmetologyEntity().getTitle());
        holder.time.setText(list.get(position).getAddtime());

        // DiskCacheStrategy.ALL keeps both the original download and the transformed result on
        // disk, so rebinding the same row reuses the cache.
        Glide.with(context)
                .load(list.get(position).getCarCosmetologyEntity().getPic_name())
                .fitCenter()//按比例缩放，完整显示在ImageView内
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(holder.itemView.getContext()))
                .into(holder.imuser);
    }

    @Override
    public int getItemCount() {
        // Same as Math.min(content, list.size()): 15 orders show 10 rows while content is 10, and
        // 3 orders show 3.
        return content > list.size() ? list.size() : content;
    }

    /**
     * Being a static nested class, it cannot reach adapter fields, so the listener comes in
     * through the constructor.
     */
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
            delete=(Button)itemView.findViewById(R.id.bt_rtrepar_button);
            delete.setOnClickListener(this);

            this.clickListener = clickListener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The pay button, the second button and the row itself all call this handler, so the
            // listener tells them apart by v.
            if (clickListener != null) {
                clickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
