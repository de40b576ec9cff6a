/*
 * Drives a RecyclerView of driver info rows built from a raw list of Maps, with an optional header
 * view at position 0. Once a header is set, getItemViewType, getItemCount, onBindViewHolder and
 * getRealPosition all shift by one, so data index = adapter position - 1. Each map may hold
 * "title", "content" and "button" keys, and the binding picks one of three row forms: title plus
 * content, content alone in gray, or title plus a comment button. Row clicks go through
 * DriverInfoHolder, which may stamp the adapter's id on the clicked view before calling the
 * RecyclerItemOnClickListener.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.Map;

public class AdapterDriverInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    //定义ITEM的类型数量为2.头与其他
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    private View mHeaderView;
    private RecyclerItemOnClickListener mItemClickListener;
    /**
     * Raw list: each element is cast to Map in onBindViewHolder, so an element of any other type
     * throws ClassCastException when its row is bound.
     */
    private ArrayList mDatas = new ArrayList<>();
    /**
     * Zero means no id is set; a nonzero value is stamped on the clicked row view in
     * DriverInfoHolder.onClick.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged afterwards
     * for the RecyclerView to show the new rows.
     */
    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }


    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        // The header takes position 0, so an insert is reported there and every data row moves
        // down one place.
        notifyItemInserted(0);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    //这个方法是用来判断该Item是头还是其它类型的条目的
    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is TYPE_HEADER and positions 1..n are TYPE_NORMAL; without
        // one, every position is TYPE_NORMAL.
        return mHeaderView == null ? TYPE_NORMAL : position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    //创建item布局所使用的方法
    @Override
    public DriverInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder gets a null listener, so tapping the header reaches no
            // RecyclerItemOnClickListener; a nonzero id is still stamped on it.
            return new DriverInfoHolder(mHeaderView, null);

        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_driver_info_item, parent, false);
        DriverInfoHolder viewHolder = new DriverInfoHolder(layout, mItemClickListener);
        return viewHolder;
    }

    //把数据绑定到item中的方法
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view is supplied ready-made, so there is nothing to bind for it.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        DriverInfoHolder mHolder = (DriverInfoHolder) holder;
        // Example: with a header, adapter position 3 reads mDatas.get(2); without one it reads
        // mDatas.get(3).
        Map map = (Map) mDatas.get(mHeaderView == null ? position : position - 1);
        // Starting state for a plain row: content shown, comment button hidden, divider shown, and
        // title in its saved original colours.
        mHolder.getContent().setVisibility(View.VISIBLE);
        mHolder.getComment().setVisibility(View.GONE);
        mHolder.getLine().setVisibility(View.VISIBLE);
        mHolder.getTitle().setTextColor(mHolder.titleColors);
        if (map.get("title") != null) {
            String title = (String) map.get("title");
            mHolder.getTitle().setText(title);
        }

        // Any non-null "button" value, whatever it holds, swaps the content text for the comment
        // button, whose clicks go to this adapter's onClick.
        if (map.get("button") != null) {
            mHolder.getContent().setVisibility(View.GONE);
            mHolder.getComment().setVisibility(View.VISIBLE);
            mHolder.getComment().setOnClickListener(this);
        }
        // Visibility and colour are reset above, so these branches only hide or restyle this bind.
        if (map.get("content") == null) {
            mHolder.getContent().setVisibility(View.GONE);
        } else {
            String content = (String) map.get("content");
            // Content without a title: the content text moves into the title view in gray_light,
            // and the divider hides. Example: a map holding only "content" = "x" shows "x" in gray
            // with no line.
            if (map.get("title") == null) {
                mHolder.getContent().setVisibility(View.GONE);
                mHolder.getTitle().setText(content);
                ColorStateList colorState = mHolder.itemView.getResources().getColorStateList(R.color.gray_light);
                mHolder.getTitle().setTextColor(colorState);
                mHolder.getLine().setVisibility(View.GONE);
            } else {
                mHolder.getContent().setText(content);
                // With both a title and content, the title is limited to one line and the content
                // fills its own view.
                mHolder.getTitle().setLines(1);
            }
        }

    }

    //去掉头部后的数据位置
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Example: with a header, layout position 1 maps to data index 0; without one, positions
        // map one to one.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    //获取Item总数
    @Override
    public int getItemCount() {
        // Example: 4 maps plus a header give 5 items; 4 maps without a header give 4.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }


    @Override
    public void onClick(View v) {

    }

    //ViewHolder内部类
    class DriverInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerItemOnClickListener mItemOnClickListener;
        private TextView title, content;
        private Button comment;
        private ImageView line;
        /**
         * The title's own colours are saved when the holder is built, so each bind can restore
         * them after a content-only row has turned the title gray.
         */
        private ColorStateList titleColors;

        public TextView getTitle() {
            return title;
        }

        public TextView getContent() {
            return content;
        }

        public Button getComment() {
            return comment;
        }

        public ImageView getLine() {
            return line;
        }

        public DriverInfoHolder(View itemView, RecyclerItemOnClickListener itemListener) {
            super(itemView);
            mItemOnClickListener = itemListener;
            title = (TextView) itemView.findViewById(R.id.textTitle);
            content = (TextView) itemView.findViewById(R.id.textContent);
            comment = (Button) itemView.findViewById(R.id.btnComment);
            line = (ImageView) itemView.findViewById(R.id.imgLine);
            // The null check covers holders whose view has no textTitle, such as the header view,
            // where findViewById returns null.
            titleColors = title != null ? title.getTextColors() : null;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A nonzero adapter id replaces the clicked row view's own id, so the listener reads
            // that id through view.getId().
            if (id != 0) {
                view.setId(id);
            }
            if (mItemOnClickListener != null) {
                // Passes the layout position, which counts the header; with a header, the data
                // index is that position minus one, as getRealPosition computes.
                mItemOnClickListener.onClickItem(view, getLayoutPosition());
            }

        }
    }

}
