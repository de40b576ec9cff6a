/*
 * Shows cells of an icon and a title read from Maps, with each cell's inner LinearLayout sized to
 * one fifth of the screen width, plus an optional header view at position 0. Positions, counts and
 * binding shift by one when a header is set, and getRealPosition does the same for clicks. A
 * nonzero id set through setId is written onto the clicked view before the listener runs, so the
 * listener receives a view carrying that id together with the layout position.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.Map;

public class AdapterPersonalHeader extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList mDatas = new ArrayList();
    // 定义两个Item类型
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    private RecyclerItemOnClickListener mItemClickListener;
    private String payTitle;
    /**
     * Zero means no id is applied on click; any other value is set on the clicked item view in
     * PersonalHeaderHolder.onClick.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Captured by each PersonalHeaderHolder at creation, so it must be set before rows are
     * created; earlier holders keep a null listener.
     */
    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * No notify call is made here, so the caller must notify the adapter after replacing the list.
     */
    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View headerView){
        mHeaderView = headerView;
        // Reports one inserted row at position 0, in step with getItemCount adding one for the
        // header.
        notifyItemInserted(0);
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public View getmHeaderView(){
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // 如果当前position是0，即第一个item，就表示Header
        if(mHeaderView != null && position == 0){
            return TYPE_HEADER;
        }
        // 返回普通的，就项目中的内容
        return TYPE_NORMAL;
    }

    /**
     * 当创建RecyclerView ViewHolder的时候被调用
     *
     * 内部创建视图对象
     */
    @Override
    public PersonalHeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PersonalHeaderHolder viewHolder = null;
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder receives a null listener, so header clicks are not forwarded.
            viewHolder = new PersonalHeaderHolder(mHeaderView,null);
        }else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_personal_header_item, parent, false);
            viewHolder = new PersonalHeaderHolder(layout,mItemClickListener);
        }
        return viewHolder;
    }

    /**
     *
     * 绑定视图
     *
     * 此方法作在：在RecyclerView滚动的位置显示
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;
        Map map = (Map) mDatas.get(mHeaderView == null ? position : position - 1);

        // Here "logo" must already be an Integer drawable id: a String value throws
        // ClassCastException, and a missing key throws NullPointerException on unboxing.
        int logo = (int)map.get("logo");
        String title = (String)map.get("title");
        PersonalHeaderHolder mHolder = (PersonalHeaderHolder)holder;
        mHolder.getLogo().setImageResource(logo);
        mHolder.getTitle().setText(title);
    }


    /**
     * Turns a holder's layout position into a mDatas index by removing the header slot, e.g.
     * layout position 2 with a header gives index 1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position -1;
    }

    /**
     * item数量的长度
     *
     * @return 数据数量，有Header时加一
     */
    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size()+1;
    }

    /**
     * 定义Holder类
     */
    class PersonalHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView logo;
        private TextView title;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getLogo() {
            return logo;
        }

        public TextView getTitle() {
            return title;
        }

        public PersonalHeaderHolder(final View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);

            mItemOnClickListener = clickListener;
            // 每个item占屏幕宽度的五分之一
            int width = PrefixHeader.getScreenWidth(itemView.getContext())/5;
            // If getScreenWidth returns 1080, each cell's LinearLayout gets a width of 216 and the
            // parent's full height; these params replace the ones the inflated layout gave it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout linear = (LinearLayout)itemView.findViewById(R.id.linearPersonalHeader);
            linear.setLayoutParams(params);

            logo = (ImageView)itemView.findViewById(R.id.imgLogo);
            title = (TextView)itemView.findViewById(R.id.textTitle);

            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The id is written on every click and replaces the item view's own id; with id left
            // at 0, the view keeps the id it already has.
            if (id != 0) {
                v.setId(id);
            }

            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
