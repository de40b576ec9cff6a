/*
 * Shows a list of message entities in a RecyclerView, one row per entity, filled from the list
 * handed to the constructor. Each row is inflated from the message layout and gets the entity's
 * content in its first text view and its add time in the second; the row count follows the list's
 * size at each call.
 */
package com.torderix.yunshankeji.adapter.Message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class AdapterMessage extends RecyclerView.Adapter<AdapterMessage.MyHold>{

    private Context context;
    private List<MessageEntity> list = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later changes to that list show up only once the adapter
     * is notified.
     */
    public AdapterMessage(Context context, List<MessageEntity> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_message,parent,false);
        return new MyHold(view);
    }

    @Override
    public void onBindViewHolder(MyHold holder, int position) {

        holder.tab1.setText(list.get(position).getContent());
        holder.tab2.setText(list.get(position).getAddtime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHold extends RecyclerView.ViewHolder{

        private TextView tab1,tab2;
        public MyHold(View itemView) {
            super(itemView);
            tab1 = (TextView) itemView.findViewById(R.id.tv_message_tab1);
            tab2 = (TextView)itemView.findViewById(R.id.tv_message_tab2);
        }
    }
}
