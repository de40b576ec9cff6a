/*
 * Feeds a RecyclerView with review rows, each showing a DetailedDrivingTrainingEntity's user name,
 * text, star score and time, with an optional caller-supplied header at position 0. Once
 * setmHeaderView has added the header, getItemViewType, onBindViewHolder, getItemCount and
 * getRealPosition all shift by one, so adapter position p maps to data index p - 1. Row clicks go
 * to the RecyclerItemOnClickListener with the layout position, which counts the header, and
 * getRealPosition turns a holder back into a data index.
 */
package com.torderix.yunshankeji.adapter.Mall.Comment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterEvaluate extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list whose elements onBindViewHolder casts to DetailedDrivingTrainingEntity, so any
     * other element type fails there with a ClassCastException.
     */
    private ArrayList mDatas = new ArrayList();
    private RecyclerItemOnClickListener mItemClickListener;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so new rows appear only after the caller
     * calls a notify method.
     */
    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Reporting an insert at 0 lets the RecyclerView put the header first and lengthen the list by
     * one, in step with getItemCount.
     */
    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getmHeaderView(){
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a normal row. With one, only position 0 is the
        // header.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public EvaluateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EvaluateHolder viewHolder = null;
        // The header holder wraps the caller's own view and gets a null listener, so taps on the
        // header report nothing.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            viewHolder = new EvaluateHolder(mHeaderView, null);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_evaluate_item, parent, false);
            viewHolder = new EvaluateHolder(layout, mItemClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view comes ready-made, so there is nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) return;

        final EvaluateHolder mHolder = (EvaluateHolder) holder;
        // the header occupies adapter position 0, so data indices are shifted by one
        int realPosition = mHeaderView == null ? position : position - 1;
        DetailedDrivingTrainingEntity entity = (DetailedDrivingTrainingEntity) mDatas.get(realPosition);
        mHolder.getName().setText(entity.getUsername());
        mHolder.getContent().setText(entity.getContent());
        mHolder.getStarView().setFloat(entity.getScore());
        mHolder.getSend_time().setText(entity.getAddtime());

    }

    /**
     * With a header, layout position 3 gives data index 2 and position 0 gives -1, which is the
     * header itself.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // For example, 5 reviews plus a header give 6 positions.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    class EvaluateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView avater;
        private TextView send_time;
        private TextView name;
        private TextView content;
        private StarView starView;
        private LinearLayout mLinearLayout;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public StarView getStarView() {
            return starView;
        }

        public ImageView getAvater() {
            return avater;
        }

        public TextView getSend_time() {
            return send_time;
        }

        public TextView getName() {
            return name;
        }

        public TextView getContent() {
            return content;
        }

        public EvaluateHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);
            mItemOnClickListener = itemOnClickListener;
            avater = (ImageView) itemView.findViewById(R.id.comment_avater);
            send_time = (TextView) itemView.findViewById(R.id.comment_time);
            name = (TextView) itemView.findViewById(R.id.comment_name);
            content = (TextView) itemView.findViewById(R.id.comment_content);

            // The StarView is built around the item's root view, and onBindViewHolder later sets
            // its score with setFloat.
            starView = new StarView(itemView.getRootView());
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position passed on counts the header, so callers subtract one when a header is
            // set to reach the data index.
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
