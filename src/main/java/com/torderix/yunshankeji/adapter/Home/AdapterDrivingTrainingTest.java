/*
 * Shows driving-test questions, each with up to four answer choices, an optional picture, and an
 * answer and explanation that start hidden. The constructor stores the item list, and
 * setmItemOnClickListener supplies the click callback. onCreateViewHolder hands that callback to
 * each new MyViewHodle, and onBindViewHolder fills the holder from a DrivingTrainingTestItem.
 * Clicks on the option rows, the answer, the explanation or the whole item are forwarded with the
 * holder's layout position. The listener is copied into holders when they are created, so it must
 * be set before rows are first created for those rows to report clicks.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.DrivingTrainingTestItem;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterDrivingTrainingTest extends RecyclerView.Adapter<AdapterDrivingTrainingTest.MyViewHodle> {
    private Context context;
    /**
     * Read only in onCreateViewHolder. Holders keep the value they were built with, so replacing
     * it later affects only holders created afterward.
     */
    private RecyclerItemOnClickListener mItemOnClickListener;
    private List<DrivingTrainingTestItem> list = new ArrayList<>();

    public AdapterDrivingTrainingTest(Context context, List<DrivingTrainingTestItem> list) {
        this.context = context;
        this.list = list;
        Log.i("AdapterDrivingTraining", "tab1");
        Log.i("DrivingTrainingTest","list:"+this.list.size()+","+this.list.toString());
    }

    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public MyViewHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the stored context rather than the parent's. attachToRoot false leaves
        // adding the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_driving_training_test, parent, false);
        Log.i("AdapterDrivingTraining", "tab2");
        return new MyViewHodle(view, mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(final MyViewHodle holder, int position) {

        DrivingTrainingTestItem item = list.get(position);
        // Questions are numbered from one: position 0 with question X shows 1、X.
        holder.tv_tab1.setText((position + 1) + "、" + item.getQuestion());
        // A non-empty first option marks a four-choice question. An empty one marks a true/false
        // question that uses only the first two choices.
        if (!item.getOption1().equals("")) {
            // Each option is split on 、, and part 0 goes to the button while part 1 goes to the
            // text beside it. For example, A、Stop gives button A and text Stop. Every option
            // therefore needs at least one separator, or reading index 1 throws
            // ArrayIndexOutOfBoundsException.
            final String[] itemstring = item.getOption1().split("、");
            final String[] itemstring1 = item.getOption2().split("、");
            final String[] itemstring2 = item.getOption3().split("、");
            final String[] itemstring3 = item.getOption4().split("、");
            Log.i("AdapterDrivingTraining", "item:" + itemstring[0]);
            // The third and fourth choices are made visible again because the recycled holder may
            // come from a true/false row that hid them.
            holder.tv_tab4.setVisibility(View.VISIBLE);
            holder.tv_tab5.setVisibility(View.VISIBLE);
            holder.bt_tab3.setVisibility(View.VISIBLE);
            holder.bt_tab4.setVisibility(View.VISIBLE);
            // Backgrounds are reset on every bind, so each choice starts from
            // driving_training_tab1 whatever the recycled holder showed.
            holder.bt_tab1.setBackgroundResource(R.mipmap.driving_training_tab1);
            holder.bt_tab2.setBackgroundResource(R.mipmap.driving_training_tab1);
            holder.bt_tab3.setBackgroundResource(R.mipmap.driving_training_tab1);
            holder.bt_tab4.setBackgroundResource(R.mipmap.driving_training_tab1);
            holder.bt_tab1.setText(itemstring[0]);
            holder.bt_tab2.setText(itemstring1[0]);
            holder.bt_tab3.setText(itemstring2[0]);
            holder.bt_tab4.setText(itemstring3[0]);
            holder.tv_tab2.setText(itemstring[1]);
            holder.tv_tab3.setText(itemstring1[1]);
            holder.tv_tab4.setText(itemstring2[1]);
            holder.tv_tab5.setText(itemstring3[1]);
        } else {
            holder.bt_tab1.setBackgroundResource(R.mipmap.driving_training_tab1);
            holder.bt_tab2.setBackgroundResource(R.mipmap.driving_training_tab1);
            holder.bt_tab3.setBackgroundResource(R.mipmap.driving_training_tab1);
            holder.bt_tab4.setBackgroundResource(R.mipmap.driving_training_tab1);
            // True/false rows reuse the first two choices as A with 对 and B with 错, and hide the
            // other two choices and their texts.
            holder.bt_tab1.setText("A");
            holder.bt_tab2.setText("B");
            holder.tv_tab2.setText("对");
            holder.tv_tab3.setText("错");
            holder.tv_tab4.setVisibility(View.GONE);
            holder.tv_tab5.setVisibility(View.GONE);
            holder.bt_tab3.setVisibility(View.GONE);
            holder.bt_tab4.setVisibility(View.GONE);
        }
        // Answer and explanation are filled but set GONE on every bind, so each freshly bound row
        // starts with both hidden.
        holder.tv_tab6.setText("答案：" + item.getAnswer());
        holder.tv_tab7.setText(item .getExplain());
        holder.tv_tab6.setVisibility(View.GONE);
        holder.tv_tab7.setVisibility(View.GONE);
        Log.i("AdapterDrivingTraining", "item:" + item.getAnswer());
        final String img = item.getPic();
        // An empty picture name hides the image view; otherwise the view is shown and Glide loads
        // the image into it. Visibility is set in both branches so a recycled holder never keeps
        // the previous row's state.
        if (img.equals("")) {
            holder.iv_tab1.setVisibility(View.GONE);
        } else {
            holder.iv_tab1.setVisibility(View.VISIBLE);
            Glide.with(context).load(img).fitCenter().
                    diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideRoundTransform(context)).into(holder.iv_tab1);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHodle  extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tv_tab1;
        private TextView tv_tab2;
        private TextView tv_tab3;
        private TextView tv_tab4;
        private TextView tv_tab5;
        private TextView tv_tab6;
        private TextView tv_tab7;
        private ImageView iv_tab1;
        private LinearLayout ll_tab1;
        private LinearLayout ll_tab2;
        private LinearLayout ll_tab3;
        private LinearLayout ll_tab4;
        private Button bt_tab1;
        private Button bt_tab2;
        private Button bt_tab3;
        private Button bt_tab4;
        private RecyclerItemOnClickListener clickListener;

        /**
         * The listener is passed in and stored per holder, which is why setting it on the adapter
         * later does not reach holders already built.
         */
        public MyViewHodle(View itemView, RecyclerItemOnClickListener clickListener) {

            super(itemView);
            tv_tab1 = (TextView)itemView.findViewById(R.id.tv_driving_training_tab1);
            tv_tab2 = (TextView)itemView.findViewById(R.id.tv_driving_training_tab2);
            tv_tab3 = (TextView)itemView.findViewById(R.id.tv_driving_training_tab3);
            tv_tab4 = (TextView)itemView.findViewById(R.id.tv_driving_training_tab4);
            tv_tab5 = (TextView)itemView.findViewById(R.id.tv_driving_training_tab5);
            tv_tab6 = (TextView)itemView.findViewById(R.id.tv_driving_training_tab6);
            tv_tab7 = (TextView)itemView.findViewById(R.id.tv_driving_training_tab7);
            iv_tab1 = (ImageView)itemView.findViewById(R.id.iv_driving_training_tab1);
            ll_tab1 = (LinearLayout)itemView.findViewById(R.id.ll_tab1);
            ll_tab2 = (LinearLayout)itemView.findViewById(R.id.ll_tab2);
            ll_tab3 = (LinearLayout)itemView.findViewById(R.id.ll_tab3);
            ll_tab4 = (LinearLayout)itemView.findViewById(R.id.ll_tab4);
            bt_tab1 = (Button)itemView.findViewById(R.id.bt_tab1);
            bt_tab2 = (Button)itemView.findViewById(R.id.bt_tab2);
            bt_tab3 = (Button)itemView.findViewById(R.id.bt_tab3);
            bt_tab4 = (Button)itemView.findViewById(R.id.bt_tab4);
            // The four option rows, the answer, the explanation and the whole item all share this
            // holder as their listener, so the callback tells them apart by its View argument.
            ll_tab1.setOnClickListener(this);
            ll_tab2.setOnClickListener(this);
            ll_tab3.setOnClickListener(this);
            ll_tab4.setOnClickListener(this);
            tv_tab6.setOnClickListener(this);
            tv_tab7.setOnClickListener(this);
            this.clickListener=clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener, clicks are dropped. With one, the clicked view and
            // getLayoutPosition, the position in the most recent layout, are passed on.
            if(clickListener!=null){
                clickListener.onClickItem(v,getLayoutPosition());
            }
        }
    }
}
