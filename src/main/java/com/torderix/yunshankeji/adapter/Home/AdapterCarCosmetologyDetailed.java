/*
 * Shows a list of CarCosmetologyDetailedEntity rows, with an optional header view at position 0
 * that shifts every data index down by one. The caller configures the adapter through its setters.
 * The click listener is captured when each row holder is created, so it must be set before rows
 * are built. Each row sends clicks from the whole row and from its button to that listener with
 * the layout position, which still counts the header. getRealPosition turns that position back
 * into a data index.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarCosmetologyDetailedEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;

public class AdapterCarCosmetologyDetailed extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private RecyclerItemOnClickListener mItemClickListener;
    /**
     * Raw list whose elements onBindViewHolder casts to CarCosmetologyDetailedEntity, so every
     * element must be of that type.
     */
    private ArrayList mDatas = new ArrayList();
    private View mHeaderView;
    /**
     * When nonzero, onClick writes this value over the clicked view's id, so the listener can read
     * it through v.getId().
     */
    private int id;
    private int list_id;
    private String payTitle;

    public void setId(int id) {
        this.id = id;
    }

    public void setmItemClickListener(RecyclerItemOnClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setmDatas(ArrayList datas) {
        // Replaces the list reference without notifying, so rows already shown keep their old
        // content until a notify call or a new layout.
        this.mDatas = datas;
    }

    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells the RecyclerView that a row appeared at position 0, so every data row moves down
        // by one.
        notifyItemInserted(0);
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header, every position, including 0, is a data row.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public CarCosmetologyDetailedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CarCosmetologyDetailedHolder holder = null;
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // The header holder gets a null listener, so clicks on the header reach no listener.
            holder = new CarCosmetologyDetailedHolder(mHeaderView, null);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_cosmetology_detailed_item, parent, false);
            holder = new CarCosmetologyDetailedHolder(layout, mItemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;

        CarCosmetologyDetailedHolder mHolder = (CarCosmetologyDetailedHolder) holder;
        // Subtracts one for the header so the adapter position indexes mDatas.
        CarCosmetologyDetailedEntity mData = (CarCosmetologyDetailedEntity) mDatas.get(mHeaderView == null ? position : position - 1);
        mHolder.getTitle().setText(mData.getTitle());
        mHolder.getContent().setText(mData.getDescription());
        // The yuan sign goes in front of the raw price, so a price of 30 shows as "¥30".
        mHolder.getPrice().setText("¥" + mData.getPrice());
        // The stock value is wrapped as a remaining-count label, so 3 shows as "剩余次数：3次".
        mHolder.getTextView().setText("剩余次数："+ mData.getStock()+"次");
        // Glide loads the picture scaled by fitCenter, caches it on disk, and rounds its corners
        // before putting it into the row's image view.
        Glide.with(holder.itemView.getContext()).load(mData.getPic_name())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(holder.itemView.getContext()))//圆角
                .into(mHolder.getAvater());


    }

    /**
     * 获取真实的position
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header, layout position 3 maps to data index 2. Position 0 gives -1, which is not
        // a valid index.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // With a header, four entities give five rows.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    /**
     * Caches the row's subviews once, so binding avoids repeated lookups, and handles clicks for
     * the row.
     */
    class CarCosmetologyDetailedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerItemOnClickListener mItemOnClickListener;

        private ImageView avater;
        private TextView title;
        private TextView content;
        private TextView price;
        private Button reservation;
        private TextView stock;

        public ImageView getAvater() {
            return avater;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getContent() {
            return content;
        }

        public TextView getPrice() {
            return price;
        }

        public Button getReservation() {
            return reservation;
        }

        /**
         * Returns the stock label despite the generic name.
         */
        public TextView getTextView() {
            return stock;
        }

        public CarCosmetologyDetailedHolder(View itemView, RecyclerItemOnClickListener mItemOnClickListener) {
            super(itemView);
            this.mItemOnClickListener = mItemOnClickListener;
            avater = (ImageView) itemView.findViewById(R.id.iv_car_cosmetology_detailed_img);
            title = (TextView) itemView.findViewById(R.id.tv_car_cosmetology_detailed_title);
            content = (TextView) itemView.findViewById(R.id.tv_car_cosmetology_detailed_content);
            price = (TextView) itemView.findViewById(R.id.tv_car_cosmetology_detailed_price);
            reservation = (Button) itemView.findViewById(R.id.bt_car_cosmetology_detailed_ok);
            stock = (TextView) itemView.findViewById(R.id.tv_car_cosmetology_detailed_stock);
            // The button and the whole row share one handler, so the listener tells them apart by
            // the view it receives.
            reservation.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The new id stays on the view, so later lookups by the layout id on that view no
            // longer match it.
            if (id != 0) v.setId(id);
            // getLayoutPosition includes the header, so listeners subtract one, as getRealPosition
            // does, before indexing the data.
            if (mItemOnClickListener != null) mItemOnClickListener.onClickItem(v, getLayoutPosition());
        }
    }
}
