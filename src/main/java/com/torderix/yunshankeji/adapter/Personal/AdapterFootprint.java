package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.load.StickyRecyclerHeadersAdapter;

/**
 * 我的足迹列表，带悬浮分组头部（MyFootprintFragment 用它建 StickyRecyclerHeadersDecoration）。
 * No screen of the app records a footprint and MyFootprintFragment hands this adapter no rows
 * (it only sets it on its RecyclerView), so the list holds nothing: it has no rows and no headers.
 */
public class AdapterFootprint extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 没有足迹记录，不会有行需要绑定
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    //所有足迹在同一组
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_section_header_item, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView mTextView = (TextView) holder.itemView.findViewById(R.id.textTitle);
        mTextView.setText("我的足迹");
    }
}
