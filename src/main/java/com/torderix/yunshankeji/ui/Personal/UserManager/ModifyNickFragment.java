/*
 * Lets a logged-in user change their user name, after a password check and a confirmation dialog.
 * A submit tap validates the name and password inputs and opens the warning dialog. Its confirm
 * button sends a GET request carrying both values. A positive reply code broadcasts the change,
 * drops the stored userKey so the user must log in again, and closes the screen. A zero or
 * negative code shows the server's message and keeps the screen open.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.OBDUserEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyNickFragment extends Activity implements View.OnClickListener {
	/*
	 * 这个是修改用户名的类
	 */
	private Context context = this;
	/**
	 * Set from the inputs when submit is tapped and read later by loadHttp, so the request sends
	 * the text as it stood at that tap, even if it is edited while the dialog is open.
	 */
	private String name;
	private String pass;
	private TextView actionBarMainTitle;
	private EditText editNick;
	private EditText editPassword;
	private OBDUserEntity OBDentity;
	private SharePreferenceUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_modify_nick);
		init();
	}

	private void init() {
		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		actionBarMainTitle.setText("修改用户名");
		findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

		editNick = (EditText) findViewById(R.id.editNickName);
		editPassword = (EditText) findViewById(R.id.editPassword);
		findViewById(R.id.textAgreement).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionBarMainReturn:
			finish();
			break;
		case R.id.btnSubmit:
			// 点击提交按钮的实现
			name = editNick.getText().toString();
			pass = editPassword.getText().toString();
			// Checks run in this order: empty name, then empty password, then the name pattern.
			// Each failure shows a toast and returns before the dialog is built.
			if(name != null && !"".equals(name)) {
				if(pass != null && !"".equals(pass)) {
					// 这里是验证真实姓名
					String regex = "[\u4e00-\u9fa5]+";
					// The length test must come first, because substring(0, 2) would throw on a
					// one-character name and && stops before it. Only the first two characters
					// must match, so "张三abc" passes while "张" and "A张三" fail.
					boolean namelent = name.length() >= 2 && name.substring(0, 2).matches(regex);
					if (!namelent) {
						Toast.makeText(context, "请填写准确信息", Toast.LENGTH_LONG)
						.show();
						return;
					}
					//判断是不是真实姓名，提示是否提交
					showDialog();
				}else {
					Toast.makeText(context, "登录密码不能为空",Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(context, "用户名不能为空",Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		}
	}

	/**
	 * Fills two of the three text views in the inflated layout with the warning text. Only the
	 * positive button reaches loadHttp; the negative listener does nothing, so the dialog just
	 * closes.
	 */
	private void showDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View textEntryView = inflater.inflate(R.layout.turntableview, null);
		TextView tab1 = (TextView) textEntryView.findViewById(R.id.tv_string_tab1);
		TextView tab2 = (TextView) textEntryView.findViewById(R.id.tv_string_tab2);
		TextView tab3 = (TextView) textEntryView.findViewById(R.id.tv_string_tab3);
		
		tab2.setText("修改用户名,将导致数据丢失以及错误");
		tab3.setText("具体问题请拨打客服热线咨询");
		
		new AlertDialog.Builder(context).setView(textEntryView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						loadHttp();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	/**
	 * 提交网络请求
	 */
	
	private void loadHttp() {
		// 提交修改参数
		RequestParams params = new RequestParams();
		// The value returned by PrefixHeader.isUserLogin is sent as userKey, beside the flag, the
		// password and the new name.
		params.put("updateUsername","1");
		params.put("userKey",PrefixHeader.isUserLogin(context, false));
		params.put("password",pass);
		params.put("username",name);
		String url = "https://obd.autoapp.example/account/?";
		Log.i("modify_nick_url", url);
		RequestUtils.ClientGet(url, params,
				new NetCallSingleBack() {
					@Override
					public void onMySuccess(JSONObject result) {
						try {
							int code = result.getInt("code");
							// Any positive code counts as success. The broadcast carries pop=true,
							// and removing userKey from the "user" preferences forces a fresh
							// login. A zero or negative code shows the server's message instead.
							if (code > 0) {
								Intent broadIntent = new Intent("用户名发生改变");
								broadIntent.putExtra("pop",true);
								context.sendBroadcast(broadIntent);
								util = new SharePreferenceUtil(context, "user");
								util.remove("userKey");
								Toast.makeText(context, "修改成功请重新登录", Toast.LENGTH_SHORT).show();
								finish();
							}else {
								Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed reply is only logged, and the user sees no toast.
							e.printStackTrace();
						}
					}

					@Override
					public void onMyFailure(Throwable throwable) {
						// A failed request leaves the screen open and shows the time-out text.
						Toast.makeText(context,
								getString(R.string.toast_time_out),
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * 这个是用来获取OBD用户的方法
	 */
	private void OBDUser() {
		String url = "http://obd.autoapp.example/AppJson.asp?";
		RequestParams pa  = new RequestParams();
		pa.put("Cmd", "Proc_GetUser");
		pa.put("Data", "N'"+ util.getUserName("username", "") +"'" );
		RequestUtils.ClientGet(url, pa, new NetCallSingleBack() {
			@Override
			public void onMySuccess(JSONObject results) {
				try {
					int m_isResultOk = results.getInt("m_isResultOk");
					if (m_isResultOk > 0) {
						OBDentity = new OBDUserEntity(results);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyFailure(Throwable throwable) {

			}
		});
	}
	/**
	 * 构建OBD修改用户名的请求参数
	 */
	private void httpGetOBD() {
		String Data = "N'" + OBDentity.getStrUser() + "',N'123456',N'"
				+ OBDentity.getStrName() + "',N'" + OBDentity.getStrTel()
				+ "',N'" + OBDentity.getStrCompany() + "',N'"
				+ OBDentity.getStrAddress() + "',N'" + OBDentity.getStrEmail()
				+ "',N'" + OBDentity.getStrRemark() + "'";
		RequestParams params = new RequestParams();
		params.put("Cmd", "Proc_ModUser");
		params.put("Data", Data);
		params.put("Field","");
		params.put("Callback","JsonP5");
	}
}
