/*
 * Lists fault-code rows from one of two sources chosen by the constructor: FaultCodeEntity records
 * shown as id plus name, or plain strings shown alone. onBindViewHolder and getItemCount both
 * choose the source by whether the entity list is non-empty, so the row count and the data read
 * always come from the same list.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.FaultCodeEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterFaultCodeActivity extends RecyclerView.Adapter<AdapterFaultCodeActivity.MyHodle> {
    private Context context;
    private List<FaultCodeEntity> list = new ArrayList<>();
    /**
     * Filled only by the string constructor. The entity constructor leaves it empty, and the
     * string constructor leaves the entity list at its empty default.
     */
    private List<String> stringList = new ArrayList<>();

    public AdapterFaultCodeActivity(Context context, List<FaultCodeEntity> list) {
        this.context = context;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            Log.i("FaultCode", "AdapterFaultCodeActivity,list:" +list.get(i).getName());
        }
    }

    public AdapterFaultCodeActivity(List<String> list,Context context) {
        this.context = context;
        this.stringList=list;
        for (int i = 0; i < list.size(); i++) {
            Log.i("FaultCode", "AdapterFaultCodeActivity,list:" +stringList.get(i));
        }
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_fault_code, parent, false);
        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        // Entity rows show both columns. String rows hide tab2 so a recycled entity row's name
        // does not stay visible.
        if (list.size()>0){
            holder.tab1.setText(list.get(position).getId());
            holder.tab2.setText(list.get(position).getName());
            holder.tab2.setVisibility(View.VISIBLE);
        }else {
            holder.tab1.setText(stringList.get(position));
            holder.tab2.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // entity list wins; otherwise the plain string list is shown
        return list.size() > 0 ? list.size() : stringList.size();
    }

    public class MyHodle extends RecyclerView.ViewHolder {
        private TextView tab1;
        private TextView tab2;

        public MyHodle(View itemView) {
            super(itemView);
            tab1 = (TextView) itemView.findViewById(R.id.tv_adapter_fault_code_tab1);
            tab2 = (TextView) itemView.findViewById(R.id.tv_adapter_fault_code_tab2);
        }
    }
}
