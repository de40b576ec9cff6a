/*
 * Shows a plain list of strings in the same row layout as the OBD list, with the second text line
 * hidden. Row clicks go to an optional listener with the clicked position. The listener must be
 * set before rows are created, because each holder copies it when it is constructed.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterTQDialog extends RecyclerView.Adapter<AdapterTQDialog.MyHodle> {
    private  List<String> list=new ArrayList<>();
    private Context context;
    private RecyclerItemOnClickListener mItemOnClickListener;
    public AdapterTQDialog(List<String> list, Context context){
        this.list=list;
        this.context=context;
    }
    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the activity_obd row layout, whose two text views are found by the holder.
        View v =  LayoutInflater.from(context).inflate(R.layout.activity_obd, parent, false);
        return new  MyHodle(v, mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {

        holder.textView1.setText(list.get(position));
        // Hidden on every bind, so only the first line is ever visible.
        holder.textView2.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class MyHodle extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView1;
        private TextView textView2;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public MyHodle(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.tv_obd_text1);
            textView2 = (TextView) itemView.findViewById(R.id.tv_obd_text2);
            this.mItemOnClickListener = itemOnClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                // The layout position equals the index into list because there is no header.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }

}
