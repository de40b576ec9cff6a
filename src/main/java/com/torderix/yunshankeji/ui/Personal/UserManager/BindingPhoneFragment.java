/*
 * Activity screen that changes the phone number bound to the account, using a verification code.
 * Pressing the send button calls loadHttpVerification, which asks the server for a code and stores
 * the typed number in oldPhone. Pressing submit checks the number's format; loadHttp then checks
 * the code, the password and that the number still equals oldPhone, and sends all of them with the
 * user key. On a positive response code the new number replaces the "phone" entry in the "user"
 * preferences and the screen closes. oldPhone is the only state shared between the two requests.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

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
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.util.TimeButton;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneFragment extends Activity implements View.OnClickListener {

    private TextView actionBarMainTitle;
    private EditText editPhone, editPass;
    private EditText editVerifi;
    /**
     * Null until a code has been requested; while it is null, loadHttp skips the same-number
     * check.
     */
    private String oldPhone;
    private TimeButton button;

    private SharePreferenceUtil util;

    /**
     * Lets the anonymous callbacks reach the activity when building toasts.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_binding_phone);

        init();
    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("绑定手机号");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        editPhone = (EditText) findViewById(R.id.editPhone);
        editPass = (EditText) findViewById(R.id.editPass);
        editVerifi = (EditText) findViewById(R.id.ed_binding_verification);

        findViewById(R.id.textAgreement).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        button = (TimeButton) findViewById(R.id.bt_binding_sendverification);
        button.setOnClickListener(this);
        // Opens the "user" preferences; util is only used by the success callback in loadHttp.
        util = new SharePreferenceUtil(context, "user");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_binding_sendverification:      //验证码
                Log.i("BindingPhoneFragment", "oldPhone" + editPhone.getText().toString());
                if (editPhone.getText().toString() != null && !"".equals(editPhone.getText().toString())) {
                    // The returned value is the phone argument itself, given back before any
                    // response arrives, so oldPhone is recorded even when the code request later
                    // fails.
                    oldPhone = loadHttpVerification(BindingPhoneFragment.this, editPhone.getText().toString());
                } else {
                    Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textAgreement:        //协议
                Intent intent = new Intent(context, BlankDiaLog.class);
                Bundle bundle = new Bundle();
                bundle.putString("gone", "服务协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.btnSubmit:      //提交
                if (PrefixHeader.isPhoneNumberValid(editPhone.getText().toString())) {
                    loadHttp();
                } else {
                    Toast.makeText(context, "请绑定正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    /**
     * 发送请求验证码
     *
     * @param activity
     * @param phone
     */
    public String loadHttpVerification(final Activity activity, final String phone) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        //发送验证码
        params.put("phoneCaptcha", true);
        // Whatever message the server returns, success or refusal, is shown as a toast; no code
        // field is checked here.
        RequestUtils.ClientGet("https://api.carapp.example/Account?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {

                try {
                    String toast = result.getString("message");
                    Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(activity, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
        // Returns synchronously; the request's outcome is only reported through the toasts above.
        return phone;
    }


    private void loadHttp() {
        final String phone = editPhone.getText().toString();
        String verifi = editVerifi.getText().toString();
        String pass = editPass.getText().toString();
        // Checks stop at the first failure, in code, password, same-number order.
        if ("".equals(verifi) || verifi == null) {
            Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(pass) || pass == null) {
            Toast.makeText(context, "登录密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (oldPhone != null && !oldPhone.equals(phone)) {
            Toast.makeText(context, "请与原手机号保持一致", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("phone", phone);
            requestParams.put("captcha", verifi);
            requestParams.put("password", pass);
            // The flag is sent as the string "1", unlike the integer flags on the other binding
            // screens.
            requestParams.put("updatePhone", "1");
            requestParams.put("userKey", PrefixHeader.isUserLogin(context, false));
            Log.i("up_phone_url", "https://api.carapp.example/Account?");
            RequestUtils.ClientGet("https://api.carapp.example/Account?", requestParams, new NetCallSingleBack() {

                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        // Any positive code counts as success; zero or a negative code shows the
                        // server's own message.
                        if (result.getInt("code") > 0) {

                            Toast.makeText(context, "更改绑定成功", Toast.LENGTH_SHORT).show();
                            // The "user" preferences get the phone value that was sent.
                            util.remove("phone");
                            // phone is declared final so this anonymous callback can read it.
                            util.setPhoneString("phone", phone);
                            finish();
                        } else {
                            Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        // A response lacking code, or lacking message on the failure branch, ends
                        // here with no toast and the screen left open.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            });

        }

    }
}
