/*
 * Lists share targets as rows of a title and an icon, with an optional header view in slot 0. Each
 * data item is a Map holding a "title" string and a "logo" drawable id. Items are indexed with the
 * same header offset that getItemCount and getRealPosition use. A tap on a data row goes to the
 * RecyclerItemOnClickListener with the layout position, and if setId was given a nonzero value,
 * the tapped view's id is first overwritten with it.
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

public class AdapterShare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER=0;
    public static final int TYPE_NORMAL=1;
    private ArrayList mDatas=new ArrayList();
    private RecyclerItemOnClickListener mItemClickListener;
    private View mHeaderView;
    /**
     * View id stamped onto tapped rows; 0 means the view keeps its own id.
     */
    private  int id=0;
    public void setmItemClickListener(RecyclerItemOnClickListener listener){
        this.mItemClickListener=listener;
    }
    public void setId(int id) {
        // Takes effect on the next click of any existing holder, since onClick reads this field at
        // tap time.
        this.id = id;
    }
    /**
     * 设置数据
     * */
    public void setmDatas(ArrayList data)
    {
        // Replaces the list without notifying the RecyclerView; callers must refresh it
        // themselves.
        this.mDatas=data;
    }
    public void setmHeaderView(View headerView){
        this.mHeaderView=headerView;
        // Announces the new slot 0 so the count and the displayed items stay in step.
        notifyItemInserted(0);
    }
    public View getmHeaderView(){
        return mHeaderView;
    }
    @Override
    public int getItemViewType(int position) {
        if(mHeaderView!=null&&position==0){
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShareHolder viewHolder=null;
        if(mHeaderView!=null&&viewType==TYPE_HEADER){
            // The header holder has no listener, so header taps are not reported.
            viewHolder=new ShareHolder(mHeaderView,null);
            return viewHolder;
        }
        View layout= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_share_item,parent,false);
        viewHolder=new ShareHolder(layout,mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==TYPE_HEADER)
            return;

        // Indexed by adapter position less the header offset when a header is set.
        Map map = (Map) mDatas.get(mHeaderView==null?position:position-1);
        String  content=(String) map.get("title");
        // The "logo" entry must be a boxed Integer drawable id; a missing entry or another type
        // makes this cast throw.
        int id =  (int) map.get("logo");
        ShareHolder mHolder=(ShareHolder)holder;
        mHolder.getTitle().setText(content);
        mHolder.getLogo().setImageResource(id);

    }
    /**
     * 获取真实的position
     * */
    public int getRealPosition(RecyclerView.ViewHolder holder)
    {
        final int position=holder.getLayoutPosition();
        // Example: with a header, layout position 3 maps to data index 2.
        return mHeaderView==null?position:position-1;
    }

    /**
     * 获取Item
     * */
    @Override
    public int getItemCount() {
        return mHeaderView==null?mDatas.size():mDatas.size()+1;
    }
    /**
     * ViewHolder
     * */
    class ShareHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView title;
        private ImageView logo;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public TextView getTitle() {
            return title;
        }
        public ImageView getLogo() {
            return logo;
        }

        public ShareHolder(View itemView, RecyclerItemOnClickListener listener) {
            super(itemView);
            title=itemView.findViewById(R.id.textTitle);
            logo=itemView.findViewById(R.id.imgShareLogo);

            mItemOnClickListener=listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Overwrites the clicked view's id, so a listener that keys on view ids sees this
            // value for every row.
            if(id!=0)
                view.setId(id);

            if(mItemOnClickListener!=null) {
                // The layout position includes the header slot; map it with getRealPosition before
                // reading mDatas.
                mItemOnClickListener.onClickItem(view, getLayoutPosition());
            }
        }
    }
}
