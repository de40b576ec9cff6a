/*
 * Shows at most the first two comments from a DetailedDrivingTrainingEntity list in a
 * RecyclerView, using the shopping comment row layout. Each row gets a fixed avatar plus the
 * entry's user name, content and add time. Masonryview resolves its views once, when the row is
 * created. Binding only reads from the list, which is kept by reference.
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
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterDetailedCarInsurance extends RecyclerView.Adapter<AdapterDetailedCarInsurance.Masonryview> {
    public static final int TYPE_HEADER = 0;  //头部
    public static final int TYPE_NORMAL = 1;  //主体部分
    private View mHeaderView; //头部部分
    private List<DetailedDrivingTrainingEntity> mDatas = new ArrayList<DetailedDrivingTrainingEntity>(); //数据集合
    private Context context; //上下文
    private String payTitle;

    //获取数据
    public AdapterDetailedCarInsurance(List<DetailedDrivingTrainingEntity> detailedDrivingTrainingEntities, Context context) {
        this.mDatas = detailedDrivingTrainingEntities;
        this.context = context;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from parent.getContext(), not the stored context field, so creating a row does
        // not depend on that field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_shopping_detailed_comment_item, parent, false);
        Masonryview masonryview = new Masonryview(view);
        return masonryview;
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        // The same avatar drawable is applied to every row, as a background rather than an image
        // source.
        holder.imuser.setBackgroundResource(R.mipmap.comment_avater);
        holder.username.setText(mDatas.get(position).getUsername());
        holder.comment.setText(mDatas.get(position).getContent());
        holder.time.setText(mDatas.get(position).getAddtime());
    }


    @Override
    public int getItemCount() {
        // Caps the count at two: a list of 5 gives 2, a list of 1 gives 1, and an empty list gives
        // 0 rows. Since bound positions stay below this count, onBindViewHolder never reads past
        // index 1.
        return mDatas.size()<=2 ? mDatas.size() : 2;
    }


    /**
     * Static nested holder, so it keeps no reference to the adapter; its package-private fields
     * are read directly in onBindViewHolder.
     */
    public static class Masonryview extends RecyclerView.ViewHolder {
        ImageView imuser;
        TextView username;
        TextView time;
        TextView comment;

        public Masonryview(View itemView) {
            super(itemView);
            imuser = (ImageView) itemView.findViewById(R.id.iv_recycler_shopping_detailed_comment_item_imuser);
            username = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_username);
            comment = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_comment);
            time = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_time);

        }
    }

}
