/*
 * Sends a transfer of money to the recipient named in the launching intent, with the amount and
 * pay password typed by the user. A radio group sets tab to "1" or "2", and httpGet turns that
 * into one of two flag parameters before sending a GET with the user key. A reply with a positive
 * code shows the server's message and closes the screen; code 0 shows the message and stays.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Transfer_AccountsActivity extends Activity implements RadioGroup.OnCheckedChangeListener{
    private TextView textView;//接收姓名或手机号码控件
    private EditText editText1;//接收转账金额控件
    private EditText editText2;//接收转账密码控件
    private Button button;
    private String name;//接收姓名或手机号码
    private RadioGroup radioGroup;//转账选项切换按钮
    private RadioButton radioButton_tab1,radioButton_tab2;//转账切换按钮
    /**
     * "1" matches tab1, which init checks; onCheckedChanged keeps this in step with the radio
     * group.
     */
    private String tab = "1";
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_transfer_accounts);
        init();
    }

    private void init() {
        // The intent must carry extras; the name is both shown to the user and sent as toUsername.
        name=getIntent().getExtras().getString("name");
        Log.i("Bundle", "Transfer_AccountsActivity:" + name);
        //接收姓名或手机号码控件初始化
        textView= (TextView) findViewById(R.id.tv_activity_transfer_account_content1);
        textView.setText(name);
        editText1 = (EditText) findViewById(R.id.et_activity_transfer_account_content2);
        editText2 = (EditText) findViewById(R.id.et_activity_transfer_account_content3);
        button = (Button) findViewById(R.id.bt_activity_transfer_accounts_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the amount's format is not checked before
                // sending.
                if(editText1.length()>0&&editText2.length()>0){
                    httpGet();
                }else {
                    Toast.makeText(Transfer_AccountsActivity.this,"请填写完整信息",Toast.LENGTH_SHORT).show();
                }
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.rg_transfer_accounts);
        radioGroup.setOnCheckedChangeListener(this);
        radioButton_tab1 = (RadioButton) findViewById(R.id.rg_transfer_accounts_tab1);
        radioButton_tab2 = (RadioButton) findViewById(R.id.rg_transfer_accounts_tab2);
        // Checking tab1 after the listener is registered fires onCheckedChanged, which sets tab to
        // "1" again, matching the default.
        radioButton_tab1.setChecked(true);
    }

    private void httpGet() {
        String url="https://api.example/account?";
        RequestParams params=new RequestParams();
        // Exactly one flag is sent: tab "1" sends transfer=1, any other value sends
        // transferByRecommendMoney=1.
        if(tab.equals("1")){
            params.put("transfer","1");
        }else {
            params.put("transferByRecommendMoney","1");
        }
        params.put("toUsername",name);
        params.put("number",editText1.getText().toString());
        params.put("userkey", PrefixHeader.isUserLogin(this,false));
        params.put("payPassword",editText2.getText().toString());
        Log.i("url", "Transfer_AccountsActivity:" + url);
            RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject response) {
                    // A non-empty reply must carry both "message" and "code"; a negative code
                    // shows nothing and leaves the screen open.
                    if (response.length()>0){
                        try {
                            String message = response.getString("message");
                            if (response.getInt("code")>0){
                                Toast.makeText(Transfer_AccountsActivity.this,message,Toast.LENGTH_SHORT).show();
                                finish();
                            }else if (response.getInt("code")==0){
                                Toast.makeText(Transfer_AccountsActivity.this,message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Transfer_AccountsActivity.this,"转账结果未知，请查看账户记录",Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // An empty JSON object is treated as the server rejecting the amount
                        // format.
                        Toast.makeText(Transfer_AccountsActivity.this,"金额为整数",Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onMyFailure(Throwable error) {
                    Toast.makeText(Transfer_AccountsActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                }
            });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button id to the tab value httpGet reads; other ids leave tab unchanged.
        switch (checkedId){
            case R.id.rg_transfer_accounts_tab1:
                tab = "1";
                Log.i("Transfer_Accounts","onCheckedChanged:" +tab);
                break;
            case R.id.rg_transfer_accounts_tab2:
                tab = "2";
                Log.i("Transfer_Accounts","onCheckedChanged:" +tab);
                break;
        }
    }
}
