/*
 * Binds a list of DrivingTrainingEntity records into rows of recycler_car_insurance_item, with one
 * row per list element. onCreateViewHolder inflates the row, and Masonryview looks up its child
 * views once. onBindViewHolder then copies title, address, score, order count, level badges and
 * picture from the entity at that position into the holder. The constructor keeps the caller's
 * list by reference, so later changes to that list are what getItemCount and onBindViewHolder
 * read.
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
import com.torderix.yunshankeji.entity.DrivingTrainingEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterDrivingTraining extends RecyclerView.Adapter<AdapterDrivingTraining.Masonryview> {

    /**
     * Backing rows. The constructor replaces this empty default with the caller's list, and
     * getItemCount reports that list's size.
     */
    private List<DrivingTrainingEntity> mDatas= new ArrayList<DrivingTrainingEntity>();
    private Context context;
    /**
     *类型
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * 头部view
     */
    private View mHeaderView;
    private String payTitle;

    /**
     * 数据
     * @param datas
     * @param context
     */
    public AdapterDrivingTraining(List<DrivingTrainingEntity> datas, Context context) {
        mDatas = datas;
        this.context=context;
    }

    /**
     * 加载条目view
     * @param parent
     * @param viewType
     * @return
     */

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so RecyclerView rather than
        // the inflater adds the row. viewType is ignored, so every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_insurance_item, parent, false);
        Masonryview holder = new Masonryview(view);
        return holder;
    }

    /**
     * Every view is rewritten on each bind because holders are recycled and would otherwise show a
     * previous row's values.
     */
    @Override
    public void onBindViewHolder(Masonryview holder, int position) {

            holder.title1.setText(mDatas.get(position).getTitle());
            holder.title2.setText(mDatas.get(position).getAddress());
            holder.starView.setFloat(mDatas.get(position).getScore());
            // Concatenating with an empty string makes the argument a String whatever
            // getOrder_count returns, so the String overload of setText is used.
            holder.payCount.setText(""+mDatas.get(position).getOrder_count());

        // Level picks the badge pair: 0 hides both; 1, 2 and 3 show both, with renzhengqiye as the
        // second badge and tong, yin or jin as the first. Any other level leaves both badges as
        // the recycled holder last had them.
        if(mDatas.get(position).getLevel()==0){
            holder.iv_star_tab1.setVisibility(View.GONE);
            holder.iv_star_tab2.setVisibility(View.GONE);
            Log.i("AdapterDrivingTraining","0");
        }else if (mDatas.get(position).getLevel()==1){
            Log.i("AdapterDrivingTraining","1");
            holder.iv_star_tab1.setVisibility(View.VISIBLE);
            holder.iv_star_tab2.setVisibility(View.VISIBLE);
            holder.iv_star_tab1.setBackgroundResource(R.mipmap.tong);
            holder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
        }else if (mDatas.get(position).getLevel()==2){
            Log.i("AdapterDrivingTraining","2");
            holder.iv_star_tab1.setVisibility(View.VISIBLE);
            holder.iv_star_tab2.setVisibility(View.VISIBLE);
            holder.iv_star_tab1.setBackgroundResource(R.mipmap.yin);
            holder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
        }else if (mDatas.get(position).getLevel()==3){
            Log.i("AdapterDrivingTraining","3");
            holder.iv_star_tab1.setVisibility(View.VISIBLE);
            holder.iv_star_tab2.setVisibility(View.VISIBLE);
            holder.iv_star_tab1.setBackgroundResource(R.mipmap.jin);
            holder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
        }
            // Loads getPic_name into avater, fitted to the view, cached on disk by
            // DiskCacheStrategy.ALL and passed through GlideRoundTransform. The request is tied to
            // the stored context, not the holder's view.
            Glide.with(context).load(mDatas.get(position).getPic_name()).
                    fitCenter().diskCacheStrategy( DiskCacheStrategy.ALL).transform(new GlideRoundTransform(context)).into(holder.avater);


    }



    @Override
    public int getItemCount() {
        return  mDatas.size();
    }

    /**
     * viewholder
     */
    public static class   Masonryview  extends RecyclerView.ViewHolder {

        ImageView avater;
        TextView title1;
        TextView title2;
        TextView payCount, payCountTitle;
        RecyclerItemOnClickListener mItemOnClickListener;
        StarView starView;
        ImageView iv_star_tab1;
        ImageView iv_star_tab2;

        /**
         * Each child is found once here, so binds reuse the references instead of searching the
         * row again.
         */
        public Masonryview(View itemView) {
            super(itemView);
            avater = (ImageView) itemView.findViewById(R.id.imgAvater);
            title1 = (TextView) itemView.findViewById(R.id.textTitle1);
            title2 = (TextView) itemView.findViewById(R.id.textTitle2);
            iv_star_tab1 = (ImageView) itemView.findViewById(R.id.iv_star_tab1);
            iv_star_tab2 = (ImageView) itemView.findViewById(R.id.iv_star_tab2);

            payCount = (TextView) itemView.findViewById(R.id.textPayCount);
            payCountTitle = (TextView) itemView.findViewById(R.id.textPayCountTitle);
            // The label beside the count is the same for every row, so it is set once per holder
            // rather than on each bind.
            payCountTitle.setText("人报名");
            // StarView is built from the row's root view rather than itemView itself.
            // onBindViewHolder feeds it the score through setFloat.
            starView = new StarView(itemView.getRootView());


        }
    }


}
