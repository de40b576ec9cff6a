/*
 * Shows hotels in a RecyclerView, with one adapter_turist_tab1 row per entity showing its picture,
 * title and price. Each row's button opens Hotell_Detailed and passes, in a Bundle, that row's
 * entity and the stringList all rows share.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.ui.Home.Turisthotellet.Hotell_Detailed;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterHotell_SP1 extends RecyclerView.Adapter<AdapterHotell_SP1.MyHold>{

    private Context context;
    private LayoutInflater inflater;
    private List<GourmetEntertainmentEntity> list = new ArrayList<>();
    /**
     * Must hold at least four entries, because the constructor's log line reads indices 0 to 3. It
     * must also be an ArrayList at runtime, because the click handler casts it to one.
     */
    private List<String> stringList = new ArrayList<>();


    public AdapterHotell_SP1(Context context,List<GourmetEntertainmentEntity> list,List<String> stringList) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.stringList = stringList;
        // Throws IndexOutOfBoundsException at construction if stringList has fewer than four
        // entries.
        Log.i("AdapterHotell_SP1"," "+stringList.get(0)+" "+stringList.get(1)+" "+stringList.get(2)+" "+stringList.get(3));
    }

    @Override
    public MyHold onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHold myHold = null;
        View view = null;

        view = inflater.inflate(R.layout.adapter_turist_tab1, parent, false);
        myHold = new MyHold(view);
        return myHold;
    }

    @Override
    public void onBindViewHolder(MyHold holder, int position) {
        // Held as final so the listener created on this bind keeps this row's entity.
        final GourmetEntertainmentEntity ent = list.get(position);
        Glide.with(context).load(list.get(position).getPic_name())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .placeholder(R.mipmap.user_pl)
                .into(holder.imageView);

        // Title and price are set again on every bind, overwriting whatever a recycled holder
        // showed.
        holder.title.setText(list.get(position).getTitle());
        holder.tv_tab2.setText(""+list.get(position).getPrice());
        Log.i("AdapterHotell_SP1", "list:" + list.get(position).getPrice());

        //跳转到酒店详情页面的BUTTON
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's listener is replaced on every bind, so a recycled holder always
                // opens the entity bound last.
                Intent intent = new Intent(context, Hotell_Detailed.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity",ent);//一个酒店实体类
                // A ClassCastException is thrown here if stringList is not an ArrayList.
                bundle.putStringArrayList("stringList", (ArrayList<String>) stringList);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {

        return list.size();
    }
    public class MyHold extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView title,tv_tab2;
        private Button button;

        /**
         * Views are found once per holder; the button's listener is set later, in
         * onBindViewHolder.
         */
        public MyHold(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_adapter_voucher_tab4_pic);
            title = (TextView) itemView.findViewById(R.id.tv_turist_tab1_title);
            tv_tab2 = (TextView) itemView.findViewById(R.id.tv_turist_tab1_tab2);
            button = (Button)itemView.findViewById(R.id.bt_turist_tab1);
        }

    }
}
