/*
 * Lists CarSecondary_tab2_Entity records as single-line rows, with an initial-letter header at the
 * start of each run of equal initials. The results value fixed at construction selects which name
 * fills the row: 1 uses getProName, 2 getCityName and 3 getBig_ppname. The header is computed in
 * onBindViewHolder by comparing a row's title with the previous row's title.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarSecondary_tab2_Entity;

import java.util.ArrayList;
import java.util.List;

public class AdapterGJ_Car_Secondary extends RecyclerView.Adapter<AdapterGJ_Car_Secondary.MyHodle> {
    private Context context;
    private List<CarSecondary_tab2_Entity> list = new ArrayList<>();
    /**
     * Any value other than 1, 2 or 3 sets no text, so textView keeps whatever the recycled holder
     * last showed.
     */
    private int results;

    public AdapterGJ_Car_Secondary(Context context, List<CarSecondary_tab2_Entity> list, int results) {
        this.context = context;
        this.list = list;
        this.results = results;
        Log.i("GJ_CarSecondary", "AdapterGJ_Car_Secondary:" + "list:" + list.size());
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_cart_type_item, parent, false);
        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        if (results == 1) {
            holder.textView.setText(list.get(position).getProName());
            Log.i("GJ_CarSecondary", "title:" + list.get(position).getProName() + "," + list.get(position).getTitle());
        } else if (results == 2) {
            holder.textView.setText(list.get(position).getCityName());
            Log.i("GJ_CarSecondary", "title:" + list.get(position).getCityName() + "," + list.get(position).getTitle());
        } else if (results == 3) {
            holder.textView.setText(list.get(position).getBig_ppname());
            Log.i("GJ_CarSecondary", "title:" + list.get(position).getBig_ppname());
        }
        // The header letter is the first character of the trimmed title, so every title needs at
        // least one non-space character, or substring throws.
        char title = list.get(position).getTitle().trim().substring(0, 1).charAt(0);
        char p;
        String previewAlpha;
        // The first row is compared against the character 0, so it gets a header unless its own
        // title starts with 0.
        if (position - 1 >= 0) {
            previewAlpha = list.get(position - 1).getTitle();
            p = previewAlpha.trim().substring(0, 1).charAt(0);
        } else {
            previewAlpha = "0";
            p = previewAlpha.trim().substring(0, 1).charAt(0);
        }
        // A header appears only when the initial differs from the previous row's. For example,
        // titles Apple, Avon, Bear show A above row 0, nothing above row 1 and B above row 2. Rows
        // with the same initial must be adjacent to get one header per letter.
        if (p != title) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(title + "");
            Log.i("GJ_CarSecondary", "title:" + title);
        } else {
            // Hidden explicitly because a recycled holder may still show a header from another
            // row.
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
            textView = (TextView) itemView.findViewById(R.id.carTypeTitle);
            alpha = (TextView) itemView.findViewById(R.id.alpha_text);
        }
    }
}
