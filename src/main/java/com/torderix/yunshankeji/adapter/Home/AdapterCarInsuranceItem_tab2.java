/*
 * Shows checkable titles from Map elements holding a String under "title" and a Boolean under
 * "checked", with no header and no click handling. The size value chosen at construction picks one
 * layout for every row. Position maps straight to list index.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterCarInsuranceItem_tab2 extends RecyclerView.Adapter<AdapterCarInsuranceItem_tab2.MyHodle> {

    private Context context;
    private ArrayList mDatas=new ArrayList();
    /**
     * Defaults to 1 when the two-argument constructor is used.
     */
    private  int  size  = 1;

    public AdapterCarInsuranceItem_tab2(Context context, ArrayList data) {
        this.context=context;
        mDatas = data;
    }
    public AdapterCarInsuranceItem_tab2(Context context, ArrayList data, int size) {
        this.context=context;
        mDatas= data;
        // Set only here, so the layout choice is fixed for the life of the adapter.
        this.size=size;
    }
    /*
     * 创建ViewHolder
     */
    @Override
    public MyHodle onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        // Size 1 inflates the plain info-item layout and size 2 the tab layout. Every row gets the
        // same choice, whatever its view type.
        switch (size){
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_insurance_info_item, parent, false);
                    break;
            case 2 :

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_car_insurance_info_item_tab, parent, false);
                break;
        }
        return new MyHodle(view);
    }

        /*
     * 设置ViewHolder内容
     * 这里就是从这个方法里面获取到每一个item的view
     * 然后通过view.findViewById找到控件，操作控件
     * 其中的holder就是我们创建的ViewHolder，
     * 直接使用ViewHolder的成员变量即可
     */
    @Override
    public void onBindViewHolder(MyHodle holder,  int position) {
        // Each element must be a Map, and the raw cast fails on anything else.
        Map map= (Map) mDatas.get(position);
        Log.i("AdapterCarInsuranceItem","onBindViewHolder:"+map.get("title")+map.get("checked"));
        Boolean isChecked= (Boolean) map.get("checked");
        String title= (String) map.get("title");
        holder.title.setText(title);
        // A missing or null "checked" value fails when it is unboxed to boolean here.
        holder.imgCheck.setSelected(isChecked);


    }

    @Override
    public int getItemCount() {
        // The row count is the full list size, with no cap.
        return mDatas.size();
    }

    public class MyHodle extends  RecyclerView.ViewHolder{
        TextView title;
        ImageView imgCheck;
        public MyHodle(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textTitle);
            imgCheck = (ImageView) itemView.findViewById(R.id.imgCheck);


        }
    }
}
