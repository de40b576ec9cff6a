/*
 * Binds RechargeEntity records to rows with a title, keywords, a description and a rounded
 * picture. If a title has a "<b>" tag with a "</b>" after it, the text between them is shown red
 * and larger and the tags are dropped. Otherwise the title is shown as it is.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.RechargeEntity;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdaptrerRecharge extends RecyclerView.Adapter<AdaptrerRecharge.MyHolde> {

    private  List<RechargeEntity> list=new ArrayList<RechargeEntity>();
    private Context context;

    public AdaptrerRecharge(List<RechargeEntity> list,Context context){
       this.list=list;
       this.context=context;
    }

    @Override
    public MyHolde onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_recharge, parent, false);
        return new MyHolde(inflate);
    }

    @Override
    public void onBindViewHolder(MyHolde holder, int position) {
        String str=list.get(position).getTitle();
        // Both tags must be present, in order. A title with "</b>" only before "<b>", or with no
        // "</b>" at all, takes the plain branch and is shown with its tags intact.
        if (str.contains("<b>")&&str.indexOf("</b>", str.indexOf("<b>"))>=0){
            int start = str.indexOf("<b>");
            int end = str.indexOf("</b>", start);
            Log.i("AdaptrerRecharge", "onBindViewHolder:" + str.indexOf("<b>") + "/" + str.indexOf("</b>"));
            Log.i("AdaptrerRecharge", "onBindViewHolder2:" + str.substring(start, end + 4));

            // The split uses the first "<b>" and the first "</b>" after it.
            // Example: "Pay <b>50</b> now" gives str1 "Pay ", str3 "50" and str2 " now".
            String str1 = str.substring(0, start);
            // end + 4 skips the four characters of "</b>", and start + 3 below skips the three
            // characters of "<b>". Any later tag pairs stay in str2 as literal text.
            String str2 = str.substring(end + 4, str.length());
            String str3 = str.substring(start + 3, end);

            SpannableStringBuilder styleBuilder = new SpannableStringBuilder(str1);
            styleBuilder.append(str3);
            // The spans are set before str2 is appended, so the range from str1.length() to the
            // current length covers exactly str3. In the "Pay <b>50</b> now" example that range is
            // 4 to 6.
            styleBuilder.setSpan(new ForegroundColorSpan(Color.RED), str1.length(), styleBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes the size 20 density-independent pixels. Both spans end
            // exclusively, so str2 appended next keeps the normal colour and size.
            styleBuilder.setSpan(new AbsoluteSizeSpan(20, true), str1.length(), styleBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            styleBuilder.append(str2);

            holder.tab1.setText(styleBuilder);

            Log.i("AdaptrerRecharge", "onBindViewHolder3:" + str1 + "/" + str2 + "/" + str3+"/"+styleBuilder);
        }else {
            holder.tab1.setText(str);
        }

        holder.tab2.setText(list.get(position).getKeywords());
        holder.tab3.setText(list.get(position).getDescription());
        // Unlike the hotel and tourist rows, this picture has no placeholder, so the view stays
        // empty until Glide finishes.
        Glide.with(context).load(list.get(position).getPic_name()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideRoundTransform(holder.itemView.getContext())).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolde extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView tab1;
        private TextView tab2;
        private TextView tab3;


        public MyHolde(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_recharge_tupian);
            tab1 = (TextView) itemView.findViewById(R.id.tv_recharge_tab1);
            tab2 = (TextView) itemView.findViewById(R.id.tv_recharge_tab2);
            // tab3 is the view with id tv_recharge_tab4, and it shows the description.
            tab3 = (TextView) itemView.findViewById(R.id.tv_recharge_tab4);

        }
    }

   
}
