/*
 * Renders mall category titles as buttons whose selected state comes from each MallTypeEntity.
 * Clicks on either the button or the row go to the adapter's item listener. Each bind gives the
 * button the id position plus OFF_TAG, so a listener can tell positions apart by view id. Once
 * setId has stored a nonzero id, the clicked view's id is overwritten with it before the listener
 * runs.
 */
package com.torderix.yunshankeji.adapter.Mall;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.MallTypeEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterMallTitle extends RecyclerView.Adapter {
    private ArrayList data;
    private RecyclerItemOnClickListener mItemOnClickListener;
    private RecyclerView mRecyclerView;
    private ColorStateList selColor;
    private ColorStateList norColor;
    /**
     * Zero means unset. onClick only overrides the clicked view's id when this is nonzero.
     */
    private int id = 0;
    private int oldIndex = 0;
    private final int OFF_TAG = 100;//id的偏移量


    public void setId(int id) {
        this.id = id;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_mall_title_item, parent, false);
        MallTitleHolder holder = new MallTitleHolder(view, mItemOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MallTitleHolder mMallTitleHolder = (MallTitleHolder) holder;
        // With OFF_TAG 100, position 0 gets id 100 and position 3 gets 103. Rebinding restores
        // this id even after onClick has replaced it.
        mMallTitleHolder.getBtnTitle().setId(position + OFF_TAG);
        MallTypeEntity entity = (MallTypeEntity) data.get(position);
        mMallTitleHolder.getBtnTitle().setText(entity.getTitle());
        // Selection is read from the entity on every bind, so changing it means updating the
        // entities and notifying the adapter.
        mMallTitleHolder.getBtnTitle().setSelected(entity.isSelected());
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class MallTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button btnTitle;
        private RecyclerItemOnClickListener clickListener;

        public Button getBtnTitle() {
            return btnTitle;
        }

        public MallTitleHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            btnTitle = (Button) itemView.findViewById(R.id.maillShoppingItemTitle);
            // The button and the row both use this holder as their listener, so a click on either
            // reaches onClick.
            btnTitle.setOnClickListener(this);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (id != 0) {
                // The override applies to whichever view was clicked, the button or the row.
                v.setId(id);
            }
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }

}
