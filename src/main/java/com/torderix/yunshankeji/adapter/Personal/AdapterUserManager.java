/*
 * Shows user-management rows, each with a logo, a title, an optional masked phone number, optional
 * extra text and an arrow. An optional header can sit at slot 0 and an optional footer after the
 * data. getItemCount counts whichever of the header and footer are set, getItemViewType marks slot
 * 0 and the slot after the data, and onCreateViewHolder wraps the supplied header or footer view
 * for those types. Data rows are bound by reading mDatas at position - 1, and the phone and extra
 * text pass through stringWithSecurity, which hides the middle characters of long values. Row
 * clicks go to the RecyclerItemOnClickListener with the layout position.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.UserManagerEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterUserManager extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final int TYPE_HEADER=0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_BOTTOM =2;
    /**
     * Raw list of UserManagerEntity items, cast one by one in onBindViewHolder.
     */
    private ArrayList mDatas=new ArrayList();
    private RecyclerItemOnClickListener mItemClickListener;
    private View mHeaderView;
    private View mFooterView;
    public void setmItemClickListener(RecyclerItemOnClickListener listener){
        this.mItemClickListener=listener;
    }
    /**
     * 设置数据
     * */
    public void setmDatas(ArrayList data)
    {
        // Replaces the list reference without notifying; the caller must refresh the RecyclerView.
        this.mDatas=data;
    }
    public void setmHeaderView(View headerView){
        this.mHeaderView=headerView;
        // Reports slot 0 as inserted, matching the extra count the header adds.
        notifyItemInserted(0);
    }
    public void setmFooterView(View footerView){
        this.mFooterView=footerView;
        // Notifies an insertion at the footer slot, since setting the footer adds one to the count.
        notifyItemInserted(mDatas.size()+1);
    }
    public View getmHeaderView(){
        return mHeaderView;
    }
    @Override
    public int getItemViewType(int position) {
        if(mHeaderView!=null&&position==0){
            return TYPE_HEADER;
        }else if (mHeaderView!=null&&position == mDatas.size()+1){
            return TYPE_BOTTOM;
        }
        return TYPE_NORMAL;
    }

    @Override
    public UserManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserManagerHolder viewHolder=null;
        if(mHeaderView!=null&&viewType==TYPE_HEADER){
            viewHolder=new UserManagerHolder(mHeaderView,null);
            return viewHolder;
        }else if (mFooterView != null && viewType == TYPE_BOTTOM){
            viewHolder = new UserManagerHolder(mFooterView,null);
            return viewHolder;
        }
        View layout= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_user_manager_item,parent,false);
        viewHolder=new UserManagerHolder(layout,mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==TYPE_HEADER || getItemViewType(position) == TYPE_BOTTOM)
            return;
        UserManagerHolder mHolder=(UserManagerHolder)holder;
        // The data index is always position - 1, so binding relies on slot 0 being taken by the
        // header.
        UserManagerEntity entity=(UserManagerEntity)mDatas.get(position - 1);
        String title=entity.getTitle();
        String ohter= entity.getOhter();
        // The literal "nil" is treated the same as having no extra text.
        if ("nil".equals(ohter))
            ohter = null;
        // The first data row hides its arrow; every other row shows it.
        if (position == 1)
            mHolder.getmArror().setVisibility(View.INVISIBLE);
        else
            mHolder.getmArror().setVisibility(View.VISIBLE);
        mHolder.getmTitle().setText(title);
        mHolder.getmLogo().setImageResource(entity.getLogo());
        if (entity.getPhone() != null) {
            System.out.println(entity.getPhone());
            // Views are made visible here and hidden otherwise.
            mHolder.getmPhone().setVisibility(View.VISIBLE);
            // The phone number is shown masked; values of nine characters or fewer pass through
            // unchanged.
            mHolder.getmPhone().setText(stringWithSecurity(entity.getPhone()));
        } else {
            mHolder.getmPhone().setVisibility(View.GONE);
        }
        // Both null and an empty string hide the extra-text view.
        if (ohter != null && !"".equals(ohter)) {
            mHolder.getmOther().setVisibility(View.VISIBLE);
            mHolder.getmOther().setText(stringWithSecurity(entity.getOhter()));
        } else {
            mHolder.getmOther().setVisibility(View.GONE);
        }
    }
    /**
     * 获取真实的position
     * */
    public int getRealPosition(RecyclerView.ViewHolder holder)
    {
        final int position=holder.getLayoutPosition();
        System.out.println("进入了 getReal");
        // Example: with a header, layout position 2 maps to data index 1.
        return mHeaderView==null?position:position-1;
    }

    /**
     * 获取Item
     * */
    @Override
    public int getItemCount() {
        // Counts n items with neither view, n + 2 with both and n + 1 with exactly one; e.g. 5
        // rows plus a header and a footer give 7.
        return mHeaderView==null && mFooterView == null ? mDatas.size():(mHeaderView != null && mFooterView != null)?mDatas.size()+2:mDatas.size()+1;
    }
    /**
     * ViewHolder
     * */
     class UserManagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView mLogo;
        private ImageView mArror;
        private TextView mTitle;
        private TextView mPhone;
        private TextView mOther;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getmLogo() {
            return mLogo;
        }
        public ImageView getmArror() {
            return mArror;
        }
        public TextView getmTitle() {
            return mTitle;
        }
        public TextView getmPhone() {
            return mPhone;
        }
        public TextView getmOther() {
            return mOther;
        }

        public  UserManagerHolder(View itemView, RecyclerItemOnClickListener listener) {
            super(itemView);
            mLogo=itemView.findViewById(R.id.userManagerLogo);
            mArror=itemView.findViewById(R.id.userManagerArrow);
            mTitle=itemView.findViewById(R.id.userManagerTitle);
            mPhone=itemView.findViewById(R.id.userManagerPhone);
            mOther=itemView.findViewById(R.id.userManagerLogoOther);
            mItemOnClickListener=listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mItemOnClickListener!=null) {
                // The position passed on includes the header slot.
                mItemOnClickListener.onClickItem(view, getLayoutPosition());
            }
        }
    }

    //隐藏手机号中的几位数字
    private String stringWithSecurity(String value) {
        // Values of nine characters or fewer come back unchanged. Longer ones keep the first four
        // and last four characters and put one star per hidden middle character, e.g. 12345678901
        // has eleven characters and becomes 1234***8901.
        int valueLength = value.length();
        int star = 0;
        String newValue = "";
        if (valueLength > 9) {
            for (int i = 0; i < valueLength; i++) {
                if (i < 4)
                    newValue += value.charAt(i);
                else if (i > valueLength - 5)
                    newValue += value.charAt(i);
                else {
                    // Stars stop at four and further middle characters are dropped, so a
                    // 14-character value becomes 4 + 4 + 4 = 12 characters.
                    if (star != 4) {
                        star++;
                        newValue += "*";
                    }
                }
            }
            value = newValue;
        }
        return value;
    }
}
