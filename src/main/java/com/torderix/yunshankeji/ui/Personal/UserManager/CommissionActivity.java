/*
 * Shows a balance passed in as the double extra "integral" and lets the user apply to use it
 * through SubsidyActivity, or open CarMallFragment to shop. init reads the extras, shows the
 * balance and calls httpGet. httpGet asks the account endpoint for the user's audit state and
 * stores the answer in the get flag. The apply button checks, in order, that the user card string
 * is longer than four characters, that get is true, and that the shown balance is not zero. When
 * the audit check fails, the button runs httpGet again instead of navigating.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.SubsidyActivity;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.ui.Home.CarMall.CarMallFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CommissionActivity extends Activity implements View.OnClickListener {

    private TextView actionBarMainTitle, textPrice, tv_fragment_commossoion;
    private UserEntity userEntity;
    /**
     * Balance from the launching intent. It is shown as text and forwarded unchanged as a double
     * to SubsidyActivity.
     */
    private double integral;
    private ImageView actionBarMainReturn;
    /**
     * Starts false and is set only by httpGet's reply, where true means the audit request returned
     * code 1. Until that reply arrives, each tap on the apply button sends another request instead
     * of moving on.
     */
    private boolean get;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_commission);
        init();
    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("数据币");
        textPrice = (TextView) findViewById(R.id.textPrice);
        tv_fragment_commossoion = (TextView) findViewById(R.id.tv_fragment_commossoion);
        tv_fragment_commossoion.setText(R.string.string_commission_tab2);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnSubmit_shopping).setOnClickListener(this);
        actionBarMainReturn = (ImageView) findViewById(R.id.actionBarMainReturn);
        actionBarMainReturn.setOnClickListener(this);

        // The launcher must put both userEntity and integral into the extras, because they are
        // read here without any fallback.
        Bundle bundle = getIntent().getExtras();
        userEntity = (UserEntity) bundle.getSerializable("userEntity");
        integral = bundle.getDouble("integral");
        assert userEntity != null;
        // Concatenating a double gives text such as 0.0 → "0.0" or 12.5 → "12.5". That is the form
        // the zero check in onClick compares against.
        textPrice.setText(integral + "");

        httpGet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.btnSubmit://立即申请
                // A card string of four characters or fewer counts as not bound. The user is then
                // sent to BindingVipUserActivity with a prompt to bind the member card first.
                if (userEntity.getUser_card().length() > 4) {
                    if (get) {
                        if ("0.0".equals(textPrice.getText()) || "0".equals(textPrice.getText())) {
                            Toast.makeText(CommissionActivity.this, "您暂无可用余额", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(CommissionActivity.this, SubsidyActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putDouble("integral", integral);
                            bundle.putSerializable("userEntity", userEntity);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        // This tap only refreshes the flag. After a code 1 reply, the user has to
                        // tap again to proceed.
                        httpGet();
                    }
                } else {
                    Toast.makeText(CommissionActivity.this, "请先绑定会员卡", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CommissionActivity.this, BindingVipUserActivity.class));
                }
                break;
            case R.id.btnSubmit_shopping:// 立即购物
                startActivity(new Intent(CommissionActivity.this, CarMallFragment.class));
                break;
            default:
                break;
        }
    }

    public void httpGet() {
        RequestParams params = new RequestParams();
        params.put("userAudit", "1");
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        RequestUtils.ClientGet("https://api.shop.example/account?", params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    // For any code other than 1, the exact message 未提交个人信息 opens UserdataFragment
                    // to fill in personal data, and every other message is shown as a toast. A
                    // missing code or message key throws JSONException and leaves get unchanged.
                    if (code == 1) {
                        get = true;
                    } else {
                        get = false;
                        if (message.equals("未提交个人信息")) {
                            startActivity(new Intent(CommissionActivity.this, UserdataFragment.class));
                        } else {
                            Toast.makeText(CommissionActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // A failed request leaves get at its previous value, so the next apply tap tries
                // again.
                Toast.makeText(CommissionActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
            }
        });
    }
}
