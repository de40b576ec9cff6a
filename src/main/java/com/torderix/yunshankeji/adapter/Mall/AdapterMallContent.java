/*
 * Shows shopping entities from a raw ArrayList as rows of picture, title, price and description,
 * passing row clicks to the adapter's item listener. Callers set the data and the fragment through
 * the setters before the list binds. The data feeds both the count and each bind, and the fragment
 * scopes Glide image requests to its lifecycle. The row count is capped by the static content
 * field shared across all instances.
 */
package com.torderix.yunshankeji.adapter.Mall;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterMallContent extends RecyclerView.Adapter {
    /**
     * Raw list whose elements are cast to ShoppingEntity in onBindViewHolder. An element of any
     * other type throws ClassCastException on bind.
     */
    private ArrayList data;
    private RecyclerItemOnClickListener mItemOnClickListener;
    private RecyclerView mRecyclerView;
    /**
     * Static, so setting it anywhere changes the cap for every AdapterMallContent. With 10, a
     * 15-item list shows 10 rows.
     */
    public static int content = 10;
    /**
     * Glide.with(mFragment) ties image loads to this fragment's lifecycle. It must be set before
     * the first bind.
     */
    private Fragment mFragment;

    public void setmFragment(Fragment mFragment) {
        this.mFragment = mFragment;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_mall_content_item, parent, false);
        MallContentHolder holder = new MallContentHolder(view, mItemOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShoppingEntity entity = (ShoppingEntity) data.get(position);
        MallContentHolder mHolder = (MallContentHolder) holder;
        mHolder.getTextContent().setText(entity.getTitle());
        // The price gets a ¥ prefix, and the description goes into the pay-count view.
        mHolder.getTextMoney().setText("¥" + entity.getPrice());
        mHolder.getTextPayCount().setText(entity.getDescription());
        // Uses no disk cache strategy or transform here. user_pl shows while the picture loads.
        Glide.with(mFragment).load(entity.getPicName()).placeholder(R.mipmap.user_pl).into(mHolder.getImgAvater());
    }


    @Override
    public int getItemCount() {
        return content > data.size() ? data.size() : content;
    }

    class MallContentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Looked up from mallShoppingCartLogo but given no content or listener by this adapter.
         */
        private ImageView btnTitle;
        private ImageView imgAvater;
        private TextView textPayCount,textMoney,textContent;
        private RecyclerItemOnClickListener clickListener;

        public ImageView getBtnTitle() {
            return btnTitle;
        }

        public ImageView getImgAvater() {
            return imgAvater;
        }

        public TextView getTextContent() {
            return textContent;
        }

        public TextView getTextPayCount() {
            return textPayCount;
        }

        public TextView getTextMoney() {
            return textMoney;
        }

        public MallContentHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            btnTitle = (ImageView) itemView.findViewById(R.id.mallShoppingCartLogo);
            imgAvater = (ImageView) itemView.findViewById(R.id.mallShoppingItemAvater);
            textPayCount = (TextView) itemView.findViewById(R.id.mallShoppingItemPayCount);
            textMoney = (TextView) itemView.findViewById(R.id.mallShoppingItemMoney);
            textContent = (TextView) itemView.findViewById(R.id.mallShoppingItemContent);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tests and calls the adapter's current listener.
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
