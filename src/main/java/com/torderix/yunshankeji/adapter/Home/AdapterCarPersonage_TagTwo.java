/*
 * Shows car-type entries as rows of a title with an optional letter heading. Each heading is the
 * first non-space character of the entry's alpha string. It is visible only when that character
 * differs from the previous entry's, so a list ordered by that letter shows one heading above each
 * group. The holder finds both text views once, and binding only sets their values.
 */
package com.torderix.yunshankeji.adapter.Home;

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
        // The caller's list is kept by reference, so later changes to it show once the adapter is
        // notified.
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
        //去除首尾空格,得到第一个字符
        //获取这个首字母
        char alpha = list.get(position).getAlpha().trim().substring(0, 1).charAt(0);
        char preAlpha;
        String alphaT;
        if (position - 1 >= 0) {
            alphaT = list.get(position - 1).getAlpha();
        } else {
            // The first row is compared with '0', so it shows its heading unless its own letter is
            // '0'; alphas A, A, B give headings on rows 0 and 2.
            alphaT = "0";
        }
        preAlpha = alphaT.trim().substring(0, 1).charAt(0);

        if (preAlpha != alpha) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText("" + alpha);
        } else {
            // GONE is set on every non-heading row because holders are reused and may still show
            // an earlier heading.
            holder.alpha.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHodle extends RecyclerView.ViewHolder {
        TextView alpha;
        TextView textView;

        public MyHodle(View itemView) {
            super(itemView);
            textView = ((TextView) itemView.findViewById(R.id.carTypeTitle));
            alpha = ((TextView) itemView.findViewById(R.id.alpha_text));

        }
    }
}
