/*
 * Shows a list of title strings, one row each, and reports row taps through an optional listener.
 * Data and the listener are supplied by setters before the list is shown. Each holder copies the
 * listener when it is created, so the listener must be set before rows are built. The first three
 * rows get a highlight color from PrefixHeader, and the rest get the color their layout gave the
 * title.
 */
package com.torderix.yunshankeji.adapter.unit;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterCarReplace extends RecyclerView.Adapter {
    /**
     * Raw list. Each element is cast to String on bind, so any other type throws
     * ClassCastException. getItemCount dereferences it, so setData must be called before the
     * adapter is attached.
     */
    private ArrayList data;
    private RecyclerItemOnClickListener mItemOnClickListener;
    private RecyclerView mRecyclerView;

    public AdapterCarReplace() {
    }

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
        // The listener is copied into the holder here, so a listener set later does not reach
        // holders that already exist.
        return new SearchHolder(view, mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHolder mHolder = (SearchHolder) holder;
        String title = (String) data.get(position);
        mHolder.getTextTitle().setText(title);
        // Only the first three rows (0, 1, 2) get the highlight color. Other positions get the
        // layout's original color back, so a recycled view does not keep the highlight.
        if (position <= 2) {
            mHolder.getTextTitle().setTextColor(PrefixHeader.getSelectedFontColorSel(holder.itemView));
        } else {
            mHolder.getTextTitle().setTextColor(mHolder.defaultTextColors);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerItemOnClickListener clickListener;
        private Button btnTitle;
        private TextView textTitle;
        /**
         * Read once, right after inflation and before any highlight is applied, so it always holds
         * the layout's original title colors.
         */
        private ColorStateList defaultTextColors;

        public TextView getTextTitle() {
            return textTitle;
        }

        public SearchHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.textTitle = (TextView) itemView.findViewById(R.id.textTitle);
            this.defaultTextColors = textTitle.getTextColors();
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // With no header, the layout position equals the data index, so position 0 is
                // data.get(0).
                clickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }

}
