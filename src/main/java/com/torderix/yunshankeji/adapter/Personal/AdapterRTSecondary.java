/*
 * Lists second-hand rows in the same row layout as the lease adapter, capped by the static content
 * count. Binding fills only the brand-and-colour text, the add time and a rounded first picture.
 * The money text and both buttons are never set here, so they keep what the inflated layout gives
 * them, though their taps are still forwarded. The listener is captured per holder at creation, so
 * it must be set before any rows are built.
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
import com.torderix.yunshankeji.entity.RTSecondaryEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterRTSecondary extends RecyclerView.Adapter<AdapterRTSecondary.Masonryview>{
    private List<RTSecondaryEntity> list = new ArrayList<>();
    private  Context context;
    /**
     * Static and shared by every instance, so changing it changes the cap for all of them.
     */
    public static int content=10;
    //6.添加点击事件和抽象类
    private RecyclerItemOnClickListener mItemOnClickListener;
    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    //实体传入

    public AdapterRTSecondary(List<RTSecondaryEntity> list, Context context) {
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

        // Brand and colour are joined with no separator between them.
        holder.comment.setText(list.get(position).getLt_rent().getBrands()+list.get(position).getLt_rent().getColor());
        holder.time.setText(list.get(position).getAddtime());
        ArrayList<String> paths=list.get(position).getLt_rent().getPic_name();

        // This is left null when the picture list is empty, and only the first path is used.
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
        // With content 10, a list of 12 shows 10 rows and a list of 3 shows 3.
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
            // The position is taken at tap time, and the tap is ignored when no listener was set.
            if (clickListener != null ) {
                clickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
