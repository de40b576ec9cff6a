/*
 * Signs a user in with an account name and password, adding a phone-code step when the server asks
 * for one. A submit click checks field lengths, then the check flag decides whether to send the
 * plain login request or the verified one. A login reply with code 2 clears that flag and reveals
 * the phone and code rows, so the next submit takes the second step. When either path gets a
 * usable key, it stores the name, the optional password and the key, then fetches user info to
 * save the phone. That step is the only place finish is called, and Back is consumed, so the
 * screen stays open until then.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.ui.Personal.Login.RePassword.RePassWordFragment;
import com.torderix.yunshankeji.ui.Personal.Login.Register.RegisterFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.util.TimeButton;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des:登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText editUser;
    private EditText editPass;

    /**
     * This is the user-name request parameter and also the preferences key under which the name is
     * saved and restored.
     */
    private String nameUrl = "username";
    /**
     * This is only the password request parameter; the saved password uses the preferences key
     * "pass" instead.
     */
    private String passUrl = "password";
    /**
     * Preferences store named "user", created in init before any request can run.
     */
    private SharePreferenceUtil util;
    private CheckBox loginRememberPassword;
    private Button login;
    private LoadingView loadingView;
    private TimeButton timeButton;
    private LinearLayout ll_login_verification;
    private LinearLayout ll_login_phone;
    /**
     * Starts true and is only set false by a login reply with code 2. While it is false, submit
     * sends httpGetYZ instead of httpGetLogin; nothing on this screen sets it back.
     */
    private boolean check=true;
    private EditText editPhone;
    private EditText editVerification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        init();
    }

    private void init() {
        util = new SharePreferenceUtil(LoginActivity.this, "user");
        loadingView = new LoadingView(this);
        editUser = (EditText) findViewById(R.id.et_login_username);
        editPass = (EditText) findViewById(R.id.et_login_password);
        editPhone= (EditText) findViewById(R.id.et_login_phone);
        editVerification= (EditText) findViewById(R.id.et_login_verification);
        timeButton= (TimeButton) findViewById(R.id.bt_login_sendverification);
        timeButton.setOnClickListener(this);
        timeButton.setTextBefore("发送验证码");
        ll_login_verification= (LinearLayout) findViewById(R.id.ll_login_verification);
        ll_login_phone= (LinearLayout) findViewById(R.id.ll_login_phone);
        login = (Button) findViewById(R.id.loginSubmit);
        loginRememberPassword = (CheckBox) findViewById(R.id.loginRememberPassword);
        login.setOnClickListener(this);
        LinearLayout mRelativeLayout = (LinearLayout) findViewById(R.id.loginMainBackground);
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the background hides the keyboard for the name and password fields.
                InputMethodManager imm = (InputMethodManager) LoginActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editUser.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(editPass.getWindowToken(), 0);
            }

        });

        findViewById(R.id.loginRegister).setOnClickListener(this);
        findViewById(R.id.loginForgetPassword).setOnClickListener(this);
        findViewById(R.id.tv_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_wx).setOnClickListener(this);


        // This runs once, right after inflation, so it restores saved values only if the box
        // starts checked in the layout. The password is read back from "pass", the same key both
        // login paths write it to.
        if (loginRememberPassword.isChecked() && util != null) {
            editUser.setText(util.getUserName(nameUrl, ""));
            editPass.setText(util.getUserName("pass", ""));
        }

    }

    /**
     * 登录请求
     */
    public void httpGetLogin(final String userName, final String userPass) {
        // Sends the name and password with a login flag and the device IMEI taken from
        // PrefixHeader.
        RequestParams params = new RequestParams();
        params.put(nameUrl, userName);
        params.put(passUrl, userPass);
        params.put("login", true);
        params.put("imei", PrefixHeader.getImei(this));
        // Both callbacks dismiss the loading view first, before any JSON parsing can fail.
        loadingView.show();
        Log.i("LoginActivity", "httpGetLogin:https://api.shop-sample.example/Account/?");
        RequestUtils.ClientGet("https://api.shop-sample.example/Account/?", params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                String key1 = null;
                try {
                    // content is read before code. A reply without content therefore goes to the
                    // catch and shows the time-out message, even when code is 2.
                    key1 = result.getString("content");
                    int code = result.getInt("code");
                    // Code 2 switches to the second step: the flag flips, the phone and code rows
                    // appear, and the user must submit again.
                    if(code==2){
                        check=false;
                        ll_login_verification.setVisibility(View.VISIBLE);
                        ll_login_phone.setVisibility(View.VISIBLE);
                        String toast = result.getString("message");
                        Toast.makeText(LoginActivity.this,toast,Toast.LENGTH_SHORT).show();
                    }else{
                        // A key is accepted only if it is longer than four characters. A JSON null
                        // read with getString comes back as the text null, which is four
                        // characters long and so fails this test.
                        if (!"".equals(key1) && key1.length() > 4) {
                            util.clear();
                            util.setUserName(nameUrl, userName);
                            if (loginRememberPassword.isChecked()) {
                                util.setPassString("pass", userPass);
                            }
                            util.setUserkey("userKey", key1);
                            // The user-info request starts only after the name and key have been
                            // written.
                            httpGetNo();
                        } else {
                            String toast = result.getString("message");
                            Toast.makeText(LoginActivity.this,toast,Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // A parse error shows the same time-out message as a network failure.
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                Toast.makeText(LoginActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();

            }

        });
    }

    /**
     * @des:二次验证
     */
    private void httpGetYZ(final String name, final  String pass, String phone, String verification) {
        // Second step: sends the name and password again with the phone, the code and a
        // loginVerify flag. Unlike httpGetLogin, it shows no loading view.
        RequestParams params=new RequestParams();
        params.put("username",name);
        params.put("password",pass);
        params.put("loginVerify","1");
        params.put("captcha",verification);
        params.put("phone",phone);
        Log.i("DeviceBindingFragment", "httpGetYZ:https://api.shop-sample.example/account?");
        RequestUtils.ClientGet("https://api.shop-sample.example/account?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                   int code= result.getInt("code");
                    String key1 = result.getString("content");
                    String message = result.getString("message");
                    // The server message is shown for every parsed reply, so a code-1 reply whose
                    // key is rejected shows it twice.
                    Toast.makeText(LoginActivity.this,message,Toast.LENGTH_SHORT).show();
                   // Only code 1 continues. Any other code just leaves the message up so the user
                   // can submit again. The key test here also rejects the literal text null.
                   if (code==1){
                       if (!"".equals(key1) && key1.length() > 4&&!key1.equals("null")) {
                           util.clear();
                           util.setUserName(nameUrl, name);
                           if (loginRememberPassword.isChecked()) {
                               util.setPassString("pass", pass);
                           }
                           util.setUserkey("userKey", key1);
                           httpGetNo();
                       } else {
                           Toast.makeText(LoginActivity.this,message,Toast.LENGTH_SHORT).show();
                       }
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(LoginActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the signed-in user's record, passing the value PrefixHeader.isUserLogin returns as
     * userkey. Both callbacks finish the screen, so a network failure here still closes it after
     * the key was saved.
     */
    private void httpGetNo() {
        RequestParams params = new RequestParams();
        params.put("userInfo", "1");
        params.put("userkey", PrefixHeader.isUserLogin(this, false));
        Log.i("LoginActivity", "httpGetNo:https://api.shop-sample.example/account/?");
        RequestUtils.ClientGet("https://api.shop-sample.example/account/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // The first array element is wrapped in UserEntity to save its phone. An empty
                // array skips that but still finishes.
                if (result.length() > 0) {
                    JSONObject object = (JSONObject) result.opt(0);
                    UserEntity userEntity = new UserEntity(object);
                    util.setPhoneString("phone",userEntity.getPhone());

                }
                Toast.makeText(LoginActivity.this,"正在登录，请稍等",Toast.LENGTH_SHORT).show();
                LoginActivity.this.finish();
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(LoginActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                LoginActivity.this.finish();
            }
        });
    }

    /**
     * @des:获取验证码
     */
    private void httpGetPhone(String Phone){
        // Asks the server to send a code to the given phone. Only the reply message is shown; a
        // reply without one just prints the stack trace.
        RequestParams params=new RequestParams();
        params.put("phone",Phone);
        params.put("phoneCaptcha",true);
        Log.i("DeviceBindingFragment", "https://api.shop-sample.example/Account/?" + params);
        RequestUtils.ClientGet("https://api.shop-sample.example/Account/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject results) {
                try {
                    String toast = results.getString("message");
                    Toast.makeText(LoginActivity.this,toast,Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(LoginActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // For Back, super is skipped and false is returned, so the default Back handling does not
        // run and the key only shows a prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A code is sent only for a phone number that PrefixHeader accepts. The TimeButton's
            // IsOk is set to that outcome before the request.
            case R.id.bt_login_sendverification:
                String Phone1=editPhone.getText().toString();
                if (PrefixHeader.isPhoneNumberValid(Phone1)){
                    timeButton.IsOk = true;
                    httpGetPhone(Phone1);
                }else {
                    Toast.makeText(this, "请验证手机号是否正确", Toast.LENGTH_SHORT).show();
                    timeButton.IsOk=false;
                }
                break;
            case R.id.loginRegister:
                startActivity(new Intent(this, RegisterFragment.class));
                break;
            case R.id.loginForgetPassword:
                startActivity(new Intent(this,RePassWordFragment.class));
                break;
            case R.id.loginSubmit:
                final String name = editUser.getText().toString();
                final String pass = editPass.getText().toString();
                final String phone = editPhone.getText().toString();
                final String verification = editVerification.getText().toString();

                // Names need at least two characters and passwords at least six. For example, name
                // "ab" with a five-character password gets the password prompt; when both are
                // short, only the name prompt appears.
                if (name.length() <= 1 || pass.length() < 6) {
                    if (name.length() < 2) {
                        Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
                    } else if (pass.length() < 6) {
                        Toast.makeText(this, "请填写登录密码", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // The phone and code are read on every submit but are sent only in the
                    // second-step request.
                    if (check){
                        httpGetLogin(name, pass);
                    }else {
                        httpGetYZ(name,pass,phone,verification);
                    }
                }
                break;
        }
    }
}
