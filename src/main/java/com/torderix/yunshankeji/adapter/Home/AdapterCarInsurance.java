/*
 * Shows a row of pictures, one per CarInsuranceEntity, each loaded by Glide with rounded corners.
 * The row count is capped by the static content field. The list given to the constructor is kept
 * by reference.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarInsuranceEntity;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterCarInsurance extends RecyclerView.Adapter<AdapterCarInsurance.Masonryview> {
    private List<CarInsuranceEntity> mDatas=new ArrayList<>();
    /**
     * Static, so every instance shares the cap. Changing it changes the row count of all of them.
     */
    public static int content=10;
    private Context context;
    public AdapterCarInsurance(List<CarInsuranceEntity> list, Context context) {
        mDatas=list;
        this.context=context;
        // Reading list.size() here means a null list fails as soon as the adapter is constructed.
        Log.i("AdapterCarInsurance","list:"+list.size());
    }

    /*
     * 创建ViewHolder
     */
    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_insurance_item_tab1, parent, false);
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
        // Only the entity's picture name is used, shown fitCenter with disk caching and rounded
        // corners.
        Glide.with(context).load(mDatas.get(position).getPic_name())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))//圆角
                .into(holder.iv_tab1);
        Log.i("AdapterCarInsurance","list:"+mDatas.get(position).getPic_name()+"mData:"+mDatas.size());

    }


    @Override
    public int getItemCount() {
        // The smaller of the cap and the list size wins, so ten or more entities show as 10 rows
        // and three show as 3.
        return content>mDatas.size()?mDatas.size():content;
    }

    public static class Masonryview extends  RecyclerView.ViewHolder{
        ImageView iv_tab1;
        public Masonryview(View itemView) {
            super(itemView);

            iv_tab1 = (ImageView) itemView.findViewById(R.id.iv_car_insurance_tab1);

        }
    }
}
