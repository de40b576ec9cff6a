/*
 * Collects the member's details before a VIP purchase and submits the order. On creation it starts
 * two account requests that prefill the form: one for phone and member card number, one for plate,
 * OBD and flow card numbers. Entering or scanning an OBD number triggers a lookup that fills the
 * flow card field. The submit button checks the required fields and the price choice from the
 * launching intent, then sends the order. On success it stores the OBD number through
 * SharePreferenceUtil and opens PayTypeActivity with the returned order content.
 */
package com.torderix.yunshankeji.ui.Home.VIPRecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.MipcaActivityCapture;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPInformationActivity extends Activity implements View.OnClickListener{
    /**
     * Fields as used below: textView1 holds the name, textView2 the phone, textView3 the plate
     * number, textView5 the OBD number, textView6 the flow card (SIM) number and textView7 the
     * member card number.
     */
    private EditText textView1, textView2, textView3, textView4, textView5,textView6, textView7;
    private TextView actionBarMainTitle;
    private SharePreferenceUtil util;
    /**
     * Price choice copied from the intent extra "type". It is -1 when the intent has no extras,
     * and that value blocks submission in onClick. If extras exist but lack the key, Bundle.getInt
     * yields 0, which passes the check.
     */
    private int type;
    private LoadingView loadingView;
    /**
     * Request code passed to the scanner activity and matched again in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Kept as a field so the anonymous listeners and HTTP callbacks can reach the activity, where
     * a bare this would mean the callback object.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_information);
        init();
    }

    private void init() {
        // LoadingView and the preferences helper must exist before loadHttp and the order
        // callbacks use them.
        loadingView = new LoadingView(this);
        util = new SharePreferenceUtil(this,"user");
        findViewById(R.id.bt_vip_button_ok).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.tv_car_data_obd).setOnClickListener(this);
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);//title
        actionBarMainTitle.setText("完善个人信息");
        textView1 = (EditText) findViewById(R.id.tv_vip_information_tab1);
        textView2 = (EditText) findViewById(R.id.tv_vip_information_tab2);
        textView3 = (EditText) findViewById(R.id.tv_vip_information_tab3);
        textView4 = (EditText) findViewById(R.id.tv_vip_information_tab4);
        textView5 = (EditText) findViewById(R.id.tv_vip_information_tab5);
        textView6 = (EditText) findViewById(R.id.tv_vip_information_tab6);
        textView7 = (EditText) findViewById(R.id.tv_vip_information_tab7);
        // Both requests run at the same time and finish in any order. Only loadHttp shows and
        // dismisses the loading view. Values that arrive later overwrite whatever the user has
        // already typed into those fields.
        loadHttp();
        loadHttpOBD();
        Bundle bundle = getIntent().getExtras();
       if (bundle != null){
           type = bundle.getInt("type");
       }else {
            type = -1;
            }

        /**
         * OBD输入框失去焦点时查询该OBD的信息
         */
        textView5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    httpGetOBD();
                }
            }
        });
    }

    /**
     * 获取手机号和会员卡号
     */
    private void loadHttp() {
        loadingView.show();
        String url = "https://api.carshop.example/account?";
        RequestParams params = new RequestParams();
        params.put("userkey", PrefixHeader.isUserLogin(context,false));
        params.put("userInfo",1);
        Log.i("VIPInformationActivity","loadHttp:"+url);
            RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray jsonArray) {
                loadingView.dismiss();
                try {
                    // The account response is an array and only its first element is read. On an
                    // empty array opt(0) returns null, and the resulting exception is swallowed by
                    // the broad catch below.
                    JSONObject rjson = (JSONObject) jsonArray.opt(0);
                    String phone = rjson.getString("phone");
                    String user_card = rjson.getString("user_card");

                    // org.json returns JSON null from getString as the text "null", so such values
                    // leave the field as it was instead of showing "null".
                    if (!phone.equals("null")) {
                        textView2.setText(phone);
                    }
                    if (!user_card.equals("null")) {
                        textView7.setText(user_card);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyFailure(Throwable t) {
                // A failure only hides the loading view, so the fields simply stay empty.
                loadingView.dismiss();
            }
        });
    }
    /**
     * 获取车牌号、OBD号和流量卡号
     */
    private void loadHttpOBD() {
        String url = "https://api.carshop.example/account/?";
        RequestParams params = new RequestParams();
        params.put("userOBD","1");
        params.put("userkey", PrefixHeader.isUserLogin(context,false));
        Log.i("VIPInformationActivity","loadHttpOBD:"+url);
        // Uses the single-object callback and no loading view, so the form stays usable while this
        // runs.
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                try {
                    // All three keys are read before any field is set. If one key is missing,
                    // getString throws and none of the three fields is filled.
                    String cart_no = jsonObject.getString("cart_no");
                    String obd_id = jsonObject.getString("obd_id");
                    String sim = jsonObject.getString("sim");

                    if (!cart_no.equals("null")) {
                        textView3.setText(cart_no);
                    }
                    if (!obd_id.equals("null")) {
                        textView5.setText(obd_id);
                    }
                    if (!sim.equals("null")) {
                        textView6.setText(sim);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyFailure(Throwable t) {
                Toast.makeText(context,getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @param types VIP价格选择
     */
    private void httpGet(int types) {
        // Every value is read from the form at call time, so edits made after the prefill are what
        // the server receives.
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("vipOrder", "1");
        params.put("type", types);
        params.put("name", textView1.getText().toString());
        params.put("carNo", textView3.getText().toString());
        params.put("obdId", textView5.getText().toString());
        params.put("phone", textView2.getText().toString());
        params.put("userCardNo", textView7.getText().toString());
        params.put("userKey", PrefixHeader.isUserLogin(context, false));
        // Request description kept only for the failure path, where it is recorded through
        // PrefixHeader.HttpSet.
        final String httpset = "VIPInformationActivity页购买提交:" + "https://api.carshop.example/order?" +params;
        Log.i("VIPInformationActivity","VIPInformationActivity页购买提交:https://api.carshop.example/order?");
        RequestUtils.ClientGet("https://api.carshop.example/order?", params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject jsonObject) {
                loadingView.dismiss();
                try {
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    String content = jsonObject.getString("content");
                    // Any code other than 1 is a rejection. For example, code 0 with an empty
                    // message shows the content text, and with a non-empty message shows the
                    // message.
                    if (code != 1) {
                        if (!message.equals("")) {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //保存OBD号到本地
                        util.setVIPOBD("VIPOBD",textView5.getText().toString());
                        Intent intent = new Intent(context, PayTypeActivity.class);
                        Bundle bundle = new Bundle();
                        // On success, content carries the order data handed to PayTypeActivity
                        // under the key "order", with is=3 like the other service orders.
                        bundle.putInt("is", 3);
                        bundle.putString("order", content);
                        intent.putExtras(bundle);
                       startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable t) {
                loadingView.dismiss();
                Toast.makeText(context,getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(context,false),httpset,context);//存入错误码
            }
        });
    }

    /**
     * Looks up an OBD number on the server. It returns the flow card number in "returnurl" and the
     * owning merchant in "content".
     */
    private void httpGetOBD() {
        String obdid = textView5.getText().toString();
        if (obdid == null || obdid.equals("")){
            Toast.makeText(context,"请输入OBD",Toast.LENGTH_SHORT).show();
        }else {
            RequestParams params = new RequestParams();
            params.put("obdInfo", "1");
            params.put("obdid", obdid);
            final String httpset = "VIPInformationActivity页获取obd所属商户:"  + "https://api.carshop.example/obd/?" +params;
            Log.i("VIPInformationActivity",httpset);
            RequestUtils.ClientGet("https://api.carshop.example/obd/?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject jsonObject) {
                    try {
                        // An empty "content" means the OBD is not registered. In that case the
                        // request is recorded and the user is told the OBD is not in the backend.
                        String name = jsonObject.getString("content");
                        String n = jsonObject.getString("message");
                        String iccid = jsonObject.getString("returnurl");
                        Log.i("VIPInformationActivity","获取obd所属商户:"+n);
                        if(name.equals("")||name==null){
                            PrefixHeader.HttpSet(PrefixHeader.isUserLogin(context,false),httpset,context);//存入错误码
                            Toast.makeText(VIPInformationActivity.this.context,"OBD没有录入后台",Toast.LENGTH_SHORT).show();
                        }else{
                            // A "returnurl" of the text "null" leaves the flow card field
                            // untouched and records the request instead.
                            if(!iccid.equals("null")){
                                textView6.setText(iccid);
                            }else{
                                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(context,false),httpset,context);//存入错误码
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onMyFailure(Throwable t) {
                    // Network failure shows a timeout toast and records the request description.
                    Toast.makeText(VIPInformationActivity.this.context,"网络连接超时",Toast.LENGTH_SHORT).show();
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(context,false),httpset,context);//存入错误码
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_vip_button_ok:
                String name = textView1.getText().toString();
                String OBD = textView5.getText().toString();
                String liuliang = textView6.getText().toString();
                String huiyuan = textView7.getText().toString();

                // Only the first missing item is reported, in this order: name, OBD, flow card,
                // member card, price type. For example, with a name entered but OBD empty, only
                // the OBD prompt appears. Phone and plate number are not required here.
                if (name.equals("") || OBD.equals("") || liuliang.equals("") || huiyuan.equals("") || (type <= -1)) {
                    if (name.equals("")) {
                        Toast.makeText(context, "请填写姓名", Toast.LENGTH_LONG).show();
                    } else if (OBD.equals("")) {
                        Toast.makeText(context, "请填写OBD号", Toast.LENGTH_LONG).show();
                    } else if (liuliang.equals("")) {
                        Toast.makeText(context, "请填写流量卡号", Toast.LENGTH_LONG).show();
                    } else if (huiyuan.equals("")) {
                        Toast.makeText(context, "请填写会员卡号", Toast.LENGTH_LONG).show();
                    }  else if (type <= -1) {
                        Toast.makeText(context, "请返回重新选择价格", Toast.LENGTH_LONG).show();
                    }
                } else {//真正购买提交
                    httpGet(type);
                }
                break;
            case R.id.tv_car_data_obd:
                Intent intent = new Intent(this, MipcaActivityCapture.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing scanner instance from the back
                // stack, clearing activities above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any non-null result intent is treated as a scan.
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (data != null){
                    Bundle bundle = data.getExtras();
                    //显示扫描到的内容
                    textView5.setText(bundle.getString("result"));
                    httpGetOBD();
                }else {
                    // A null result intent, for example from backing out of the scanner, shows a
                    // no-OBD-scanned toast and leaves the field unchanged.
                    Toast.makeText(this,"没有扫描到OBD",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
