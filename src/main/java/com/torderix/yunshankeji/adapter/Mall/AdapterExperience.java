/*
 * Feeds a list of shopping entities into rows inflated from recycler_experience_item, each with a
 * title button and a StarView built over the row view. setData must run before the list is laid
 * out, since getItemCount reads data.size(). Row clicks go to the adapter's current item listener
 * with the clicked layout position.
 */
package com.torderix.yunshankeji.adapter.Mall;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.List;

/**
 * Experience list rows, each holding its product's title and a star view.
 */
public class AdapterExperience extends RecyclerView.Adapter {
    private List<ShoppingEntity> data;
    private RecyclerView mRecyclerView;
    private RecyclerItemOnClickListener mItemOnClickListener;

    public void setData(List<ShoppingEntity> data) {
        this.data = data;
    }

    public List<ShoppingEntity> getData() {
        return data;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_experience_item, parent, false);
        ExperienceHolder holder=new ExperienceHolder(layout,mItemOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExperienceHolder mHolder = (ExperienceHolder) holder;
        // Every row gets the fixed value 3 whatever its entity holds. Only the title comes from
        // the data.
        mHolder.getmStarView().setFloat(3);
        mHolder.getBtnTitle().setText(data.get(position).getTitle());
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class ExperienceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button btnTitle;
        private RecyclerItemOnClickListener clickListener;
        private StarView mStarView;

        public Button getBtnTitle() {
            return btnTitle;
        }


        public StarView getmStarView() {
            return mStarView;
        }

        public RecyclerItemOnClickListener getClickListener() {
            return clickListener;
        }

        public ExperienceHolder(View itemView,RecyclerItemOnClickListener clickListener) {
            super(itemView);

            btnTitle = (Button) itemView.findViewById(R.id.maillShoppingItemTitle);
            // The StarView wraps the whole item view and is kept so onBindViewHolder can reach it.
            mStarView=new StarView(itemView);
            this.clickListener = clickListener;
            // The holder itself handles clicks, and it is attached to the row view, not to the
            // title button.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter's listener at click time, so a listener set after holders exist
            // still gets clicks. getLayoutPosition gives the row's current position.
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }

}
