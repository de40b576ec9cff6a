/*
 * Lists promotion awards as a user name and an amount, with a separate sign view that shows "+"
 * for amounts of zero or more.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Promotion_Award_Entity;

import java.util.ArrayList;
import java.util.List;

public class AdapterPromotion_Award extends RecyclerView.Adapter<AdapterPromotion_Award.MyHodle> {
    private Context context;
    private List<Promotion_Award_Entity> list=new ArrayList<>();




    public AdapterPromotion_Award(Context context,List<Promotion_Award_Entity> list) {
        this.list=list;
        this.context=context;
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_promotion_award,parent,false);
        MyHodle myHodle = new MyHodle(view);
        return myHodle;
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {

        double money = list.get(position).getMoney();

        holder.name.setText(list.get(position).getUsername());
        // Negative amounts already print their own minus sign, so the sign view is cleared: 5.0
        // shows "+" and "5.0", -3.5 shows "" and "-3.5", and 0.0 shows "+"; both branches set
        // tv_tab1 so a recycled holder never keeps the previous row's sign.
        if(money >= 0){
            holder.tv_tab1.setText("+");
            holder.money.setText(""+money);
        } else {
            holder.tv_tab1.setText("");
            holder.money.setText(""+money);
        }
    }

    @Override
    public int getItemCount() {
        // Every entry is shown, with no row limit.
        return list.size();
    }

    public class MyHodle extends  RecyclerView.ViewHolder{

        TextView name,money,tv_tab1;

        public MyHodle(View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.tv_promotion_name);
            money=(TextView)itemView.findViewById(R.id.tv_promotion_money);
            tv_tab1=(TextView)itemView.findViewById(R.id.tv_tab1);


        }
    }
}
