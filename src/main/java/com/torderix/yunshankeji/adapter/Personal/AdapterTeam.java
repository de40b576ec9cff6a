/*
 * Shows team members as rows of a username and an add time taken from Map items, with an optional
 * header view in slot 0. When the header is set, getItemViewType, getItemCount, onBindViewHolder
 * and getRealPosition all shift data indices by one. The row and its button both report clicks to
 * the same RecyclerItemOnClickListener, passing the clicked view and its layout position.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.Map;

public class AdapterTeam extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER=0;
    public static final int TYPE_NORMAL=1;
    private boolean isSelected;
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    /**
     * Raw list of Map items read by the keys "username" and "add_time".
     */
    private ArrayList mDatas=new ArrayList();
    private RecyclerItemOnClickListener mItemClickListener;
    private View mHeaderView;

    public void setmItemClickListener(RecyclerItemOnClickListener listener){
        // Read only when holders are created, so set it before the list is first laid out.
        this.mItemClickListener=listener;
    }

    /**
     * 设置数据
     * */
    public void setmDatas(ArrayList data)
    {
        // Swaps the list reference without any change notification; the caller must refresh the
        // RecyclerView.
        this.mDatas=data;
    }
    public void setmHeaderView(View headerView){
        this.mHeaderView=headerView;
        // One insertion at slot 0, matching the extra item getItemCount reports once a header
        // exists.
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
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TeamHolder viewHolder=null;
        if(mHeaderView!=null&&viewType==TYPE_HEADER){
            // The header holder gets a null listener, so the header does not report clicks.
            viewHolder=new TeamHolder(mHeaderView,null);
            return viewHolder;
        }
        View layout= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_team_item,parent,false);
        viewHolder=new TeamHolder(layout,mItemClickListener);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==TYPE_HEADER)
            return;
        final TeamHolder mHolder=(TeamHolder)holder;
        // Skips the header slot when mapping the adapter position to the data index.
        Map map = (Map) mDatas.get(mHeaderView==null?position:position-1);
        // Concatenating with an empty string turns a missing key into the text "null" instead of
        // throwing.
        mHolder.getUser().setText(map.get("username")+"");
        mHolder.getName().setText(map.get("add_time")+"");
    }
    /**
     * 获取真实的position
     * */
    public int getRealPosition(RecyclerView.ViewHolder holder)
    {
        final int position=holder.getLayoutPosition();
        // Example: with a header, layout position 1 is data index 0; without one, the two are
        // equal.
        return mHeaderView==null?position:position-1;
    }
    /**
     * 获取Item
     * */
    @Override
    public int getItemCount() {
        // With n data items, the count is n + 1 when a header is set and n otherwise.
        return mHeaderView==null?mDatas.size():mDatas.size()+1;
    }
    /**
     * ViewHolder
     * */
    class TeamHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView user;
        private TextView name;
        private Button button;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public TextView getUser() {
            return user;
        }
        public TextView getName() {
            return name;
        }

        public TeamHolder(View itemView, RecyclerItemOnClickListener listener) {
            super(itemView);

            user=itemView.findViewById(R.id.team_user);
            name=itemView.findViewById(R.id.team_name);
            button=itemView.findViewById(R.id.bt_team_item_button);
            mItemOnClickListener=listener;
            itemView.setOnClickListener(this);
            // The row and its button share one handler, and the listener tells them apart by the
            // view passed in.
            button.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if(mItemOnClickListener!=null) {
                mItemOnClickListener.onClickItem(view, getLayoutPosition());
            }
        }
    }
}
