/*
 * Feeds a ListView with logistics trace rows taken from a caller-supplied list, inflating one
 * list_express_trace_item per row. getView recycles rows through a ViewHolder kept in the view's
 * tag. Each call resets text, visibility and colours, because a recycled row still carries the
 * state of whatever row it showed before. The vertical connector line is hidden only under the
 * last row, which is found through getCount.
 */
package com.torderix.yunshankeji.adapter.unit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Trace;

import java.util.ArrayList;

/**
 * 物流跟踪列表（ExpressFragment 的 ListView）：每行一条物流记录，按给定的顺序显示
 * 物流内容、地点（为空不显示）和时间；最新的一条（isLatest）圆点高亮。
 */
public class AdapterExpress extends BaseAdapter {

    /**
     * The caller's list itself, not a copy, so rows reflect whatever it holds when getView runs.
     */
    private ArrayList<Trace> traceList;
    private LayoutInflater inflater;
    /**
     * Kept only to look up the colour resources used for the highlight in getView.
     */
    private Context mContext;

    public AdapterExpress(ArrayList<Trace> traceList, Context context) {
        this.traceList = traceList;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return traceList == null ? 0 : traceList.size();
    }

    @Override
    public Trace getItem(int position) {
        return traceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same trace gets a different id if rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated with parent for its layout params but not attached (false); its
        // child views are looked up once and cached in the tag so scrolling skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_express_trace_item, parent, false);
            holder = new ViewHolder();
            holder.dot = convertView.findViewById(R.id.express_trace_dot);
            holder.line = convertView.findViewById(R.id.express_trace_line);
            holder.content = (TextView) convertView.findViewById(R.id.express_trace_content);
            holder.address = (TextView) convertView.findViewById(R.id.express_trace_address);
            holder.time = (TextView) convertView.findViewById(R.id.express_trace_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Trace trace = getItem(position);
        holder.content.setText(trace.getAcceptStation());
        holder.time.setText(trace.getAcceptTime());
        // 地点为空时不显示这一行
        if (TextUtils.isEmpty(trace.getAcceptAddress())) {
            // GONE frees the space, so rows without an address are shorter than rows with one.
            holder.address.setVisibility(View.GONE);
        } else {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(trace.getAcceptAddress());
        }
        // 最新一条：圆点和文字用橙色，其余为灰色
        if (trace.isLatest()) {
            holder.dot.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
            holder.content.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            holder.dot.setBackgroundColor(mContext.getResources().getColor(R.color.gray_light));
            holder.content.setTextColor(mContext.getResources().getColor(R.color.color_656565));
        }
        // 最后一条下面不再画竖线
        holder.line.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        View dot;
        View line;
        TextView content;
        TextView address;
        TextView time;
    }
}
