/*
 * Lists OBD devices by name, with three buttons per row. Each button saves that device's obd id to
 * the "user" preferences under OBD_ID and then opens a screen: BaseMapActivity with the buddy
 * extra set, MapQueryActivity after a prompt to pick a time, or an Intent aimed at
 * DataStatisticsFragment. In every handler the preference write comes before the startActivity
 * call.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.OBDEntity;
import com.torderix.yunshankeji.ui.Personal.DataStatistics.DataStatisticsFragment;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;
import com.torderix.yunshankeji.util.utilmap.MapQueryActivity;

import java.util.ArrayList;
import java.util.List;

public class AdapterOfficial extends RecyclerView.Adapter<AdapterOfficial.MyHodle> {
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list directly and
     * shows its later changes once notified.
     */
    private List<OBDEntity> list = new ArrayList<OBDEntity>();
    private Context context;
    /**
     * Opened on the "user" preference file in the constructor and shared by every row's buttons.
     */
    private SharePreferenceUtil util = null;


    public AdapterOfficial(Context context, List<OBDEntity> list) {
        this.context = context;
        this.list = list;
        util = new SharePreferenceUtil(context,"user");
    }

    @Override
    public AdapterOfficial.MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_official,parent,false);
            return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(AdapterOfficial.MyHodle holder, final int position) {
        holder.textView.setText(list.get(position).getName());
        // Each listener captures position at bind time and calls list.get(position) only when
        // tapped, so it uses the row's position from its last bind.
        holder.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("AdapterOfficial","onBindViewHolder:"+list.get(position).getObd_id());
                util.setOBD("OBD_ID",list.get(position).getObd_id());
                Intent intent = new Intent(context, BaseMapActivity.class);
                intent.putExtra("buddy", true);
                context.startActivity(intent);
            }
        });
        holder.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompts the user to choose a time, then stores the id and opens the query
                // screen.
                Toast.makeText(context,"请选择时间",Toast.LENGTH_SHORT).show();
                Log.i("AdapterOfficial","onBindViewHolder:"+list.get(position).getObd_id());
                util.setOBD("OBD_ID",list.get(position).getObd_id());
                context.startActivity(new Intent(context, MapQueryActivity.class));
            }
        });
        holder.button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("AdapterOfficial","onBindViewHolder:"+list.get(position).getObd_id());
                util.setOBD("OBD_ID",list.get(position).getObd_id());
                context.startActivity(new Intent(context, DataStatisticsFragment.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the title and the three button views, looked up once from adapter_official.
     */
    public class MyHodle extends RecyclerView.ViewHolder{

        private TextView textView;
        private Button button1;
        private Button button2;
        private Button button3;

        public MyHodle(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.tv_official_title);
            button1 = (Button) itemView.findViewById(R.id.bt_official_tab1);
            button2 = (Button)itemView.findViewById(R.id.bt_official_tab2);
            button3 = (Button)itemView.findViewById(R.id.bt_official_tab3);
        }

    }
}
