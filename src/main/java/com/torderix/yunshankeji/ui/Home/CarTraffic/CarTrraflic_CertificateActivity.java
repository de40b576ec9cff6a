/*
 * Collects a certificate-replacement request with a name, a phone number, free text of up to limit
 * characters with a live character counter, and an agreement checkbox. Clicks on the return
 * button, the submit button and the checkbox all go through onClick. Submitting runs httpGet,
 * which validates the fields in order and shows a toast for the first problem it finds. Otherwise
 * it sends a GET request with the form values and a fixed set of empty order fields. A positive
 * "code" in the reply closes the screen; any other code keeps the form open with the server's
 * message.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/** 补证换证的申报界面 */
public class CarTrraflic_CertificateActivity extends Activity implements View.OnClickListener {

    private EditText mEditText,et_name,et_phone;
    /**
     * One value drives both the input LengthFilter and the counter text, so both change together.
     */
    private int  limit=500;
    /**
     * Field initializers run in declaration order, so limit is already 500 here and this becomes
     * "/500".
     */
    private final String strLimit= "/"+limit;
    private TextView tv_zishu;
    private CheckBox checkBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        initView();
    }

    private void initView() {
        TextView textView = findViewById(R.id.actionBarMainTitle);
        textView.setText("补证换证");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.bt_ticket_ok).setOnClickListener(this);

        mEditText= findViewById(R.id.inputEditContent);
        et_name= findViewById(R.id.et_ticket_name);
        et_phone= findViewById(R.id.et_ticket_phone);
        tv_zishu= findViewById(R.id.inputFontLimit);

        // Shows the counter before any typing, in the same "count/limit" form that
        // afterTextChanged keeps up to date.
        tv_zishu.setText("0/"+limit);

        checkBox= findViewById(R.id.cb_certificate);
        checkBox.setOnClickListener(this);

        init();

    }

    private void init() {

        // The filter stops input past limit characters, so the counter tops out at "500/500".
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int num = str.length();
                // num+strLimit is string concatenation. For example, 12 typed characters give
                // "12/500".
                tv_zishu.setText(String.valueOf(num+strLimit));
            }
        });
    }

    private void httpGet() {
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String content= mEditText.getText().toString();
        // Only an exactly empty string fails these checks, so input made of spaces passes. The
        // checks run in order, and only the first failure is reported.
        if ("".equals(name)){
            Toast.makeText(this,"请填写姓名",Toast.LENGTH_LONG).show();
        }else if ("".equals(phone)){
            Toast.makeText(this,"请填写电话",Toast.LENGTH_LONG).show();
        }
        else if ("".equals(content)){
            Toast.makeText(this,"请填写内容",Toast.LENGTH_LONG).show();
        }
        else if (!checkBox.isChecked()){
            Toast.makeText(this,"请同意服务协议",Toast.LENGTH_LONG).show();
        }
        else {
            RequestParams map = new RequestParams();
            map.put("submitOrder","1");
            map.put("name", name);
            map.put("phone", phone);
            map.put("content", content);
            // The login check's result is sent as the user key, with the parameter named
            // "userKey".
            map.put("userKey", PrefixHeader.isUserLogin(this, false));
            // These order fields are always sent empty from this screen, and type is always the
            // int 2.
            map.put("piclist","");
            map.put("type", 2);
            map.put("violationNo","");
            map.put("carNo","");
            map.put("violationMoney","");
            map.put("rewardMoney","");

            String url = "https://api.carservice.example/Violation/?";
            Log.i("CarTrraflic_Inspect", url);
            RequestUtils.ClientGet(url, map, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        // getInt and getString throw JSONException if either key is missing. It is
                        // caught below, where the trace is printed and no toast is shown.
                        int code = result.getInt("code");
                        String msg = result.getString("message");
                        // A positive code closes the form. Zero or negative leaves it open so the
                        // user can retry.
                        if (code>0){
                            Toast.makeText(CarTrraflic_CertificateActivity.this, msg, Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(CarTrraflic_CertificateActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    Toast.makeText(CarTrraflic_CertificateActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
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
            case R.id.bt_ticket_ok:
                // Validation and sending both happen inside httpGet. A failed check sends nothing.
                httpGet();
                break;
            case R.id.cb_certificate:
                // The box is already flipped here: ticking it opens the agreement.
                checkBox.setSelected(!checkBox.isChecked());
                if (checkBox.isChecked()){
                    checkBox.setSelected(true);
                    // Opens BlankDiaLog with "服务协议" under the "gone" extra.
                    Intent intent = new Intent(this, BlankDiaLog.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gone","服务协议");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else {
                    checkBox.setSelected(false);
                }
                break;
        }
    }
}
