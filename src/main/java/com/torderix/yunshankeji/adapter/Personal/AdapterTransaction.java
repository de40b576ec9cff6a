/*
 * Shows transactions as rows of a date, a time and a message, grouped under sticky headers by
 * month. Items come from getItem in AdapterTransactionBase. Each item's content must hold a date
 * part and a time part separated by a space, and the date part must split on "/" into at least two
 * fields. getHeaderId gives every row of the same month one id so the sticky header code can group
 * them, and onBindHeaderViewHolder writes each group's label.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.unit.AdapterTransactionBase;
import com.torderix.yunshankeji.entity.TransactionEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.load.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterTransaction extends AdapterTransactionBase<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context context;

    private View mView;
    private List<TransactionEntity> list = new ArrayList<TransactionEntity>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("Transaction_Add_Data","4:");
        // Each row's views are looked up again on every bind, because the holder is an anonymous
        // subclass that keeps no view references.
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_transaction_item, parent, false);
        return new RecyclerView.ViewHolder(mView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("Transaction_Add_Data","2:");
        TextView textTimeTitle = holder.itemView.findViewById(R.id.textTimeTitle);
        TextView textTimeContent = holder.itemView.findViewById(R.id.textTimeContent);
        TextView price = holder.itemView.findViewById(R.id.textPrice);

        // The content must contain a space; without one, content1[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] content1 = getItem(position).getContent().split(" ");
        String content2 = content1[0];//时间
        String content3 = content1[1];//时刻
        String[] content2_1 = content2.split("/");
        Log.i("AdapterTransaction","content1:"+content1.length+",content2:"+content2+","+content3);

        textTimeTitle.setText(content2);
        textTimeContent.setText(content3);

        // The message text goes into the price field unchanged.
        price.setText(getItem(position).getMessage());
    }

    @Override
    public long getHeaderId(int position) {
        // Uses the second "/" field of the date part as the id, e.g. a date part of the form
        // x/07/y gives 7, so all rows with that field share a header; a non-numeric field throws
        // NumberFormatException.
        return Long.parseLong(getItem(position).getContent().split(" ")[0].split("/")[1]);
    }

    /**
     * Keeps only the ASCII digits of the trimmed string and parses them, e.g. "12:30" becomes
     * 1230; a string with no digits gives 0, and more digits than an int can hold make parseInt
     * throw.
     */
    private int timeStringToInt(String time) {
        String s = time.trim();
        String str = "";
        if (s == null || "".equals(s)) {

        } else {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) >= 48 && s.charAt(i) <= 57) {
                    str += s.charAt(i);
                }
            }
        }
        if ("".equals(str))
            str = "0";
        return Integer.parseInt(str);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        Log.i("Transaction_Add_Data","5:");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_transaction_header_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i("Transaction_Add_Data","6:");
        TextView mTextView = holder.itemView.findViewById(R.id.textTitle);
        mTextView.setGravity(Gravity.LEFT);
        String[] content2_1;
        String content2 = getItem(position).getContent().split(" ")[0];
        content2_1 = content2.split("/");
        // The header reads 今天 when the date part equals PrefixHeader.getNowTimeData(true);
        // otherwise it shows the month field followed by 月.
        if (content2.equals(PrefixHeader.getNowTimeData(true))) {
            mTextView.setText("今天");
        } else {
            mTextView.setText(content2_1[1] + "月");
        }
    }
}
