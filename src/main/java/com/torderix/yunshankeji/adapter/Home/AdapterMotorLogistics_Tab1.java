/*
 * Binds each motor-logistics entry to the single row layout registered as item type 1. For every
 * bound row, convert loads the entry's picture with Glide into a rounded image and fills four text
 * views from the entry. The base adapter owns the data list, creates MyHodle holders and calls
 * convert on each bind.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.MotorLogistics.MotorLogisticsEntity_Tab1;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterMotorLogistics_Tab1 extends BaseMultiItemQuickAdapter<MotorLogisticsEntity_Tab1 ,AdapterMotorLogistics_Tab1.MyHodle> {
    /**
     * Set from the constructor's argument, so it refers to the same list that was passed to the
     * base adapter.
     */
    private  List<MotorLogisticsEntity_Tab1 > list=new ArrayList<>();
    private Context context;
    public AdapterMotorLogistics_Tab1(List<MotorLogisticsEntity_Tab1 > list, Context context) {
        super(list);
        this.list=list;
        // Entities must report item type 1 for this layout to be used, because no other type is
        // registered.
        addItemType(1, R.layout.adapter_motorlogistics_tab1);
        this.context=context;
    }
    @Override
    protected void convert(MyHodle helper, MotorLogisticsEntity_Tab1 item) {
        // Disk caching covers both the original and the transformed image, and the placeholder
        // shows while the load runs.
        Glide.with(context).load(item.getPic_name())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .placeholder(R.mipmap.user_pl)
                .into(helper.pic_name);
        helper.title.setText(item.getTitle());
        helper.content.setText(item.getModelsStr());
        helper.content_tab1.setText(item.getMileage());
        // Appending "" makes the count a String, so setText shows it as text instead of treating a
        // number as a resource id.
        helper.yuyue.setText(item.getBrowse()+"");
    }
    /**
     * Looks up the six child views once per inflated row so later binds can reuse them.
     */
    public class MyHodle extends BaseViewHolder {
        private ImageView pic_name;
        private TextView title;
        private TextView content;
        private TextView content_tab1;
        private TextView juli;
        private TextView yuyue;

        public MyHodle(View view) {
            super(view);
            pic_name = (ImageView) itemView.findViewById(R.id.iv_adapter_motorlogistics_tab_pic);
            title = (TextView) itemView.findViewById(R.id.tv_adapter_motorlogistics_tab_title1);
            content = (TextView) itemView.findViewById(R.id.tv_adapter_motorlogistics_tab_title2);
            content_tab1 = (TextView) itemView.findViewById(R.id.tv_adapter_motorlogistics_tab_title3);
            juli = (TextView) itemView.findViewById(R.id.tv_adapter_motorlogistics_tab_title4);
            yuyue = (TextView) itemView.findViewById(R.id.tv_adapter_motorlogistics_tab_title5);
        }
    }
}
