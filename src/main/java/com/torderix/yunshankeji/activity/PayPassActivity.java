/*
 * Collects a payment password and pays an order from the account balance through one GET request.
 * The order number comes from the launching intent's extras under "order", and the user key from
 * PrefixHeader.isUserLogin. While the request runs, a loading view is shown and the submit button
 * is disabled, so a second tap cannot send another payment. Both are restored on the success and
 * the failure callbacks. A positive server code sets result 1 for the caller and closes the
 * screen; otherwise the server's message is shown.
 */
package com.torderix.yunshankeji.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPassActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editPay;
    private Button submit;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pass);
        TextView title = (TextView)findViewById(R.id.actionBarMainTitle);
        title.setText("支付密码");
        editPay = (EditText)findViewById(R.id.edit_pay_pass);
        loadingView = new LoadingView(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit = (Button)findViewById(R.id.btnSubmit);
        // The return arrow has its own listener, so onClick below serves only the submit button.
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String string = editPay.getText().toString();
        // An empty field stops before any request; only a non-empty string is sent as payPassword.
        if(string != null && !"".equals(string)){
            loadingView.show();
            submit.setEnabled(false);
            String url = "http://obd.carapp.example/pay/?";
            RequestParams paramsPay = new RequestParams();
            // accountPay 1 and vouchersId 0 are sent as fixed values with every payment.
            paramsPay.put("accountPay", "1");
            paramsPay.put("userKey",PrefixHeader.isUserLogin(PayPassActivity.this, false));
            // getExtras() must be non-null and hold "order". The value is read on each tap, not
            // cached.
            paramsPay.put("orderNo", getIntent().getExtras().getString("order"));
            paramsPay.put("vouchersId","0");
            paramsPay.put("payPassword",string);
            Log.i("ShopingHeaderView余额支付", url);
            RequestUtils.ClientGet(url, paramsPay, new NetCallSingleBack(){

                @Override
                public void onMySuccess(JSONObject result) {
                    loadingView.dismiss();
                    submit.setEnabled(true);
                    try {
                        int returnCode = result.getInt("code");
                        if(returnCode > 0){
                            Log.i("我到这里来了","1"+returnCode);
                            loadingView.dismiss();
                            Toast.makeText(PayPassActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                            // Result code 1 differs from the RESULT_CANCELED that a back press
                            // yields, so the caller can detect success.
                            setResult(1);
                            finish();
                        }else {
                            Log.i("我到这里来了","2"+returnCode);
                            // A missing content field throws JSONException here. That lands in the
                            // catch and shows the unknown-result toast.
                            Toast.makeText(PayPassActivity.this,result.getString("content"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(PayPassActivity.this,"支付结果未知，请稍后查看订单状态",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    submit.setEnabled(true);
                    loadingView.dismiss();
                    Toast.makeText(PayPassActivity.this,getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
                }

            });
        }else {
            Toast.makeText(this,"请输入支付密码",Toast.LENGTH_SHORT).show();
            loadingView.dismiss();
        }
    }
}
