/*
 * Shows AlertEntity records in rows inflated from recycler_voucher_item, picking one of two
 * binding modes from the gone value set at construction. When gone is 1, a row fills four text
 * fields from the entity's prize and add time; otherwise only the fourth field gets the prize
 * title. In both modes is_ok picks the status image's background. There is no header, so adapter
 * positions are list indices.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AlertEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterGambling extends RecyclerView.Adapter<AdapterGambling.Myholde> {
    private List<AlertEntity> list = new ArrayList<>();
    private Context context;
    /**
     * A value of 1 selects the full binding; any other value, including the default 0, selects the
     * title-only binding.
     */
    private int gone=0;
    /**
     * Leaves the list empty, so getItemCount returns 0, and leaves the context null.
     */
    public AdapterGambling() {
    }
    public AdapterGambling(List<AlertEntity> list, Context context1) {
        // The caller's list is kept by reference, not copied.
        this.list = list;
        this.context = context1;
    }

    public AdapterGambling(List<AlertEntity> list, Context context1,int gone) {
        this.list = list;
        this.context = context1;
        this.gone = gone;
    }

    @Override
    public Myholde onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_voucher_item, parent, false);
        return new Myholde(view);
    }

    @Override
    public void onBindViewHolder(Myholde holder, int position) {

        // getLt_prize() must not be null in either mode, because both read from it right away.
        AlertEntity entity =list.get(position);
        if (gone == 1){
            // Size and title are joined with no separator, so a list of 3 and a title "A" log as
            // "list:3A".
            Log.i("AdapterGambling","list:"+list.size()+entity.getLt_prize().getTitle());
            holder.title1.setText(entity.getLt_prize().getTitle());
            holder.title2.setText(entity.getLt_prize().getContent());
            holder.title3.setText("中奖日期："+entity.getAddtime());
            holder.title4.setText("¥"+entity.getLt_prize().getCount());
            // is_ok 1 and 2 each pick an image; any other value leaves the background from the row
            // this holder showed before.
            if (entity.getIs_ok() == 1){
                holder.imgUseStatus.setBackgroundResource(R.mipmap.voucher_cell_use_nor);
            }else if (entity.getIs_ok() == 2){
                holder.imgUseStatus.setBackgroundResource(R.mipmap.voucher_cell_use_sel);
            }
        }else{
            // Only title4 is written in this mode, so title1 to title3 keep their text from the
            // layout or from an earlier bind.
            holder.title4.setText(entity.getLt_prize().getTitle());
            if (entity.getIs_ok()== 1){
                holder.imgUseStatus.setBackgroundResource(R.mipmap.voucher_cell_use_nor);
            }else if (entity.getIs_ok() == 2){
                holder.imgUseStatus.setBackgroundResource(R.mipmap.voucher_cell_use_sel);
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Myholde extends RecyclerView.ViewHolder {

        TextView title1, title2, title3, title4;
        ImageView imgUseStatus;

        /**
         * Looks up the four text views and the status image once per holder, so binding does no id
         * searches.
         */
        public Myholde(View itemView) {
            super(itemView);
            title1 = (TextView) itemView.findViewById(R.id.tv_voucher_item_title);
            title2 = (TextView) itemView.findViewById(R.id.tv_voucher_item_dz);
            title3 = (TextView) itemView.findViewById(R.id.tv_voucher_item_time);
            title4 = (TextView) itemView.findViewById(R.id.textDiscountPrice);
            imgUseStatus=(ImageView)itemView.findViewById(R.id.imgUseStatus);
        }
    }
}
