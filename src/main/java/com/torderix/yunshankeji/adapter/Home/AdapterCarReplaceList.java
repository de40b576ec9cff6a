/*
 * Shows form rows built from a list of maps, each row a title and an input field, with an optional
 * header view at adapter position 0. When a header is set, every data row sits one position lower,
 * so binding and getRealPosition subtract one to reach the map index. Holders record the layout's
 * text colour, input type and arrow visibilities when created, and binding restores them so reused
 * rows carry nothing over. Row clicks go to the listener with the adapter position, after the
 * clicked view's id is replaced when an id has been set.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.Map;

public class AdapterCarReplaceList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的

    //在这里面加载ListView中的内容，RecyclerView供给我们的是ViewHolder
    private ArrayList mDatas = new ArrayList();
    private View mHeaderView;
    /**
     * When non-zero, replaces the id of any clicked row view before the listener runs.
     */
    private int id;
    private RecyclerItemOnClickListener mItemClickListener;

    public void setId(int id) {
        this.id = id;
    }

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so a change after display needs a
     * notify call from the caller.
     */
    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        // The header takes position 0, so an insertion at 0 is reported.
        notifyItemInserted(0);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public CarReplaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //我们需要一个LayoutInflate来帮我们实例化View
        CarReplaceHolder viewHolder;
        // 说明是带有Header的
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header gets no listener, but its holder constructor still sets layout params on
            // linearReplace1 and linearReplace2, so the header view must contain both.
            viewHolder = new CarReplaceHolder(mHeaderView, null);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.recycler_car_replace_item, parent, false);
            //获取要显示的索引，注册监听事件
            viewHolder = new CarReplaceHolder(layout, mItemClickListener);
            // Defaults are read right after inflation, before any bind has changed them.
            viewHolder.defaultTitleColors = viewHolder.title.getTextColors();
            viewHolder.defaultInputType = viewHolder.content.getInputType();
            viewHolder.defaultArrow1Visibility = viewHolder.arrow1.getVisibility();
            viewHolder.defaultArrow2Visibility = viewHolder.arrow2.getVisibility();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定的实际上是ViewHolder的派生类
        if (getItemViewType(position) != TYPE_HEADER) {
            // Data is read at the adapter position shifted past the header slot when a header
            // is set.
            int realPosition = mHeaderView == null ? position : position - 1;
            // With a header, adapter position 3 reads the map at index 2.
            Map map = (Map) mDatas.get(realPosition);
            String title = (String) map.get("title");
            String content = (String) map.get("content");

            CarReplaceHolder mHolder = (CarReplaceHolder) holder;
            // The first two rows take numeric input only; other rows get the layout's input
            // type back.
            if (realPosition == 0 || realPosition == 1) {
                mHolder.getContent().setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                mHolder.getContent().setInputType(mHolder.defaultInputType);
            }

            // The content string is shown as a hint, not as the field's text.
            mHolder.getContent().setHint(content);
            mHolder.getTitle().setText(title);
            // Colour and arrows are reset to the layout's defaults on rows whose map lacks the
            // keys.
            if (map.get("color") != null) {
                // Only the presence of color matters; its value is never read.
                mHolder.getTitle().setTextColor(PrefixHeader.getSelectedFontColorSel(holder.itemView));
            } else {
                mHolder.getTitle().setTextColor(mHolder.defaultTitleColors);
            }
            mHolder.arrow1.setVisibility(mHolder.defaultArrow1Visibility);
            mHolder.arrow2.setVisibility(mHolder.defaultArrow2Visibility);
            // After the reset, true shows arrow2 and false shows arrow1; without the key the
            // defaults stay.
            if (map.get("arrow") != null) {
                Boolean b = (Boolean) map.get("arrow");
                if (b) {
                    mHolder.arrow2.setVisibility(View.VISIBLE);
                } else {
                    mHolder.arrow1.setVisibility(View.VISIBLE);
                }
            }

            // The last row's field is read-only. Like the input type, other rows are re-enabled
            // on reuse.
            if (realPosition == mDatas.size() - 1) {
                // With 5 maps, the row at index 4 is disabled.
                mHolder.getContent().setEnabled(false);
            } else {
                mHolder.getContent().setEnabled(true);
            }
        }
    }

    /**
     * Converts a holder's layout position to a map index; a header holder gives -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the header when it is set.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }


    class CarReplaceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerItemOnClickListener mItemOnClickListener;
        private LinearLayout linear1;
        private LinearLayout linear2;
        private ImageView arrow1;
        private ImageView arrow2;


        private TextView title;
        private EditText content;
        private ColorStateList defaultTitleColors;
        private int defaultInputType;
        private int defaultArrow1Visibility;
        private int defaultArrow2Visibility;

        public ImageView getArrow1() {
            return arrow1;
        }

        public ImageView getArrow2() {
            return arrow2;
        }

        public TextView getTitle() {
            return title;
        }



        public EditText getContent() {
            return content;
        }

        public CarReplaceHolder(View itemView, RecyclerItemOnClickListener mItemClickListener) {
            super(itemView);
            this.mItemOnClickListener = mItemClickListener;
            // 每列宽度为屏幕宽度的一半减去边距
            int screenWidth = PrefixHeader.getScreenWidth(itemView.getContext());
            // Half the screen width minus 16 pixels; a 1080-pixel screen gives 524 for both
            // columns.
            int itemWidth = (screenWidth / 2) - 16;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            linear1 = (LinearLayout) itemView.findViewById(R.id.linearReplace1);
            linear2 = (LinearLayout) itemView.findViewById(R.id.linearReplace2);
            linear1.setLayoutParams(layoutParams);
            linear2.setLayoutParams(layoutParams);
            arrow1 = (ImageView) itemView.findViewById(R.id.imgArrow1);
            arrow2 = (ImageView) itemView.findViewById(R.id.imgArrow2);
            title = (TextView) itemView.findViewById(R.id.textTitle);
            content = (EditText) itemView.findViewById(R.id.editContent);
            // The whole row is clickable, header included.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // 设置了id时替换被点击视图的id
            if (id != 0) {
                v.setId(id);
            }
            if (mItemOnClickListener != null) {
                // The position passed counts the header; getRealPosition turns it into a map
                // index.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
