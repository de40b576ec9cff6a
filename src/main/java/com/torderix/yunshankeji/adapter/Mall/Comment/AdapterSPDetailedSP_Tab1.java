/*
 * RecyclerView adapter that inflates a tab layout for each map in the list. When binding, it takes
 * only the first entry of that row's map and writes its key and the whole entry set to the log; no
 * view is filled from the data.
 */
package com.torderix.yunshankeji.adapter.Mall.Comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdapterSPDetailedSP_Tab1 extends RecyclerView.Adapter<AdapterSPDetailedSP_Tab1.MyHodle> {
    private Context context ;
    private List<Map> list = new ArrayList<>();
    public AdapterSPDetailedSP_Tab1(Context context, List<Map> list) {
        this.list = list;
        this.context = context;
        // The list must be non-null, since its size is read here.
        Log.i("AdapterSPDetailedSP_Tab1", "list:"+this.list.size());
    }

    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_spdetailedsp_tab1, parent, false);
        return new MyHodle(view);
    }

    @Override
    public void onBindViewHolder(MyHodle holder, int position) {
        Set set = list.get(position).entrySet();
        Iterator it = set.iterator();
        // next() needs at least one entry in the row's map; an empty map throws
        // NoSuchElementException.
        Map.Entry mapentry = (Map.Entry) it.next();
        Log.i("AdapterSPDetailedSP_Tab1", mapentry.getKey()+"/"+set.toString());

        Log.i("AdapterSPDetailedSP_Tab1", mapentry.getKey()+"/"+set.toString());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class MyHodle extends RecyclerView.ViewHolder {
        TextView textView;
        public MyHodle(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_adapter_spdetailedsp);
        }
    }
}
