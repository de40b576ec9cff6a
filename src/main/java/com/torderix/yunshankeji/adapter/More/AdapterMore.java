/*
 * Fills a RecyclerView with rows that each pair a text label with an icon, taking the label from
 * data and the icon resource id from logoStr at the same index. Both are set through setters and
 * must be in place before the list is laid out, and logoStr needs at least as many entries as data
 * has labels. Each holder reports a tap on its row to the adapter's click listener, passing the
 * row's layout position.
 */
package com.torderix.yunshankeji.adapter.More;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.List;

/**
 * 带图标和文字的列表 Adapter
 */
public class AdapterMore extends RecyclerView.Adapter{

    private RecyclerView mRecyclerView;
    private RecyclerItemOnClickListener mItemOnClickListener;
    private List<String> data;
    /**
     * Drawable resource ids, matched to data by index; a zero entry also hides that row's right
     * arrow.
     */
    private int[] logoStr;

    public void setLogoStr(int[] logoStr) {
        this.logoStr = logoStr;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override//这里创建viewHodle
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_more_item,parent,false);
        MoreHolder moreHolder = new MoreHolder(view,mItemOnClickListener);
        return moreHolder;
    }

    @Override//在这个方法中执行操作
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoreHolder more = (MoreHolder) holder;

        more.getTextContent().setText(data.get(position));
        more.getImgView().setImageResource(logoStr[position]);
        // A zero logo marks a row that also loses its right arrow; rows are recycled, so other
        // rows get back the arrow their view was inflated with.
        if(logoStr[position] == 0){
            Log.i("asf","我进来了"+position);
            more.getImgArrow().setBackgroundDrawable(null);
        } else {
            more.getImgArrow().setBackgroundDrawable(more.arrowBackground);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from data alone, so data must be set before the list asks for items.
        return data.size();
    }

    class MoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView textContent;
        private ImageView imgView;
        private ImageView imgArrow;
        /**
         * The background the arrow view had when inflated, saved before any bind can clear it, so
         * a recycled row can have it put back.
         */
        private Drawable arrowBackground;
        private RecyclerItemOnClickListener clickListener;


        public TextView getTextContent() {
            return textContent;
        }

        public ImageView getImgView() {
            return imgView;
        }

        public ImageView getImgArrow() {
            return imgArrow;
        }

        public MoreHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
            super(itemView);
            textContent = (TextView) itemView.findViewById(R.id.moreItemContent);
            imgView = (ImageView) itemView.findViewById(R.id.moreItemImage);
            imgArrow = (ImageView) itemView.findViewById(R.id.rightArrowLogo);
            arrowBackground = imgArrow.getBackground();
            clickListener = itemOnClickListener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter's listener at click time, so a listener set after the holder was
            // made still gets the tap; with none set, taps are ignored.
            if(mItemOnClickListener!=null){
                mItemOnClickListener.onClickItem(v,getLayoutPosition());
            }
        }
    }

}
