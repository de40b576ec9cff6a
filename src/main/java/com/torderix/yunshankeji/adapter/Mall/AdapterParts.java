/*
 * Shows a list of PartsEntity items in a RecyclerView in one of two layouts, picked by the type
 * given to the constructor. That one type value decides which layout onCreateViewHolder inflates,
 * which views MyHodle looks up, which fields onBindViewHolder fills and how many rows getItemCount
 * reports. Type 1 rows show time, address, price, title and image. Type 2 rows show only image and
 * title, and the list is capped at four rows. Images load through Glide with a rounded transform.
 */
package com.torderix.yunshankeji.adapter.Mall;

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
import com.torderix.yunshankeji.entity.MotorLogistics.PartsEntity;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:    适配器
 */
public class AdapterParts extends RecyclerView.Adapter<AdapterParts.MyHodle> {
    private Context context;
    private List<PartsEntity> list=new ArrayList<>();
    /**
     * Layout mode, fixed at construction: 1 selects adapter_parts and 2 selects
     * adapter_parts_tab1. MyHodle's constructor reads it again, so the holder's view lookups
     * always match the inflated layout.
     */
    private int type;
    public AdapterParts(Context context,List<PartsEntity> list,int type){
        this.context=context;
        // The caller's list reference replaces the empty list from the field initializer; it is
        // kept as is, not copied.
        this.list=list;
        this.type=type;
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        // The layout comes from type rather than viewType, so every row of one adapter uses the
        // same layout.
        switch (type){
            case 1:
                view= LayoutInflater.from(context).inflate(R.layout.adapter_parts,parent,false);
                break;
            case 2:
                view= LayoutInflater.from(context).inflate(R.layout.adapter_parts_tab1,parent,false);
                break;
        }
        MyHodle myHodle=new MyHodle(view);
        return myHodle;
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        // Only type 1 holders look up time, city and money; in type 2 those fields stay null,
        // which is why they are set only in case 1.
        switch (type){
            case 1:
                holder. time.setText("发布时间："+list.get(position).getAddtime());
                holder.city.setText(list.get(position).getAddress());
                holder.money.setText("¥"+list.get(position).getPrice());
                break;
        }
        // Both layouts provide a title and an image view, so these are bound for every type.
        holder.title.setText(list.get(position).getTitle());
        // Glide caches both the source and the transformed image on disk and shows user_pl until
        // the picture arrives.
        Glide.with(context).load(list.get(position).getPic_name())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .placeholder(R.mipmap.user_pl)
                .into(holder.iv_img );
    }

    @Override
    public int getItemCount() {
        int count=0;
        switch (type){
            case 2:
                // Type 2 shows at most four items. With 7 entries the count is 4; with 3 entries
                // it is 3.
                if (list.size()<=4){
                    count=list.size();
                }else {
                 count=4;
                }
                break;
            case 1:
                count=list.size();
                break;
                default:
                count=list.size();
                break;
        }
        return count;
    }
    public class MyHodle extends RecyclerView.ViewHolder{
        private ImageView iv_img;
        private TextView title;
        private TextView city;
        private TextView money;
        private TextView time;
        public MyHodle(View itemView) {
            super(itemView);
            // The holder reads the enclosing adapter's type to choose view ids, so MyHodle has to
            // stay an inner, non-static class.
            switch (type){
                case 1:
                    iv_img=itemView.findViewById(R.id.iv_parts_img);
                    title=itemView.findViewById(R.id.tv_parts_title);
                    city=itemView.findViewById(R.id.tv_parts_city);
                    money=itemView.findViewById(R.id.tv_parts_money);
                    time=itemView.findViewById(R.id.tv_parts_time);
                    break;
                case 2:
                    iv_img=itemView.findViewById(R.id.iv_parts_tab_img);
                    // tv_parts_title is the same id in both layouts.
                    title=itemView.findViewById(R.id.tv_parts_title);
                    break;
            }


        }
    }
}
