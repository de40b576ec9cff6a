/*
 * Activity where the user types a phone number, asks for a verification code, and then submits
 * that code together with the device IMEI to bind the device. onCreate loads the layout and calls
 * init, which finds the views and registers this class as their click listener. onClick sends each
 * view id to one of two request methods, or closes the screen for the back icon. Both request
 * methods send a GET through RequestUtils.ClientGet and show the JSON "message" field of the reply
 * as a toast, or a fixed network-failure toast if the request fails.
 */
package com.torderix.yunshankeji.ui.Personal.DeviceBinding;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.TimeButton;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名： DeviceBindingFragment
 * <p>
 * 说明：   设备绑定
 */

public class DeviceBindingFragment extends Activity implements View.OnClickListener {
    private Button bt_ok;
    /**
     * Button that asks for a code; init sets its label with setTextBefore.
     */
    private TimeButton bt_device_binding_sendverification;
    private EditText et_phone, et_verification;
    private ImageView imageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_device_binding);
        init();
    }

    /**
     * Must run after setContentView, because each findViewById looks in that layout and would
     * return null before it.
     */
    private void init() {
        et_phone = (EditText) findViewById(R.id.et_device_binding_phone);
        et_verification = (EditText) findViewById(R.id.et_device_binding_verification);
        bt_ok = (Button) findViewById(R.id.bt_device_binding_ok);
        bt_device_binding_sendverification = (TimeButton) findViewById(R.id.bt_device_binding_sendverification);

        bt_ok.setOnClickListener(this);
        bt_device_binding_sendverification.setOnClickListener(this);

        bt_device_binding_sendverification.setTextBefore("发送验证码");

        // Extras are null when the activity is started without any, and then the phone field stays
        // empty for the user to fill in.
        Bundle bundle = getIntent().getExtras();
        imageView = (ImageView) findViewById(R.id.iv_device_binding_back);
        imageView.setOnClickListener(this);
        if (bundle != null) {
            et_phone.setText(bundle.getString("phone"));
        }
    }

    /**
     * Sends the typed code with the IMEI and the userkey, and shows the server's message whether
     * the binding works or not. The phone number is not part of these parameters.
     */
    private void httpGet(String captcha) {
        RequestParams params = new RequestParams();
        /*添加参数*/
        params.put("bindImei", "1");
        params.put("captcha", captcha);
        params.put("imei", PrefixHeader.getImei(this));
        // Sends whatever PrefixHeader.isUserLogin returns for the false argument.
        params.put("userkey", PrefixHeader.isUserLogin(this, false));
        Log.i("DeviceBindingFragment", "httpGet:https://api.shop.example/safety?");
        RequestUtils.ClientGet("https://api.shop.example/safety?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    String message = result.getString("message");
                    Toast.makeText(DeviceBindingFragment.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // If the reply has no "message" key the exception is only printed, so the user
                    // sees no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(DeviceBindingFragment.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Asks for a code for the given number; phoneCaptcha=true goes with it on every call.
     */
    private void httpGetPhone(String Phone) {
        RequestParams params = new RequestParams();
        /*添加参数*/
        params.put("phone", Phone);
        params.put("phoneCaptcha", true);
        Log.i("DeviceBindingFragment", "https://api.shop.example/Account/?" + params);
        RequestUtils.ClientGet("https://api.shop.example/Account/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject results) {
                try {
                    String toast = results.getString("message");
                    Toast.makeText(DeviceBindingFragment.this, toast, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(DeviceBindingFragment.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including the back icon, which ignores them.
        String Phone = et_phone.getText().toString();
        String Verification = et_verification.getText().toString();
        switch (v.getId()) {
            case R.id.bt_device_binding_sendverification:
                // An invalid number sends no request. For example, a number that
                // isPhoneNumberValid rejects only shows the "check the phone number" toast.
                if (PrefixHeader.isPhoneNumberValid(Phone)) {
                    httpGetPhone(Phone);
                } else {
                    Toast.makeText(this, "请验证手机号是否正确", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_device_binding_ok:
                // This only checks that both fields are non-empty; the phone number is not
                // validated again. For example, phone "138" with code "1234" still calls httpGet.
                if (!Phone.equals("") && !Verification.equals("")
                        && Phone != null && Verification != null) {
                    httpGet(Verification);
                } else {
                    Toast.makeText(this, "请填写信息", Toast.LENGTH_SHORT).show();
                }
                break;
            // The back icon closes the activity without any request.
            case R.id.iv_device_binding_back:
                finish();
                break;
        }
    }
}
