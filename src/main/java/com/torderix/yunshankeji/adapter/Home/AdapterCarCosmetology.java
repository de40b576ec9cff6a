/*
 * Lists car-care shops (CarRepairEntity) in a RecyclerView, with an optional header view at
 * position 0. Each row shows title, comment count, star score, level badges, order count, a
 * rounded image, and the distance from the coordinates given to the constructor. Once a header is
 * set, data indices shift by one, and getItemViewType, onBindViewHolder, getItemCount and
 * getRealPosition all apply that same offset. Clicks go to the holder's listener, after the
 * clicked view's id has been overwritten whenever `id` is non-zero.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;

import java.util.ArrayList;

public class AdapterCarCosmetology extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	public static final int TYPE_HEADER = 0;  //说明是带有Header的
	public static final int TYPE_NORMAL = 1;	//说明是普通条目的
	private View mHeaderView;
	private RecyclerItemOnClickListener mItemClickListener;
	private ArrayList mDatas = new ArrayList();

	/**
	 * When non-zero, it replaces the clicked view's id just before the listener runs, and the
	 * change stays on that view.
	 */
	private int id;
	private double lat;
	private double lon;
	private LatLng latLng;
	public static int content = 10;
	private String payTitle;
	
	/**
	 * The origin for every row's distance is fixed here and cannot be changed afterwards.
	 */
	public AdapterCarCosmetology(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
		latLng = new LatLng(lat, lon);
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setmItemClickListener(RecyclerItemOnClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public void setmDatas(ArrayList list) {
		mDatas = list;
	}

	public void setmHeaderView(View headerView) {
		this.mHeaderView = headerView;
		// Reports a row inserted at 0, so data rows already shown shift down by one.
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
		// Without a header, position 0 is an ordinary data row.
		if(mHeaderView == null) return TYPE_NORMAL;
		if(position == 0) return TYPE_HEADER;
		return TYPE_NORMAL;
	}

	@Override
	public CarCosmetologyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CarCosmetologyHolder viewHolder = null;
		if(mHeaderView != null && viewType == TYPE_HEADER){
			// The header holder gets a null listener, so tapping the header calls no listener; its
			// view lookups may find nothing, which is why binding skips it.
			viewHolder = new CarCosmetologyHolder(mHeaderView,null);
			return viewHolder;
		}
		View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_cosmetology_item, parent, false);
		viewHolder = new CarCosmetologyHolder(layout,mItemClickListener);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// The header's content belongs to the caller, so binding returns early for it.
		if(getItemViewType(position) == TYPE_HEADER) return;
		
			CarCosmetologyHolder mHolder = (CarCosmetologyHolder) holder;
			// 有header时数据下标要减去header占的一位
			int realPosition = mHeaderView == null ? position : position - 1;
			// The raw list is cast per row, so it must hold only CarRepairEntity.
			final CarRepairEntity entity = (CarRepairEntity) mDatas.get(realPosition);
			mHolder.title1.setText(entity.getTitle());
			mHolder.title2.setText(entity.getComment_count()+"人评论");
			
			
			mHolder.starView.setFloat(entity.getScore());	
			// Level 0 hides both badges; levels 1, 2 and 3 show a tier badge plus the same second
			// badge; any other level leaves the badges as the recycled holder last had them.
			if (entity.getLevel() == 0) {
				mHolder.iv_star_tab1.setVisibility(View.GONE);
				mHolder.iv_star_tab2.setVisibility(View.GONE);
				Log.i("AdapterDrivingTraining", "0");
			}else if (entity.getLevel() == 1) {
				Log.i("AdapterDrivingTraining", "1");
				mHolder.iv_star_tab1.setVisibility(View.VISIBLE);
				mHolder.iv_star_tab2.setVisibility(View.VISIBLE);
				mHolder.iv_star_tab1.setBackgroundResource(R.mipmap.tong);
				mHolder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
			}else if (entity.getLevel() == 2) {
				Log.i("AdapterDrivingTraining", "2");
				mHolder.iv_star_tab1.setVisibility(View.VISIBLE);
				mHolder.iv_star_tab2.setVisibility(View.VISIBLE);
				mHolder.iv_star_tab1.setBackgroundResource(R.mipmap.yin);
				mHolder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
			}else if (entity.getLevel() == 3) {
				Log.i("AdapterDrivingTraining", "3");
				mHolder.iv_star_tab1.setVisibility(View.VISIBLE);
				mHolder.iv_star_tab2.setVisibility(View.VISIBLE);
				mHolder.iv_star_tab1.setBackgroundResource(R.mipmap.jin);
				mHolder.iv_star_tab2.setBackgroundResource(R.mipmap.renzhengqiye);
			}
			// The order count is appended as the entity returns it, with no formatting.
			mHolder.price.setText("已养护"+entity.getOrder_count());
			
			// The shop's position, compared below with the origin taken in the constructor.
			LatLng latLng2 = new LatLng(
					Double.valueOf(entity.getLatitude()), 
					Double.valueOf(entity.getLongitude())
			);
			
			String diatance = "";
			// Shown in kilometres from 1000 m up, e.g. 1500 m gives 1.5; shorter
			// distances are shown in metres.
			if (DistanceUtil.getDistance(latLng, latLng2)/1000 >= 1) {
				diatance = PrefixHeader.priceDouble2(DistanceUtil.getDistance(latLng, latLng2)/1000)+"公里";
			}else {
				diatance = PrefixHeader.priceDouble2(DistanceUtil.getDistance(latLng, latLng2))+"米";
			}
			Log.i("AdapterCarCosmetology", "距离:"+entity.getLatitude()+","+entity.getLongitude()+"/"+latLng);
			
			mHolder.title3.setText(diatance);
			Glide.with(holder.itemView.getContext())
			.load(entity.getPic_name())
			.fitCenter()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.transform(new GlideRoundTransform(holder.itemView.getContext()))
			.into(mHolder.avater);
		
		
	}
	@Override
	public int getItemCount() {
		// The header adds one row, so 5 shops with a header give 6 rows.
		return mHeaderView == null ? mDatas.size() : mDatas.size()+1;
	}
	
	/**
	 * Maps a holder to its data index: with a header, layout position 3 gives index 2, and the
	 * header itself gives -1.
	 */
	public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }

	class CarCosmetologyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		
		 public CarCosmetologyHolder(View itemView, RecyclerItemOnClickListener itemOnClickListener) {
			super(itemView);
			this.mItemOnClickListener = itemOnClickListener;
			avater = (ImageView) itemView.findViewById(R.id.iv_car_cosmetology_img);
			title1 = (TextView) itemView.findViewById(R.id.tv_car_cosmetology_title);
			title2 = (TextView) itemView.findViewById(R.id.tv_car_cosmetology_comment_count);
			title3 = (TextView) itemView.findViewById(R.id.tv_car_cosmetology_comment_count_tab2);
			
			iv_star_tab1 = (ImageView) itemView.findViewById(R.id.iv_star_tab1);
			iv_star_tab2 = (ImageView) itemView.findViewById(R.id.iv_star_tab2);
			// Built from the root view, so its lookups search the attached hierarchy rather than
			// just this row.
			starView= new StarView(itemView.getRootView());
			price = (TextView) itemView.findViewById(R.id.tv_car_cosmetology_price);
			
			itemView.setOnClickListener(this);
		}
		 
		 private ImageView avater;
		 private TextView title1;
		 private TextView title2;
		 private TextView title3;
		 
		 private ImageView iv_star_tab1;
		 private ImageView iv_star_tab2;
		 private StarView  starView;
		 private TextView price;
		 private RecyclerItemOnClickListener mItemOnClickListener;

		@Override
		public void onClick(View v) {
			// Runs before the null check, so even a click on the header has its id rewritten.
			if (id != 0) {
				v.setId(id);
			}
			if (mItemOnClickListener != null){
                mItemOnClickListener.onClickItem(v, getLayoutPosition());
            }
		}
	}

}
