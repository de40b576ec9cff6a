/*
 * Activity that collects a withdrawal amount and bank details, checks them against the available
 * balance passed in the "price" extra, and submits a withdrawal request. When the server answers
 * code 1, loadHttp fetches the new balance and sends it in the commission-changed broadcast that
 * UserManagerFragment listens for, then closes. The extras must contain a numeric "price"; an
 * optional serialized "userEntity" prefills the card number, bank name and bank address.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class WithDrawCashFragment extends Activity implements View.OnClickListener {

    private TextView actionBarMainTitle;
    private EditText editCard, editWithDrawPrice, editPayPass, editName, editCardName, editCardAddress;
    private LoadingView loadingView;
    /**
     * This activity itself, used for toasts, the loading view and the outgoing broadcast.
     */
    private Context context = this;
    private Bundle bundle;
    private UserEntity userEntity;
    /**
     * The available balance after priceDouble2, which is the upper limit for the withdrawal
     * amount.
     */
    private double price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_with_draw_cash);
        init();
    }

    private void init() {
        bundle = getIntent().getExtras();
        actionBarMainTitle = (TextView) this.findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("提现");
        loadingView = new LoadingView(context);
        editCard = (EditText) this.findViewById(R.id.editCard);
        editWithDrawPrice = (EditText) this.findViewById(R.id.editWithDrawPrice);
        editPayPass = (EditText) this.findViewById(R.id.editPayPass);
        editName = (EditText) this.findViewById(R.id.editName);
        editCardName = (EditText) this.findViewById(R.id.editCardName);
        editCardAddress = (EditText) this.findViewById(R.id.editCardArea);

        // A missing or non-numeric price extra throws here, during onCreate.
        price = PrefixHeader.priceDouble2(Double.valueOf(bundle.getString("price")));
        editWithDrawPrice.setHint("可提现金额" + price + "元");
        editWithDrawPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.findViewById(R.id.textAgreement).setOnClickListener(this);
        this.findViewById(R.id.btnSubmit).setOnClickListener(this);
        this.findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        // Without a userEntity the bank fields stay blank for the user to fill.
        userEntity = (UserEntity) bundle.getSerializable("userEntity");
        if (userEntity != null) {
            editCard.setText(userEntity.getBankcard());
            editCardName.setText(userEntity.getBankCardName());
            editCardAddress.setText(userEntity.getBankAddress());
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.btnSubmit:
                // Only an empty amount is caught here; httpGet does the remaining checks.
                if (editWithDrawPrice.getText().toString().equals("")) {
                    Toast.makeText(context, "请填写完整信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                httpGet();
                break;
            case R.id.textAgreement:
                intent = new Intent(context, BlankDiaLog.class);
                Bundle bundle = new Bundle();
                bundle.putString("gone", "服务协议");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure, each with its own toast. The
     * amount must parse as a float. Then the pay password, card number, holder name, bank name and
     * bank address must be non-empty. Finally the amount must be nonzero and not above price.
     * Example: with price 50.0, "abc" fails parsing, "60" fails the last check, and "50" passes.
     */
    private void httpGet() {
        float money;
        try {
            money = Float.valueOf(editWithDrawPrice.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(context, "请填写完整信息", Toast.LENGTH_SHORT).show();
            return;
        }
        String payPass = editPayPass.getText().toString();
        String cardNo = editCard.getText().toString();
        String name = editName.getText().toString();
        String cardName = editCardName.getText().toString();
        String cardAddress = editCardAddress.getText().toString();
        if (payPass == null || "".equals(payPass)) {
            Toast.makeText(context, "支付密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cardNo == null || "".equals(cardNo)) {
            Toast.makeText(context, "卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (name == null || "".equals(name)) {
            Toast.makeText(context, "持卡人姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cardName == null || "".equals(cardName)) {
            Toast.makeText(context, "开户行不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cardAddress == null || "".equals(cardAddress)) {
            Toast.makeText(context, "开户地不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // A parsed zero such as "0.00" passes the empty-text check but is rejected here.
        if (money == 0) {
            Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
            return;
        }
        //余额低于提现金额
        if ((float) price < money) {
            Toast.makeText(context, "您没有更多的金额", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams mParams = new RequestParams();
        mParams.put("withdraw", 1);
        mParams.put("userkey", PrefixHeader.isUserLogin(context, false));
        mParams.put("money", money);
        mParams.put("name", editName.getText().toString());
        mParams.put("payPassword", payPass);
        mParams.put("cardNo", cardNo);
        mParams.put("bank_name", cardName);
        mParams.put("bank_address", cardAddress);

        // The loader stays up until either callback dismisses it.
        loadingView.show();
        String mUrl = "https://api.service.example/User?";

        Log.i("withDraw_url", mUrl);
        RequestUtils.ClientGet(mUrl, mParams, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject mJSONObject) {
                loadingView.dismiss();
                try {
                    int code = mJSONObject.getInt("code");
                    String message = mJSONObject.getString("message");
                    // On code 1 the new balance is fetched; any other code shows the server
                    // message and keeps the form open.
                    if (code == 1) {
                        loadHttp();
                    } else
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
            }

        });
    }


    /**
     * Fetches the user's current money. On code 1 the content string becomes the money extra of
     * the commission-changed broadcast, which UserManagerFragment's receiver stores as the
     * recommend money and adds to its header total. This activity then finishes.
     */
    private void loadHttp() {
        String mUrl = "https://api.service.example/User?";
        RequestParams mParams = new RequestParams();
        mParams.put("userMoney", 1);
        mParams.put("userkey", PrefixHeader.isUserLogin(context, false));

        Log.i("withDraw_url", "loadHttp:" + mUrl);

        RequestUtils.ClientGet(mUrl, mParams, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject mJSONObject) {
                try {
                    String content = mJSONObject.getString("content");
                    String message = mJSONObject.getString("message");
                    int code = mJSONObject.getInt("code");
                    PrefixHeader.toggleInput(context);
                    if (code == 1) {
                        Intent intent = new Intent("佣金发生改变");
                        intent.putExtra("money", content);
                        context.sendBroadcast(intent);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A response missing content, message or code shows the timeout toast and
                    // leaves the screen open.
                    e.printStackTrace();
                    Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();

            }

        });

    }
}
