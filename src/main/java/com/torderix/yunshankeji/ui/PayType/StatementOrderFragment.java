/*
 * Collects a delivery address and a delivery method before an order is placed or changed. Pressing
 * the address row or the logistics button opens a picker fragment on the back stack. Each picker
 * reports back through a broadcast that carries a serializable entity, and the receiver stores
 * that entity's id and fills in the views. Submit needs both ids to be non-zero. When is equals 1,
 * the existing order named by ids is updated and the activity is closed on success. Otherwise a
 * new order is posted from the cart ids, and PayTypeFragment is pushed with the returned order
 * number.
 */
package com.torderix.yunshankeji.ui.PayType;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.entity.LogisticsEntity;
import com.torderix.yunshankeji.ui.Personal.Address.AddressFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class StatementOrderFragment extends Fragment implements View.OnClickListener {


    private View mView;
    /**
     * Holds either cart ids or an order number. loadHttpSubmit sends it as cartList and
     * loadHttpGet sends it as orderNo.
     */
    private String ids;
    private LinearLayout addressBG;
    private TextView addressSel;
    private LinearLayout linearAddress;
    private TextView addressName;
    private TextView addressPhone;
    private TextView address;
    private Button logistics;
    private SharePreferenceUtil util;
    /**
     * From the "is" argument. Without arguments it stays 0, which takes the new-order path on
     * submit.
     */
    private int is;
    /**
     * Zero means no address has been chosen yet; the receiver sets it from the selected
     * AddressEntity.
     */
    private int addressId;
    /**
     * Zero means no delivery method has been chosen yet; the receiver sets it from the selected
     * LogisticsEntity.
     */
    private int logisticsId;

    public StatementOrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when this fragment returns from the back stack
        // after a picker closes.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_statement_order, container, false);
        }
        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        // One unregister call drops both filters registered in initView, because they share one
        // receiver.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void initView() {
        util = new SharePreferenceUtil(getActivity(), "user");
        // Arguments come first. Otherwise the "SH" preference is used if it is non-empty; if
        // neither applies, ids stays null.
        if (getArguments() != null) {
            ids = getArguments().getString("ids");
            is = getArguments().getInt("is");
        } else if (!util.getSH("SH", "").equals("")) {
            ids = util.getSH("SH", "");
        }


        PrefixHeader.setActionBarTitle(mView.getRootView(), "收货方式");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        mView.getRootView().findViewById(R.id.actionBarMainTitle).setOnClickListener(this);
        // The back button asks for confirmation and then closes the whole activity instead of
        // popping this fragment.
        mView.getRootView().findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext())
                        .setTitle("残忍关闭下单操作?")
                        .setCancelable(false)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("否",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        // Both picker results arrive on the same receiver, told apart by their action strings.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("选择了收货地址"));
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("选择了配送方式"));

        addressBG = (LinearLayout) mView.findViewById(R.id.statement_order_address_bg);
        addressBG.setOnClickListener(this);
        addressSel = (TextView) mView.findViewById(R.id.statement_order_address_sel);
        linearAddress = (LinearLayout) mView.findViewById(R.id.statement_order_address);
        addressName = (TextView) linearAddress.findViewById(R.id.textName);
        addressPhone = (TextView) linearAddress.findViewById(R.id.textPhone);
        address = (TextView) linearAddress.findViewById(R.id.textAddress);
        logistics = (Button) mView.findViewById(R.id.statement_order_logistics);
        logistics.setOnClickListener(this);
        mView.findViewById(R.id.statement_order_submit).setOnClickListener(this);
        // The address item layout is reused for display only, so its edit, delete and divider
        // views are hidden.
        linearAddress.findViewById(R.id.item_address_edit).setVisibility(View.GONE);
        linearAddress.findViewById(R.id.item_address_delete).setVisibility(View.GONE);
        linearAddress.findViewById(R.id.address_bottom_line).setVisibility(View.GONE);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Each action expects a nested Bundle ("AddressValue" or "LogisticsValue") that holds the
        // serializable entity; without it, getBundle returns null.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("选择了收货地址")) {
                // The "select address" prompt is swapped for the filled address card.
                addressSel.setVisibility(View.GONE);
                linearAddress.setVisibility(View.VISIBLE);
                Bundle bundle = intent.getExtras();
                AddressEntity mAddress = (AddressEntity) bundle.getBundle("AddressValue").getSerializable("AddressEntity");
                addressName.setText(mAddress.getName());
                addressId = mAddress.getId();
                addressPhone.setText(mAddress.getPhone());
                address.setText(mAddress.getAddress());
            } else if (action.equals("选择了配送方式")) {
                Bundle bundle = intent.getExtras();
                LogisticsEntity mLogistics = (LogisticsEntity) bundle.getBundle("LogisticsValue").getSerializable("LogisticsEntity");
                logistics.setText(mLogistics.getTitle());
                logisticsId = mLogistics.getId();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statement_order_address_bg:
                // The address list opens in selection mode. On the back stack, choosing an address
                // returns here while the receiver stays registered.
                AddressFragment addressFragment = new AddressFragment();
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isSelected", true);
                mBundle.putBoolean("isSelected_tab", false);
                addressFragment.setArguments(mBundle);
                getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.realtabcontent, addressFragment).commit();
                break;
            case R.id.statement_order_logistics:
                getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.realtabcontent, new LogisticsFragment()).commit();
                break;
            case R.id.statement_order_submit:   //收货方式　下单
                // Both ids must be set. For example, if an address is chosen but logisticsId is
                // still 0, only the toast appears and no request is sent.
                if (logisticsId == 0 || addressId == 0) {
                    Toast.makeText(getContext(), "请选择收货地址与配送方式", Toast.LENGTH_SHORT).show();
                } else {
                    // 1 updates an existing order; 2 and every other value place a new order.
                    if(is == 1){
                        loadHttpGet();
                    }else if (is == 2){
                        loadHttpSubmit();
                    }else{
                        loadHttpSubmit();
                    }

                }
                break;
        }
    }

    private void loadHttpSubmit() {
        // Posts a new order built from the cart ids and the chosen address and delivery method.
        // The reply's "content" is the order number.
        RequestParams params = new RequestParams();
        params.put("postOrder", true);
        params.put("addressid", addressId);  //地址ID
        params.put("edid", logisticsId);    // 物流ID
        // isUserLogin with false supplies the user key sent with the request.
        params.put("userkey", PrefixHeader.isUserLogin(getContext(),false));
        params.put("cartList", ids);    //商品数组
        // The full request URL, with its parameters, is kept so that a failure can be reported
        // through PrefixHeader.HttpSet.
        final String httpset = "StatementOrderFragment页收货地址支付:"+ "https://api.shop.example/order?"+params;
        Log.i("Statement_url", httpset);
        RequestUtils.ClientGet("https://api.shop.example/order?",params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    String order = result.getString("content");
                    PayTypeFragment fragment = new PayTypeFragment();
                    Bundle mBundle = new Bundle();
                    Log.i("order_params","订单号："+result.getString("content")+"\n消息内容："+result.getString("message"));
                    mBundle.putString("order",order);
                    // With is set to 3, PayTypeFragment loads loadData_tab. With is_activity set
                    // to true, that flag is passed on to the Alipay call.
                    mBundle.putInt("is", 3);
                    mBundle.putBoolean("is_activity", true);
                    fragment.setArguments(mBundle);
                    //跳转pay
                    PrefixHeader.pushFragment(StatementOrderFragment.this,new PayTypeFragment(false,3),mBundle);

                } catch (JSONException e) {
                    // A reply without "content" or "message" is treated like a network failure: a
                    // timeout toast and an HttpSet report.
                    e.printStackTrace();
                    Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(getActivity(),false),httpset,getActivity());

                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(getActivity(),false),httpset,getActivity());

            }
        });
    }

    private void loadHttpGet(){
        // Updates the order named by ids with the chosen address and delivery method. A positive
        // "code" closes the activity, and any other code shows the server message and reports
        // through HttpSet.
        String url = "https://api.shop.example/order/?";
        RequestParams params = new RequestParams();
        params.put("updateOrder", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("addressid", addressId);
        params.put("edid", logisticsId);
        params.put("orderNo", ids);
        final String httpset = "StatementOrderFragment页修改订单信息:"+ url+params;
        Log.i("StatementOrderFragment", httpset);
        RequestUtils.ClientGet(url,params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    if (code > 0) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        PrefixHeader.HttpSet(PrefixHeader.isUserLogin(getActivity(),false),httpset,getActivity());

                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed: no toast and no report.
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable arg0) {
                // On failure, a network-timeout toast is shown and the request URL is reported
                // through HttpSet, as in the other branches.
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(getActivity(),false),httpset,getActivity());

            }
        });
    }
}
