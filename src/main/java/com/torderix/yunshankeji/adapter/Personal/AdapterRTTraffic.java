/*
 * Lists traffic records in the repair row layout, capped by the static content count. Binding puts
 * the entity's add time into both the content text and the time text, and it hides the picture. No
 * click handling is wired, and the money text is never set.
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

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.RTTrafficEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterRTTraffic extends RecyclerView.Adapter<AdapterRTTraffic.Masonryview>{
    private List<RTTrafficEntity> list = new ArrayList<>();
    private  Context context;
    /**
     * Static, so all instances share this cap.
     */
    public static int content=10;


    public AdapterRTTraffic(List<RTTrafficEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        Masonryview masonryview;
        //找到布局文件
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation_rtrepar, parent, false);
        masonryview = new Masonryview(v);
        return masonryview;
    }

    @Override
    public void onBindViewHolder(Masonryview holder, int position) {
        holder.comment.setText(list.get(position).getAddtime());
        holder.time.setText(list.get(position).getAddtime());
        // The picture is hidden on every bind, and nothing here shows it again, so traffic rows
        // never have a picture.
        holder.imuser.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return content>list.size()?list.size():content;
    }



    //自定义ViewHolder
    public static class Masonryview extends RecyclerView.ViewHolder
    {
        //5.定义成员变量
        ImageView imuser;
        TextView money;
        TextView comment;
        TextView time;
        Button pay;
        Button delete;
        public Masonryview(View itemView) {
            super(itemView);
            imuser = (ImageView) itemView.findViewById(R.id.iv_rtrepar_img);
            money = (TextView) itemView.findViewById(R.id.tv_rtrepar_money);
            comment = (TextView) itemView.findViewById(R.id.tv_rtrepar_content);
            time = (TextView) itemView.findViewById(R.id.tv_rtrepar_time);
            pay=(Button)itemView.findViewById(R.id.bt_pay_button);
            // Both buttons are hidden once per holder. onBindViewHolder never touches them, so
            // recycled holders keep them hidden.
            pay.setVisibility(View.GONE);
            delete=(Button)itemView.findViewById(R.id.bt_rtrepar_button);
            delete.setVisibility(View.GONE);
        }
    }
}
