/*
 * Activity screen that binds a fuel card to the logged-in user. onCreate sets the layout and then
 * init looks up the fields and registers this class as click listener for the return link, the
 * agreement link and the submit button. Submit first checks the phone format with PrefixHeader.
 * loadHttp then checks that name, phone and card are non-empty and sends them with the user key in
 * one asynchronous GET. A response code of 1 shows success and closes the screen; any other code,
 * or a network failure, only shows a toast.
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

public class BindingOilFragment extends Activity implements View.OnClickListener {
    private TextView actionBarMainTitle;
    private EditText editCard, editName, editPhone;

    /**
     * Holds the activity so the anonymous callbacks in loadHttp can build toasts without a
     * qualified this.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_binding_oil);

        // Must follow setContentView: findViewById searches the content view, and before it is set
        // the lookups return null and setText throws.
        init();

    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("绑定加油卡");

        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        editCard = (EditText) findViewById(R.id.textCardNo);
        editName = (EditText) findViewById(R.id.textName);
        editPhone = (EditText) findViewById(R.id.textPhone);

        findViewById(R.id.textAgreement).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    private void loadHttp() {
        String name = editName.getText().toString();
        String phone = editPhone.getText().toString();
        String card = editCard.getText().toString();
        // Checks run in name, phone, card order and stop at the first empty field. With name and
        // phone both blank, only the name toast appears and no request is sent.
        if ("".equals(name) || name == null) {
            Toast.makeText(context, "持卡人姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(phone) || phone == null) {
            Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
        }else if ("".equals(card) || card == null) {
            Toast.makeText(context, "持卡人卡号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("bindOilCard", 1);
            requestParams.put("userKey", PrefixHeader.isUserLogin(context, false));
            requestParams.put("name", name);
            requestParams.put("phone", phone);
            requestParams.put("cardNo", card);
            // The request is asynchronous: loadHttp returns at once, and the callbacks below run
            // when the response or failure arrives.
            RequestUtils.ClientGet("https://api.carapp.example/Account?", requestParams, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        // Only a code of exactly 1 counts as success; a code of 2 or 0 takes the
                        // failure branch.
                        if (result.getInt("code") == 1) {
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A response without an integer code lands here: nothing is shown and the
                        // screen stays open.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.textAgreement:        //协议
                Intent intent = new Intent(context, BlankDiaLog.class);
                Bundle bundle = new Bundle();
                bundle.putString("gone", "服务协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.btnSubmit:      //提交
                // The format check gates the request, so a rejected number never reaches
                // loadHttp's own empty checks.
                if (PrefixHeader.isPhoneNumberValid(editPhone.getText().toString())) {
                    loadHttp();
                }else {
                    Toast.makeText(context, "请绑定正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
