/*
 * Runs a registration screen whose onClick handles four views. Submit reads all six fields, checks
 * the required ones in a fixed order and then that the passwords match, and only then calls
 * httpGetSubmit. Send-verification validates the phone, sets the TimeButton's IsOk flag and calls
 * httpGetPhone. The return button closes the screen, and tapping the root layout hides the
 * keyboard. Both requests show loadingView first and dismiss it in both the success and failure
 * callbacks, so a finished request never leaves it showing.
 */
package com.torderix.yunshankeji.ui.Personal.Login.Register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.LoginActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.util.TimeButton;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/*****************
 * 
 * 注册
 * 
 */
public class RegisterFragment extends Activity implements View.OnClickListener {
	private TextView actionBarMainTitle;
	private TimeButton sendverification;
	private Button btnSubmit;
	private EditText textUserName, textPhone, textPass, textRepass,
			textVerification,textRePhone;
	private SharePreferenceUtil util;
	/**
	 * These are filled in onClick just before each request. httpGetPhone and httpGetSubmit read
	 * them instead of the views.
	 */
	private String UserName, Pass, Repass, Phone, Rephone;
	private String Verification;
	/**
	 * Query parameter names that httpGetSubmit uses for the registration request.
	 */
	private String userNameUrl = "username";
	private String passwordUrl = "password";
	private String recommendUrl = "recommend";//推荐人(手机号)
	private String phonedUrl = "phone";
	private String captchaUrl = "captcha";
	
	private LoadingView loadingView;
	/**
	 * The empty-string sentinel for required-field checks. Input is not trimmed, so a value made
	 * only of spaces passes.
	 */
	private String kong = "";
	private LinearLayout mRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_register);
		init();
	}

	private void init() {
		// Created here, before any click can start a request that calls show().
		loadingView=new LoadingView(this);	
		textUserName = (EditText) findViewById(R.id.et_register_userName);
		textPhone = (EditText) findViewById(R.id.ed_register_phone);
		textRePhone = (EditText) findViewById(R.id.et_register_rephone);
		textPass = (EditText) findViewById(R.id.et_register_pass);
		textRepass = (EditText) findViewById(R.id.et_register_repass);
		textVerification = (EditText) findViewById(R.id.et_register_verification);
		sendverification = (TimeButton) findViewById(R.id.bt_register_sendverification);
		
		btnSubmit = (Button) findViewById(R.id.bt_register_btnSubmit);
		
		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		sendverification.setTextBefore("发送验证码");
		actionBarMainTitle.setText("注册");
		
		// The root layout gets a click listener so that tapping outside the inputs hides the soft
		// keyboard (case linearLayoutRegister).
		mRelativeLayout = (LinearLayout) findViewById(R.id.linearLayoutRegister);
		
		btnSubmit.setOnClickListener(this);
		mRelativeLayout.setOnClickListener(this);
		sendverification.setOnClickListener(this);
		
		findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
		

	}

	/***
	 * 获取验证码
	 */
	public void httpGetPhone() {
		RequestParams params = new RequestParams();
		// Uses the Phone field, which the send-verification case sets right before calling this
		// method.
		params.put("phone", Phone);
		params.put("phoneCaptcha", true);
		loadingView.show();
		System.out.println("URL:https://api.service.example/Account/?" + params);
		RequestUtils.ClientGet("https://api.service.example/Account/?", params,
				new NetCallSingleBack() {
					@Override
					public void onMySuccess(JSONObject results) {
						loadingView.dismiss();
						try {
							String toast = results.getString("message");
							Toast.makeText(RegisterFragment.this, toast,Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onMyFailure(Throwable throwable) {
						loadingView.dismiss();
						Toast.makeText(RegisterFragment.this, "请求失败",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 提交注册信息
	 */
	private void httpGetSubmit() {
		loadingView.show();
		RequestParams params = new RequestParams();
		params.put(userNameUrl, UserName);
		params.put(passwordUrl, Pass);
		params.put(recommendUrl, Rephone);//输入的推荐人手机号
		params.put(phonedUrl, Phone);
		params.put(captchaUrl, Verification);

		// Every value is read from the fields that onClick captured, including the optional
		// recommender and the username, which is never checked for emptiness.
		RequestUtils.ClientGet("https://api.service.example/Account/?",
				params, new NetCallSingleBack() {

					@Override
					public void onMySuccess(JSONObject result) {
						loadingView.dismiss();
						try {
							// getString("content") throws if that key is absent. The handler then
							// skips both the toast and the navigation, even when "message" is
							// present.
							Log.i("请求成功:",result.getString("message")+result.getString("content"));
							String toast = result.getString("message");
							Log.i("请求成功:",UserName+" TOAST:"+toast);
							// Success is decided by the exact text of the message, not by a code
							// field. Any other message is shown to the user as it is.
							if(toast.equals("注册成功")){
								Toast.makeText(RegisterFragment.this,"恭喜成为示例平台的一员,请进行登录操作",Toast.LENGTH_SHORT).show();
								Intent intent=new Intent(RegisterFragment.this,LoginActivity.class);
								startActivity(intent);
								// Closes registration after opening login, so Back does not return
								// to the filled-in form.
								finish();
							}else{								
								Toast.makeText(RegisterFragment.this, toast,Toast.LENGTH_SHORT).show();
								Log.i("RegisterFragment:",toast);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyFailure(Throwable throwable) {
						loadingView.dismiss();
						Toast.makeText(RegisterFragment.this,getString(R.string.toast_time_out), Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_register_btnSubmit:
			UserName = textUserName.getText().toString();
			Pass = textPass.getText().toString();
			Phone = textPhone.getText().toString();
			Repass = textRepass.getText().toString();
			Verification = textVerification.getText().toString();
			Rephone = textRePhone.getText().toString();
			 // Only the first empty field, in the order password, phone, captcha, confirm, is
			 // reported. For example, if both password and phone are empty, only the password
			 // prompt appears.
			 if(Pass.equals(kong)||Phone.equals(kong)||Verification.equals(kong)||Repass.equals(kong)){
				 if(Pass.equals(kong)){
					 Toast.makeText(RegisterFragment.this, "请填写密码",Toast.LENGTH_SHORT).show();
				 }else{
					 if(Phone.equals(kong)){
						 Toast.makeText(RegisterFragment.this, "请填写手机号",Toast.LENGTH_SHORT).show();
			}else{
				if(Verification.equals(kong)){
					Toast.makeText(RegisterFragment.this, "请填写验证码",Toast.LENGTH_SHORT).show();
				}else{
					if(Repass.equals(kong)){
						Toast.makeText(RegisterFragment.this, "请填写确认密码",Toast.LENGTH_SHORT).show();
					}
				}
				
		         }
				 }
			
			 }else{    
				 // The request is sent only when both password fields match exactly. The confirm
				 // field is never sent to the server.
				 if (Pass.equals(Repass)) { 
					 httpGetSubmit();
				 }else {
						Toast.makeText(this, "输入的密码不一致", Toast.LENGTH_SHORT).show();
					}
			 }	
			
			break;
			
		case R.id.bt_register_sendverification:
			Phone = textPhone.getText().toString();
			
			// IsOk records the validation result on the button: true only for a number that passes
			// isPhoneNumberValid, which is also the only case that sends a captcha request.
			if(PrefixHeader.isPhoneNumberValid(Phone)){
					sendverification.IsOk=true;
					httpGetPhone();
		
					
				}
			else{
				
				sendverification.IsOk=false;
				Toast.makeText(this, "请验证手机号是否正确", Toast.LENGTH_SHORT).show();
				
			}
			break;
		case R.id.actionBarMainReturn://返回键
			finish();
			
			break;
			
		case R.id.linearLayoutRegister:
			PrefixHeader.keyBoderHide(RegisterFragment.this);
			break;
			
			
		default:
			break;
		}
	}



	
}
