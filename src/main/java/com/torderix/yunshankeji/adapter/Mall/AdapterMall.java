/*
 * Lists mall entities as rows showing an image, title, brands and distance from the user's stored
 * start location, plus a phone icon that opens the dialer for that mall's number. The start
 * location is read from the "user" preferences once, when the adapter is built, so a later change
 * is not picked up until a new adapter is made. Each bind parses the mall's coordinates and
 * formats the distance through PrefixHeader.priceDouble2.
 */
package com.torderix.yunshankeji.adapter.Mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.MallEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterMall extends RecyclerView.Adapter<AdapterMall.MyHodle> {

    private List<MallEntity> list = new ArrayList<>();
    private Context context;
    private SharePreferenceUtil util;
    private LatLng latLng;

    public AdapterMall(Context context,List<MallEntity> list) {
        this.context=context;
        this.list=list;
        // The "user" preferences hold the start coordinates as strings, which are parsed into
        // doubles below.
        util = new SharePreferenceUtil(context, "user");
        // Without a stored location (no fix yet) latLng stays null and no distance is shown.
        String lat=util.getStartLatitude("lat",""), lon=util.getStartLongitude("lon","");
        if (!"".equals(lat) && !"".equals(lon)) {
            latLng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lon) );
        }
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mall, parent, false);
        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(MyHodle holder,final int position) {
        holder.title.setText(list.get(position).getTitle());
        holder.content.setText(list.get(position).getBrands());
        LatLng latLng1 = new LatLng(Double.valueOf(list.get(position).getLatitude()), Double.valueOf(list.get(position).getLongitude()));
        String s;
        // DistanceUtil returns meters; from 1000 m up the distance is shown in kilometers, shorter
        // ones in meters. For example, 1500 m shows as 1.5 km.
        if (latLng == null) {
            // Set to empty text rather than left alone, so a recycled row never shows another
            // mall's distance.
            s="";
        } else if (DistanceUtil.getDistance(latLng, latLng1) / 1000 >= 1) {

            // The distance is computed again for display. For example, 2345 m becomes
            // priceDouble2(2.345) plus 公里, and 800 m becomes priceDouble2(800) plus 米.
            s=PrefixHeader.priceDouble2((DistanceUtil.getDistance(latLng, latLng1) / 1000)) + "公里";
        }else {
            s=PrefixHeader.priceDouble2(DistanceUtil.getDistance(latLng, latLng1))+"米";
        }

        holder.juwo.setText(s);
        Glide.with(context)
                .load(list.get(position).getPic_name())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .into(holder.iv_img);

        // A new listener replaces the old one on every bind. It captures position, so it dials the
        // number of the item bound at that time.
        holder.iv_phone.setOnClickListener(new View.OnClickListener() {
            // ACTION_DIAL opens the dialer and needs no CALL_PHONE permission.
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list.get(position).getPhone()));
                // The context should be an Activity, since the intent carries no
                // FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intentPhone);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHodle extends RecyclerView.ViewHolder{
        private ImageView iv_img,iv_phone;
        private TextView title,content,juwo;
        public MyHodle(View itemView) {
            super(itemView);
            iv_img=(ImageView) itemView.findViewById(R.id.iv_mall_img);
            iv_phone=(ImageView) itemView.findViewById(R.id.iv_mall_phone);
            title=(TextView) itemView.findViewById(R.id.tv_mall_title);
            content=(TextView) itemView.findViewById(R.id.tv_mall_content);
            juwo=(TextView) itemView.findViewById(R.id.tv_mall_juwo);
        }
    }
}
