/*
 * Lists DriverTrainingEntity rows for a dialog, each row showing a type and its fee with a yuan
 * sign in front. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.torderix.yunshankeji.adapter.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.DriverTrainingEntity;

import java.util.List;

/**
 * 驾校报名选择车型的对话框列表：每行显示车型和学费
 */
public class AdapterDriverTraining_Dialog extends BaseAdapter {
    /**
     * The caller's list is held by reference, so changes to it show after the adapter is notified.
     */
    private List<DriverTrainingEntity> list;
    private LayoutInflater inflater;

    public AdapterDriverTraining_Dialog(List<DriverTrainingEntity> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // The position serves as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_driver_training_dialog, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.type = (TextView) view.findViewById(R.id.tv_driver_training_dialog_type);
            viewHolder.fee = (TextView) view.findViewById(R.id.tv_driver_training_dialog_fee);
            view.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder from its tag instead of looking up its views again.
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.type.setText(list.get(i).getType());
        // The fee is joined as it is, so a null fee shows as "￥null".
        viewHolder.fee.setText("￥" + list.get(i).getFee());
        return view;
    }

    private class ViewHolder {
        TextView type, fee;
    }
}
