/*
 * Collects a cardholder's name, phone, card number, bank and bank location, checks them on submit,
 * and sends them in one GET request to bind the card. onClick sends the return button to finish,
 * the agreement link to BlankDiaLog with a "gone" extra, and the submit button through a
 * phone-format check into loadHttp. loadHttp reports the first empty field with a toast and
 * otherwise builds the request. Its callback closes the screen only when the reply's code is 1.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * 绑定银行卡
 */
public class BlankCardFragment extends Activity implements View.OnClickListener {

    /**
     * Views are bound once in init, so init must run before any click handler or loadHttp reads
     * them.
     */
    private TextView actionBarMainTitle;
    private EditText editCardUser, editCard, editPhone,editCardName,editKaiHuDi;
    /**
     * Kept so the anonymous callbacks in loadHttp can build toasts with the activity, because
     * inside them "this" is the callback object.
     */
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_blank_card);
        // init runs after setContentView because every findViewById call in it needs the inflated
        // layout.
        init();
    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("绑定银行卡");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        editCardName = (EditText) findViewById(R.id.editCardName);
        editKaiHuDi = (EditText) findViewById(R.id.editkaihudi);
        editCardUser = (EditText) findViewById(R.id.editCardUser);
        editCard = (EditText) findViewById(R.id.editCard);
        editPhone = (EditText) findViewById(R.id.editPhone);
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
                // The phone format is checked before any of the empty-field checks in loadHttp
                // run, so loadHttp only starts when this check passes.
                if (PrefixHeader.isPhoneNumberValid(editPhone.getText().toString())) {
                    loadHttp();
                } else {
                    Toast.makeText(context, "请绑定正确的手机号", Toast.LENGTH_SHORT).show();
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
        String name = editCardUser.getText().toString();
        String phone = editPhone.getText().toString();
        String card = editCard.getText().toString();
        String cardName = editCardName.getText().toString();
        String kaihudi = editKaiHuDi.getText().toString();
        // Fields are checked in the order name, phone, card, bank, location, and only the first
        // empty one is reported. For example, with both name and card empty, only the name message
        // appears. Text is not trimmed, so a field holding only spaces passes.
        if ("".equals(name)) {
            Toast.makeText(context, "持卡人姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(phone)) {
            Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(card)) {
            Toast.makeText(context, "卡号不能为空", Toast.LENGTH_SHORT).show();
        }else if ("".equals(cardName)) {
            Toast.makeText(context, "开户行不能为空", Toast.LENGTH_SHORT).show();
        }else if ("".equals(kaihudi)) {
            Toast.makeText(context, "开户地不能为空", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            // bindBankCard=1 selects the binding operation on the shared Account endpoint. userKey
            // is whatever PrefixHeader.isUserLogin returns for this context.
            params.put("bindBankCard",1);
            params.put("userKey", PrefixHeader.isUserLogin(context, false));
            params.put("name", name);
            params.put("phone", phone);
            params.put("bankcard", card);
            params.put("bank_name", cardName);
            params.put("bank_address", kaihudi);
            Log.i("url", "BlankCardFragment:https://api.shop.example/Account?");
            RequestUtils.ClientGet("https://api.shop.example/Account?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        // Only code 1 counts as success. Any other code shows the failure toast
                        // and keeps the form filled for another try. A reply without an integer
                        // code throws JSONException, which is only printed, so the user sees no
                        // message.
                        if (code == 1) {
                            finish();
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    // Network failures leave the screen open with the typed values intact, so the
                    // user can submit again.
                    Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
