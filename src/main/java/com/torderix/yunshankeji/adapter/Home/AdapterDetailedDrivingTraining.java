/*
 * Shows at most the first two comments from a DetailedDrivingTrainingEntity list in a
 * RecyclerView, using the shopping comment row layout. Each row gets a fixed avatar, the entry's
 * user name, content and add time, and its score passed to a StarView. Masonryview looks up the
 * text views and the avatar, and builds the StarView once per created row. The list is kept by
 * reference, and its size, capped at two, is the row count.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterDetailedDrivingTraining extends RecyclerView.Adapter<AdapterDetailedDrivingTraining.Masonryview> {
    public static final int TYPE_HEADER = 0;  //头部
    public static final int TYPE_NORMAL = 1;  //主体部分
    private View mHeaderView; //头部部分
    private List<DetailedDrivingTrainingEntity> mDatas = new ArrayList<DetailedDrivingTrainingEntity>(); //数据集合
    private Context context; //上下文
    private String payTitle;

    //获取数据
    public AdapterDetailedDrivingTraining(List<DetailedDrivingTrainingEntity> detailedDrivingTrainingEntities, Context context) {
        // Stored by reference, so the caller's list decides which comments are the first two.
        this.mDatas = detailedDrivingTrainingEntities;
        this.context = context;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_shopping_detailed_comment_item, parent, false);
        Masonryview masonryview = new Masonryview(view);
        return masonryview;
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        holder.imuser.setBackgroundResource(R.mipmap.comment_avater);
        holder.username.setText(mDatas.get(position).getUsername());
        holder.comment.setText(mDatas.get(position).getContent());
        holder.time.setText(mDatas.get(position).getAddtime());
        // The score is passed to the holder's StarView through setFloat on every bind, so a reused
        // row shows the current entry's score.
        holder.starView.setFloat(mDatas.get(position).getScore());

    }


    @Override
    public int getItemCount() {
        // Example: 7 comments give 2 rows, 2 give 2, 1 gives 1, and 0 gives an empty list;
        // positions 0 and 1 are the only ones ever bound.
        return mDatas.size() <= 2 ? mDatas.size() : 2;
    }


    public static class Masonryview extends RecyclerView.ViewHolder {
        ImageView imuser;
        TextView username;
        TextView comment;
        TextView time;
        StarView starView;

        public Masonryview(View itemView) {
            super(itemView);
            imuser = (ImageView) itemView.findViewById(R.id.iv_recycler_shopping_detailed_comment_item_imuser);
            username = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_username);
            comment = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_comment);
            time = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_time);
            // The StarView is built from itemView.getRootView(). Because the row was inflated with
            // attachToRoot false and has no parent yet while the holder is being built, that root
            // view is the row itself.
            starView = new StarView(itemView.getRootView());
        }
    }

}
