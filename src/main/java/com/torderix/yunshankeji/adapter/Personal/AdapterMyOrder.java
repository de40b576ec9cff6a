/*
 * Displays a list of order rows, optionally preceded by one header view at adapter position 0.
 * Each row shows either a purchased product or a driving trip, depending on the adapter-wide type.
 * onBindViewHolder shifts the position past the header, fills the row, and then recyclerViewStats
 * picks the two action button labels and stores a numeric tag on each button. Taps on the row or
 * its buttons go through the holder to the RecyclerItemOnClickListener with the layout position,
 * which getRealPosition maps back to a data index. The listener is captured when a holder is
 * created, while the type and data are read on every bind.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.OrderEntity;
import com.torderix.yunshankeji.entity.ReplaceEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterMyOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;  //Header的item
    public static final int TYPE_NORMAL = 1;  //普通item

    /**
     * Raw list whose entries are cast to OrderEntity when bound, so it must hold only OrderEntity
     * objects.
     */
    private ArrayList mDatas = new ArrayList<>();
    private View mHeaderView;
    private RecyclerItemOnClickListener mItemClickListener;
    private Fragment rootFragment;
    /**
     * Selects what a row shows: 4 shows driving trips, 0 derives the button set from each order's
     * own status, and any other value picks the button set directly.
     */
    private int type;


    public void setRootFragment(Fragment rootFragment) {
        this.rootFragment = rootFragment;
    }

    public void setmItemClickListener(RecyclerItemOnClickListener myitemClickListener) {
        this.mItemClickListener = myitemClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmDatas(ArrayList mDatas) {
        // No notify call is made here, so the view only reflects the new list after the caller
        // notifies the adapter.
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the header as a new item at position 0, which shifts every data row down by
        // one.
        notifyItemInserted(0);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every position is a data row.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;

    }

    @Override
    public MyOrderlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder gets a null listener, so taps on the header are never reported.
            return new MyOrderlHolder(mHeaderView,null);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_my_order_item, parent, false);
        MyOrderlHolder viewHolder = new MyOrderlHolder(layout,mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_HEADER) {
            return;
        }

        MyOrderlHolder mHolder = (MyOrderlHolder)holder;
        // Subtracts one when a header exists, so with a header, position 3 reads mDatas.get(2).
        OrderEntity entity = (OrderEntity)mDatas.get(mHeaderView == null ? position : position - 1);
        // Type 4 rows show the driving trip; all other types show the product, and a row whose
        // shopping entity is null is not filled in.
        if (type != 4) {
            if (!(entity.getShoppingEntity() == null)) {
                mHolder.getmTitle().setText(entity.getShoppingEntity().getTitle());
                // The float cast gives the price a decimal part; for example, a price of 25 shows
                // as ¥25.0.
                mHolder.getTextPrice().setText("¥" + (float) entity.getShoppingEntity().getPrice());
                mHolder.getCount().setText("数量:" + entity.getCount());

                // The picture name is handed to Glide as it is, with user_pl shown until the image
                // loads.
                Glide.with(holder.itemView.getContext()).load(entity.getShoppingEntity().getPicName()).placeholder(R.mipmap.user_pl).into(mHolder.getmAvater());
                //根据状态设置按钮
                recyclerViewStats(mHolder,entity,0);
            }
        }else {
            //代驾
            ReplaceEntity replaceEntity = entity.getReplaceEntity();
            if (!(replaceEntity == null)) {
                // Trip rows are titled with the start and end names, for example A-B, and hide the
                // picture and the price.
                String title = replaceEntity.getStart_name() + "-" + replaceEntity.getEnd_name();
                mHolder.getmTitle().setText(title);
                mHolder.getmAvater().setVisibility(View.GONE);
                mHolder.getTextPrice().setVisibility(View.GONE);
                Log.i("asdq",title);

                // The trip's status decides between the finished label and the confirm label in
                // recyclerViewStats.
                recyclerViewStats(mHolder,entity,replaceEntity.getStatus());
            }
        }
    }

    //根据状态设置左右按钮的文字和标记
    private void recyclerViewStats(MyOrderlHolder mHolder,OrderEntity entity,int star) {
        String leftBtn;
        String rightBtn;
        int btnType = type;
        // When type is 0 the label set comes from OrderEntity.statusWithEntity for each row; star
        // is only used by case 4, where 2 means the trip is done.
        if (type == 0) {
            int stats = OrderEntity.statusWithEntity(entity);
            btnType = stats;
        }

        Log.i("qwe",btnType+"");
        // Values 1 to 3 have fixed label pairs, and any other value, such as 5, falls to the
        // default delete-and-rate pair.
        switch (btnType) {

            case 1: { //待付款
                rightBtn = "删除订单";
                leftBtn = "确认支付";
                break;
            }
            case 2: { //待发货
                rightBtn = "删除订单";
                leftBtn = "提醒发货";
                break;
            }
            case 3: { //待收货
                rightBtn = "查看物流";
                leftBtn = "确认收货";
                break;
            }
            case 4: { //代驾
                rightBtn = "";

                if (star == 2) {
                    leftBtn = "已完成";
                } else {
                    leftBtn = "确认完成";
                }
                break;
            }
            default: {
                rightBtn = "删除订单";
                leftBtn = "评价";
                Log.i("评价左边按钮","tag:"+btnType);
                break;
            }
        }
        mHolder.getOrderLeftButton().setText(leftBtn);
        // btnType is stored under each button's own id as the tag key, so a click handler can read
        // which label set the row was given.
        mHolder.getOrderLeftButton().setTag(R.id.orderLeftButton, btnType);
        Log.i("左边按钮","tag:"+btnType);

        mHolder.getOrderRightButton().setText(rightBtn);
        mHolder.getOrderRightButton().setTag(R.id.orderRightButton, btnType);

        // An empty right label hides the button, which is always the case for trip rows.
        if ("".equals(rightBtn)) {
            mHolder.getOrderRightButton().setVisibility(View.GONE);
        }
    }

    //去掉Header后在数据中的位置
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // With a header, layout position 0 is the header, so one is subtracted to index mDatas;
        // the header itself maps to -1.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // Counts one extra item for the header.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    /**
     * Looks up the row's views once and routes taps on both buttons and the whole row to a single
     * onClick, which passes the tapped view and the layout position.
     */
    class MyOrderlHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mAvater;
        private TextView mTitle;
        private TextView textPrice;
        private TextView textDetailed;
        private Button orderLeftButton;
        private Button orderRightButton;
        private TextView count;

        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getmAvater() {
            return mAvater;
        }

        public TextView getmTitle() {
            return mTitle;
        }

        public TextView getTextPrice() {
            return textPrice;
        }

        public TextView getTextDetailed() {
            return textDetailed;
        }

        public Button getOrderLeftButton() {
            return orderLeftButton;
        }

        public Button getOrderRightButton() {
            return orderRightButton;
        }

        public TextView getCount() {
            return count;
        }


        public MyOrderlHolder(View itemView, RecyclerItemOnClickListener mItemOnClickListener) {
            super(itemView);
            mAvater = (ImageView) itemView.findViewById(R.id.imgAvater);
            mTitle = (TextView) itemView.findViewById(R.id.textTitle);
            textPrice = (TextView) itemView.findViewById(R.id.textPrice);
            textDetailed = (TextView) itemView.findViewById(R.id.textDetailed);
            orderLeftButton = (Button) itemView.findViewById(R.id.orderLeftButton);
            orderRightButton = (Button) itemView.findViewById(R.id.orderRightButton);
            count = (TextView) itemView.findViewById(R.id.my_order_count);

            this.mItemOnClickListener = mItemOnClickListener;


            orderLeftButton.setOnClickListener(this);
            orderRightButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Header holders carry a null listener, so their taps stop here.
            if (mItemOnClickListener != null) {
                // Reports the layout position, which still includes the header offset;
                // getRealPosition converts it to a data index.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }

    }

}
