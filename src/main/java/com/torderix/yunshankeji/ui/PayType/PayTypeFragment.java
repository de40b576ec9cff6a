/*
 * Shows the list of payment methods for one order, remembers which row the user tapped, and starts
 * that payment when the submit button is pressed. The order number must already be in the
 * arguments under "order". Row 1 asks the server for an Alipay order string, row 2 asks the server
 * for signed WeChat prepay fields, and row 3 opens PayPassActivity for a result. A broadcast
 * receiver is registered in init and removed in onDestroy; when its action arrives it closes the
 * host activity. selPayType is the state shared between the list's item clicks and the submit
 * click.
 */
package com.torderix.yunshankeji.ui.PayType;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.PayPassActivity;
import com.torderix.yunshankeji.adapter.unit.AdapterPayType;
import com.torderix.yunshankeji.entity.PayTypeEntity;
import com.torderix.yunshankeji.ui.PayType.Alipay.AlipayHandle;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeFragment extends Fragment implements RecyclerItemOnClickListener, View.OnClickListener {

    private View rootView;
    private RecyclerView mRecyclerView;
    private AdapterPayType mAdapter;
    private IWXAPI api;
    /**
     * Holds PayTypeEntity rows. It is filled only when arguments exist, and onClickItem swaps it
     * for a rebuilt list.
     */
    private ArrayList data;
    private TextView voucherPrice;
    private ImageView voucherCheck;
    private TextView voucherTitle;
    private EditText editPrice;
    private EditText editOther;

    /**
     * When true, a header with price fields is added to the adapter, so every adapter position is
     * one higher than its data index.
     */
    private boolean isFlashPay = false;

    /**
     * Read from the "is_activity" argument and handed unchanged to AlipayHandle.pay.
     */
    private boolean isActivict = false;

    /**
     * One-based index of the chosen data row, passed to payOrder: 1 is Alipay, 2 is WeChat and 3
     * is the password page. It defaults to 1, so submitting without tapping a row starts Alipay.
     */
    private int selPayType = 1;

    /**
     * Chooses the row source: 3 loads PayTypeEntity.loadData_tab and any other value loads
     * loadData. When arguments exist, their "is" value replaces the constructor value.
     */
    private int is = 1;

    /**
     * The framework recreates fragments through this empty constructor, so only the arguments
     * Bundle survives recreation; values set by the other constructors do not.
     */
    public PayTypeFragment() {
    }

    @SuppressLint("ValidFragment")
    public PayTypeFragment(int is) {
        this.is = is;
    }

    @SuppressLint("ValidFragment")
    public PayTypeFragment(boolean isFlashPay, int is) {
        this.isFlashPay = isFlashPay;
        this.is = is;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so a return from the back stack reuses the same
        // widgets, while init still runs on every call.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_pay_type, container, false);
        init();
        return rootView;
    }

    private void init() {
        // This action is sent from elsewhere when payment finishes. Receiving it closes the whole
        // host activity, not just this fragment.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("支付方式返回回调状态"));
        PrefixHeader.setActionBarTitle(rootView.getRootView(), "支付方式");
        PrefixHeader.popBackStack(this, rootView.getRootView());
        PrefixHeader.setActionBarEditHide(rootView.getRootView());

        final Bundle mBundle = getArguments();

        // Without arguments, data stays null and isActivict and is keep their field values.
        if (mBundle != null) {
            isActivict = mBundle.getBoolean("is_activity");
            is = mBundle.getInt("is");
            if (is == 3)
                data = PayTypeEntity.loadData_tab(getActivity());
            else
                data = PayTypeEntity.loadData(getActivity());
        }


        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerPayType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AdapterPayType();
        mAdapter.setmDatas(data);
        mAdapter.setmItemClickListener(this);

        // The header gets the full screen width and a fixed height of 260 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PrefixHeader.getScreenWidth(getActivity()), 260);


        // editPrice and editOther are assigned only in flash-pay mode, so they stay null
        // otherwise.
        if(isFlashPay) {
            View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pay_type_header, null);
            mHeaderView.setLayoutParams(params);
            editPrice = (EditText) mHeaderView.findViewById(R.id.editPrice);
            editOther = (EditText) mHeaderView.findViewById(R.id.editOther);

            mAdapter.setmHeaderView(mHeaderView);
        }else{
            mAdapter.setmHeaderView(null);
        }


        // The footer is 180 pixels high and starts hidden; tapping its voucher row only toggles
        // voucherCheck's selected state.
        params = new LinearLayout.LayoutParams(PrefixHeader.getScreenWidth(getActivity()), 180);
        View mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pay_type_footer, null);
        mFooterView.setLayoutParams(params);
        mFooterView.setVisibility(View.GONE);
        voucherCheck = (ImageView) mFooterView.findViewById(R.id.textVoucherChcek);
        voucherPrice = (TextView) mFooterView.findViewById(R.id.textVoucherPrice);
        voucherTitle = (TextView) mFooterView.findViewById(R.id.textVoucherTitle);
        mFooterView.findViewById(R.id.linearVoucherItem).setOnClickListener(this);
        mAdapter.setmFooterView(mFooterView);

        mRecyclerView.setAdapter(mAdapter);

        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("支付方式返回回调状态")) {
                getActivity().finish();
            }
        }
    };


    @Override
    public void onClickItem(View view, int postion) {
        ArrayList mArray = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PayTypeEntity item = (PayTypeEntity) data.get(i);
            // The offset is 1 when the header occupies adapter position 0.
            int index = 0;
            if(isFlashPay)
                index = 1;
            if (postion == i + index) {
                item.setSelected(true);
                selPayType = i + 1;
            } else {
                item.setSelected(false);
            }
            mArray.add(item);
        }
        data = mArray;
        mAdapter.setmDatas(data);
        mAdapter.notifyDataSetChanged();
    }


    //发送参数给服务器
    private void payOrder(int postion) { //支付方式
        // The "order" argument is required here; it is the order number sent to each payment path.
        String pay_order = getArguments().getString("order");
            Log.i("pay_order",pay_order);
        System.out.println("点击了支付按钮");
        // Values outside 1 to 3 start no payment.
        switch (postion) {
            case 1:
                getHttpAlipay(pay_order);
                break;
            case 2:
                loadHttpWhat(pay_order);
                break;
            case 3:
                cltxPayHttp(pay_order);
                break;
        }

    }

    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        // Passes the transaction number and mode straight to the UnionPay plugin; its result comes
        // back through onActivityResult.
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }


    //当采取银联支付返回时操作
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the PayPassActivity launch in cltxPayHttp; its result code 1 closes
        // the host activity. The code then goes on to read the intent extras.
        if(requestCode == 2 && resultCode == 1){
            getActivity().finish();
        }
        // Everything below expects a "pay_result" extra of success, fail or cancel. Any other
        // value leaves msg empty, but the dialog is still shown.
        if (data == null) {
            return;
        }
        String str, msg = "";
        str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                JSONObject resultJson;
                // sign and data are read but not kept, and a parse error is ignored, so both
                // success branches show the same message.
                try {
                    resultJson = new JSONObject(result);
                    resultJson.getString("sign");
                    resultJson.getString("data");
                } catch (JSONException e) {
                }
                msg = "支付成功！";
            }
            else {
                msg = "支付成功！";
            }
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearVoucherItem:
                voucherCheck.setSelected(!voucherCheck.isSelected());
                break;
            case R.id.btnSubmit:
                payOrder(selPayType);
                break;
        }
    }


    /*访问网络支付宝*/

    private void getHttpAlipay(final String order) {
        // Requests an Alipay order string for order_no. The "content" field of the reply goes to
        // AlipayHandle.pay; if that field is missing, the catch shows a resubmit toast.
        RequestParams params = new RequestParams();
        params.put("alipaySign", 1);
        params.put("order_no", order);
        System.out.println("发送支付宝请求");
        RequestUtils.ClientGet("https://api.shop.example/order?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {

                    String alipayOrderId = result.getString("content");
                    System.out.println("得到支付宝订单号:"+alipayOrderId);
                    Log.i("acticict:",""+isActivict);
                    AlipayHandle.pay(getActivity(), alipayOrderId,isActivict);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "提交失败，请重新提交！", Toast.LENGTH_SHORT).show();
                    System.out.println("出现异常:"+e.getMessage());
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 创建订单 加载微信
     */
    private void loadHttpWhat(String order) {

        // Fetches WeChat prepay fields for orderNo by GET on httpUrl, then hands a signed PayReq
        // to the installed WeChat app.
        RequestParams params = new RequestParams();
        params.put("unifiedOrder", 1);
        params.put("orderNo", order);
        System.out.println("发送微信请求");

        String httpUrl = "https://api.shop.example/order?unifiedOrder=" + "1" + "&orderNo=" + order;
        Toast.makeText(getContext(), "正在加载中,请稍等...", Toast.LENGTH_LONG).show();
        Log.i("ShopingHeaderView微信", "https://api.shop.example/order?"+params);
        Log.i("ShopingHeaderView微信", httpUrl);
        RequestUtils.ClientGet(httpUrl, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    Log.i("ordersend :",String.valueOf(result));

                    // An empty JSON reply counts as a failed submission.
                    if (result.length() == 0) {
                        Toast.makeText(getActivity(), "提交失败，请重新提交！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The app id registered here must match request.appId below.
                    api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");

                    // Without WeChat installed, the toasts are shown and no request is sent.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(getActivity(), "请安装微信", Toast.LENGTH_SHORT).show();
                        if (!api.isWXAppInstalled()) {
                            Toast.makeText(getActivity(), "版本过低请更新版本", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    Log.i("api:", api.isWXAppInstalled() + "  api:" + api.isWXAppInstalled());
                    // partnerId, prepayId, nonceStr, timeStamp and sign come from the server, and
                    // packageValue is fixed. If any field is missing, JSONException skips sendReq
                    // and only logs.
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = result.getString("partnerId");
                    request.prepayId = result.getString("prepayId");
                    request.nonceStr = result.getString("nonceStr");
                    request.timeStamp = result.getString("timeStamp");
                    request.sign = result.getString("sign");
                    request.packageValue = "Sign=WXPay";
                    Log.i("qweqwe", result.getString("prepayId"));
                    api.sendReq(request);

                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("出现异常:"+e.getMessage());
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
            }
        });


    }

    //调用支付密码界面支付
    private void cltxPayHttp(String order){
        // Launches with request code 2, so PayPassActivity returning result code 1 closes the host
        // activity in onActivityResult.
        Intent intent = new Intent(getActivity(),PayPassActivity.class);
        intent.putExtra("order",order);
        startActivityForResult(intent,2);
    }

    //注销时
    @Override
    public void onDestroy(){
        Log.i("PayType","触发了 观察者");
        // Pairs with the registerReceiver call in init.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
