/*
 * Runs a password reset screen: the send-verification button asks the server for a captcha for the
 * entered phone, and the submit button checks that both password fields match before calling
 * httpGet to send the reset. On a response with code 1, the "user" preferences are cleared and
 * refilled with the submitted name, password and phone, then LoginActivity is opened and this
 * screen closes. The input fields are copied into the String fields inside httpGet, and the
 * asynchronous success callback reads those copies later.
 */
package com.torderix.yunshankeji.ui.Personal.Login.RePassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.LoginActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.util.TimeButton;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RePassWordFragment extends Activity implements View.OnClickListener{
	private TextView actionBarMainTitle;
	private Button actionBarMainEdit;
	private TimeButton btnSendVerification;
	private EditText username,phone,pass,repass,verification;
	private Button submit;
	private SharePreferenceUtil util ;
	/**
	 * Snapshots taken in httpGet, so the success callback stores exactly the values that were
	 * sent, even if the user edits the fields while the request runs.
	 */
	private String UserName, Pass, Repass, Phone, Verification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_re_pass_word);
		init();
	}
	
	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout.
	 */
	private void init() {
		
		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		actionBarMainEdit = (Button) findViewById(R.id.actionBarMainEdit);
		
		username = (EditText) findViewById(R.id.et_re_textReuserName);
		phone = (EditText) findViewById(R.id.et_re_textPhone);
		pass = (EditText) findViewById(R.id.et_re_textPassWord);
		repass = (EditText) findViewById(R.id.et_re_textRePassWord);
		verification = (EditText) findViewById(R.id.et_re_textVerification);
		submit = (Button) findViewById(R.id.bt_re_btnSubmit);

		actionBarMainTitle.setText("重置密码");
		actionBarMainEdit.setVisibility(View.GONE);

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty str means the input is valid, and only a password mismatch sets it. For
				// example, "abc" and "abd" show the toast and send nothing, while two empty fields
				// count as equal and go on to httpGet.
				String str = "";
				if(!pass.getText().toString().equals(repass.getText().toString())){
					str = "请确认2次密码是否一致";
				}
				if(!"".equals(str)){
					Toast.makeText(RePassWordFragment.this,str, Toast.LENGTH_LONG).show();
				}else{
					httpGet();
				}
			}
		});
		btnSendVerification = (TimeButton) findViewById(R.id.btnSendVerification);
		btnSendVerification.setOnClickListener(this);
		findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
	}

	/***
	 * 重置密码
	 */
	private void httpGet() {
		UserName = username.getText().toString();
		Phone = phone.getText().toString();
		Pass = pass.getText().toString();
		Repass = repass.getText().toString();
		Verification = verification.getText().toString();

		// params is what the server receives. logParams holds the same keys without the password
		// and is used only to build the httpset text.
		RequestParams params = new RequestParams();
		params.put("username2", UserName);
		params.put("userPhone", Phone);
		params.put("password", Pass);
		params.put("captcha", Verification);
		
		RequestParams logParams = new RequestParams();
		logParams.put("username2", UserName);
		logParams.put("userPhone", Phone);
		logParams.put("captcha", Verification);
		
		// Declared final so both anonymous callbacks can capture it. It embeds logParams in string
		// form, so the password does not appear in it.
		final String httpset="RePassWordFragment重置密码:https://api.service.example/Account/?"+logParams;//记录api
		Log.i("ModifyPayPassword", "RePassWordFragment重置密码:https://api.service.example/Account/?");
		
		RequestUtils.ClientGet("https://api.service.example/Account/?", params,new NetCallSingleBack() {
			@Override
			public void onMySuccess(JSONObject result) {
				try {
					// The server message is shown for every parsed response, before success is
					// checked.
					String toast = result.getString("message");
					Toast.makeText(getApplicationContext(), toast,Toast.LENGTH_SHORT).show();
					// Only code 1 counts as success. Any other code, and the failure callback,
					// passes httpset and the login state to PrefixHeader.HttpSet.
					if(result.getInt("code")==1){
						util = new SharePreferenceUtil(RePassWordFragment.this, "user");
						// Clearing first means only the three keys written next remain in the
						// "user" preferences.
						util.clear();
						util.setUserName("username",UserName);
						util.setPassString("pass",Pass);
						util.setPhoneString("phone",Phone);
						startActivity(new Intent(RePassWordFragment.this,LoginActivity.class));
						// Closing this screen keeps it from being reopened with Back from the
						// login screen.
						RePassWordFragment.this.finish();
					}else{
						PrefixHeader.HttpSet(PrefixHeader.isUserLogin(RePassWordFragment.this,false), httpset, RePassWordFragment.this);
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onMyFailure(Throwable throwable) {
				PrefixHeader.HttpSet(PrefixHeader.isUserLogin(RePassWordFragment.this,false), httpset, RePassWordFragment.this);
				Toast.makeText(RePassWordFragment.this,getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
			}
		});
	}
	/***
	 * 获取验证码
	 */
	public void httpGetPhone() {
		RequestParams params = new RequestParams();
		// Reads the phone field directly rather than a stored copy. phoneCaptcha=true marks this
		// call to the shared endpoint as a captcha request.
		params.put("phone", phone.getText().toString());
		params.put("phoneCaptcha", true);
		System.out.println("URL:https://api.service.example/Account/?" + params);
		RequestUtils.ClientGet("https://api.service.example/Account/?", params,
				new NetCallSingleBack() {
					@Override
					public void onMySuccess(JSONObject results) {
						try {
							String toast = results.getString("message");
								Toast.makeText(RePassWordFragment.this, toast,Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onMyFailure(Throwable throwable) {
						Toast.makeText(RePassWordFragment.this, "请求失败",Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSendVerification://发送验证码
			// An empty phone shows a prompt and sends nothing. Unlike registration, the number's
			// format is not checked here.
			if ("".equals(phone.getText().toString()) || phone.getText().toString() == null) {
				Toast.makeText(RePassWordFragment.this, "请输入手机号",Toast.LENGTH_SHORT).show();
			} else {			
				
				httpGetPhone();
			}
			break;
				
		case R.id.actionBarMainReturn://返回键
			// The action bar return button simply closes this screen.
			finish();
			
			break;
			
			
		default:
			break;
		}
	}
}
