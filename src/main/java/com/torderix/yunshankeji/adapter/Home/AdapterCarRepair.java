/*
 * Binds repair-shop entries to rows showing a name, an order count, a one-to-five star score, a
 * comment count, a qualification button, level badges, the distance from a fixed point and a
 * rounded picture. The origin point comes from the constructor, and each row's distance is
 * measured from it to the entry's own coordinates. Every star is reset before the score is drawn,
 * so reused rows keep no stars from an earlier item. The row count is capped by the static content
 * field, which all instances share.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterCarRepair extends RecyclerView.Adapter<AdapterCarRepair.Masonryview> {

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的
    private List<CarRepairEntity> list = new ArrayList<>();
    private View view;
    private Context context;

    /**
     * Static, so a change made through any instance caps every instance; a list of 25 shows 10
     * rows and a list of 4 shows 4.
     */
    public static int content = 10;
    private int id;
    private String payTitle;
    private double lat;
    private double lon;
    private LatLng latLng;

    public AdapterCarRepair(Context context, List<CarRepairEntity> list, double lat, double lon) {
        // The context is kept for Glide and for the rounded transform when binding.
        this.context = context;
        this.list = list;
        this.lat = lat;
        this.lon = lon;
        // Built once so every row's distance is measured from the same origin.
        latLng = new LatLng(lat, lon);
    }



    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_repair_item_tab, parent, false);
        return new Masonryview(view);
    }

    @Override
    public void onBindViewHolder(Masonryview mHolder, int position) {
        CarRepairEntity entity = list.get(position);
        mHolder.textTitle.setText(entity.getTitle());
        // Appending an empty string passes text; TextView.setText(int) would treat the count as a
        // string resource id.
        mHolder.repairCount.setText(entity.getOrder_count() + "");
        // Stars are first reset to the layout's default, then only scores 1 to 5 select stars,
        // and any other score leaves the old text in place.
        resetStars(mHolder);
        // For example, score 3 lights star1 to star3 and shows 3分; stars after the score keep the
        // reset drawable.
        if (entity.getScore() == 1) {
            mHolder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.starScore.setText(1+"分");
        }else
        if (entity.getScore() == 2) {
            mHolder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star2.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.starScore.setText(2+"分");
        }else
        if (entity.getScore() == 3) {
            mHolder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star2.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star3.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.starScore.setText(3+"分");
        }else
        if (entity.getScore() == 4) {
            mHolder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star2.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star3.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star4.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.starScore.setText(4+"分");
        }else
        if (entity.getScore() == 5) {
            mHolder.starScore.setText(5+"分");
            mHolder.star1.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star2.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star3.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star4.setBackgroundResource(R.mipmap.star_sel_1);
            mHolder.star5.setBackgroundResource(R.mipmap.star_sel_1);
        }
        // Converted to text for the same reason as the order count.
        mHolder.textComment.setText(entity.getComment_count() + "");
        // No aptitude ("null" or empty) hides the button.
        if (entity.getAptitude().equals("null") || entity.getAptitude().equals("")) {
            mHolder.btnRepair.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again because a reused row may have had the button hidden.
            mHolder.btnRepair.setVisibility(View.VISIBLE);
            mHolder.btnRepair.setText(entity.getAptitude().equals("") ? "无" : entity.getAptitude());
        }
        // Level 0 hides both badges, and levels 1 to 3 show a level badge with the same second
        // badge; any other level leaves the badges as the reused row last had them.
        if(entity.getLevel() ==0){
            mHolder.iv_star_tab1.setVisibility(View.GONE);
            mHolder.iv_star_tab2.setVisibility(View.GONE);
            Log.i("AdapterCarRepair","0");
        }else if(entity.getLevel() ==1){
            Log.i("AdapterCarRepair","1");
            mHolder.iv_star_tab1.setVisibility(View.VISIBLE);
            mHolder.iv_star_tab2.setVisibility(View.VISIBLE);
            mHolder.iv_star_tab1.setBackgroundResource(R.mipmap.tong);
            mHolder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
        }else if(entity.getLevel() ==2){
            Log.i("AdapterCarRepair","2");
            mHolder.iv_star_tab1.setVisibility(View.VISIBLE);
            mHolder.iv_star_tab2.setVisibility(View.VISIBLE);
            mHolder.iv_star_tab1.setBackgroundResource(R.mipmap.yin);
            mHolder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
        }else if(entity.getLevel() ==3){
            Log.i("AdapterCarRepair","3");
            mHolder.iv_star_tab1.setVisibility(View.VISIBLE);
            mHolder.iv_star_tab2.setVisibility(View.VISIBLE);
            mHolder.iv_star_tab1.setBackgroundResource(R.mipmap.jin);
            mHolder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
        }
        // The entry's coordinates are turned into doubles to build the destination point.
        double cLat = Double.valueOf(entity.getLatitude());
        double cLon = Double.valueOf(entity.getLongitude());
        LatLng desL = new LatLng(cLat, cLon);
        // DistanceUtil returns the distance between the two points in metres.
        double dest = DistanceUtil.getDistance(latLng, desL);
        String s = null;
        // dou is the distance in kilometres and is used only to pick the unit.
        double dou = dest / 1000;
        // Kilometres from 1000 m up, for example 1500 m gives "1.5公里"; shorter distances are
        // shown in metres.
        if (dou>=1) {
            s =  PrefixHeader.priceDouble2(dest / 1000) + "公里";
        } else {
            s =  PrefixHeader.priceDouble2(dest ) + "米";
        }
        mHolder.tv_tab1.setText(s);
        Log.i("AdapterCarRepair","距离:"+s);
        // Glide loads the entry's picture into the avatar view, fitted inside it, rounded by
        // GlideRoundTransform and with every cached form kept on disk.
        Glide.with(context).load(entity.getPic_name()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideRoundTransform(context)).into(mHolder.imgAvater);

    }


    /**
     * Sets all five stars back to the star_state drawable; a row that last showed 5 stars and is
     * rebound to a score of 2 would otherwise keep stars 3 to 5 lit.
     */
    private void resetStars(Masonryview h) {
        ImageView[] stars = {h.star1, h.star2, h.star3, h.star4, h.star5};
        for (ImageView star : stars) {
            star.setBackgroundResource(R.drawable.star_state);
        }
    }

    @Override
    public int getItemCount() {
        // Logs the full list size on each call, even when the count is capped.
        Log.i("AdapterCarRepair", "list:" + list.size());
        if (content > list.size()) {
            return list.size();
        } else {
            return content;
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding only sets values.
     */
    public class Masonryview extends RecyclerView.ViewHolder {

        ImageView imgAvater;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
        ImageView iv_star_tab1;
        ImageView iv_star_tab2;
        TextView textTitle;
        TextView starScore;
        TextView textComment;
        TextView repairCount;
        Button btnRepair;
        TextView tv_tab1;

        public Masonryview(View itemView) {
            super(itemView);
            imgAvater = ((ImageView) itemView.findViewById(R.id.imgAvater));
            star1 = ((ImageView) itemView.findViewById(R.id.star1));
            star2 = ((ImageView) itemView.findViewById(R.id.star2));
            star3 = ((ImageView) itemView.findViewById(R.id.star3));
            star4 = ((ImageView) itemView.findViewById(R.id.star4));
            star5 = ((ImageView) itemView.findViewById(R.id.star5));
            iv_star_tab1 = ((ImageView) itemView.findViewById(R.id.iv_star_tab1));
            iv_star_tab2 = ((ImageView) itemView.findViewById(R.id.iv_star_tab2));
            textTitle = ((TextView) itemView.findViewById(R.id.textTitle));
            starScore = ((TextView) itemView.findViewById(R.id.starScore));
            textComment = ((TextView) itemView.findViewById(R.id.textComment));
            repairCount = ((TextView) itemView.findViewById(R.id.repairCount));
            btnRepair = ((Button) itemView.findViewById(R.id.btnRepair));
            tv_tab1 = (TextView) itemView.findViewById(R.id.tv_car_repair_item_tab1);
        }
    }

}
