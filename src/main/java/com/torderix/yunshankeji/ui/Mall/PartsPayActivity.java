/*
 * Collects what a parts order needs (a delivery address, a delivery window in days, a payment
 * method and an amount), submits it to the server, then starts an Alipay or WeChat payment for the
 * order number the server returns. initView wires the views and reads the order title from the
 * launching Intent, and onClick keeps the checkbox groups exclusive while recording the chosen day
 * count. onActivityResult stores the address picked in AddressActivity. httpGet only submits once
 * id, data and the amount are all set. Its success callback then chains into getHttpAlipay or
 * loadHttpWhat, depending on which payment box is ticked.
 */
package com.torderix.yunshankeji.ui.Mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.ui.PayType.Alipay.AlipayHandle;
import com.torderix.yunshankeji.ui.Personal.Address.AddressActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配件商城支付界面
 * */
public class PartsPayActivity extends Activity implements View.OnClickListener{

    /**
     * Works both as the click target that opens the address picker and as the display of the
     * chosen address.
     */
    private TextView  address;//地址
    /**
     * The four boxes form a single-choice group; exclusivity is enforced by hand in onClick rather
     * than by a RadioGroup.
     */
    private CheckBox checkBox1,checkBox2,checkBox3,checkBox4;//提货时间数据
    /**
     * Only cb_zfb is tested after the order is created: if it is unchecked, including when neither
     * box was ever ticked, the WeChat path runs.
     */
    private CheckBox cb_zfb,cb_wx;//选择支付宝或者微信
    private EditText  editText;//输入的金额
    private RelativeLayout rl_content_zfb,rl_content_wx;//点击框


    /**
     * -1 means no address has been chosen yet, and httpGet refuses to submit while it holds;
     * onActivityResult replaces it with the picked address's id.
     */
    private int id = -1;
    /**
     * Day count as text ("3", "7", "14" or "30"), sent as the "days" parameter; an empty string
     * blocks submission.
     */
    private String data = "";

    /**
     * Filled from the "title" extra; it stays "" when the Intent has no extras, and becomes null
     * if the extras lack that key.
     */
    private String title = "";


    /**
     * Only created inside the WeChat success callback, so it is null until the first WeChat
     * payment attempt.
     */
    private IWXAPI api;//微信支付配置信息

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_pay);
        initView();
    }

    private void initView(){
        TextView tvActionBarTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        tvActionBarTitle.setText("在线支付");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        address = (TextView) findViewById(R.id.tv_parts_pay_address);//地址

        checkBox1 = (CheckBox) findViewById(R.id.cb_parts_pay1);//提货3天内
        checkBox2 = (CheckBox) findViewById(R.id.cb_parts_pay2);//提货2周
        checkBox3 = (CheckBox) findViewById(R.id.cb_parts_pay3);//提货1周内
        checkBox4 = (CheckBox) findViewById(R.id.cb_parts_pay4);//提货1月后

        cb_zfb = (CheckBox) findViewById(R.id.cb_content_zfb);//支付宝
        cb_wx = (CheckBox) findViewById(R.id.cb_content_wx);//微信

        editText = (EditText) findViewById(R.id.et_mall_content_je);//编辑金额框

        rl_content_zfb = (RelativeLayout) findViewById(R.id.rl_content_zfb);//弹框框支付宝
        rl_content_wx = (RelativeLayout) findViewById(R.id.rl_content_wx);//弹框框微信

        cb_wx.setOnClickListener(this);//点击微信
        cb_zfb.setOnClickListener(this);//点击支付宝
        address.setOnClickListener(this);//点击地址
        checkBox1.setOnClickListener(this);//点击提货3天内
        checkBox2.setOnClickListener(this);//点击提货2周
        checkBox3.setOnClickListener(this);//点击提货1周内
        checkBox4.setOnClickListener(this);//点击提货1月后
        rl_content_wx.setOnClickListener(this);//选择微信
        rl_content_zfb.setOnClickListener(this);//选择支付宝
        findViewById(R.id.bt_mall_content_ok).setOnClickListener(this);//点击按钮

        //获取传递的值;
        Bundle bundle = getIntent().getExtras();
        // Without extras the order is submitted with an empty shop_title.
        if(bundle != null){
            title = bundle.getString("title");//订单名称;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_parts_pay_address://点击地址，获取收获地址
                startActivityForResult(new Intent(PartsPayActivity.this, AddressActivity.class), 1);
                break;
            // Each case ticks its own box, clears the other three and records the matching day
            // count; for example, tapping the second box leaves only it checked and sets data to
            // "14".
            case R.id.cb_parts_pay1://提货3天内
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                data = "3";
                break;
            case R.id.cb_parts_pay2://提货2周内
                checkBox1.setChecked(false);
                checkBox2.setChecked(true);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                data = "14";
                break;
            case R.id.cb_parts_pay3://提货1周内
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(true);
                checkBox4.setChecked(false);
                data = "7";
                break;
            case R.id.cb_parts_pay4://提货1月后
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(true);
                data = "30";
                break;
            // The checkbox itself and its surrounding row (the rl_content_* cases) apply the same
            // exclusive selection, so tapping either one selects that method.
            case R.id.cb_content_zfb://点击支付宝：钩
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
                break;
            case R.id.cb_content_wx://点击微信：钩
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
                break;
            case R.id.rl_content_zfb://点击选择支付宝：钩
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
                break;
            case R.id.rl_content_wx://点击选择微信
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
                break;
            case R.id.actionBarMainReturn://返回
                finish();
                break;
            case R.id.bt_mall_content_ok://点击确认（调用接口，生成订单）
                httpGet();
                break;
        }
    }

    //点击提交按钮
    private void httpGet() {
        // The amount is only checked for being empty and is sent as raw text, with no numeric
        // parsing.
        String money = editText.getText().toString();//获得金额框的值

        // Checks run in order (address, then delivery window, then amount), and the first one
        // missing shows its toast and sends nothing.
        if(id == -1){
            Toast.makeText(PartsPayActivity.this,"请选择您的收货地址",Toast.LENGTH_SHORT).show();
        }else if("".equals(data)){
            Toast.makeText(PartsPayActivity.this,"请选择约定时间",Toast.LENGTH_SHORT).show();
        }else if("".equals(money)){
            Toast.makeText(PartsPayActivity.this,"请输入金额",Toast.LENGTH_SHORT).show();
        }else {


            //上送接口
            RequestParams params = new RequestParams();//请求参数
            // These fields are always sent as empty strings; only money, days, shop_title, userkey
            // and address_id carry user data.
            params.put("ship_time", "");//配送时间
            params.put("ship", "");
            params.put("content", "");//留言
            params.put("pic_name", "");//上传发单图片名称 图片没有的话为空
            params.put("money", money);//实付金额
            params.put("days", data);//配送时间（天数）
            params.put("shop_title", title);//订单标题
            params.put("userkey", PrefixHeader.isUserLogin(this,false));//用户令牌
            params.put("address_id", id);//地址id
            Log.i("PartsPayActivity","httpGet:"+"https://api.partsmall.example/AutoParts/?");
            //开始请求上传
            RequestUtils.ClientGet("https://api.partsmall.example/AutoParts/?",params,new NetCallSingleBack(){
                @Override
                public void onMySuccess(JSONObject response) {
                    try {
                        // The response must contain code, message and content. If any is missing,
                        // a JSONException is thrown and only printed, so no payment starts.
                        int code = response.getInt("code");
                        String message = response.getString("message");
                        String content = response.getString("content");
                        // The server's message is shown whether or not the order succeeded.
                        Toast.makeText(PartsPayActivity.this,message,Toast.LENGTH_SHORT).show();
                        // A positive code means the order was created, and content is then treated
                        // as the order number passed to the payment step.
                        if(code > 0){
                            //如果请求成功
                            if(cb_zfb.isChecked()){//如果支付宝
                                getHttpAlipay(content);
                            }else {
                                //选微信
                                loadHttpWhat(content);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A network failure shows the timeout message to the user.
                @Override
                public void onMyFailure(Throwable error) {
                    Toast.makeText(PartsPayActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * 本地加载支付宝支付
     */
    private void getHttpAlipay(String order) {
        //传递参数
        RequestParams params = new RequestParams();
        // Asks the server to sign an Alipay request for the order. The "content" of the reply is
        // handed to AlipayHandle.payIS together with the original order number.
        params.put("alipaySign", 1);
        params.put("order_no", order);
        // Kept so that exceptions and failures can be reported through PrefixHeader.HttpSet with
        // the request that caused them.
        String httpset = "PayTypeActivity页getHttpAlipay" + "https://api.partsmall.example/order?" + params;
        Log.i("PartsPayActivity", httpset);
        RequestUtils.ClientGet("https://api.partsmall.example/order?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject response) {
                try {

                    //得到订单号
                    String content = response.getString("content");
                    Log.i("PartsPayActivity","getHttpAlipay:得到支付宝订单号:"+content);
                    //进行支付宝支付
                    AlipayHandle.payIS(PartsPayActivity.this, content,true,3,order);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("PartsPayActivity","getHttpAlipay:出现异常:"+e.getMessage());
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PartsPayActivity.this,false), httpset, PartsPayActivity.this);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure the user sees a timeout message and the request text plus the error
                // string are reported.
                Toast.makeText(PartsPayActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PartsPayActivity.this,false), httpset + error.toString(), PartsPayActivity.this);
            }
        });

    }

    /**
     * 本地加载微信支付请求
     */
    private void loadHttpWhat(String order) {
        //参数设定

        RequestParams params = new RequestParams();
        params.put("unifiedOrder", 1);
        params.put("orderNo", order);

        //显示
        System.out.println("发送微信请求");
        // The request itself uses this hand-built query string with the two-argument ClientGet;
        // params only feeds the httpset and log strings.
        final String httpUrl = "https://api.partsmall.example/order?unifiedOrder=1&orderNo=" + order;
        Toast.makeText(PartsPayActivity.this, "正在加载中,请稍等...", Toast.LENGTH_LONG).show();
        final String httpset = "PayTypeActivity页loadHttpWhat" + "https://api.partsmall.example/order?" + params;

        Log.i("ShopingHeaderView微信", "https://api.partsmall.example/order?" + params);
        Log.i("ShopingHeaderView微信", httpUrl);
        RequestUtils.ClientGet(httpUrl, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject response) {
                try {
                    Log.i("ordersend :", String.valueOf(response));
                    if (response.length() == 0) {
                        Toast.makeText(PartsPayActivity.this, "提交失败，请重新提交！", Toast.LENGTH_SHORT).show();

                        PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PartsPayActivity.this,false), httpset.toString(), PartsPayActivity.this);
                        return;
                    }

                    // The API object is registered again on every successful response.
                    api = WXAPIFactory.createWXAPI(PartsPayActivity.this, "YOUR_WECHAT_APP_ID");
                    api.registerApp("YOUR_WECHAT_APP_ID");

                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(PartsPayActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();

                        if (!api.isWXAppInstalled()) {
                            Toast.makeText(PartsPayActivity.this, "版本过低请更新版本", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    Log.i("api:", api.isWXAppInstalled() + "  api:" + api.isWXAppInstalled());

                    // The prepay fields come straight from the top-level response; if any of
                    // partnerId, prepayId, nonceStr, timeStamp or sign is missing, the exception
                    // skips sendReq and is reported via HttpSet.
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = response.getString("partnerId");
                    req.prepayId = response.getString("prepayId");
                    req.nonceStr = response.getString("nonceStr");
                    req.timeStamp = response.getString("timeStamp");
                    req.sign = response.getString("sign");
                    // A fixed package value; every other field except appId comes from the server.
                    req.packageValue = "Sign=WXPay";
                    Log.i("qweqwe", response.getString("prepayId"));
                    api.sendReq(req);

                } catch (JSONException e) {
                    e.printStackTrace();

                    System.out.println("出现异常:" + e.getMessage());

                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PartsPayActivity.this,false), httpset.toString(), PartsPayActivity.this);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(PartsPayActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(PartsPayActivity.this,false), httpset.toString(), PartsPayActivity.this);
            }
        });

    }

    /*
    * 返回值
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is examined, not the requestCode 1 passed in onClick, so any child
        // activity returning result 1 with a "bundle" is treated as an address pick.
        super.onActivityResult(requestCode, resultCode, data);

        // Backing out of the picker usually yields null data, which shows the "no address" toast
        // while keeping any previously chosen id.
        if(data == null){
            Toast.makeText(PartsPayActivity.this,"没有获取到地址，请重新选择",Toast.LENGTH_SHORT).show();
        }else {
            switch (resultCode){
                case 1://回退发单地址类别
                    Bundle bundle = data.getBundleExtra("bundle");
                    if(bundle != null) {
                        AddressEntity entity = (AddressEntity) bundle.getSerializable("AddressEntity");
                        // The address id becomes the address_id sent by httpGet, and the address text
                        // replaces the prompt in the address view.
                        id = entity.getId();
                        address.setText(entity.getAddress());
                    }else{
                        Toast.makeText(PartsPayActivity.this,"没有获取到地址，请重新选择",Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }

    }
}
