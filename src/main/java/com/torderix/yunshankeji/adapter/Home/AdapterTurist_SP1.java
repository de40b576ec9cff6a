/*
 * Binds GourmetEntertainmentEntity records to tourist rows showing a rounded picture, title and
 * price. Each row also has a button that opens Turist_Detailed. The button passes the row's
 * entity, plus the single entity_id the adapter was built with.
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
import com.torderix.yunshankeji.ui.Home.Turisthotellet.Turist_Detailed;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterTurist_SP1 extends RecyclerView.Adapter<AdapterTurist_SP1.MyHold> {

    private List<GourmetEntertainmentEntity> list = new ArrayList<GourmetEntertainmentEntity>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Given once in the constructor and sent with every row's click, so all rows pass the same
     * value.
     */
    private int entity_id;

    public AdapterTurist_SP1(Context context, List<GourmetEntertainmentEntity> list, int entity_id) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.entity_id = entity_id;
    }


    @Override
    public MyHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.adapter_turist_tab1, parent, false);
        return new MyHold(inflate);
    }

    @Override
    public void onBindViewHolder(MyHold holder, final int position) {
        // Kept in a final local so the click listener below can capture the entity of this exact
        // position.
        final GourmetEntertainmentEntity entity = list.get(position);
        Glide.with(context).load(list.get(position).getPic_name()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideRoundTransform(context)).placeholder(R.mipmap.user_pl).into(holder.imageView);
        holder.title.setText(list.get(position).getTitle());
        holder.tv_tab2.setText(list.get(position).getPrice() + "");
        Log.i("AdapterTurist_SP1", "list:" + list.get(position).getPrice());
        // A new listener is set on every bind, so a reused row opens the item it now shows and not
        // an earlier one.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Turist_Detailed.class);
                Bundle bundle = new Bundle();
                // putSerializable accepts only a Serializable value, so GourmetEntertainmentEntity
                // must stay Serializable for this to compile. Changing the key strings "entity" or
                // "entity_id" changes what the started screen receives under them.
                bundle.putSerializable("entity", entity);
                bundle.putInt("entity_id", entity_id);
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
        private TextView title;
        private TextView tv_tab2;
        private Button button;

        public MyHold(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_adapter_voucher_tab4_pic);
            title = (TextView) itemView.findViewById(R.id.tv_turist_tab1_title);
            tv_tab2 = (TextView) itemView.findViewById(R.id.tv_turist_tab1_tab2);
            button = (Button) itemView.findViewById(R.id.bt_turist_tab1);
        }
    }
}
