/*
 * Shows order rows grouped under sticky section headers. Each row is a product order, a driving
 * trip or an order awaiting payment, chosen by the adapter-wide type (4 for trips, 6 for awaiting
 * payment, others for products). onBindViewHolder reads the order through getItem, fills the views
 * for its kind, records that kind in isReplace, and hands off to recyclerViewStats for the button
 * labels and tags. getHeaderId turns the last eight characters of an order number into a header
 * id, and onBindHeaderViewHolder styles each header by the isReplace value left by the latest row
 * bind. Taps on a row and its buttons go through Masonryview to the listener set before holders
 * are created.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.unit.AdapterMyOrderBase;
import com.torderix.yunshankeji.entity.OrderEntity;
import com.torderix.yunshankeji.entity.ReplaceEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.load.StickyRecyclerHeadersAdapter;

public class AdapterNewOrder extends AdapterMyOrderBase<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private RecyclerItemOnClickListener mItemOnClickListener;
    private View mView;
    /**
     * 4 shows trips, 6 shows orders awaiting payment, 0 gives per-row status buttons, and any
     * other value selects a fixed product button set.
     */
    private int type;
    /**
     * This is shared across rows and set during binding; getHeaderId reads the row at its own
     * position instead.
     */
    private ReplaceEntity replaceEntity = null;
    /**
     * Row kind of the most recent bind: 1 is a product, 2 a trip, 3 awaiting payment; headers read
     * it, so they follow the last bound row rather than their own position.
     */
    private int isReplace;
    /**
     * Prefix joined to each product's picture name to form the image URL.
     */
    private String http =  "http://images.example/webadmin/file/productimg/";



    public void setmItemOnClickListener(RecyclerItemOnClickListener myitemClickListener) {
        this.mItemOnClickListener = myitemClickListener;
    }

    public void setType(int type) {
        this.type = type;
        Log.i("AdapterNewOrder","type:"+type);
    }

    @Override
    public Masonryview onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout, because viewType is not checked.
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_my_order_item, parent, false);
        return new Masonryview(mView, mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        final Masonryview mHolder = (Masonryview) holder;
        Log.i("AdapterNewOrder","onBindViewHolder");

        // getItem comes from AdapterMyOrderBase and maps the adapter position to an order.
        final OrderEntity entity = getItem(position);

        if (type == 4 || type == 6) {
            //代驾


            if (type == 6) {
                // Awaiting-payment rows are titled with the order number and hide the picture,
                // count, price and left button, leaving only a yellow right button.
                isReplace = 3;
                //等待支付
                Log.i("AdapterNewOrder","entity:"+entity.getOrderNo());

                mHolder.getmAvater().setVisibility(View.GONE);
                mHolder.getmTitle().setText("订单号："+entity.getOrderNo());
                mHolder.getCount().setVisibility(View.GONE);
                mHolder.getTextPrice().setVisibility(View.GONE);
                mHolder.getOrderLeftButton().setVisibility(View.GONE);
                mHolder.getOrderRightButton().setBackgroundColor(Color.YELLOW);



                // Passes the order's own status, but with type 6 the label set is fixed to the pay
                // case.
                recyclerViewStats(mHolder, entity, entity.getStatus());

            }else {
                isReplace = 2;
                replaceEntity = entity.getReplaceEntity();
                // Trip rows are titled start-end and hide the picture and count; rows without a
                // trip entity are not filled in.
                if (!(replaceEntity == null)) {
                    Log.i("AdapterNewOrder","title2:"+replaceEntity.getStart()+"-"+replaceEntity.getEnd());
                    String title = replaceEntity.getStart() + "-" + replaceEntity.getEnd();
                    mHolder.getmTitle().setText(title);
                    mHolder.getmAvater().setVisibility(View.GONE);
                    mHolder.getCount().setVisibility(View.GONE);
                    Log.i("AdapterNewOrder",title);

                    // The trip status chooses between the finished-with-rating labels (status 2)
                    // and the confirm label in recyclerViewStats.
                    recyclerViewStats(mHolder, entity, replaceEntity.getStatus());

                }
            }


        } else {
            isReplace = 1;
            if (!(entity.getShoppingEntity() == null) && !(entity.getShoppingEntity().equals("null"))) {
                replaceEntity = null;

                mHolder.getmTitle().setText(entity.getShoppingEntity().getTitle());
                // The float cast adds a decimal part, so a price of 25 shows as ¥25.0.
                mHolder.getTextPrice().setText("¥" + (float) entity.getShoppingEntity().getPrice());
                mHolder.getCount().setText("数量:" + entity.getCount());

                // The image URL is the http prefix plus the picture name, with user_pl shown until
                // Glide loads it.
                Glide.with(holder.itemView.getContext()).load(http+entity.getShoppingEntity().getPicName()).placeholder(R.mipmap.user_pl).into(mHolder.getmAvater());
                //根据状态设置按钮
                recyclerViewStats(mHolder, entity, 0);
                Log.i("AdapterNewOrder","title1:"+entity.getShoppingEntity().getTitle()+"/"+http+entity.getShoppingEntity().getPicName());

            }
        }
    }

    //根据状态设置左右按钮的文字和标记
    private void recyclerViewStats(Masonryview mHolder, OrderEntity entity, int star) {
        String rightBtn;
        String leftBtn;
        int btnType = type;
        // Type 0 takes the label set from OrderEntity.statusWithEntity for each row; star is read
        // only by case 4.
        if (type == 0) {
            int stats = OrderEntity.statusWithEntity(entity);
            btnType = stats;
        }

        Log.i("AdapterNewOrder", "btnType:" + btnType);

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
                // For example, a trip with star 2 gets 已完成 on the left and a 评价 right button,
                // while any other star gives only 确认完成 and a hidden right button.
                if (star == 2) {
                    rightBtn = "评价";
                    leftBtn = "已完成";
                } else {
                    rightBtn = "";
                    leftBtn = "确认完成";
                }
                break;
            }
            case 6: { //等待支付
                rightBtn = "支付";
                // A null left label shows no text; this type has already hidden the left button.
                leftBtn = null;
                break;
            }
            case 7: { //处理中
                rightBtn = "";
                leftBtn = "处理中";
                break;
            }
            default: {
                rightBtn = "删除订单";
                leftBtn = "评价";
                Log.i("评价左边按钮", "tag:" + btnType);
                break;
            }
        }
        mHolder.getOrderLeftButton().setText(leftBtn);
        // btnType is stored under each button's own id as the tag key, so click handling can tell
        // which label set was shown.
        mHolder.getOrderLeftButton().setTag(R.id.orderLeftButton, btnType);
        Log.i("左边按钮", "tag:" + btnType);

        mHolder.getOrderRightButton().setText(rightBtn);
        mHolder.getOrderRightButton().setTag(R.id.orderRightButton, btnType);

        // Both branches set visibility because holders are recycled, so a right button hidden for
        // one row must be shown again for the next.
        if ("".equals(rightBtn)) {
            mHolder.getOrderRightButton().setVisibility(View.GONE);
        }else {
            mHolder.getOrderRightButton().setVisibility(View.VISIBLE);
        }
    }



    //由订单号末8位生成分组头的id，字母按1计
    @Override
    public long getHeaderId(int position) {

        // Trip rows that have a trip entity take the else branch; every other row derives its id
        // from its order number, and the type 6 branch and the other branch compute it the same
        // way.
        if (type != 4 || getItem(position).getReplaceEntity() == null) {
            if (type == 6) {
                String string = getItem(position).getOrderNo();
                Log.i("AdapterNewOrder", "string:" + string);
                // Needs an order number of at least eight characters and keeps only the last
                // eight, so an order number ending in 9A8B7C6D keeps 9A8B7C6D.
                string = string.substring(string.length() - 8, string.length());
                Log.i("AdapterNewOrder", "string:" + string);
                // Each ASCII letter becomes 1, which turns that example into 91817161; different
                // letters in the same place give the same id, and any other non-digit makes
                // Integer.valueOf throw.
                string = string.replaceAll("[a-zA-Z]", "1");
                // At most eight digits, so the largest value, 99999999, always fits in an int.
                int id = Integer.valueOf(string);
                Log.i("AdapterNewOrder", "id:" + id);
                return id;
            } else {
                String string = getItem(position).getOrderNo();
                Log.i("AdapterNewOrder", "string:" + string);
                string = string.substring(string.length() - 8, string.length());
                Log.i("AdapterNewOrder", "string:" + string);
                string = string.replaceAll("[a-zA-Z]", "1");
                int id = Integer.valueOf(string);
                Log.i("AdapterNewOrder", "id:" + id);
                return id;
            }

        } else {
            // Driving rows return 0, which puts them under one header.
            return 0 ;
        }
    }


    private int timeStringToInt(String time) {
        // Keeps only the ASCII digits 0 to 9 (char codes 48 to 57) of the trimmed text and parses
        // them, so 12:30 gives 1230; text without digits gives 0, and more digits than an int can
        // hold makes parseInt throw.
        time = time.trim();
        String info = "";
        if (time != null && !"".equals(time)) {
            for (int i = 0; i < time.length(); i++) {
                if (time.charAt(i) >= 48 && time.charAt(i) <= 57) {
                    info += time.charAt(i);
                }
            }
        }
        if ("".equals(info)) {
            info = "0";
        }
        return Integer.parseInt(info);
    }

    //创建分组头的视图
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_section_header_item, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated header.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    //将订单号填入分组头
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TextView mTextView = (TextView) holder.itemView.findViewById(R.id.textTitle);
        // Trip headers get placeholder text that is then hidden, leaving no order label.
        if (isReplace == 2) { //代驾
            holder.itemView.findViewById(R.id.section_header_bg);
            mTextView.setText("1");
            mTextView.setVisibility(View.GONE);
        } else if (isReplace == 1) {
            holder.itemView.setVisibility(View.VISIBLE);
            //正常
            holder.itemView.findViewById(R.id.section_header_bg).setVisibility(View.VISIBLE);
            // Alpha 80 out of 255 makes the text background mostly transparent.
            mTextView.setGravity(Gravity.LEFT);
            mTextView.getBackground().setAlpha(80);
            mTextView.setTextSize(15);
            mTextView.setText("订单:" + getItem(position).getOrderNo());
        }else if (isReplace == 3){
            //等待支付
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.section_header_bg).setVisibility(View.VISIBLE);
            mTextView.setGravity(Gravity.LEFT);
            mTextView.getBackground().setAlpha(80);
            mTextView.setTextSize(15);
            mTextView.setText("订单:" + getItem(position).getOrderNo());
        }
    }


    /**
     * Caches the row's views and sends taps on the row and both buttons to clickListener with the
     * current layout position; with no listener the taps are ignored.
     */
    public static class Masonryview extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mAvater;
        private TextView mTitle;
        private TextView textPrice;
        private TextView textDetailed;
        private Button orderLeftButton;
        private Button orderRightButton;
        private TextView count;

        private RecyclerItemOnClickListener clickListener;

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

        public TextView getCount() {
            return count;
        }

        public Button getOrderLeftButton() {
            return orderLeftButton;
        }

        public Button getOrderRightButton() {
            return orderRightButton;
        }


        public RecyclerItemOnClickListener getClickListener() {
            return clickListener;
        }

        public Masonryview(View itemView, RecyclerItemOnClickListener clickListener) {
            super(itemView);

            mAvater = (ImageView) itemView.findViewById(R.id.imgAvater);
            mTitle = (TextView) itemView.findViewById(R.id.textTitle);
            textPrice = (TextView) itemView.findViewById(R.id.textPrice);
            textDetailed = (TextView) itemView.findViewById(R.id.textDetailed);
            orderLeftButton = (Button) itemView.findViewById(R.id.orderLeftButton);
            orderRightButton = (Button) itemView.findViewById(R.id.orderRightButton);
            count = (TextView) itemView.findViewById(R.id.my_order_count);

            orderLeftButton.setOnClickListener(this);
            orderRightButton.setOnClickListener(this);

            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
