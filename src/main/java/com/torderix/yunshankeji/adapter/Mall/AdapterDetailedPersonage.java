/*
 * Shows comment entries as rows of avatar, username, content and add time, one row per entity, but
 * never more than the first two entries of the list.
 */
package com.torderix.yunshankeji.adapter.Mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterDetailedPersonage extends RecyclerView.Adapter<AdapterDetailedPersonage.Masonryview> {
    private List<DetailedDrivingTrainingEntity> mDatas = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list itself, so later changes to it are seen at the next count or bind.
     */
    public AdapterDetailedPersonage(List<DetailedDrivingTrainingEntity> datas, Context context) {
        this.mDatas = datas;
        this.context = context;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_shopping_detailed_comment_item, parent, false);
        return new Masonryview(view);
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        // Every row gets the same comment_avater image as its background. No per-user picture is
        // loaded.
        holder.imuser.setBackgroundResource(R.mipmap.comment_avater);
        holder.username.setText(mDatas.get(position).getUsername());
        holder.comment.setText(mDatas.get(position).getContent());
        holder.time.setText(mDatas.get(position).getAddtime());
    }

    @Override
    public int getItemCount() {
        // Caps the list at two rows. With 0 to 2 entries all are shown; with 5 entries only
        // positions 0 and 1 appear.
        return  mDatas.size()<=2?mDatas.size() : 2;
    }

    public static class Masonryview extends RecyclerView.ViewHolder {
        ImageView imuser;
        TextView username;
        TextView comment;
        TextView time;

        public Masonryview(View itemView) {
            super(itemView);
            imuser = (ImageView) itemView.findViewById(R.id.iv_recycler_shopping_detailed_comment_item_imuser);
            username = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_username);
            comment = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_comment);
            time = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_time);

        }
    }
}
