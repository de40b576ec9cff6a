/*
 * Binds voucher entries to rows that each show only the entry's title, painting the selected row
 * in the highlight color and every other row in the plain color. The selected index is kept in the
 * adapter. A caller changes it through SetSelectPosition, which redraws every row so the old
 * highlight is cleared.
 */
package com.torderix.yunshankeji.adapter.obd;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.VoucherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Use: 代金券选择适配器
 */
public class AdapterXZ extends RecyclerView.Adapter<AdapterXZ.MyHold> {

    private Context context;
    private List<VoucherEntity.VoucherEntity_tab.VouchersShop> list = new ArrayList<>();//代金券数据
    /**
     * -1 matches no row, so nothing is highlighted until a selection is made.
     */
    private int defaultSelection = -1;//选中的位置

    /**
     * Keeps the caller's list reference instead of the field's default empty list, so changes to
     * that list appear after a notify call.
     */
    public AdapterXZ(List<VoucherEntity.VoucherEntity_tab.VouchersShop> list,Context context){
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_obd,parent,false);
        MyHold hold = new MyHold(view);
        return hold;
    }

    @Override
    public void onBindViewHolder(MyHold holder, int position) {
        Log.i("XZDialog","getTitle:"+list.get(position).getTitle());
        holder.textView1.setText(list.get(position).getTitle());
        // Both branches set a background because holders are recycled; without the else, a row
        // reused from the highlighted position would keep the highlight color.
        if (position==defaultSelection){
            holder.ll_bg_obd.setBackgroundResource(R.color.color_f8a046);//选中
        }else {
            holder.ll_bg_obd.setBackgroundResource(R.color.color_656565);//未选中
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHold extends RecyclerView.ViewHolder{
        private TextView textView1;
        private TextView textView2;
        private LinearLayout ll_bg_obd;

        public MyHold(View itemView) {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.tv_obd_text1);
            textView2 = (TextView) itemView.findViewById(R.id.tv_obd_text2);
            ll_bg_obd = (LinearLayout) itemView.findViewById(R.id.ll_bg_obd);
            // Hidden once when each holder is created, so every row shows just the title in the
            // first text view.
            textView2.setVisibility(View.GONE);//不显示第二个TextView
        }
    }

    public void SetSelectPosition(int position){
        // A negative position is rejected and the previous selection stays. notifyDataSetChanged
        // rebinds all rows, not only the old and new selections.
        if (position>=0 && position <=list.size()) {
            defaultSelection = position;
            notifyDataSetChanged();
        }

    }
}
