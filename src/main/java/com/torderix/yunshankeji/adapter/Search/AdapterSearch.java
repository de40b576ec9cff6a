/*
 * Lists search results as title rows in a RecyclerView, colours the first three titles and passes
 * row taps to a listener set from outside. The data list and listener are set through setters
 * rather than a constructor. setData must be called before the list is shown, because getItemCount
 * reads data.size(). setmItemOnClickListener must be called before holders are created, because
 * each holder keeps the listener it received at creation.
 */
package com.torderix.yunshankeji.adapter.Search;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.SearchEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterSearch extends RecyclerView.Adapter {

    private RecyclerView mRecyclerView;
    /**
     * Raw list whose items must all be SearchEntity objects, since onBindViewHolder casts each
     * one.
     */
    private ArrayList data;

    private RecyclerItemOnClickListener mItemOnClickListener;

    public ArrayList getData() {
        return data;
    }

    public void setData(ArrayList data) {
        this.data = data;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_search_item, parent, false);
        // The current listener is handed to the new holder here, so a listener set after this
        // holder exists never reaches it.
        return new SearchHolder(view, mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHolder mHolder = (SearchHolder) holder;
        SearchEntity entity = (SearchEntity) data.get(position);
        mHolder.getTextTitle().setText(entity.getTitle());
        // The first three positions (0, 1 and 2) get the selected font colour. Other positions get
        // the layout's original colour back, so a recycled holder does not keep it.
        if (position <= 2) {
            mHolder.getTextTitle().setTextColor(PrefixHeader.getSelectedFontColorSel(holder.itemView));
        } else {
            mHolder.getTextTitle().setTextColor(mHolder.defaultTitleColors);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textTitle;
        private Button btnTitle;
        private ColorStateList defaultTitleColors;
        private RecyclerItemOnClickListener clickListener;

        public TextView getTextTitle() {
            return textTitle;
        }

        public SearchHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            textTitle = itemView.findViewById(R.id.textTitle);
            // Captured at construction, before any bind can recolour the title. It therefore holds
            // the layout's own colours, which onBindViewHolder restores for positions past 2.
            defaultTitleColors = textTitle.getTextColors();
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getLayoutPosition gives the row's position as of the latest layout pass, which
                // is the row the user saw and tapped.
                clickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }

}
