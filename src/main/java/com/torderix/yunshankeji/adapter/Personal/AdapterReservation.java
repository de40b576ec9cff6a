/*
 * Shows reservation rows, each with a coloured status label, grouped under sticky headers in which
 * expired entries form their own section. Rows come from the base class through getItem. Binding
 * fills the title and price, the status, and, for statuses 0 and 2, the time. It also wires a
 * delete button that sends a delete request. Status colours are looked up through mView, the most
 * recently inflated row. setmContext must be called before any delete is tapped, because the
 * request, the broadcast and the toasts all use mContext.
 */
package com.torderix.yunshankeji.adapter.Personal;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.unit.AdapterReservationBase;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.load.StickyRecyclerHeadersAdapter;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterReservation extends AdapterReservationBase<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private int type;
    private Context mContext;
    /**
     * Each onCreateViewHolder overwrites this view, and getTypeColor uses only its resources.
     */
    private View mView;

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setType(int type) {this.type = type;}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_reservation_item, parent, false);
        return new RecyclerView.ViewHolder(mView) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This is read from the entity's status, which chooses both the label text and its colour.
        int type = getItem(position).getStatus();
        TextView textType = (TextView) holder.itemView.findViewById(R.id.textType);
        TextView textTime = (TextView) holder.itemView.findViewById(R.id.textTime);
        TextView textTitle = (TextView) holder.itemView.findViewById(R.id.textTitle);
        TextView textPrice = (TextView) holder.itemView.findViewById(R.id.textPrice);
        Button btnDelete= (Button) holder.itemView.findViewById(R.id.btnDelete);

        // The listener is replaced on every bind. It reads the id through the position captured
        // when this row was bound.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHttpDelete(getItem(position).getId());
            }
        });
        if (getItem(position).getPersonageEntity() !=null) {
            // The title joins brands and colour with a hyphen. Nothing is set when the entity has
            // no personage data.
            String title = getItem(position).getPersonageEntity().getBrands() + "-" + getItem(position).getPersonageEntity().getColor();
            textTitle.setText(title);
            textPrice.setText("¥" + getItem(position).getPersonageEntity().getPrice());
            textType.setTextColor(getTypeColor(type));
            textType.setText(typeIntToString(type));
            // Only status 0 and 2 make the time visible; other statuses hide it.
            if (type == 0 || type ==2) {
                textTime.setVisibility(View.VISIBLE);
               Log.i("getTime",getItem(position).getTime());
               String time= getItem(position).getTime();
               textTime.setText(time);
            } else {
                textTime.setVisibility(View.GONE);
            }
        }
    }

    private String typeIntToString(int type) {
        // Statuses 0, 1 and 2 map to fixed labels. Any other value, including 3, gives an empty
        // label.
        return type == 0 ? "预约成功" : type == 1 ? "待确认" : type == 2 ? "已过期" : "";
    }

    private ColorStateList getTypeColor(int type) {
        // Status 0 maps to red, 1 to blue, 2 to gray and 3 to orange. The chosen resource id is
        // then resolved through mView's resources.
        int color = 0;
        switch (type) {
            case 0:
                color = R.color.red;
                break;
            case 1:
                color = R.color.blue;
                break;
            case 2:
                color = R.color.gray;
                break;
            case 3:
                color = R.color.orange;
        }
        return mView.getResources().getColorStateList(color);
    }

    @Override
    public long getHeaderId(int position) {
        // Status 2 rows get header id 2 and every other status shares id 0, so at most two header
        // ids ever occur.
        return getItem(position).getStatus() == 2 ? getItem(position).getStatus() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_section_header_item, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView mTextView = (TextView) holder.itemView.findViewById(R.id.textTitle);
        // Only the status 2 header shows its title text. For any other status the title view is
        // hidden.
        if (getItem(position).getStatus() == 2) {
            mTextView.setText("已过期");
        } else {
            mTextView.setVisibility(View.GONE);
        }

    }

    private void loadHttpDelete(int rentID) {
        String url = "https://api.rental-service.example/rent/?";
        RequestParams params = new RequestParams();
        // The request carries the delete flag, the rent id as text and the user key from
        // PrefixHeader.isUserLogin.
        params.put("deleteRentOrder", "1");
        params.put("rentId", rentID+"");
        params.put("userkey", PrefixHeader.isUserLogin(mContext, false));
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // The broadcast is sent before the message is read. Receivers therefore hear of
                // the delete even when reading "message" throws.
                Intent intent=new Intent("成功删除预约");
                intent.putExtra("value",1);
                mContext.sendBroadcast(intent);
                try {
                  Toast.makeText(mContext,result.getString("message"),Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyFailure(Throwable arg0){
                // Every failure shows the same time-out toast, whatever the cause.
                Toast.makeText(mContext,mContext.getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
