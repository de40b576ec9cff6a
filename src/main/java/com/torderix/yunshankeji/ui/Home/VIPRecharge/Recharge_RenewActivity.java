/*
 * Renews a VIP service for an OBD device. On start it fills the OBD number from the "user"
 * preferences and asks the server which flow card (iccid) belongs to that OBD, writing the answer
 * into the second field. Two checkboxes pick the 360 plan (xuanzhe 0) or the 999 plan (xuanzhe 1)
 * and update the price texts. The submit button sends the iccid, the plan and the user key to
 * create an order, and a positive code hands the returned order to PayTypeActivity. The two
 * content links open Recharge_RenewActivity_360 for column 7 or 8.
 */
package com.torderix.yunshankeji.ui.Home.VIPRecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值续费
 */

public class Recharge_RenewActivity extends Activity implements View.OnClickListener {
    private String TAG = "Recharge_RenewActivity";
    private SharePreferenceUtil util;
    private TextView actionBarMainTitle;
    private EditText et_tab1,et_tab2;
    private TextView tv_tab1,tv_tab2;
    private CheckBox checkBox1,checkBox2;

    /**
     * Selected plan, sent as the order type: 0 for 360 and 1 for 999. It starts at 0 and changes
     * only when a checkbox becomes checked, so unchecking both boxes keeps the last choice.
     */
    private int xuanzhe = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_renew);
       util = new SharePreferenceUtil(this, "user");
        init();
    }

    private void init(){
        actionBarMainTitle = (TextView)findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("续费");
        et_tab1 = (EditText)findViewById(R.id.et_recharge_renew_tab1);
        et_tab2 = (EditText)findViewById(R.id.et_recharge_renew_tab2);
        // An empty string when no OBD_ID is stored, which makes httpGetOBD stop with a prompt
        // instead of calling the server.
        et_tab1.setText(util.getOBD("OBD_ID",""));
        checkBox1 = (CheckBox)findViewById(R.id.cb_recharge_renew_360);
        checkBox2 = (CheckBox)findViewById(R.id.cb_recharge_renew_999);
        tv_tab1 = (TextView)findViewById(R.id.tv_recharge_renew_button_tab1);
        tv_tab2 = (TextView)findViewById(R.id.tv_recharge_renew_button_tab3);


        findViewById(R.id.bt_recharge_renew_button_tab1).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.tv_recharge_renew_content1).setOnClickListener(this);
        findViewById(R.id.tv_recharge_renew_content2).setOnClickListener(this);

        // Checking one box unchecks the other, which fires that box's listener with false, so it
        // does nothing; at most one box stays checked and the two listeners never call each other
        // in a loop.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    xuanzhe = 0;
                    tv_tab1.setText("¥360");
                    tv_tab2.setText("180");
                    checkBox2.setChecked(false);
                }
            }
        });

        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    xuanzhe = 1;
                    tv_tab1.setText("¥999");
                    tv_tab2.setText("499.5");
                    checkBox1.setChecked(false);
                }
            }
        });

        // Runs once, after all views are bound; editing the OBD field later does not repeat the
        // lookup.
        httpGetOBD();

    }

    /**
     * 查看OBD所属商户
     */
    private void httpGetOBD(){
        String obdid = et_tab1.getText().toString();
        if (obdid == null || obdid.equals("")){
            Toast.makeText(this,"请输入OBD号",Toast.LENGTH_SHORT).show();
        }else {
            RequestParams params = new RequestParams();
            params.put("obdInfo","1");
            params.put("obdid",obdid);
            final String httpset = "Recharge_RenewActivity页获取obd所属商户:https://api.service.example/obd/?"+params;
            Log.i(TAG, httpset);
            RequestUtils.ClientGet("https://api.service.example/obd/?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        String content = result.getString("content");
                        // Empty content means the OBD is not registered. The login key and the
                        // logged request line are passed to PrefixHeader.HttpSet, and the user is
                        // told.
                        if (content == null || content.equals("")){
                            PrefixHeader.HttpSet(PrefixHeader.isUserLogin(Recharge_RenewActivity.this,false),httpset,Recharge_RenewActivity.this);
                            Toast.makeText(Recharge_RenewActivity.this,"OBD没有录入后台",Toast.LENGTH_SHORT).show();
                        }else {
                            result.getString("message");
                            String returnurl = result.getString("returnurl");
                            // The server may send the text "null" for no card, so only a real
                            // value is written into the iccid field; otherwise the same HttpSet
                            // call runs.
                            if (!returnurl.equals("null")){
                                et_tab2.setText(returnurl);
                            }else {
                                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(Recharge_RenewActivity.this,false),httpset,Recharge_RenewActivity.this);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onMyFailure(Throwable error) {
                    Toast.makeText(Recharge_RenewActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
                    // A network failure also passes the request line to HttpSet, besides showing
                    // the timeout notice.
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(Recharge_RenewActivity.this,false),httpset,Recharge_RenewActivity.this);
                }
            });
        }
    }

    /**
     * 提交续费订单
     */
    private void httpGetXF(int type){
        // The iccid field must be non-empty. It is filled by the OBD lookup or typed by the user.
        if (et_tab2.getText().toString() == null || et_tab2.getText().toString().equals("")){
            Toast.makeText(this,"请输入流量卡号",Toast.LENGTH_LONG).show();
        }else {
            RequestParams params = new RequestParams();
            params.put("submitOrder","1");
            params.put("iccid",et_tab2.getText().toString());
            // type carries xuanzhe, so the order follows the last checked box, and it is 0 if none
            // was ever checked.
            params.put("type",type);
            params.put("userkey", PrefixHeader.isUserLogin(this,false));
            // params carry the userkey and are kept out of the log
            Log.i(TAG, "httpGetXF:https://api.service.example/tsp/?");
            RequestUtils.ClientGet("https://api.service.example/tsp/?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        String message  = result.getString("message");
                        String content = result.getString("content");
                        // A positive code means the order was created: content holds the order,
                        // passed as "order" with is=3 to the payment screen. Zero or a negative
                        // code shows the server's message instead. A missing key throws
                        // JSONException, which is only printed.
                        if (code > 0){
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(Recharge_RenewActivity.this,PayTypeActivity.class);
                            bundle.putInt("is",3);
                            bundle.putString("order",content);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else {
                            Toast.makeText(Recharge_RenewActivity.this,message,Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onMyFailure(Throwable error) {
                    Toast.makeText(Recharge_RenewActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_recharge_renew_button_tab1:
                httpGetXF(xuanzhe);
                break;
            // Both links open the same activity; only the column differs, 7 for the 360 list and 8
            // for the 999 list.
            case R.id.tv_recharge_renew_content1:// 360
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this,Recharge_RenewActivity_360.class);
                bundle.putString("column","7");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_recharge_renew_content2:// 999
                Bundle bundle1 = new Bundle();
                Intent intent1 = new Intent(this,Recharge_RenewActivity_360.class);
                bundle1.putString("column","8");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
