/*
 * Shows a list of OBD entries, two text lines per row, and highlights one selected row in a
 * different background colour. Row clicks go through MyHodle to an optional listener with the
 * clicked position. The caller is expected to react by calling SetSelectPosition, which stores the
 * index and rebinds every row so only the chosen one gets the highlight colour.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.OBDEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterOBD extends RecyclerView.Adapter<AdapterOBD.MyHodle> {
    private  List<OBDEntity> list=new ArrayList<>();
    private Context context;
    private RecyclerItemOnClickListener mItemOnClickListener;
    /**
     * -1 matches no position, so until SetSelectPosition is called every row gets the grey
     * background.
     */
    private int defaultSelection = -1;
    public AdapterOBD(List<OBDEntity> list, Context context){
        this.list=list;
        this.context=context;
    }
    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(context).inflate(R.layout.activity_obd, parent, false);
        // The listener is read when the holder is created, so setmItemOnClickListener must be
        // called before rows are first laid out for them to report clicks.
        return new  MyHodle(v,mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {

        holder.textView1.setText(list.get(position).getObd_id());
        holder.textView2.setText(list.get(position).getName());
        // Both branches set a colour because holders are recycled; without the else, a reused
        // holder would keep a stale highlight.
        if (position == defaultSelection){
            holder.ll_bg_obd.setBackgroundResource(R.color.color_f8a046);
        }else {
            holder.ll_bg_obd.setBackgroundResource(R.color.color_656565);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class MyHodle extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView1;
        private TextView textView2;
        private RecyclerItemOnClickListener mItemOnClickListener;
        private LinearLayout ll_bg_obd;
        public MyHodle(View itemView, RecyclerItemOnClickListener mItemOnClickListener) {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.tv_obd_text1);
            textView2 = (TextView) itemView.findViewById(R.id.tv_obd_text2);
            ll_bg_obd= (LinearLayout) itemView.findViewById(R.id.ll_bg_obd);
            this.mItemOnClickListener = mItemOnClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                // The layout position is reported, and it matches the list index since this
                // adapter has no header rows.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
    /**
     * 设置选中的position
     *
     * @param i
     */
    public void SetSelectPosition(int i) {
        // Accepts values from 0 through list.size() and ignores the rest, leaving the old
        // selection. notifyDataSetChanged rebinds all rows, which repaints the previously
        // highlighted row as well.
        if (i >= 0 && i <= list.size()) {
            defaultSelection = i;
            notifyDataSetChanged();
        }
    }

}
