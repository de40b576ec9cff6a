/*
 * Changes the login password of the current user after an SMS code has been sent to a phone
 * number. One button requests the code. Submit checks phone, password, retyped password and code,
 * then validates the number and sends all four values with the userKey. A positive reply code
 * broadcasts the change, clears the stored userKey so the user must log in again, and closes the
 * screen.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordFragment extends Activity implements View.OnClickListener {
	private Context context = this;
	private TextView actionBarMainTitle;
	private EditText textRePassWord;
	private EditText editPhone;
	private EditText editPassWord;
	private EditText editVerification;
	private String oldPhone;
	private SharePreferenceUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_modify_password);
		init();
	}

	private void init() {
		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		actionBarMainTitle
				.setText(getString(R.string.title_modify_login_password));
		findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

		editPhone = (EditText) findViewById(R.id.editPhone);
		editPassWord = (EditText) findViewById(R.id.editPassWord);
		editVerification = (EditText) findViewById(R.id.editVerification);
		textRePassWord = (EditText) findViewById(R.id.textRePassWord);

		findViewById(R.id.btnSendVerification).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	/**
	 * 提交网络请求
	 */
	private void loadHttp() {
		// Reads every value straight from the inputs at call time. onClick calls this only after
		// all of its checks have passed.
		RequestParams params = new RequestParams();
		params.put("userKey",PrefixHeader.isUserLogin(context, false));
		params.put("captcha", editVerification.getText().toString());
		params.put("userPhone", editPhone.getText().toString());
		params.put("password", editPassWord.getText().toString());
		RequestUtils.ClientGet("https://api.autoapp.example/Account?", params,
				new NetCallSingleBack() {
					@Override
					public void onMySuccess(JSONObject result) {
						try {
							// Works as in the user-name screen: the broadcast carries pop=true,
							// and removing userKey from the "user" preferences means the new
							// password is needed at the next login.
							if (result.getInt("code") > 0) {
								Intent broadIntent = new Intent("用户名发生改变");
								broadIntent.putExtra("pop", true);
								context.sendBroadcast(broadIntent);
								util = new SharePreferenceUtil(context, "user");
								util.remove("userKey");
								Toast.makeText(context, "修改成功请重新登录",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(context, result.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyFailure(Throwable throwable) {
						Toast.makeText(context,
								getString(R.string.toast_time_out),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Read once before the switch, so the verification branch and the submit branch test the
		// same value.
		String phone = editPhone.getText().toString();
		switch (v.getId()) {
		case R.id.actionBarMainReturn:
			finish();
			break;
		case R.id.btnSendVerification:
			if ("".equals(phone) || phone == null) {
				Toast.makeText(context,
						getString(R.string.title_modify_pay_password_error_phone),
						Toast.LENGTH_SHORT).show();
			} else {
				loadHttpVerification(this, editPhone.getText().toString());
			}
			break;
		case R.id.btnSubmit:
			String pass = editPassWord.getText().toString();
			String captcha = editVerification.getText().toString();
			// 验证手机号
			if ("".equals(phone) || phone == null) {
				Toast.makeText(context,
						getString(R.string.title_modify_pay_password_error_phone),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(pass) || pass == null) {
				Toast.makeText(
						context,
						getString(R.string.title_modify_pay_password_error_login_pass),
						Toast.LENGTH_SHORT).show();
			} else if (!pass.equals(textRePassWord.getText().toString())) {
				Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else if ("".equals(captcha) || captcha == null) {
				Toast.makeText(context,
						getString(R.string.title_modify_pay_password_error_verifi),
						Toast.LENGTH_SHORT).show();
			} else if (PrefixHeader.isPhoneNumberValid(editPhone.getText()
					.toString())) {
				loadHttp();// 网络请求
			} else {
				Toast.makeText(context, "此手机号不存在", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * For an empty number it shows a toast and returns null. Otherwise it sends phone with
	 * phoneCaptcha=true and returns the number unchanged. Whatever the outcome, the reply's
	 * message field is shown as a toast. onClick ignores the return value.
	 */
	public String loadHttpVerification(final Activity activity, String phone) {
		if (phone == null || "".equals(phone)) {
			Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT)
					.show();
			phone = null;
		} else {
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			params.put("phoneCaptcha", true);
			String url = "https://api.autoapp.example/Account?";
			RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
				@Override
				public void onMySuccess(JSONObject result) {
					try {
						String toast = result.getString("message");
						Toast.makeText(activity, toast, Toast.LENGTH_SHORT)
								.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onMyFailure(Throwable throwable) {
					// A failed request is reported as a wrong phone number, not as a time-out.
					Toast.makeText(activity, "请填写正确的手机号",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		return phone;
	}
}
