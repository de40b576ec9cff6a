/*
 * Drives a filter-bar RecyclerView whose row layout and binding are chosen by the count passed to
 * the constructor. The values 1, 2, 3 and 4 each pick a layout, and MyHold looks up its text views
 * through the same switch. Each bind highlights the row at defaultSelection or the first row whose
 * title equals cotent. Once a title match is highlighted, cotent is emptied and defaultSelection
 * keeps that position, so later binds follow the position only. SetSelectPosition moves the
 * highlight and rebinds every row, and the list is kept as passed.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntity;

import java.util.LinkedList;
import java.util.List;

//美食、娱乐、保养的筛选栏adapter

public class AdapterGourmet_SP1 extends RecyclerView.Adapter<AdapterGourmet_SP1.MyHold> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Each entry gives a title to every layout; for count 1 it also supplies the id and count
     * shown in the second column.
     */
    private List<GourmetEntity> list3 = new LinkedList<>();//筛选栏数据（字符串）
    /**
     * Selects the layout, the views MyHold looks up and the branch onBindViewHolder takes; only 1
     * to 4 are handled case by case.
     */
    private int count;
    /**
     * -1 matches no adapter position, so until something is selected only the cotent title test
     * can highlight a row.
     */
    private int defaultSelection = -1;//默认选中的位置

    /**
     * Must be non-null, because every bind calls equals on it. It is emptied after its first
     * match, so the title selects a row at most once.
     */
    private String cotent;//传入的string（如美食）如若传入，则默认选中

    /**
     * Only this constructor sets tab1_count; with the four-argument one it stays 0, so a count-1
     * row with id 0 shows 0.
     */
    public AdapterGourmet_SP1(Context context, List<GourmetEntity> list, int count, int tab1_count,String cotent) {
        this.list3 = list;
        this.context = context;
        this.count = count;
        this.tab1_count = tab1_count;
        this.cotent = cotent;
        inflater = LayoutInflater.from(context);

        // Loaded once and reused as the left compound drawable of whichever row is highlighted.
        drawable = ContextCompat.getDrawable(context.getApplicationContext(), R.mipmap.gourmet_ok);
        Log.i("AdapterGourmet_SP1", "cotent:" + cotent);
    }
    public AdapterGourmet_SP1(Context context, List<GourmetEntity> list, int count, String cotent) {
        this.list3 = list;
        this.context = context;
        this.count = count;
        this.cotent = cotent;
        inflater = LayoutInflater.from(context);

        drawable = ContextCompat.getDrawable(context.getApplicationContext(), R.mipmap.gourmet_ok);
        Log.i("AdapterGourmet_SP1", "cotent:" + cotent);
    }

    private Drawable drawable;
    /**
     * Shown in the second column of a count-1 row whose id is 0, in place of that entry's own
     * count.
     */
    private int tab1_count;

    @Override
    public MyHold onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHold myHold = null;
        View view = null;

        // Any other count falls back to the tab3 layout, but MyHold then looks up no views and
        // onBindViewHolder has no matching case, so such rows are left unbound.
        switch (count) {
            case 1: {
                view = inflater.inflate(R.layout.adapter_gourmet_tab1, parent, false);
                myHold = new MyHold(view);
                break;
            }
            case 2: {
                view = inflater.inflate(R.layout.adapter_gourmet_tab2, parent, false);
                myHold = new MyHold(view);
                break;
            }
            case 3: {
                view = inflater.inflate(R.layout.adapter_gourmet_tab3, parent, false);
                myHold = new MyHold(view);
                break;
            }
            case 4:
                view = inflater.inflate(R.layout.adapter_gourmet_tab5, parent, false);
                myHold = new MyHold(view);
                break;
            default: {
                view = inflater.inflate(R.layout.adapter_gourmet_tab3, parent, false);
                myHold = new MyHold(view);
                break;
            }
        }
        return myHold;
    }

    @Override
    public void onBindViewHolder(MyHold holder, final int position) {
        switch (count) {
            case 1: {
                holder.tab1.setText(list3.get(position).getTitle());
                Log.i("AdapterGourmet_SP1","tab1_count:"+tab1_count);
                // Example: with tab1_count 42, an entry with id 0 shows "42", while one with id 5
                // and count 7 shows "7".
                if(list3.get(position).getId()==0){
                    holder.tab2.setText(""+tab1_count);
                }else{
                    holder.tab2.setText(""+list3.get(position).getCount());
                }



                // Either test selects the row: a position stored by SetSelectPosition or an
                // earlier match, or a title equal to cotent. Storing the position and clearing
                // cotent hands the choice over to defaultSelection.
                if (position == defaultSelection || cotent.equals(list3.get(position).getTitle())) {
                    holder.tab1.setTextColor(0xfff8a046);
                    holder.tab2.setTextColor(0xfff8a046);
                    holder.tab1.setBackgroundResource(R.color.color_f1f1f1);
                    holder.tab2.setBackgroundResource(R.color.color_f1f1f1);
                    holder.tab1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    defaultSelection = position;
                    cotent = "";

                } else {
                    // Unselected rows are reset in full because a recycled holder may still show
                    // the highlight from an earlier bind.
                    holder.tab1.setTextColor(Color.GRAY);
                    holder.tab2.setTextColor(Color.GRAY);
                    holder.tab1.setBackgroundResource(R.color.color_ffffff);
                    holder.tab2.setBackgroundResource(R.color.color_ffffff);
                    holder.tab1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                break;
            }
            case 2: {
                holder.tab1.setText(list3.get(position).getTitle());

                if (position == defaultSelection || cotent.equals(list3.get(position).getTitle())) {
                    holder.tab1.setTextColor(0xfff8a046);
                    holder.tab1.setBackgroundResource(R.color.color_f1f1f1);
                    holder.tab1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    defaultSelection = position;
                    cotent = "";
                } else {
                    holder.tab1.setTextColor(Color.GRAY);
                    // In this layout both states use the same background, so only the text color
                    // and the icon mark the selection.
                    holder.tab1.setBackgroundResource(R.color.color_f1f1f1);
                    holder.tab1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                break;
            }
            case 3: {
                holder.tab1.setText(list3.get(position).getTitle());

                if (position == defaultSelection || cotent.equals(list3.get(position).getTitle())) {
                    holder.tab1.setTextColor(0xfff8a046);
                    holder.tab1.setBackgroundResource(R.color.color_f1f1f1);
                    holder.tab1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    defaultSelection = position;
                    cotent = "";
                } else {
                    holder.tab1.setTextColor(Color.GRAY);
                    holder.tab1.setBackgroundResource(R.color.color_ffffff);
                    holder.tab1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                break;
            }
            case 4: {
                // Count 4 marks the selection only by swapping the background drawable; the text
                // is set the same way in both branches.
                if (position == defaultSelection || cotent.equals(list3.get(position).getTitle())) {
                    holder.tab1.setText(list3.get(position).getTitle());
                    holder.tab1.setBackgroundResource(R.drawable.bg_notice_tab1);
                    defaultSelection = position;
                    cotent = "";
                } else {
                    holder.tab1.setText(list3.get(position).getTitle());
                    holder.tab1.setBackgroundResource(R.drawable.avater_bg_corners);
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {

        Log.i("AdapterGourmet", "getItemCount:" + list3.size());
        return list3.size();
    }

    /**
     * @param position 设置哪个位置默认选中
     */
    public void SetSelectPosition(int position) {
        //保证位置是可控的
        if (position >= 0 && position <= list3.size()) {
            // The whole list is rebound so the old row loses its highlight and the new one gains
            // it. A position below 0 or above the list size is ignored.
            defaultSelection = position;
            notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so it reads the outer count. Fields its branch does not set stay null; for
     * example, tab2 is found only for count 1.
     */
    public class MyHold extends RecyclerView.ViewHolder {

        private TextView tab1,tab2;

        public MyHold(View itemView) {
            super(itemView);
            switch (count) {
                case 1: {
                    tab1 = (TextView) itemView.findViewById(R.id.tv_gourment_tab1);
                    tab2 = (TextView) itemView.findViewById(R.id.tv_gourment_tab2);
                    break;
                }
                case 2: {
                    tab1 = (TextView) itemView.findViewById(R.id.tv_gourment_tab1);
                    break;
                }
                case 3: {
                    tab1 = (TextView) itemView.findViewById(R.id.tv_gourment_tab1);
                    break;
                }
                case 4: {
                    tab1 = (TextView) itemView.findViewById(R.id.tv_adapter_gourmet_tab5);
                    break;
                }
            }
        }
    }
}
