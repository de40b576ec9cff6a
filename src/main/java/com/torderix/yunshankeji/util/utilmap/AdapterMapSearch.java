/*
 * Shows search suggestions in a RecyclerView, with an optional header view at position 0. Each
 * element is a Map that is read for its "key" and "district" strings. When a header exists,
 * getItemCount, getItemViewType, onBindViewHolder and getRealPosition all shift by one. Item
 * holders report taps to the shared RecyclerItemOnClickListener.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.Map;

public class AdapterMapSearch extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list whose elements are cast to Map when bound.
     */
    private ArrayList mDatas = new ArrayList();
    private RecyclerItemOnClickListener mItemClickListener;
    private boolean isSelected;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Swaps the reference without any notify call, so the caller must refresh the adapter.
     */
    public void setmDatas(ArrayList mDatas) {
        this.mDatas = mDatas;
    }

    public void setmHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports an insert at 0 so current rows move down below the header.
        notifyItemInserted(0);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public MapSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // Built with a null listener, so the header row reacts to no taps.
            MapSearchHolder holder = new MapSearchHolder(mHeaderView,null);
            return holder;
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_map_search_item, parent, false);
        MapSearchHolder viewHolder = new MapSearchHolder(layout,mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        MapSearchHolder mHolder = (MapSearchHolder) holder;
        // With a header, position 1 binds element 0. Each element must be a Map whose "key" and
        // "district" values are Strings, or the casts throw ClassCastException.
        Map map = (Map)mDatas.get(mHeaderView == null ? position : position - 1);
        String name = (String)map.get("key");
        String address = (String)map.get("district");
        mHolder.getName().setText(name);
        // Unlike the nearby adapter, the district appears in its own visible TextView.
        mHolder.getAddress().setText(address);
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Removes the header offset, e.g. layout position 1 with a header maps to data index 0.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // With a header, 4 suggestions give 5 rows.
        return mHeaderView == null ? mDatas.size() : mDatas.size()+1;
    }

    class MapSearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private TextView address;

        public TextView getName() {
            return name;
        }

        public TextView getAddress() {
            return address;
        }

        private RecyclerItemOnClickListener mItemOnClickListener;

        public MapSearchHolder(View itemView,RecyclerItemOnClickListener itemClickListener) {
            super(itemView);
            this.name = ((TextView) itemView.findViewById(R.id.map_search_key));
            this.address = ((TextView) itemView.findViewById(R.id.map_search_district));
            mItemOnClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemOnClickListener != null) {
                // The reported position includes the header; getRealPosition converts it to a data
                // index.
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
        }
    }
}
