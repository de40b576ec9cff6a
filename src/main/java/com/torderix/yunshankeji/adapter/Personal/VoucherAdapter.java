/*
 * Binds a list of voucher entries to voucher cards in a RecyclerView. Each card shows the
 * voucher's number, its amount, where it can be used and its remaining count. Only the first
 * `content` entries are shown, and that limit is a public static field, so every instance shares
 * it. Each card gets one of five background images, picked at random each time it is bound, and an
 * extra marker image appears when the count is zero.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.VoucherEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.MyHodle> {

    private Context context;

    /**
     * The list field's initializer runs before this constructor body, so the list passed here
     * replaces the empty default. The adapter keeps a reference to the caller's list, not a copy.
     */
    public VoucherAdapter(List<VoucherEntity> list, Context context) {
        this.context = context;
        this.list = list;
    }

    private List<VoucherEntity> list = new ArrayList<>();
    private Random random = new Random();
    /**
     * Public and static, so changing it caps the row count of every VoucherAdapter at once.
     * getItemCount reads it.
     */
    public static int content = 10;

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_voucher,parent,false);
        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        // The count is compared as text below. A count of 0 shows iv_no and any other value hides
        // it. Both branches are needed because holders are recycled and would otherwise keep the
        // last visibility.
        String count = String.valueOf(list.get(position).getCount());
        holder.textView1.setText(list.get(position).getVoucherEntity_tab().getVouchers_no());
        holder.textView2.setText(String.valueOf(list.get(position).getVoucherEntity_tab().getMoney()));
        // When a VouchersShop object is present, the line gives the size of its list, so a list of
        // 3 reads as usable at 3 shops. Without it, the entry's shop title is shown instead.
        if(list.get(position).getVoucherEntity_tab().getVouchersShop() != null){
            Log.i("VoucherAdapter", "onBindViewHolder:" +
                    list.get(position).getVoucherEntity_tab().getVouchersShop().getList().size());
            holder.textView3.setText("此券"+list.get(position).getVoucherEntity_tab()
                    .getVouchersShop().getList().size()+"家可用");
        }else{
            holder.textView3.setText(list.get(position).getShop_title());
        }
        holder.textView4.setText(count);
        if("0".equals(count)){
            holder.iv_no.setVisibility(View.VISIBLE);
        }else{
            holder.iv_no.setVisibility(View.GONE);
        }

        // nextInt(5) returns 0 to 4, one value per background. The choice is made again on every
        // bind, so a card can change background when it scrolls back into view.
        switch (random.nextInt(5)){
            case 0 : holder.layout.setBackgroundResource(R.mipmap.bg_voucher_1);
                break;
            case 1 : holder.layout.setBackgroundResource(R.mipmap.bg_voucher_2);
                break;
            case 2 : holder.layout.setBackgroundResource(R.mipmap.bg_voucher_3);
                break;
            case 3 : holder.layout.setBackgroundResource(R.mipmap.bg_voucher_4);
                break;
            case 4 : holder.layout.setBackgroundResource(R.mipmap.bg_voucher_5);
                break;
            default: holder.layout.setBackgroundResource(R.mipmap.bg_voucher_4);
        }

    }

    @Override
    public int getItemCount() {
        // Returns the smaller of the list size and content. For example, 25 vouchers with content
        // 10 give 10 rows, and 4 vouchers give 4.
        return content > list.size() ? list.size() : content;
    }

    public class MyHodle extends RecyclerView.ViewHolder{

        private TextView textView1,textView2,textView3,textView4;
        private ImageView iv_no;
        private RelativeLayout layout;

        public MyHodle(View itemView) {
            super(itemView);

            textView1 = itemView.findViewById(R.id.tv_adapter_voucher_tab1);
            // The field names do not follow the layout ids. textView2 holds tab4 (the amount),
            // textView3 holds tab5 (the shop line) and textView4 holds tab2 (the count).
            textView2 = itemView.findViewById(R.id.tv_adapter_voucher_tab4);
            textView3 = itemView.findViewById(R.id.tv_adapter_voucher_tab5);
            textView4 = itemView.findViewById(R.id.tv_adapter_voucher_tab2);
            iv_no = itemView.findViewById(R.id.iv_adapter_voucher_no);
            layout = itemView.findViewById(R.id.rl_adapter_voucher_bg);
        }
    }
}
