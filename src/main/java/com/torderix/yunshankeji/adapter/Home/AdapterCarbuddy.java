/*
 * Backs a BaseAdapter list of CarbuddyDao rows, each showing a fixed avatar, the entry's content
 * and time, and an optional picture. getView reuses a row through the ViewHolder stored as the
 * row's tag, so view lookups and the picture's click listener are set up only when a row is first
 * inflated. Pictures load through Glide with an error placeholder. Tapping a picture starts
 * BaseMapActivity with the boolean extra "buddy" set to true.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.dao.CarbuddyDao;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;

import java.util.ArrayList;
import java.util.List;

public class AdapterCarbuddy extends BaseAdapter {
    private List<CarbuddyDao> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public AdapterCarbuddy(List<CarbuddyDao> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids follow positions and change whenever the
        // list order changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        Log.i("AdapterCarbuddy0", "" + list.size() + viewGroup);
        ViewHolder viewHolder = null;
        // A null view means there is no row to reuse, so a row is inflated and its holder built;
        // otherwise the holder saved by setTag is read back.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_carbuddy_list, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.userhead = (ImageView) view.findViewById(R.id.iv_userhead);
            viewHolder.chatcontent = (TextView) view.findViewById(R.id.tv_chatcontent);
            viewHolder.sendtime = (TextView) view.findViewById(R.id.tv_sendtime);
            viewHolder.img = (ImageView) view.findViewById(R.id.iv_carbuddy_list_img);
            // The listener is attached once per inflated row and does not read the entry, so every
            // picture opens the same map screen whichever row it sits in.
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BaseMapActivity.class);
                    intent.putExtra("buddy", true);
                    context.startActivity(intent);
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every row gets the same logo resource as its avatar background, whatever the entry
        // holds.
        viewHolder.userhead.setBackgroundResource(R.mipmap.main_login_logo);
        viewHolder.chatcontent.setText(list.get(i).getContent());
        viewHolder.sendtime.setText(list.get(i).getTime());

        // Both branches set visibility because a reused row keeps the state of the entry it showed
        // before; without the GONE branch, a row with no image could still show an earlier
        // picture.
        if (list.get(i).getImg() !=null){
            viewHolder.img.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(list.get(i).getImg())
                    .error(R.mipmap.error_page)
                    .into(viewHolder.img);
        }else {
            viewHolder.img.setVisibility(View.GONE);
        }

        return view;
    }

    public static class ViewHolder {
        //头像
        public ImageView userhead;
        //内容
        public TextView chatcontent;
        //时间
        public TextView sendtime;
        //图片
        public ImageView img;
    }

}
