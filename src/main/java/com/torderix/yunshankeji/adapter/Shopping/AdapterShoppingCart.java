/*
 * Shows shopping cart entries in a RecyclerView, each with a product image, title, price,
 * quantity, a check mark and add and reduce buttons. The adapter is built empty and configured
 * through setters, and mData must be set before it is shown. Each bind tags the check, add and
 * reduce views with their row position, and gives the quantity view an id of OFF_ID plus the
 * position. This lets the adapter's onClick work out which button in which row was pressed and
 * find that row's quantity view inside mRecyclerView. onClick then updates the number on screen
 * and, when mContext is set, broadcasts it.
 */
package com.torderix.yunshankeji.adapter.Shopping;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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
import com.torderix.yunshankeji.entity.MallShoppingEntity;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterShoppingCart extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Base for the ids given to quantity views: row 0 gets 199 and row 3 gets 202, so each row on
     * screen gets its own id.
     */
    private final int OFF_ID = 199;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private ArrayList mData;

    private ShoppingCartHolder shoppingCartHolder;

    private NotificationManager manager;
    /**
     * Read only when rows are bound, so after changing it the adapter has to be notified before
     * the check marks redraw.
     */
    private boolean isEdit;
    private RecyclerItemOnClickListener mItemOnClickListener;

    public AdapterShoppingCart() {

    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public ArrayList getmData() {
        return mData;
    }

    public void setmData(ArrayList mData) {
        this.mData = mData;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setmItemOnClickListener(RecyclerItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }


    /**
     * Clears the edit-mode selection on every entry in mData. The views keep their old state until
     * the adapter is notified and rebinds them.
     */
    public void removeAllEditSelected(){
        for(int i = 0 ; i< mData.size(); i++){
            MallShoppingEntity entity = (MallShoppingEntity) mData.get(i);
            entity.setEditSel(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_shopping_cart_item, parent, false);
        return new ShoppingCartHolder(view, mItemOnClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        shoppingCartHolder = (ShoppingCartHolder) holder;
        MallShoppingEntity entity = (MallShoppingEntity) mData.get(position);

        if (!isEdit) {
            shoppingCartHolder.getBtnchecked().setSelected(entity.isSelected());
        } else {
            shoppingCartHolder.getBtnchecked().setSelected(entity.isEditSel());
        }

        // Appending "" turns the number into text. onClick parses this same text back with
        // Integer.parseInt, so it must stay a plain integer.
        shoppingCartHolder.getTextNumber().setText(entity.getNumber() + "");
        // The id makes the quantity view findable by row: position 2 gets id 201, and onClick
        // looks it up with mRecyclerView.findViewById(OFF_ID + position).
        shoppingCartHolder.getTextNumber().setId(OFF_ID + position);


        shoppingCartHolder.getTextContent().setText(entity.getShoppingEntity().getTitle());
        // Glide loads the picture asynchronously and shows the user_pl image until it arrives.
        Glide.with(holder.itemView.getContext()).load(entity.getShoppingEntity().getPicName()).placeholder(R.mipmap.user_pl).into(shoppingCartHolder.getImgAvater());
        // The float cast prints the price with a decimal part, so a price of 12 shows as ¥12.0.
        shoppingCartHolder.getTextTitle().setText("¥" + (float) entity.getPrice());

        shoppingCartHolder.getBtnchecked().setSelected(entity.isSelected());
        // Each position tag is stored under the view's own id as its key. onClick tells which kind
        // of view was pressed by which key returns a non-null tag, then reads the row from that
        // tag.
        shoppingCartHolder.getBtnchecked().setTag(R.id.shoppingCartItemChecked, position);
        shoppingCartHolder.getBtnAdd().setTag(R.id.shoppingCartItemAdd, position);
        shoppingCartHolder.getBtnReduce().setTag(R.id.shoppingCartItemReduce, position);


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        // The tags are checked in the order add, reduce, check mark. A view that carries none of
        // them falls through with position 0.
        int position = 0;
        boolean isAdd = false;
        // This local shadows the field and means "change the quantity". It stays true for add and
        // reduce, and is set to false only for the check mark, which instead flips its own
        // selected state.
        boolean isEdit = true;
        ImageView btnChecked = null;
        if (v.getTag(R.id.shoppingCartItemAdd) != null) {
            position = (int) v.getTag(R.id.shoppingCartItemAdd);
            isAdd = true;
        } else if (v.getTag(R.id.shoppingCartItemReduce) != null) {
            position = (int) v.getTag(R.id.shoppingCartItemReduce);
        } else if (v.getTag(R.id.shoppingCartItemChecked) != null) {
            position = (int) v.getTag(R.id.shoppingCartItemChecked);
            btnChecked = (ImageView) v;
            isEdit = false;
            btnChecked.setSelected(!btnChecked.isSelected());
        }
        // Finds the row's quantity view through the id set in onBindViewHolder, so only rows
        // currently attached to mRecyclerView can be found.
        TextView text = (TextView) mRecyclerView.findViewById(OFF_ID + position);

        String strCount = text.getText().toString();
        int i = Integer.parseInt(strCount);

        // Add raises the number by one. Reduce lowers it only while it is above 1, so 2 becomes 1
        // but 1 stays at 1 and is only logged.
        if (isEdit) {
            if (isAdd) {
                i++;
            } else if (!isAdd && i > 1) {
                i--;
            } else {
                Log.i("aqq", "无法再次减少");
            }
        }

        MallShoppingEntity entity = (MallShoppingEntity) mData.get(position);

        // Only a check-mark tap sets btnChecked, so only that tap copies the view's new selected
        // state into the entry.
        if(btnChecked != null){
            if (isEdit) {
                entity.setEditSel(btnChecked.isSelected());
            } else {
                entity.setSelected(btnChecked.isSelected());
            }
        }

        // The broadcast carries the resulting number in the "value" extra. For a check-mark tap
        // this is the unchanged number read from the view.
        if(mContext != null){
            Intent intent = new Intent("选择了汽车类型");
            intent.putExtra("value",i);
            mContext.sendBroadcast(intent);
        }
        // Writes the result back to the quantity view, so the next click parses the updated
        // number.
        text.setText(i + "");
    }

    /**
     * Registers itself as click listener on the check mark, the add and reduce buttons and the
     * whole item. It forwards each click, with the row's layout position, to the listener it
     * received at creation.
     */
    class ShoppingCartHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgAvater;
        private Button btnAdd;
        private Button btnReduce;
        private TextView textContent;
        private TextView textTitle;
        private TextView textNumber;
        private ImageView btnchecked;
        private RecyclerItemOnClickListener mItemOnClickListener;

        public ImageView getBtnchecked() {
            return btnchecked;
        }

        public ImageView getImgAvater() {
            return imgAvater;
        }

        public TextView getTextContent() {
            return textContent;
        }

        public TextView getTextTitle() {
            return textTitle;
        }

        public TextView getTextNumber() {
            return textNumber;
        }

        public Button getBtnAdd() {
            return btnAdd;
        }

        public Button getBtnReduce() {
            return btnReduce;
        }

        public RecyclerItemOnClickListener getmItemOnClickListener() {
            return mItemOnClickListener;
        }

        public ShoppingCartHolder(View itemView, RecyclerItemOnClickListener mItemOnClickListener) {
            super(itemView);
            btnchecked = itemView.findViewById(R.id.shoppingCartItemChecked);
            btnchecked.setOnClickListener(this);
            btnAdd = itemView.findViewById(R.id.shoppingCartItemAdd);
            btnAdd.setOnClickListener(this);
            btnReduce = itemView.findViewById(R.id.shoppingCartItemReduce);
            btnReduce.setOnClickListener(this);
            imgAvater = itemView.findViewById(R.id.shoppingCartItemAvater);
            textContent = itemView.findViewById(R.id.shoppingCartItemContent);
            textTitle = itemView.findViewById(R.id.shoppingCartItemTitle);
            textNumber = itemView.findViewById(R.id.shoppingCartItemNumber);
            this.mItemOnClickListener = mItemOnClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }


}
