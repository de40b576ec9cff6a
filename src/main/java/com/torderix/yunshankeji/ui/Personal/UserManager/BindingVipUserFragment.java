/*
 * Activity screen that binds a membership card by number and password, with the card number
 * optionally prefilled from the launching intent. init wires the fields and routes return, check
 * box and submit clicks to onClick. onClick keeps the check box's selected flag equal to its
 * checked state and shows the agreement when the box is checked. loadHttp requires a password, a
 * card number and that selected flag, then sends them with the user key in an asynchronous GET. A
 * positive code closes the screen; otherwise the server message is shown.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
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

public class BindingVipUserFragment extends Activity implements View.OnClickListener {

    private TextView actionBarMainTitle;
    private EditText editPass, editCard;
    private CheckBox checkBox;
    /**
     * Lets the anonymous callbacks reach the activity when building toasts.
     */
    private Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_binding_vip_user);

        init();

    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("绑定会员卡");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        editCard = (EditText) findViewById(R.id.binding_card_no);
        editPass = (EditText) findViewById(R.id.binding_vip_pass);
        checkBox = (CheckBox) findViewById(R.id.bingding_checked);
        checkBox.setOnClickListener(BindingVipUserFragment.this);
        // getExtras returns null for an intent with no extras, so callers must pass a Bundle, even
        // one without userCard.
        Bundle bundle = getIntent().getExtras();
        // The card field is filled only when a userCard string is present; otherwise it stays as
        // the layout defines it.
        if (bundle.getString("userCard") != null) {
            editCard.setText(bundle.getString("userCard"));
        }
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    private void loadHttp() {
        // phone holds the password field's text and is sent as password.
        String phone = editPass.getText().toString();
        String card = editCard.getText().toString();
        Log.i("BindingVipUserFragment", "card:" + editCard.getText().toString());
        // Checks stop at the first failure: password, card number, then agreement.
        if ("".equals(phone) || phone == null) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(card) || card == null) {
            Toast.makeText(context, "会员卡号不能为空", Toast.LENGTH_SHORT).show();
        } else if (!checkBox.isSelected()) {
            Toast.makeText(context, "请同意服务协议", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("bindUserCard", 1);
            requestParams.put("userKey", PrefixHeader.isUserLogin(context, false));
            requestParams.put("password", phone);
            requestParams.put("cardNo", card);
            Log.i("BindingVipUserFragment", "loadHttp:https://api.carapp.example/account/?");
            RequestUtils.ClientGet("https://api.carapp.example/account/?", requestParams, new NetCallSingleBack() {


                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        // Any positive code is success; zero or a negative code shows the server's
                        // message and leaves the screen open.
                        if (result.getInt("code") > 0) {
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, result.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        // A response without an integer code ends here with no toast.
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
            case R.id.bingding_checked:        //协议
                // Checked has already toggled when this runs; the branches below then set selected
                // to that new checked value.
                checkBox.setSelected(!checkBox.isChecked());
                if(checkBox.isChecked()) {
                    checkBox.setSelected(true);
                    Intent intent = new Intent(context, BlankDiaLog.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gone", "服务协议");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    checkBox.setSelected(false);
                }
                break;

            case R.id.btnSubmit:      //提交
                loadHttp();
                break;
        }

    }
}
