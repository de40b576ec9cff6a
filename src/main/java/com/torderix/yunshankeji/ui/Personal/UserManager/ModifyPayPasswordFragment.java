/*
 * Sets a new payment password, confirmed by the login password and an SMS code sent to the user's
 * phone. The verification button requests the code. Submit runs six input checks plus a
 * phone-number check before any request. On success the server's message is shown and the screen
 * closes, and the stored userKey is left untouched. A reply code other than 1, or a failed
 * request, also passes the user key and a label with the URL to PrefixHeader.HttpSet.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPayPasswordFragment extends Activity implements
		View.OnClickListener {
	private Context context = this;
	private TextView actionBarMainTitle;
	private EditText textPhone;
	private EditText textLoginPass;
	private EditText textVerification;
	private EditText textPassWord;
	private EditText textRePassWord;
	private String oldPhone;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_modify_pay_password);
		initView();
	}

	private void initView() {
		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		actionBarMainTitle
				.setText(getString(R.string.title_modify_pay_password));
		findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

		textPhone = (EditText) findViewById(R.id.textPhone);
		textLoginPass = (EditText) findViewById(R.id.textLoginPass);
		textVerification = (EditText) findViewById(R.id.textVerification);
		textPassWord = (EditText) findViewById(R.id.textPassWord);
		textRePassWord = (EditText) findViewById(R.id.textRePassWord);

		findViewById(R.id.btnSendVerification).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read once before the switch and shared by both button branches.
		String phone = textPhone.getText().toString();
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
				loadHttpVerification(this, textPhone.getText().toString());
			}
			break;
		case R.id.btnSubmit:
			String loginPass = textLoginPass.getText().toString();
			String verifi = textVerification.getText().toString();
			String pass = textPassWord.getText().toString();
			String rePass = textRePassWord.getText().toString();

			// 验证手机号
			if ("".equals(phone) || phone == null) {
				Toast.makeText(context,
						getString(R.string.title_modify_pay_password_error_phone),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(loginPass) || loginPass == null) {
				Toast.makeText(
						context,
						getString(R.string.title_modify_pay_password_error_login_pass),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(verifi) || verifi == null) {
				Toast.makeText(context,
						getString(R.string.title_modify_pay_password_error_verifi),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(pass) || pass == null) {
				Toast.makeText(context,
						getString(R.string.title_modify_pay_password_error_pass),
						Toast.LENGTH_SHORT).show();
			} else if ("".equals(rePass) || rePass == null) {
				Toast.makeText(
						context,
						getString(R.string.title_modify_pay_password_error_re_pass),
						Toast.LENGTH_SHORT).show();
			} else if (!pass.equals(rePass)) {
				Toast.makeText(
						context,
						getString(R.string.title_modify_pay_password_error_and_re_pass),
						Toast.LENGTH_SHORT).show();

			} else if (PrefixHeader.isPhoneNumberValid(textPhone.getText()
					.toString())) {
				loadHttp();// 网络请求
			} else {
				Toast.makeText(context, "此手机号不存在", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 发送网络请求
	 */
	private void loadHttp() {
		// The login password goes out as password and the new payment password as payPassword. The
		// key returned by PrefixHeader.isUserLogin is sent under userKey2.
		RequestParams params = new RequestParams();
		// 得到的用户key
		params.put("userKey2", PrefixHeader.isUserLogin(context, false));
		params.put("password", textLoginPass.getText().toString());
		params.put("Phone", textPhone.getText().toString());
		params.put("captcha", textVerification.getText().toString());
		params.put("payPassword", textPassWord.getText().toString());
		String url = "https://api.autoapp.example/Account?";
		// Kept as a local so both callbacks below can hand the same label and URL to
		// PrefixHeader.HttpSet.
		String httpset = "ModifyPayPasswordFragment修改支付密码:" + url;
		Log.i("ModifyPayPassword", "ModifyPayPasswordFragment修改支付密码:" + url);
		RequestUtils.ClientGet(url, params,
				new NetCallSingleBack() {
					@Override
					public void onMySuccess(JSONObject result) {
						try {
							int code = result.getInt("code");
							String message = result.getString("message");
							// Only exactly 1 counts as success, so a code of 2 takes the else
							// branch. Both branches show the server's message, but only success
							// closes the screen.
							if (code == 1) {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(context, message,
										Toast.LENGTH_SHORT).show();
								PrefixHeader.HttpSet(PrefixHeader.isUserLogin(ModifyPayPasswordFragment.this, false),httpset, ModifyPayPasswordFragment.this);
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
						// A failed request reports a time-out and then makes the same HttpSet call
						// as a non-1 code.
						PrefixHeader.HttpSet(PrefixHeader.isUserLogin(ModifyPayPasswordFragment.this, false),httpset, ModifyPayPasswordFragment.this);
					}
				});
	}

	/**
	 * Same flow as the login-password screen: null is returned for an empty number, and the
	 * reply's message becomes a toast. The difference is that a failed request shows the time-out
	 * text.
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
			Log.i("ModifyPayPassword",
					"loadHttpVerification" + url + params);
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
					Toast.makeText(activity,
							getString(R.string.toast_time_out),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		return phone;
	}

}
