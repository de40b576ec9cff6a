/*
 * Shows insurance policy rows, reading each PolicyEntity and its nested insurance entity into six
 * text views. Coverage items are shown as plain text when there are no fees, or else rebuilt as
 * one line per coverage with its fee colored. The row count is capped by the static content field,
 * which every AdapterPolicy instance shares.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarInsuranceEntity;
import com.torderix.yunshankeji.entity.PolicyEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterPolicy extends RecyclerView.Adapter<AdapterPolicy.MyHodle> {
    private Context context;
    private List<PolicyEntity> list=new ArrayList<PolicyEntity>();
    private Resources resources;


    /**
     * Static, so changing it alters the row limit of every AdapterPolicy at once; getItemCount
     * shows at most this many rows, 10 unless reassigned.
     */
    public static int content=10;


    public AdapterPolicy(Context context,List<PolicyEntity> list) {
        this.context = context;
        // The list is stored by reference, so later changes to it appear once the caller notifies
        // the adapter.
        this.list=list;
        // Resources are looked up once here for the fee color used in onBindViewHolder.
        resources = context.getResources();
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_policy_item,parent,false);

        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(AdapterPolicy.MyHodle holder, int position) {

        PolicyEntity entity = list.get(position);
        CarInsuranceEntity cieEntity = list.get(position).getLt_insurance();
        holder.title.setText(cieEntity.getTitle());
        holder.title1.setText(entity.getOrder_no());
        holder.title2.setText(entity.getName());
        // A fee list equal to the text "null" is treated as having no fees, and the coverage text
        // is shown as it is.
        if (entity.getFee_list().equals("null")) {
            holder.title3.setText(entity.getContent());
        } else {
            Log.i("AdapterPolicy", "getContent():" + entity.getContent() + ",getFee_list():" + entity.getFee_list());
            // Coverage names are split on "、" and fees on "|", and they are paired by index; a
            // coverage name without a matching fee part is shown with an empty fee.
            String[] content = entity.getContent().split("、");
            // The bar is escaped because split takes a regular expression, where a bare | would
            // match the empty string.
            String[] fee_list = entity.getFee_list().split("\\|");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // 每个险种一行，后面的费用用高亮色显示
            for (int i1 = 0; i1 < content.length; i1++) {

                Log.i("AdapterPolicy", "content1:" + content[i1] + "  " + i1);
                if (content.length != 0) {
                    // Only the last coverage leaves out the trailing newline; for example, content
                    // "A、B" with fees "10|20" gives "A 10\nB 20", with "10\n" and "20" colored.
                    if (i1 == content.length - 1) {
                        String string1 = content[i1] + " " + (i1 < fee_list.length ? fee_list[i1] : "");
                        SpannableStringBuilder builder1 = new SpannableStringBuilder(string1);
                        // The span starts just past the coverage name and its space, at
                        // content[i1].length() + 1, and runs to the end of the piece, so only the
                        // fee is colored; an empty fee gives an empty span.
                        builder1.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_f8a046)), content[i1].length() + 1, string1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(builder1);
                        Log.i("AdapterPolicy", "builder1:" + builder1.toString() + "  builder:" + builder);
                    } else {
                        String string1 = content[i1] + " " + (i1 < fee_list.length ? fee_list[i1] : "") + "\n";
                        SpannableStringBuilder builder1 = new SpannableStringBuilder(string1);
                        builder1.setSpan(new ForegroundColorSpan(resources.getColor(R.color.color_f8a046)), content[i1].length() + 1, string1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(builder1);
                        Log.i("AdapterPolicy", "builder1:" + builder1.toString() + "  builder:" + builder);
                    }
                }

            }
            holder.title3.setText(builder);
        }

        // Concatenating with "" turns the money value into display text.
        holder.title4.setText(""+entity.getMoney());
        holder.title5.setText(entity.getAddtime());
    }

    @Override
    public int getItemCount() {
        // Same as Math.min(content, list.size()): 25 policies with content 10 show 10 rows, and 4
        // policies show 4.
        return content > list.size() ? list.size() : content;

    }

    public class MyHodle extends  RecyclerView.ViewHolder{

        TextView title;
        TextView title1;
        TextView title2;
        TextView title3;
        TextView title4;
        TextView title5;
        public MyHodle(View itemView) {
            super(itemView);
            // title takes the nested insurance title; title1 to title5 take the order number,
            // name, coverage items, money and add time in that order.
            title = (TextView)itemView.findViewById(R.id.tv_policy_title);
            title1 = (TextView)itemView.findViewById(R.id.tv_policy_policy);
            title2 = (TextView)itemView.findViewById(R.id.tv_policy_insured);
            title3 = (TextView)itemView.findViewById(R.id.tv_policy_items);
            title4 = (TextView)itemView.findViewById(R.id.tv_policy_money);
            title5 = (TextView)itemView.findViewById(R.id.tv_policy_time);
        }
    }
}
