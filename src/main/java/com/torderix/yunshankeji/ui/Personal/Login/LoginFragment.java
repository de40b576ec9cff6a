/*
 * Runs a login screen with three routes: username and password against a remote account service, a
 * second login that adds a phone number and SMS code when the server asks for one, and QQ or
 * WeChat authorization through ShareSDK. A successful password or verified login stores username,
 * password and the returned key in the "user" preferences, then fetches account info to save the
 * phone number and finish the host activity. The check flag, set from the server's reply in
 * httpGetLogin, decides which request the submit button sends. ShareSDK callbacks become message
 * codes routed through UIHandler to handleMessage, which logs and shows a toast for each. A
 * receiver registered between onStart and onStop logs in with credentials broadcast after
 * registration.
 */
package com.torderix.yunshankeji.ui.Personal.Login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarDataEntity;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.util.TimeButton;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, ShareSDK action listener and UIHandler callback, so every
 * button, authorization result and posted message lands in this one instance.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Codes carried in Message.what from the ShareSDK callbacks and authorize to handleMessage;
     * they only need to differ from each other.
     */
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    /**
     * Shown and dismissed only around the httpGetLogin request; init replaces it on every
     * onCreateView.
     */
    private LoadingView loadingView;
    private View mView;
    /**
     * Preferences helper over the file named "user", built once together with mView and holding
     * username, password, user key and phone.
     */
    private SharePreferenceUtil util;
    private Button login;
    private EditText editUser, editPass, editPhone, editVerification;
    private CheckBox loginRememberPassword;
    private TimeButton timeButton;
    /**
     * Request parameter names for the credentials, shared by the auto, plain and verified login
     * requests.
     */
    private String nameUrl = "username", passUrl = "password";
    private LinearLayout ll_login_verification, ll_login_phone;
    private Context mContext;
    private CarDataEntity carDataEntity;
    /**
     * True sends a plain login on submit; httpGetLogin sets it false when the server answers with
     * code 2, and nothing in this class sets it back to true.
     */
    private boolean check = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // The inflated view is kept across onCreateView calls, so coming back to the fragment
        // reuses the same layout and preferences helper, while init still runs each time to rebind
        // listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_login, container, false);
            util = new SharePreferenceUtil(getActivity(), "user");
        }
        init();
        return mView;
    }

    private void init() {
        loadingView = new LoadingView(getActivity());
        editUser = (EditText) mView.findViewById(R.id.et_login_username);
        editPass = (EditText) mView.findViewById(R.id.et_login_password);
        editPhone = (EditText) mView.findViewById(R.id.et_login_phone);
        editVerification = (EditText) mView.findViewById(R.id.et_login_verification);
        timeButton = (TimeButton) mView.findViewById(R.id.bt_login_sendverification);
        timeButton.setOnClickListener(this);
        timeButton.setTextBefore("发送验证码");
        ll_login_verification = (LinearLayout) mView.findViewById(R.id.ll_login_verification);
        ll_login_phone = (LinearLayout) mView.findViewById(R.id.ll_login_phone);
        login = (Button) mView.findViewById(R.id.loginSubmit);
        loginRememberPassword = (CheckBox) mView.findViewById(R.id.loginRememberPassword);
        login.setOnClickListener(this);
        LinearLayout mRelativeLayout = (LinearLayout) mView.findViewById(R.id.loginMainBackground);
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起软键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                // Tapping the background hides the soft keyboard for both credential fields.
                imm.hideSoftInputFromWindow(editUser.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(editPass.getWindowToken(), 0);
            }
        });

        mView.findViewById(R.id.loginRegister).setOnClickListener(this);
        mView.findViewById(R.id.loginForgetPassword).setOnClickListener(this);
        mView.findViewById(R.id.tv_login_qq).setOnClickListener(this);
        mView.findViewById(R.id.tv_login_wx).setOnClickListener(this);


        //记住密码
        if (loginRememberPassword.isChecked()) {
            if (util != null) {
                editUser.setText(util.getUserName("username", ""));
                editPass.setText(util.getUserName("pass", ""));
            }
        }

    }

    //自动登录
    private void httpGetCheck() {
        // Auto login: runs only when remember-password is checked and a username was saved
        // earlier, then replays the saved credentials.
        if (loginRememberPassword.isChecked()) {
            if (util.contains("username")) {
                //读取保存值
                String name = util.getUserName("username", "");
                String pass = util.getPassString("pass", "");
                editUser.setText(name);
                editPass.setText(pass);
                System.out.println("name:" + name);
                RequestParams params = new RequestParams();
                params.put(nameUrl, name);
                params.put(passUrl, pass);
                params.put("login", true);
                System.out.println("URL:https://api.carapp.example/obd?");

                RequestUtils.ClientGet("https://api.carapp.example/obd?", params, new NetCallSingleBack() {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            System.out.println("请求成功: " + result.get("message"));
                            String toast = result.getString("message");
                            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                            // The reply is judged by its exact message text; only the success text
                            // goes on to fetch account info.
                            if (toast.equals("登录成功")) {
                                httpGetNo();
                            } else {
                                Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyFailure(Throwable throwable) {
                        System.out.println("请求失败" + throwable.toString());
                        Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Asks the account service for user info, passing the value PrefixHeader.isUserLogin returns
     * as userkey; this is the last step of every successful login here.
     */
    private void httpGetNo() {
        RequestParams params = new RequestParams();
        params.put("userInfo", "1");
        params.put("userkey", PrefixHeader.isUserLogin(getContext(), false));
        Log.i("LoginFragment", "httpGetNo:https://api.carapp.example/account/?");
        RequestUtils.ClientGet("https://api.carapp.example/account/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // Only the first array element is read; an empty array skips saving the phone but
                // still finishes the activity.
                if (result.length() > 0) {
                    JSONObject obj = (JSONObject) result.opt(0);
                    UserEntity entity = new UserEntity(obj);
                    util.setPhoneString("phone", entity.getPhone());
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // The reply can arrive after the fragment has left its activity, so a null
                // activity ends the callback early.
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //登录
    public void httpGetLogin(final String userName, final String userPass) {
        // Plain login request; the device IMEI from PrefixHeader is sent with the credentials.
        RequestParams params = new RequestParams();
        params.put(nameUrl, userName);
        params.put(passUrl, userPass);
        params.put("login", true);
        params.put("imei", PrefixHeader.getImei(getActivity()));
        // Both callbacks dismiss the loading view, so it never stays up after a reply or failure.
        loadingView.show();
        Log.i("LoginFragment", "httpGetLogin:https://api.carapp.example/Account/?");
        RequestUtils.ClientGet("https://api.carapp.example/Account/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {

                    String key = result.getString("content");
                    // Code 2 means the server wants phone verification; any other code is judged
                    // by the content key's length.
                    int code = result.getInt("code");
                    System.out.println("mykey:" + key.length());
                    if (code != 2) {
                        // A key of 4 characters or fewer counts as a failure and shows the server
                        // message; for example "abcd" shows the message while "abcde" is stored as
                        // the user key.
                        if ("".equals(key) || key.length() <= 4) {
                            String toast = result.getString("message");
                            Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
                        } else {
                            // Clearing first leaves only the new username, password and key in the
                            // preferences, dropping any phone saved by an earlier login.
                            util.clear();
                            util.setUserName("username", userName);
                            util.setPassString("pass", userPass);
                            util.setUserkey("userKey", key);
                            httpGetNo();
                        }
                    } else {
                        // Switches into verification mode: the phone and code rows appear, and the
                        // next submit goes to httpGetYZ instead of here.
                        check = false;
                        ll_login_verification.setVisibility(View.VISIBLE);
                        ll_login_phone.setVisibility(View.VISIBLE);
                        String toast = result.getString("message");
                        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //登录验证
    private void httpGetYZ(final String name, final String pass, String phone, String verification) {
        // Second-step login sending credentials with the phone and SMS code; unlike httpGetLogin
        // it shows no loading view.
        RequestParams params = new RequestParams();
        params.put(nameUrl, name);
        params.put(passUrl, pass);
        params.put("loginVerify", "1");
        params.put("captcha", verification);
        params.put("phone", phone);

        Log.i("DeviceBindingFragment", "httpGetYZ:https://api.carapp.example/account?");
        RequestUtils.ClientGet("https://api.carapp.example/account?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    String key = result.getString("content");
                    String message = result.getString("message");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    // Only code 1 can log in; any other code just shows the message toast above.
                    if (code == 1) {
                        // Besides the length rule from httpGetLogin, the literal text "null" is
                        // also rejected as a key, since a JSON null read with getString comes back
                        // as that text.
                        if ("".equals(key) || key.length() <= 4 || key.equals("null")) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            util.clear();
                            util.setUserName("username", name);
                            util.setPassString("pass", pass);
                            util.setUserkey("userKey", key);
                            httpGetNo();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //发送验证码
    private void httpGetPhone(String Phone) {
        // Asks the server to send an SMS code to the given phone and shows the server's message as
        // the result.
        RequestParams params = new RequestParams();
        params.put("phone", Phone);
        params.put("phoneCaptcha", true);

        Log.i("DeviceBindingFragment", "https://api.carapp.example/Account/?" + params);
        RequestUtils.ClientGet("https://api.carapp.example/Account/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject results) {
                try {
                    String toast = results.getString("message");
                    Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Fragment mFragment = null;
        boolean transact = false;
        switch (v.getId()) {
            case R.id.bt_login_sendverification:
                String Phone = editPhone.getText().toString();
                // The number is checked locally first, so an invalid phone never reaches the
                // server.
                if (PrefixHeader.isPhoneNumberValid(Phone)) {
                    httpGetPhone(Phone);
                } else {
                    Toast.makeText(getActivity(), "请验证手机号是否正确", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.loginSubmit:
                final String name = editUser.getText().toString();
                final String pass = editPass.getText().toString();
                final String phone = editPhone.getText().toString();
                final String verification = editVerification.getText().toString();

                // Both fields empty gives one toast, exactly one empty gives another; only when
                // both are filled does a request go out.
                if (name.length() < 1 && pass.length() < 1) {
                    Toast.makeText(getActivity(), "请填写信息", Toast.LENGTH_SHORT).show();
                } else if ("".equals(name) || "".equals(pass)) {
                    Toast.makeText(getActivity(), "请填写准确信息", Toast.LENGTH_LONG).show();
                } else {
                    // check picks the request: plain login until the server has asked for
                    // verification, then the verified login with phone and code.
                    if (check) {
                        httpGetLogin(name, pass);
                    } else {
                        httpGetYZ(name, pass, phone, verification);
                    }
                }
                break;
            case R.id.tv_login_qq:
                // Each third-party button fetches its ShareSDK platform and hands it to authorize.
                Platform pf = ShareSDK.getPlatform(QQ.NAME);
                authorize(pf);

                break;
            case R.id.tv_login_wx:
                Platform pfWX = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
                authorize(pfWX);

                break;

        }

        if (transact) {
            getFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.realtabcontentLogin, mFragment).commit();
        }
    }

    //执行授权
    private void authorize(Platform plat) {
        Log.i("LoginFragment", "plat.isValid:" + plat.getDb().exportData());
        // The stored account is removed before the validity check, so the saved data is logged
        // before and after removal.
        plat.removeAccount();
        Log.i("LoginFragment", "plat.isValid:removeAccount:" + plat.getDb().exportData());

        // A valid platform with a user id skips the user-info request: it posts MSG_USERID_FOUND
        // and MSG_LOGIN, then returns before the listener is attached.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            Toast.makeText(getActivity(), userId, Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        } else {
            Toast.makeText(getActivity(), "未授权,单独授权", Toast.LENGTH_SHORT).show();
            // Otherwise authorization is started, then the listener is attached and showUser is
            // called, whose result arrives in onComplete, onError or onCancel.
            plat.authorize();
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * Posts MSG_LOGIN carrying only the platform name; handleMessage formats that name into the
     * logining string.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.i("LoginFragment", "Message:" + msg.what)  ;
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(getActivity(), "用户信息已存在，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                // msg.obj holds the platform name set in login, used as the format argument of
                // R.string.logining.
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(getActivity(), "授权操作已取消", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(getActivity(), "授权操作遇到错误，请阅读Logcat输出", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(getActivity(), "授权成功，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action triggers the success message and login; any other action is
        // only logged.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName(), platform.getDb().getUserId(), hashMap);
        }
        Log.i("LoginFragment", "onComplete:" + hashMap);
        Log.i("LoginFragment", "输出所有授权信息:" + platform.getDb().exportData());
        //返回登录之后的用户数据
        Log.i("LoginFragment", "------User Name ---------" + platform.getDb().getUserName());
        Log.i("LoginFragment", "------User ID ---------" + platform.getDb().getUserId());

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Like onComplete and onCancel, only the user-info action posts a message; the stack trace
        // is printed for every action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
        Log.i("LoginFragment", "onError:" + throwable.toString());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
        Log.i("LoginFragment", "onCancel:");
    }

    //注册广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string must match the one given to the IntentFilter in onStart.
            if (intent.getAction().equals("注册成功")) {
                String name = intent.getExtras().getString("user");
                String pass = intent.getExtras().getString("pass");
                editUser.setText(name);
                editPass.setText(pass);
                httpGetLogin(name, pass);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts reach this fragment only
        // while it is started.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("注册成功"));
    }

    @Override
    public void onStop() {
        // Unregistering must pair with the registration in onStart; removing a receiver that was
        // never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
