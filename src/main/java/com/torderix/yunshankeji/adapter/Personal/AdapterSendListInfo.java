/*
 * Shows a list of PersonageEntity records in a RecyclerView, with an optional header view in slot
 * 0. Each row shows brand and colour, the remark, the post time and the first picture. When a
 * header is set, every data index is shifted by one, and getItemViewType, getItemCount,
 * onBindViewHolder and getRealPosition all apply that same offset. Clicks on a row or on its
 * share, extension and edit buttons go through SendListInfoHolder to the
 * RecyclerItemOnClickListener with the layout position, and getRealPosition turns that position
 * back into a data index.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterSendListInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER=0;
    public static final int TYPE_NORMAL=1;
    /**
     * Raw list of PersonageEntity items; onBindViewHolder casts each element, so any other type
     * placed here fails at bind time.
     */
    private ArrayList mDatas=new ArrayList();
    private RecyclerItemOnClickListener mItemClickListener;
    private View mHeaderView;
    /**
     * Only holders created after this call get the listener, because onCreateViewHolder hands the
     * current value to each new holder.
     */
    public void setmItemClickListener(RecyclerItemOnClickListener listener){
        this.mItemClickListener=listener;
    }

    /**
     * 设置数据
     * */
    public void setmDatas(ArrayList data)
    {
        // Replaces the list reference without notifying the RecyclerView, so callers must trigger
        // a refresh themselves.
        this.mDatas=data;
    }
    public void setmHeaderView(View headerView){
        this.mHeaderView=headerView;
        // Reports one insertion at slot 0, which matches the extra item getItemCount now counts.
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
    public SendListInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SendListInfoHolder viewHolder=null;
        // The header holder is built with a null listener, so taps on the header are not reported.
        if(mHeaderView!=null&&viewType==TYPE_HEADER){
            viewHolder=new SendListInfoHolder(mHeaderView,null);
            return viewHolder;
        }
        View layout= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_send_list_info_item,parent,false);
        viewHolder=new SendListInfoHolder(layout,mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==TYPE_HEADER)
            return;
        SendListInfoHolder mHolder=(SendListInfoHolder)holder;
        // Subtracts one from the adapter position when a header is set, so the row index maps to
        // the data index.
        PersonageEntity entity=(PersonageEntity)mDatas.get(mHeaderView==null?position:position-1);
        // The title is brand and colour joined by a dash, and the post time is followed by the 发布
        // suffix.
        mHolder.getTitle().setText(entity.getBrands()+"-"+entity.getColor());
        String content=entity.getRemark();
        mHolder.getContent().setText(content);
        mHolder.getSendTime().setText(entity.getAddtime()+"发布");
        ArrayList<String> list=entity.getPic_name();
        String path=null;
        // Only the first picture is shown; when the list is empty, path stays null.
        if(list.size()>0){
            path=list.get(0);
        }
        Glide.with(holder.itemView.getContext()).load(path).placeholder(R.mipmap.user_pl).into(mHolder.getAvater());

    }
    /**
     * 获取真实的position
     * */
    public int getRealPosition(RecyclerView.ViewHolder holder)
    {
        // Example: with a header, the first data row has layout position 1 and maps to index 0;
        // without a header both are 0.
        final int position=holder.getLayoutPosition();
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
    class SendListInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView avater;
        private TextView title;
        private TextView content;
        private TextView status;
        private TextView sendTime;
        private TextView count;
        private Button share;
        private Button extension;
        private Button edit;
        private Button delete;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getAvater() {
            return avater;
        }
        public TextView getTitle() {
            return title;
        }
        public TextView getStatus() {
            return status;
        }
        public TextView getSendTime() {
            return sendTime;
        }
        public TextView getCount() {
            return count;
        }
        public Button getShare() {
            return share;
        }
        public Button getExtension() {
            return extension;
        }
        public Button getEdit() {
            return edit;
        }
        public TextView getContent() {
            return content;
        }


        /**
         * The header view goes through this same constructor, so the item child ids are also
         * looked up in it.
         */
        public SendListInfoHolder(View itemView, RecyclerItemOnClickListener listener) {
            super(itemView);

            avater=itemView.findViewById(R.id.imgAvater);
            title=itemView.findViewById(R.id.textTitle);
            sendTime=itemView.findViewById(R.id.textSendTime);
            status=itemView.findViewById(R.id.textShowStatus);
            count=itemView.findViewById(R.id.textCount);
            share=itemView.findViewById(R.id.btnShare);
            extension=itemView.findViewById(R.id.btnExtension);
            delete=itemView.findViewById(R.id.btnDelete);
            edit=itemView.findViewById(R.id.btnEdit);
            content=itemView.findViewById(R.id.send_list_content);

            // The share, extension and edit buttons and the row itself all use one handler, and
            // the listener tells them apart by the view it receives.
            share.setOnClickListener(this);
            extension.setOnClickListener(this);
            edit.setOnClickListener(this);

            mItemOnClickListener=listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mItemOnClickListener!=null) {
                // The position passed here counts the header, so convert it with getRealPosition
                // before indexing the data.
                mItemOnClickListener.onClickItem(view, getLayoutPosition());
            }
        }
    }
}
