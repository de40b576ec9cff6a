/*
 * Binds MotorLogisticsEntity items to adapter_motorlogistics rows through
 * BaseMultiItemQuickAdapter, which creates MyHodle holders and calls convert once per item.
 * convert loads the picture with Glide and fills the start, end, type and add-time texts. It shows
 * the verified name only when one exists and registers the phone button for child-click handling.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.MotorLogistics.MotorLogisticsEntity;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;
import com.torderix.yunshankeji.util.util.TextViewHorseRaceLamp;

import java.util.ArrayList;
import java.util.List;

public class AdapterMotorLogistics extends BaseMultiItemQuickAdapter<MotorLogisticsEntity,AdapterMotorLogistics.MyHodle>{

    private Context context;
    /**
     * Holds the same list object that is handed to the base adapter.
     */
    private List<MotorLogisticsEntity> list = new ArrayList<>();

    public AdapterMotorLogistics(List<MotorLogisticsEntity> data,Context context) {
        super(data);
        list = data;
        // Item type 1 is the only type mapped to a layout here.
        addItemType(1,R.layout.adapter_motorlogistics);
        this.context = context;
    }

    @Override
    protected void convert(MyHodle helper, MotorLogisticsEntity item) {
        Glide.with(context).load(item.getPic_name())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .placeholder(R.mipmap.user_pl)
                .into(helper.pic_name);
        // Routes clicks on the phone button to the adapter's child-click listener instead of the
        // row's item click.
        helper.addOnClickListener(R.id.bt_adapter_motorlogistics_phone);

        helper.title.setText(item.getStartStr());
        helper.title1.setText(item.getEndStr());
        // helper.context is the holder's TextView field, not the adapter's Context.
        helper.context.setText(item.getTypeStr());
        helper.fabu.setText(item.getAddtime());
        // When no verification is present, zhuce is hidden and name is cleared, so a recycled row
        // cannot keep an earlier name.
        if(item.getTransportVerified()==null||"null".equals(item.getTransportVerified())){
            helper.zhuce.setVisibility(View.GONE);
            helper.name.setText("");
        }else {
            helper.zhuce.setVisibility(View.VISIBLE);
            helper.name.setText(item.getTransportVerified().getName());
        }

    }

    public class MyHodle extends BaseViewHolder{

        private ImageView pic_name;
        private Button phone;
        private TextViewHorseRaceLamp title,title1;
        private TextView context,name,zhuce,fabu;

        public MyHodle(View view) {
            super(view);

            // Views are found once per holder; clicks on phone are wired through
            // addOnClickListener in convert.
            pic_name = (ImageView)itemView.findViewById(R.id.iv_adapter_motorlogistics_pic);
            phone = (Button) itemView.findViewById(R.id.bt_adapter_motorlogistics_phone);
            title = (TextViewHorseRaceLamp) itemView.findViewById(R.id.tvhrl_adapter_motorlogistics_title);
            title1 = (TextViewHorseRaceLamp) itemView.findViewById(R.id.tvhrl_adapter_motorlogistics_title1);
            context = (TextView) itemView.findViewById(R.id.tv_adapter_motorlogistics_context);
            name = (TextView) itemView.findViewById(R.id.tv_adapter_motorlogistics_name);
            zhuce = (TextView) itemView.findViewById(R.id.tv_adapter_motorlogistics_zc);

            fabu = (TextView) itemView.findViewById(R.id.tv_adapter_motorlogistics_fb);

        }
    }
}
