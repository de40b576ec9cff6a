/*
 * Withdrawal form that takes an amount, a pay password and bank card details, checks them locally,
 * then sends a withdrawal request. If that succeeds, it sends a second request for the new
 * balance. The balance and the saved user record arrive in the launching intent's extras, and the
 * card fields are prefilled from that record. onClick validates, httpGet submits, and loadHttp
 * runs only after httpGet succeeds. A successful balance fetch broadcasts the new amount and
 * closes the form; any other outcome shows a toast and keeps it open.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SubsidyActivity extends Activity implements View.OnClickListener {

    private EditText editCard, editCardName, editCardArea, editName, editWithDrawPrice, editPayPass;
    private Button btnSubmit;
    private ImageView actionBarMainReturn;
    private TextView actionBarMainTitle, textAgreement;
    /**
     * Available balance taken from the "integral" extra; used only for the hint and for the
     * upper-limit check before submitting.
     */
    private double price;
    private UserEntity userEntity;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_with_draw_cash);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        actionBarMainReturn = (ImageView) findViewById(R.id.actionBarMainReturn);
        actionBarMainReturn.setOnClickListener(this);
        editCard = (EditText) findViewById(R.id.editCard);
        editCardName = (EditText) findViewById(R.id.editCardName);
        editCardArea = (EditText) findViewById(R.id.editCardArea);
        editName = (EditText) findViewById(R.id.editName);
        editWithDrawPrice = (EditText) findViewById(R.id.editWithDrawPrice);
        editPayPass = (EditText) findViewById(R.id.editPayPass);
        textAgreement = (TextView) findViewById(R.id.textAgreement);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("提现");
        textAgreement.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The extras must carry "integral"; a missing double reads as 0.0, which makes every
        // positive amount exceed the balance.
        Bundle bundle = getIntent().getExtras();
        price = bundle.getDouble("integral");
        editWithDrawPrice.setHint("账户余额:" + price + "元");
        userEntity = (UserEntity) bundle.getSerializable("userEntity");
        // Without a saved user record the card fields start empty and must be typed.
        if (userEntity != null) {
            editCard.setText(userEntity.getBankcard());
            editCardName.setText(userEntity.getBankCardName());
            editCardArea.setText(userEntity.getBankAddress());
        }
    }

    /**
     * Sends the raw text of each field, so the amount is the string as typed, not the float parsed
     * in onClick. It shows the loading view, which both callbacks dismiss.
     */
    private void httpGet() {
        loadingView.show();
        String url = "https://api.app.example/user?";
        RequestParams params = new RequestParams();
        params.put("withdrawIntegral", "1");
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        params.put("money", editWithDrawPrice.getText().toString());
        params.put("payPassword", editPayPass.getText().toString());
        params.put("bank_address", editCardArea.getText().toString());
        params.put("cardNo", editCard.getText().toString());
        params.put("name", editName.getText().toString());
        params.put("bank_name", editCardName.getText().toString());
        Log.i("SubsidyActivity", "httpGet:url:" + url);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    loadingView.dismiss();
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    // Code 1 means the withdrawal went through, and the balance is then fetched
                    // again; any other code shows the server's message.
                    if (code == 1) {
                        loadHttp();
                    } else {
                        Toast.makeText(SubsidyActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply missing "code" or "message" ends here without a toast, after the
                    // loading view has already been dismissed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                Toast.makeText(SubsidyActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fetches the balance after a withdrawal and runs without showing the loading view.
     */
    private void loadHttp() {
        RequestParams params = new RequestParams();
        params.put("userMoney", 1);
        params.put("userkey", PrefixHeader.isUserLogin(SubsidyActivity.this, false));
        Log.i("SubsidyActivity", "loadHttp:url:" + "https://api.app.example/User?");
        RequestUtils.ClientGet("https://api.app.example/User?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // "content" carries the new balance as a string, which is forwarded unchanged
                    // in the broadcast.
                    String price = result.getString("content");
                    String message = result.getString("message");
                    // Runs before the code check, so it happens whether or not the fetch
                    // succeeded.
                    PrefixHeader.toggleInput(SubsidyActivity.this);
                    int code = result.getInt("code");
                    if (code == 1) {
                        // Receivers of this action read the new balance from "money". finish
                        // follows, so the form closes after the listeners have been told.
                        Intent intent = new Intent("佣金发生改变");
                        intent.putExtra("money", price);
                        sendBroadcast(intent);
                        finish();
                        Toast.makeText(SubsidyActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SubsidyActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SubsidyActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(SubsidyActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textAgreement:
                Intent intent = new Intent(this, BlankDiaLog.class);
                Bundle bundle = new Bundle();
                bundle.putString("gone", "服务协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btnSubmit:
                // The checks run in a fixed order and stop at the first failure: empty amount,
                // unparseable amount, pay password, card number, holder name, bank name, bank
                // location, zero amount, then an amount above the balance.
                if (editWithDrawPrice.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                float value;
                try {
                    // Text such as "abc" throws here and is reported the same way as an empty
                    // amount.
                    value = Float.valueOf(editWithDrawPrice.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                String payPass = editPayPass.getText().toString();
                String card = editCard.getText().toString();
                String name = editName.getText().toString();
                String cardName = editCardName.getText().toString();
                String cardAddress = editCardArea.getText().toString();
                if (payPass == null || "".equals(payPass)) {
                    Toast.makeText(this, "支付密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (card == null || "".equals(card)) {
                    Toast.makeText(this, "卡号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name == null || "".equals(name)) {
                    Toast.makeText(this, "持卡人姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cardName == null || "".equals(cardName)) {
                    Toast.makeText(this, "开户行不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (cardAddress == null || "".equals(cardAddress)) {
                    Toast.makeText(this, "开户地不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Inputs such as "0" or "0.00" parse to 0 and are rejected here.
                if (value == 0) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i("SubsidyActivity", "price:" + price + ",value:" + value);
                // With a balance of 50.0, an amount of 60 gives 50.0 < 60 and nothing is sent; an
                // amount of exactly 50 passes, because equal is allowed.
                if (price < value) {
                    Toast.makeText(this, "您没有更多的金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpGet();
                break;
            case R.id.actionBarMainReturn:
                finish();
                break;
        }
    }
}
