/*
 * Lists CarDetectionEntity rows, each showing title, address, order count, star score, level
 * badges and a rounded picture. The row count is capped by the static content field. The list
 * passed to the constructor is kept by reference, so outside changes to it show after a notify
 * call. Every row uses one layout, and position maps straight to list index.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.entity.CarDetectionEntity;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterCarDetection extends RecyclerView.Adapter<AdapterCarDetection.Masonryview> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private List<CarDetectionEntity> mDatas=new ArrayList<>();
    private View mHeaderView;
    private String payTitle;
    /**
     * Static, so the cap is shared by every instance of this adapter and changing it affects them
     * all.
     */
    public static int content=10;
    private Context context;
    public AdapterCarDetection(List<CarDetectionEntity> list, Context context) {
        mDatas=list;
        this.context=context;
    }

    /*
     * 创建ViewHolder
     */
    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_insurance_item, parent, false);
        return new Masonryview(view);
    }

    /*
     * 设置ViewHolder内容
     * 这里就是从这个方法里面获取到每一个item的view
     * 然后通过view.findViewById找到控件，操作控件
     * 其中的holder就是我们创建的ViewHolder，
     * 直接使用ViewHolder的成员变量即可
     */
    @Override
    public void onBindViewHolder(Masonryview holder, final int position) {
        // A placeholder background goes on the image view before Glide loads the real picture into
        // it.
        holder.avater.setBackgroundResource(R.mipmap.user_pl);
        holder.title1.setText(mDatas.get(position).getTitle());
        holder.title2.setText(mDatas.get(position).getAddress());
        // The count is turned into a String because TextView.setText(int) would treat an int as a
        // resource id.
        holder.textPayCount.setText(""+mDatas.get(position).getOrder_count());
        // Hands the score to the row's StarView helper to draw the rating.
        holder.starView.setFloat(mDatas.get(position).getScore());
        holder.textPayCountTitle.setText("人已检测");
        // Level 0 hides both badges. Levels 1, 2 and 3 show both badges, with only the first image
        // changing by level. Any other level touches neither badge, so a recycled holder keeps
        // what its previous bind set.
        if (mDatas.get(position).getLevel()==0){
            holder.iv_star_tab1.setVisibility(View.GONE);
            holder.iv_star_tab2.setVisibility(View.GONE);
            Log.i("AdapterCarDetection","0");
        }else if (mDatas.get(position).getLevel()==1){
            Log.i("AdapterCarDetection","1");
            holder.iv_star_tab1.setVisibility(View.VISIBLE);
            holder.iv_star_tab2.setVisibility(View.VISIBLE);
            holder.iv_star_tab1.setBackgroundResource(R.mipmap.tong);
            holder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);}
        else if (mDatas.get(position).getLevel()==2){
            Log.i("AdapterCarDetection","2");
            holder.iv_star_tab1.setVisibility(View.VISIBLE);
            holder.iv_star_tab2.setVisibility(View.VISIBLE);
            holder.iv_star_tab1.setBackgroundResource(R.mipmap.yin);
            holder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
        }else if (mDatas.get(position).getLevel()==3){
            Log.i("AdapterCarDetection","3");
            holder.iv_star_tab1.setVisibility(View.VISIBLE);
            holder.iv_star_tab2.setVisibility(View.VISIBLE);
            holder.iv_star_tab1.setBackgroundResource(R.mipmap.jin);
            holder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
        }

        // The picture is loaded into the same view that got the placeholder, with the same
        // rounded-corner transform used in the other adapters here.
        Glide.with(context).load(mDatas.get(position).getPic_name())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))//圆角
                .into(holder.avater);


    }


    @Override
    public int getItemCount() {
        // With content 10, four items give 4 rows and fifteen items give 10 rows.
        return content>mDatas.size()?mDatas.size():content;
    }

    public static class Masonryview extends  RecyclerView.ViewHolder{
        ImageView avater;
        TextView title1;
        TextView title2;
        TextView textPayCountTitle;
        TextView textPayCount;
        ImageView iv_star_tab1;
        ImageView iv_star_tab2;
        StarView starView;

        public Masonryview(View itemView) {
            super(itemView);

            avater = (ImageView) itemView.findViewById(R.id.imgAvater);
            title1 = (TextView) itemView.findViewById(R.id.textTitle1);
            title2 = (TextView) itemView.findViewById(R.id.textTitle2);
            textPayCountTitle = (TextView) itemView.findViewById(R.id.textPayCountTitle);
            textPayCount = (TextView) itemView.findViewById(R.id.textPayCount);
            iv_star_tab1 = (ImageView) itemView.findViewById(R.id.iv_star_tab1);
            iv_star_tab2 = (ImageView) itemView.findViewById(R.id.iv_star_tab2);
            // StarView is built over the item's root view and later given the score through
            // setFloat.
            starView=new StarView(itemView.getRootView());
        }
    }
}
