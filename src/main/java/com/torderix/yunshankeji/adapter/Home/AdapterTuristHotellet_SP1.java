/*
 * Binds a list of GourmetEntertainmentEntity records to hotel rows in a RecyclerView. Each row
 * shows a rounded picture, title, level, a five-star rating with its number, a price and an
 * optional distance. The constructor stores the caller's list itself, not a copy, so getItemCount
 * and binding read that same list. MyHold looks up each row's views once when the row is created,
 * and onBindViewHolder refills them for whatever position the row is reused for.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterTuristHotellet_SP1 extends RecyclerView.Adapter<AdapterTuristHotellet_SP1.MyHold> {

    /**
     * The empty list is only a starting value, because the constructor always replaces it with the
     * caller's list.
     */
    private List<GourmetEntertainmentEntity> list = new ArrayList<GourmetEntertainmentEntity>();
    private Context context;
    private LayoutInflater inflater;

    public AdapterTuristHotellet_SP1(Context context, List<GourmetEntertainmentEntity> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public MyHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.adapter_turist_hotellet_tab1, parent, false);
        return new MyHold(inflate);
    }

    @Override
    public void onBindViewHolder(MyHold holder, int position) {
        // Glide fetches the picture from getPic_name(), scales it to fit, caches it on disk and
        // rounds it with GlideRoundTransform. The user_pl image shows until loading finishes.
        Glide.with(context).load(list.get(position).getPic_name()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideRoundTransform(context)).placeholder(R.mipmap.user_pl).into(holder.imageView);
        holder.title.setText(list.get(position).getTitle());
        holder.tv_tab7.setText(list.get(position).getLevel());

        // A recycled row is cleared first; scores 1 to 5 then light that many stars.
        holder.star1.setBackgroundResource(0);
        holder.star2.setBackgroundResource(0);
        holder.star3.setBackgroundResource(0);
        holder.star4.setBackgroundResource(0);
        holder.star5.setBackgroundResource(0);
        holder.starScore.setText("");
        // Only scores of exactly 1 to 5 match a branch. A score of 0, 6 or a negative one leaves
        // every star blank and the score text empty.
        if (list.get(position).getScore() == 1) {
            holder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            holder.starScore.setText("1");
        } else if (list.get(position).getScore() == 2) {
            holder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star2.setBackgroundResource(R.mipmap.star_sel_1);
            holder.starScore.setText("2");
        } else if (list.get(position).getScore() == 3) {
            holder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star2.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star3.setBackgroundResource(R.mipmap.star_sel_1);
            holder.starScore.setText("3");
        } else if (list.get(position).getScore() == 4) {
            holder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star2.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star3.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star4.setBackgroundResource(R.mipmap.star_sel_1);
            holder.starScore.setText("4");
        } else if (list.get(position).getScore() == 5) {
            holder.starScore.setText("5");
            holder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star2.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star3.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star4.setBackgroundResource(R.mipmap.star_sel_1);
            holder.star5.setBackgroundResource(R.mipmap.star_sel_1);
        }

        // Appending "" turns whatever getPrice() returns into its text form, so setText shows it
        // as text.
        holder.tv_tab2.setText(list.get(position).getPrice() + "");
        // A distance that is null, or the literal four-letter text "null", hides all three
        // distance views. Any other value, including an empty string, shows them with the value in
        // tv_tab5.
        if (list.get(position).getDistance() == null || "null".equals(list.get(position).getDistance())) {
            holder.tv_tab4.setVisibility(View.GONE);
            holder.tv_tab5.setVisibility(View.GONE);
            holder.tv_tab6.setVisibility(View.GONE);
        } else {
            // Visibility is set again in this branch because a reused row may still have these
            // views hidden from an earlier item without a distance.
            holder.tv_tab4.setVisibility(View.VISIBLE);
            holder.tv_tab5.setVisibility(View.VISIBLE);
            holder.tv_tab6.setVisibility(View.VISIBLE);
            holder.tv_tab5.setText(list.get(position).getDistance());

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one inflated adapter_turist_hotellet_tab1 row, so binding does not search
     * the layout again.
     */
    public class MyHold extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView star1, star2, star3, star4, star5;
        private TextView title, starScore;
        private TextView tv_tab2, tv_tab4, tv_tab5, tv_tab6, tv_tab7;

        public MyHold(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_adapter_voucher_tab4_pic);
            star1 = (ImageView) itemView.findViewById(R.id.star1);
            star2 = (ImageView) itemView.findViewById(R.id.star2);
            star3 = (ImageView) itemView.findViewById(R.id.star3);
            star4 = (ImageView) itemView.findViewById(R.id.star4);
            star5 = (ImageView) itemView.findViewById(R.id.star5);
            title = (TextView) itemView.findViewById(R.id.tv_gourment_tab4_title);
            starScore = (TextView) itemView.findViewById(R.id.starScore);
            tv_tab2 = (TextView) itemView.findViewById(R.id.tv_gourment_tab4_tab2);
            tv_tab4 = (TextView) itemView.findViewById(R.id.tv_gourment_tab4_tab4);
            tv_tab5 = (TextView) itemView.findViewById(R.id.tv_gourment_tab4_tab5);
            tv_tab6 = (TextView) itemView.findViewById(R.id.tv_gourment_tab4_tab6);
            tv_tab7 = (TextView) itemView.findViewById(R.id.tv_turisthotellet_lx);
        }
    }
}
