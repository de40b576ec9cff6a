/*
 * Shows the payment screen opened after a scan: it reads the scanned text from the intent extra
 * "result" into shopstr, and it mirrors the typed amount into a title tab. On creation it asks the
 * voucher endpoint for the user's car-wash voucher count. A count that comes back opens a dialog,
 * and that dialog can spend a voucher through httpGet. The confirm button instead sends the amount
 * and shopstr through httpGetZF, which either opens PayTypeActivity or finishes. Every request
 * carries the key returned by PrefixHeader.isUserLogin, and every reply is handled in callbacks
 * that show toasts or close the screen.
 */
package com.torderix.yunshankeji.ui.Home.Scancode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanPaymentActivity extends Activity implements View.OnClickListener{
    private LoadingView loadingView;
    private TextView tv_scanpayment_tltle_tab1;
    private TextView tv_scanpayment_tltle_tab2;
    private TextView actionBarMainTitle;
    private EditText money;
    /**
     * Starts as an empty string so the confirm-button check treats a missing scan as an error. It
     * is sent under the key "shopstr" when spending a voucher and under "shopStr" when paying.
     */
    private String shopstr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanpayment);
        init();
    }

    private void init() {
        loadingView=new LoadingView(ScanPaymentActivity.this);
        actionBarMainTitle= (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("立即支付");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.bt_scanpayment_ok).setOnClickListener(this);

        tv_scanpayment_tltle_tab1= (TextView) findViewById(R.id.tv_scanpayment_tltle_tab1);
        tv_scanpayment_tltle_tab2= (TextView) findViewById(R.id.tv_scanpayment_tltle_tab2);
        money= (EditText) findViewById(R.id.et_scanpayment_money);
        // Only afterTextChanged does anything: after each edit the whole amount text is copied
        // into the second tab, so typing "25" shows "2" and then "25".
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_scanpayment_tltle_tab2.setText(s.toString());
            }
        });

        // The voucher request goes out before shopstr is read below; the dialog it may open reads
        // the shopstr field only at the moment "使用" is clicked.
        httpGetText();

        // 获取扫码结果
        Bundle bundle = getIntent().getExtras();
        // Without extras, shopstr keeps its empty value, and pressing confirm then shows the
        // scan-error toast and closes the screen.
        if (null != bundle){
            shopstr=bundle.getString("result");
        }else {
            Toast.makeText(ScanPaymentActivity.this,"扫描错误，请重新扫描",Toast.LENGTH_LONG).show();
        }
        Log.i("ScanPaymentActivity","shopstr:"+shopstr);

    }

    /**
     * Sends carWash=1 with the user key and expects a JSON array; only the first element's "count"
     * field is read.
     */
    private void httpGetText() {
        RequestParams params=new RequestParams();
        params.put("carWash","1");
        params.put("userkey",PrefixHeader.isUserLogin(ScanPaymentActivity.this,false));

        Log.i("ScanPaymentActivity","httpGetText:https://api.carwash.example/Vouchers?");

        RequestUtils.ClientGet("https://api.carwash.example/Vouchers?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                try {
                    if (results.length()>0){
                        JSONObject object=(JSONObject)results.opt(0);
                        String count=object.getString("count");
                        // On Android, org.json's getString turns a JSON null into the text "null",
                        // so that text is the no-vouchers signal here.
                        if ("null".equals(count) || null==count){
                            tv_scanpayment_tltle_tab1.setText("0张");
                            Toast.makeText(ScanPaymentActivity.this,"没有查询到您的洗车券",Toast.LENGTH_SHORT).show();
                        }else {
                            tv_scanpayment_tltle_tab1.setText(count+"张");

                            // Any other count text, including "0", is shown with the suffix 张 and
                            // opens the voucher dialog.
                            ShowDialog();
                        }
                    }else {
                        // An empty array shows zero vouchers but, unlike the null case, shows no
                        // toast.
                        tv_scanpayment_tltle_tab1.setText("0张");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(ScanPaymentActivity.this,"网络连接超时",Toast.LENGTH_LONG).show();
            }
        });
    }
    //http线程使用洗车券
    private void httpGet(String shopstr){
        // The loading view is dismissed in both callbacks so it does not stay on screen after
        // either outcome.
        loadingView.show();
        RequestParams params=new RequestParams();
        params.put("useCarWash","1");
        params.put("userkey",PrefixHeader.isUserLogin(ScanPaymentActivity.this,false));
        params.put("shopstr",shopstr);
        // The full request text is built by concatenating the base URL with the query string
        // produced by RequestParams.toString; it is used only when the reply code is not positive.
        final String httpset="https://api.carwash.example/Vouchers?"+params;
        Log.i("ScanPaymentActivity","ScanPaymentActivity页面使用洗车卷：https://api.carwash.example/Vouchers?");

        RequestUtils.ClientGet("https://api.carwash.example/Vouchers?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    String msg=result.getString("message");
                    int code=result.getInt("code");
                    // A positive code means the voucher was used: the server message is shown and
                    // the screen closes. Zero or a negative code shows the message, keeps the
                    // screen open and hands the user key and request text to PrefixHeader.HttpSet.
                    if (code>0){
                        Toast.makeText(ScanPaymentActivity.this,msg,Toast.LENGTH_LONG).show();
                        finish();
                    }else {
                        Toast.makeText(ScanPaymentActivity.this,msg,Toast.LENGTH_LONG).show();
                        PrefixHeader.HttpSet(PrefixHeader.isUserLogin(ScanPaymentActivity.this,false),httpset,ScanPaymentActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                Toast.makeText(ScanPaymentActivity.this,"网络连接超时",Toast.LENGTH_LONG).show();
            }
        });
    }
    //http线程获取自付信息
    private void httpGetZF(){
        // Only an empty amount is rejected here; the text is otherwise sent as typed, with no
        // number check.
        if("".equals(money.getText().toString())){
            Toast.makeText(ScanPaymentActivity.this,"请输入金额",Toast.LENGTH_LONG).show();
        }else {
            RequestParams params=new RequestParams();
            params.put("pay","1");
            params.put("money",money.getText().toString());
            params.put("shopStr",shopstr);
            params.put("userkey",PrefixHeader.isUserLogin(ScanPaymentActivity.this,false));

            Log.i("ScanPaymentActivity","httpGetZF:https://api.carwash.example/carWash/?");

            RequestUtils.ClientGet("https://api.carwash.example/carWash/?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        final int code=result.getInt("code");
                        final String msg=result.getString("message");
                        String content=result.getString("content");

                        // Code 0 opens PayTypeActivity with is=3 and the reply's "content" as the
                        // order, while this screen stays underneath. Code 1 shows the message and
                        // closes. Any other code gives no feedback.
                        if (code==0){
                            Bundle bundle=new Bundle();
                            Intent intent=new Intent(ScanPaymentActivity.this, PayTypeActivity.class);
                            bundle.putInt("is",3);
                            bundle.putString("order",content);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        else if (code==1){
                            Toast.makeText(ScanPaymentActivity.this,msg,Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable arg0) {
                    Toast.makeText(ScanPaymentActivity.this,"网络连接超时",Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * The dialog cannot be cancelled, so the user must press a button. The positive button "不使用"
     * closes the whole screen, and the negative button "使用" spends a voucher with the current
     * shopstr.
     */
    private void ShowDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("温馨提示")
                .setCancelable(false).setMessage("确定使用您的洗车券吗？")
                .setPositiveButton("不使用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ScanPaymentActivity.this.finish();
                    }
                }).setNegativeButton("使用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        httpGet(shopstr);
                    }
                }).create();
        alertDialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_scanpayment_ok:
                // Rejects both an empty scan and the literal text "null", and closes the screen so
                // the user scans again.
                if ("null".equals(shopstr)|| "".equals(shopstr)){
                    Toast.makeText(ScanPaymentActivity.this,"扫描错误，请重新扫描",Toast.LENGTH_LONG).show();
                    finish();
                }else {
                    httpGetZF();
                }
                break;
        }
    }
}
