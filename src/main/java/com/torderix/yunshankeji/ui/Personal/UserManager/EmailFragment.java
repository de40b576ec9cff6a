/*
 * Binds an email address to the account. The submit button checks the format with
 * PrefixHeader.isEmail, and loadHttp then sends the address with bindMail=1 to the Account
 * endpoint. The return button finishes the screen, and the agreement link opens BlankDiaLog with
 * the "gone" extra. A reply with code 1 shows success and closes the screen, while other codes
 * keep it open with a failure toast.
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
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定邮箱
 */
public class EmailFragment extends Activity implements View.OnClickListener {

    private TextView actionBarMainTitle;
    private EditText editEmail;
    /**
     * Lets the anonymous callback in loadHttp build toasts with the activity rather than with the
     * callback object.
     */
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_email);
        init();
    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("绑定邮箱");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        editEmail = (EditText) findViewById(R.id.editEmail);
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
                // The format check runs first, so loadHttp is reached only with text that
                // PrefixHeader.isEmail accepts.
                if (PrefixHeader.isEmail(editEmail.getText().toString())) {
                    loadHttp();
                } else {
                    Toast.makeText(context, "请输入正确的邮箱号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.textAgreement://服务协议
                Intent intent = new Intent(context, BlankDiaLog.class);
                Bundle bundle = new Bundle();
                bundle.putString("gone", "服务协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void loadHttp() {
        String name = editEmail.getText().toString();
        // The text is not trimmed, so only a completely empty field triggers this message.
        if ("".equals(name)) {
            Toast.makeText(context, "电子邮箱不能为空", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("bindMail",1);
            params.put("userKey", PrefixHeader.isUserLogin(context, false));
            params.put("mail", name);
            RequestUtils.ClientGet("https://api.shop.example/Account?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        // Only code 1 closes the screen. A reply without an integer code throws
                        // JSONException, which is printed without any toast.
                        if (code == 1) {
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    // Every transport failure shows the shared toast_time_out string and leaves
                    // the typed address in place.
                    Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
