/*
 * Lets the user pick a payment method for one order and then starts that payment. initView reads
 * the order number, the flash-pay flag and the "is" mode from the intent extras, picks which
 * PayTypeEntity list to show, and builds a RecyclerView with an optional header for flash pay and
 * a hidden voucher footer. Tapping a row records selPayType, and the submit button routes it to an
 * Alipay request, a WeChat unified-order request, or PayPassActivity. The "is" mode is set once in
 * initView and then decides the list shown, the AlipayHandle call, whether the order number is
 * saved after WeChat, and what onActivityResult opens.
 */
package com.torderix.yunshankeji.ui.PayType;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.PayPassActivity;
import com.torderix.yunshankeji.activity.StatementOrderActivity;
import com.torderix.yunshankeji.adapter.unit.AdapterPayType;
import com.torderix.yunshankeji.entity.PayTypeEntity;
import com.torderix.yunshankeji.ui.PayType.Alipay.AlipayHandle;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式
 */
public class PayTypeActivity extends AppCompatActivity implements RecyclerItemOnClickListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private AdapterPayType mAdapter;
    /**
     * Rows shown by the adapter; onClickItem replaces it with a rebuilt list each time a row is
     * tapped.
     */
    private ArrayList data;
    private SharePreferenceUtil util;

    private String order;// 订单号
    /**
     * Mode from the caller; 0 is turned into 1 in initView, 2 and 3 pick the tab list, and 3 also
     * changes the Alipay call.
     */
    private int is;

    /**
     * When true the adapter gets a header at position 0, which shifts every payment row down by
     * one position.
     */
    private boolean isFlashPay = false;// 是否是闪电付

    private EditText editOther;

    private IWXAPI api;
    /**
     * 1-based index of the chosen row in data, routed by payOrder as 1 Alipay, 2 WeChat, 3
     * PayPassActivity; it starts at 1, so submitting without a tap uses the first entry.
     */
    private int selPayType = 1;

    /**
     * editPrice and editOther are only found in flash-pay mode and stay null otherwise.
     */
    private EditText editPrice;
    private ImageView voucherCheck;
    private TextView voucherPrice;
    private TextView voucherTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay_type);
        initView();
    }

    private void initView() {
        util = new SharePreferenceUtil(this, "user");


        ((TextView) findViewById(R.id.actionBarMainTitle)).setText("支付方式");

        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Absent keys read as false, null and 0, so a caller that passes no mode ends up in mode 1
        // after the next check.
        Bundle bundle = getIntent().getExtras();
        isFlashPay = bundle.getBoolean("flash_pay");
        order = bundle.getString("order");
        is = bundle.getInt("is");

        // Treating 0 as 1 lets the later checks for mode 1 (saving the WeChat order, opening
        // StatementOrderActivity) cover callers that sent no mode.
        if (is == 0) {
            is = 1;
        }

        // Modes 2 and 3 show the loadData_tab list; every other mode, including 1, shows loadData.
        if (is == 3 || is == 2) {
            data = PayTypeEntity.loadData_tab(this);
        } else {
            data = PayTypeEntity.loadData(this);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerPayType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AdapterPayType();
        mAdapter.setmDatas(data);
        mAdapter.setmItemClickListener(this);

        // 如果是闪电付，增加header
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PrefixHeader.getScreenWidth(this), 26 * 10);
        // The header is laid out at full screen width and 260 pixels tall (26 * 10) and holds the
        // amount and extra-info inputs.
        if (isFlashPay) {
            View header = LayoutInflater.from(this).inflate(R.layout.view_pay_type_header, null);
            header.setLayoutParams(lp);
            editPrice = (EditText) header.findViewById(R.id.editPrice);
            editOther = (EditText) header.findViewById(R.id.editOther);
            mAdapter.setmHeaderView(header);
        } else {
            // With no header, adapter positions equal data indices, which onClickItem relies on
            // when it picks its offset.
            mAdapter.setmHeaderView(null);
        }

        // 设置底部
        lp = new LinearLayout.LayoutParams(PrefixHeader.getScreenWidth(this), 18 * 10);
        View footer = LayoutInflater.from(this).inflate(R.layout.view_pay_type_footer, null);
        footer.setLayoutParams(lp);
        footer.setVisibility(View.GONE);
        voucherCheck = (ImageView) footer.findViewById(R.id.textVoucherChcek);
        voucherPrice = (TextView) footer.findViewById(R.id.textVoucherPrice);
        voucherTitle = (TextView) footer.findViewById(R.id.textVoucherTitle);
        footer.findViewById(R.id.linearVoucherItem).setOnClickListener(this);
        mAdapter.setmFooterView(footer);

        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClickItem(View view, int postion) {
        // Rebuilds the list with at most one selected entry. With flash pay, the header holds
        // position 0, so a tap at position 2 matches i = 1 and sets selPayType to 2 (WeChat);
        // without it, the same tap matches i = 2 and gives 3. A position that matches no row
        // clears every selection but leaves selPayType unchanged.
        ArrayList list = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            PayTypeEntity pay = (PayTypeEntity) data.get(i);
            int index = 0;
            if (isFlashPay) {
                index = 1;
            }
            if (postion == (i + index)) {
                pay.setSelected(true);
                selPayType = i + 1;// 1 = 支付宝  2 = 微信  3-财联堂
            } else {
                pay.setSelected(false);
            }
            list.add(pay);
        }
        data = list;
        // The whole list is redrawn so the previously selected row loses its mark.
        mAdapter.setmDatas(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:// 提交支付
                payOrder(selPayType);
                break;
            case R.id.linearVoucherItem:
                voucherCheck.setSelected(!voucherCheck.isSelected());
                break;
        }
    }

    /**
     * A type outside 1 to 3 starts no payment.
     */
    private void payOrder(int type) {
        Log.i("PayTypeActivity","点击了支付按钮");
        switch (type) {
            case 1:// 支付宝
                getHttpAlipay(order);
                break;
            case 2://微信
                loadHttpWhat(order);
                break;
            case 3://财联堂
                cltxPayHttp(order);
                break;
        }
    }

    /**
     * 支付宝支付接口
     */
    private void getHttpAlipay(String order) {
        // Sends a GET with alipaySign=1 and order_no, and expects a "content" string that is
        // handed to AlipayHandle.
        RequestParams params = new RequestParams();


        params.put("alipaySign", 1);
        params.put("order_no", order);

        // This text is logged and, on any error, passed to PrefixHeader.HttpSet together with the
        // login state.
        String httpset = "PayTypeActivity页getHttpAlipay"+"https://api.shoppay.example/order?"+params;

        Log.i("PayTypeActivity",httpset);
        RequestUtils.ClientGet("https://api.shoppay.example/order?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject response) {
                try {
                 String content=response.getString("content");
                    Log.i("PayTypeActivity","getHttpAlipay:得到支付宝订单号:"+content+"/is="+is);
                    // Modes 1 and 2 call payIS with 1 and mode 3 with 3; since initView turns 0
                    // into 1, the plain pay call runs only for other mode values.
                    if (is == 1 || is == 2) {
                        AlipayHandle.payIS(PayTypeActivity.this,content, true, 1,order);
                    } else if (is == 3) {
                        AlipayHandle.payIS(PayTypeActivity.this,content, true, 3,order);
                    } else {
                        AlipayHandle.pay(PayTypeActivity.this,content, true);
                    }
                } catch (JSONException e) {
                    // A reply without "content" lands here and is reported through HttpSet instead
                    // of starting a payment.
                    e.printStackTrace();
                    Log.i("PayTypeActivity","getHttpAlipay:出现异常:"+e.getMessage());
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PayTypeActivity.this, false), httpset, PayTypeActivity.this);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Any network failure shows the time-out toast and reports the request text plus
                // the error.
                Toast.makeText(PayTypeActivity.this,getString(R.string.toast_time_out),Toast.LENGTH_LONG).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PayTypeActivity.this, false), httpset+error.toString(), PayTypeActivity.this);
            }
        });

    }

    private void loadHttpWhat(String order) {
        // The request itself uses the hand-built url below; params only appear in the logged and
        // reported text.
        RequestParams params = new RequestParams();
        params.put("unifiedOrder", 1);
        params.put("orderNo", order);
        System.out.println("发送微信请求");
        String url = "https://api.shoppay.example/order?unifiedOrder=1&orderNo="+order;
        Toast.makeText(PayTypeActivity.this, "正在加载中,请稍等...", Toast.LENGTH_LONG).show();

        String httpset = "PayTypeActivity页loadHttpWhat"+"https://api.shoppay.example/order?"+params;


        Log.i("ShopingHeaderView微信","https://api.shoppay.example/order?"+params);
        Log.i("ShopingHeaderView微信",url);
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            //处理回调
            @Override
            public void onMySuccess(JSONObject response) {
                try {

                    Log.i("ordersend :", String.valueOf(response));
                    // An empty reply shows the failure toast and stops before the getString calls.
                    if (response.length() == 0) {
                        Toast.makeText(PayTypeActivity.this, "提交失败，请重新提交！", Toast.LENGTH_SHORT).show();
                        PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PayTypeActivity.this, false), httpset.toString(), PayTypeActivity.this);
                        return;
                    }

                    // The API object is created and registered on each successful reply before
                    // WeChat is checked for.
                    api = WXAPIFactory.createWXAPI(PayTypeActivity.this, "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    // When WeChat is missing, the install check shows its toasts and returns, so no
                    // PayReq is built or sent.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(PayTypeActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
                        if (!api.isWXAppInstalled()) {
                            Toast.makeText(PayTypeActivity.this, "版本过低请更新版本", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    Log.i("api:", "" + api.isWXAppInstalled() + "  api:" + api.isWXAppInstalled());


                    // Each field comes from the reply; a missing key throws JSONException before
                    // sendReq, so an incomplete request is never sent.
                    PayReq request = new PayReq();
                    //拿到服务器返回的支付参数
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = response.getString("partnerId");//商户号
                    request.prepayId = response.getString("prepayId");//token
                    request.nonceStr = response.getString("nonceStr");//服务器的一串字符串
                    request.timeStamp = response.getString("timeStamp");//时间戳
                    request.sign = response.getString("sign");//签名
                    //包名写死的
                    request.packageValue = "Sign=WXPay";
                    Log.i("qweqwe", response.getString("prepayId"));
                    //将请求发送到微信
                    api.sendReq(request);

                    // Only in mode 1 is the order number stored under "RY", after the request has
                    // gone to WeChat.
                    if (is == 1) {
                        SharePreferenceUtil util = new SharePreferenceUtil(PayTypeActivity.this, "user");
                        util.setRY("RY", order);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("出现异常:" + e.getMessage());
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PayTypeActivity.this, false), httpset.toString(), PayTypeActivity.this);
                }
            }
            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(PayTypeActivity.this,getString(R.string.toast_time_out),Toast.LENGTH_LONG).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PayTypeActivity.this, false), httpset.toString(), PayTypeActivity.this);

            }
        });

    }

    /**
     * 财联堂支付
     */
    private void cltxPayHttp(String order) {
        // Request code 2 is the one onActivityResult checks when the password screen returns.
        Intent intent=new Intent(PayTypeActivity.this,PayPassActivity.class);
        intent.putExtra("order",order);
        startActivityForResult(intent,2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 2 with result 1 acts: mode 1 opens StatementOrderActivity with the order as
        // "ids" and is = 1, and then the screen closes for every mode; other results leave the
        // screen open.
        if (requestCode==2&&resultCode==1){
            if (is==1){
                Intent intent=new Intent(PayTypeActivity.this,StatementOrderActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("ids",order);
                bundle.putInt("is",1);
                intent.putExtras(bundle);
                startActivity(intent);
            }else if (is==3){
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
