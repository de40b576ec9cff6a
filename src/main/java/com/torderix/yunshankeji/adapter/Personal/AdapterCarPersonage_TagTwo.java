/*
 * Shows car type entities in a RecyclerView, each row with its title. A group letter is shown on a
 * row only when the first letter of its alpha differs from the row above, so the list has to be
 * ordered by alpha for each letter to head a single run of rows.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterCarPersonage_TagTwo extends RecyclerView.Adapter<AdapterCarPersonage_TagTwo.MyHodle> {

    private List<CarTypeEntity> list = new ArrayList<>();
    private LayoutInflater inflater;
    private View view;

    public AdapterCarPersonage_TagTwo(List<CarTypeEntity> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.recycler_cart_type_item, parent, false);
        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        holder.textView.setText(list.get(position).getTitle());
        // The alpha must hold at least one non-blank character, or taking its first one throws.
        char title = list.get(position).getAlpha().trim().substring(0, 1).charAt(0);
        String previewAlpha;
        if (position - 1 >= 0) {
            previewAlpha = list.get(position - 1).getAlpha();
        } else {
            // The first row compares against '0', so it shows its letter unless its own alpha also
            // starts with '0'.
            previewAlpha = "0";
        }
        char p = previewAlpha.trim().substring(0, 1).charAt(0);

        // 首字母与上一项不同时显示分组字母
        if (p != title) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(title + "");
        } else {
            // The letter must be hidden explicitly, since a recycled row may have been showing
            // one.
            holder.alpha.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHodle extends RecyclerView.ViewHolder {

        TextView textView, alpha;

        public MyHodle(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.carTypeTitle);
            alpha = (TextView) itemView.findViewById(R.id.alpha_text);
        }


    }
}
