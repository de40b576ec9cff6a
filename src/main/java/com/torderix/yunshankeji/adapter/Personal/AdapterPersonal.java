/*
 * Shows a list of personal-menu rows, each an icon and a title read from a Map, with an optional
 * header view placed at position 0. When a header is set, getItemViewType, getItemCount,
 * onBindViewHolder and getRealPosition all shift by one, so adapter positions map back to data
 * indices. Clicks travel from PersonalHolder to the listener captured when that holder was
 * created, carrying a layout position that still counts the header.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.Map;

public class AdapterPersonal extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list whose elements are cast to Map when bound; each Map must hold String values under
     * "title" and "logo".
     */
    private  ArrayList mDatas = new ArrayList();
    // 定义两个Item类型
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;
    private RecyclerItemOnClickListener mItemClickListener;

    /**
     * The listener is copied into each PersonalHolder at creation, so it must be set before the
     * RecyclerView creates rows; holders made earlier keep a null listener and ignore clicks.
     */
    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Only the reference is swapped and no notify call is made here, so the RecyclerView shows the
     * new list only after the caller notifies it.
     */
    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View headerView){
        mHeaderView = headerView;
        // Reports one new row at position 0, matching getItemCount, which now adds one for the
        // header.
        notifyItemInserted(0);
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
    public PersonalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PersonalHolder viewHolder = null;
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder gets a null listener, so clicks on the header never reach
            // mItemClickListener.
            viewHolder = new PersonalHolder(mHeaderView,null);
        }else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_personal_item, parent, false);
            viewHolder = new PersonalHolder(layout, mItemClickListener);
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
        // Header rows are not bound and keep whatever the supplied header view already shows.
        if (getItemViewType(position) == TYPE_HEADER) return;
        PersonalHolder mHolder = (PersonalHolder) holder;
        // Header占第一个位置，数据下标需要减去Header
        Map mMap = (Map) mDatas.get(mHeaderView == null ? position : position - 1);

        String title = (String) mMap.get("title");
        String strLogo = (String) mMap.get("logo");
        // A non-numeric "logo" string throws NumberFormatException here; for example, with a
        // header, position 3 reads mDatas index 2 and its parsed "logo" becomes the drawable id
        // given to setImageResource.
        int logo = Integer.parseInt(strLogo); // logo以字符串形式保存，需转换为资源id

            mHolder.getmTitle().setText(title);
            mHolder.getmLogo().setImageResource(logo);
    }

    /**
     * Converts a clicked holder's layout position back to a mDatas index; with a header, layout
     * position 1 becomes index 0, and without one it is returned unchanged.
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
    class PersonalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mLogo;
        private TextView mTitle;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getmLogo() {
            return mLogo;
        }

        public TextView getmTitle() {
            return mTitle;
        }

        public PersonalHolder(final View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);
            mLogo = (ImageView) itemView.findViewById(R.id.itemPersonalLogo);
            mTitle = (TextView) itemView.findViewById(R.id.itemPersonalTitle);

            mItemOnClickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition still includes the header row, so listeners pass the holder
            // through getRealPosition to reach the data index.
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
