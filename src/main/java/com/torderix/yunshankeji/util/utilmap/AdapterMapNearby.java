/*
 * Shows Baidu map POI results in a RecyclerView, with an optional header view at position 0.
 * Callers pass data through setmDatas and a header through setmHeaderView. When a header exists,
 * getItemCount, getItemViewType, onBindViewHolder and getRealPosition all shift by one so they
 * stay consistent. Item holders report taps to the shared RecyclerItemOnClickListener using the
 * raw layout position.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;

public class AdapterMapNearby extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Raw list whose elements must be PoiInfo, since onBindViewHolder casts each element and any
	 * other type throws ClassCastException.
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
	 * Replaces the reference without notifying the RecyclerView, so callers need to trigger a
	 * notify call themselves for new data to appear.
	 */
	public void setmDatas(ArrayList mDatas) {
		this.mDatas = mDatas;
	}

	public void setmHeaderView(View headerView) {
		mHeaderView = headerView;
		// Reports an insert at 0 so existing rows shift down one place to make room for the
		// header.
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
			// The header holder gets a null listener, so onClick ignores taps on the header.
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
		// Indexes mDatas with the adapter position minus the header offset; with a header set,
		// position 1 reads element 0.
		PoiInfo map = (PoiInfo)mDatas.get(mHeaderView == null ? position : position - 1);
		// Puts the address and the name into one TextView with no separator; the separate address
		// view stays hidden.
		mHolder.getName().setText(map.address + map.name);
	}

	public int getRealPosition(RecyclerView.ViewHolder holder) {
		int position = holder.getLayoutPosition();
		// Turns a layout position into an mDatas index, e.g. layout position 3 with a header gives
		// index 2.
		return mHeaderView == null ? position : position - 1;
	}

	@Override
	public int getItemCount() {
		// Adds one row for the header, e.g. 5 POIs become 6 rows.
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
			// Hidden for every holder because onBindViewHolder already puts the address into the
			// name text.
			this.address.setVisibility(View.GONE);
			mItemOnClickListener = itemClickListener;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mItemOnClickListener != null) {
				// The position still includes the header offset; listeners convert it with
				// getRealPosition before indexing the data.
				mItemOnClickListener.onClickItem(v, getLayoutPosition());
			}
		}
	}
}
