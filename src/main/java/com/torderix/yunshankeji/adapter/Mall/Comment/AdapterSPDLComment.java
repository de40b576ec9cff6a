/*
 * Lists product reviews from DetailedDrivingTrainingEntity objects, showing at most limit rows,
 * and sizes the host RecyclerView from the measured heights of its rows. Each bind fills in name,
 * text, star score and time, then waits for the next layout pass to record that row's height by
 * position. Binds of positions 0 and 1 then set the RecyclerView's height to the sum of all
 * recorded heights. setmData and setmRecyclerView must be called before layout, since getItemCount
 * reads mData and the layout callback writes to mRecyclerView. Clicks report the view and layout
 * position to the listener.
 */
package com.torderix.yunshankeji.adapter.Mall.Comment;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterSPDLComment extends RecyclerView.Adapter {

    /**
     * Static and set by each constructor; each adapter's row cap is its own limit.
     */
    public static int content = 0;

    private ArrayList mData;

    /**
     * This adapter's own row cap (-1 shows all); callers that page raise it on this instance.
     */
    public int limit;

    private RecyclerView mRecyclerView;
    private int itemHeight;
    /**
     * Maps each bound position to its last measured height in pixels. Nothing in this class
     * removes entries, so the sum covers every position recorded so far.
     */
    private SparseIntArray rowHeights = new SparseIntArray();

    private RecyclerItemOnClickListener mItemOnClickListener;


    public ArrayList getmData() {
        return mData;
    }

    public void setmData(ArrayList mData) {
        this.mData = mData;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    /**
     * c sets both the shared static content and this instance's limit. A value of -1 means every
     * row is shown.
     */
    public AdapterSPDLComment(int c) {
        content = c;
        limit = c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_shopping_detailed_comment_item, parent, false);
        SPDLCommentHolder viewHolder = new SPDLCommentHolder(v, mItemOnClickListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SPDLCommentHolder mHolder = (SPDLCommentHolder) holder;
        DetailedDrivingTrainingEntity entity = (DetailedDrivingTrainingEntity) mData.get(position);
        mHolder.getName().setText(entity.getUsername());
        mHolder.getContent().setText(entity.getContent());
        mHolder.getStarView().setFloat(entity.getScore());
        mHolder.getSend_time().setText(entity.getAddtime());


        // A row's height is unknown at bind time, so a global layout listener reads it once the
        // row has been measured.
        ViewTreeObserver vto = mHolder.getmLinearLayout().getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each bind records a height once rather
                // than on every later layout pass.
                mHolder.getmLinearLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Each row's latest height is kept by position, so rebinding a row replaces its
                // height instead of adding it again.
                rowHeights.put(position, mHolder.getmLinearLayout().getHeight());
                // The total is rebuilt from scratch each time: rows measured at 120, 80 and 100 px
                // give itemHeight 300.
                itemHeight = 0;
                for (int i = 0; i < rowHeights.size(); i++) {
                    itemHeight = itemHeight + rowHeights.valueAt(i);
                }
                // Only binds of positions 0 and 1 resize the RecyclerView. For example, row 0
                // alone gives 120 px, and when row 1 reports 80 px the height becomes 200. Heights
                // from later rows are stored but applied only when position 0 or 1 is bound again.
                if (position <= 1) {
                    LinearLayout.LayoutParams paramsComment = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                    mRecyclerView.setLayoutParams(paramsComment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // This local shadows the static content field, which stays unchanged here.
        int content = 0;

        // Examples: limit -1 with 12 reviews gives 12, limit 3 with 12 gives 3, and limit 5 with 2
        // gives 2.
        if (limit == -1) {
            content = mData.size();
        } else if (limit > mData.size()) {
            content = mData.size();
        } else {
            content = limit;
        }

        return content;
    }

    class SPDLCommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView avater;
        private TextView send_time;
        private TextView name;
        private TextView content;
        private StarView starView;
        private LinearLayout mLinearLayout;
        private Button btnTitle;
        private RecyclerItemOnClickListener clickListener;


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

        public LinearLayout getmLinearLayout() {
            return mLinearLayout;
        }

        public SPDLCommentHolder(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            // commentItemLinearLayout is the view whose height onBindViewHolder measures and sums.
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.commentItemLinearLayout);
            starView = new StarView(itemView.getRootView());

            avater = (ImageView) itemView.findViewById(R.id.iv_recycler_shopping_detailed_comment_item_imuser);
            send_time = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_time);
            name = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_username);
            content = (TextView) itemView.findViewById(R.id.tv_recycler_shopping_detailed_comment_item_comment);

            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter's listener is read at click time, so setting it after holders exist
            // still takes effect; the position is the layout position.
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }

        }
    }
}
