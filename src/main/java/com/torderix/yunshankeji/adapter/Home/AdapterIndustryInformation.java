/*
 * Binds ShoppingCartEntity items to news rows, using the content as the title, the time as the
 * date, and the avatar address as an image loaded by Glide. setData swaps in the whole list and
 * redraws every row, and getItemCount treats a null list as empty.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.ShoppingCartEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业资讯列表：每行一张图、一条资讯的内容和日期（取自 ShoppingCartEntity 的 cartAvater、
 * cartContent、cartTime）。没有图片地址的行显示占位图。
 */
public class AdapterIndustryInformation extends RecyclerView.Adapter<AdapterIndustryInformation.IndustryInformationHolder> {
    /**
     * Starts empty so the count is 0 before the first setData.
     */
    private List<ShoppingCartEntity> data = new ArrayList<>();

    public void setData(List<ShoppingCartEntity> data) {
        // The given list is used directly, not copied. A null list gives a count of 0, so no row
        // is bound from it.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public IndustryInformationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_industry_information_item, parent, false);
        return new IndustryInformationHolder(layout);
    }

    @Override
    public void onBindViewHolder(IndustryInformationHolder holder, int position) {
        ShoppingCartEntity entity = data.get(position);
        // The content field fills the row's title view.
        holder.title.setText(entity.getCartContent());
        holder.time.setText(entity.getCartTime());
        String avater = entity.getCartAvater();
        if (avater == null || avater.equals("")) {
            // 回收的行可能还挂着上一张图的请求，先清掉再放占位图
            Glide.clear(holder.logo);
            holder.logo.setImageResource(R.drawable.placeholder_image);
        } else {
            // The placeholder shows while the image loads, and a new request on a recycled view
            // replaces the one it had.
            Glide.with(holder.logo.getContext()).load(avater)
                    .placeholder(R.drawable.placeholder_image).into(holder.logo);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the row's three views once, and every bind of that row reuses them.
     */
    class IndustryInformationHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView title;
        private TextView time;

        public IndustryInformationHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iv_industry_information_logo);
            title = (TextView) itemView.findViewById(R.id.tv_industry_information_title);
            time = (TextView) itemView.findViewById(R.id.tv_industry_information_time);
        }
    }
}
