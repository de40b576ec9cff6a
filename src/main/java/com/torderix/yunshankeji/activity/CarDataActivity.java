/*
 * Binds an OBD device to the logged-in user through the server's stored procedures. Unless
 * "is_new" is set, Proc_GetCar first fills listOBD and the status text. submit checks the form and
 * rejects ids already in listOBD. It then either registers the user with Proc_AddUser and chains
 * into Proc_AddCar, or calls Proc_AddCar directly. Both calls go through callProc, which runs the
 * next step only when m_isResultOk is positive. The final success stores the id as OBD_ID, returns
 * RESULT_OK and closes the page.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarDataEntity;
import com.torderix.yunshankeji.entity.OBDEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定OBD（车辆资料）：上面显示用户已绑定的OBD（Proc_GetCar），下面填OBD设备号和车辆资料后绑定（Proc_AddCar）。
 * extra "is_new" 为 true 时用户还没有OBD账号，先注册（Proc_AddUser）再绑定。
 * 绑定成功后把设备号存为当前的 OBD_ID。
 */
public class CarDataActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "CarDataActivity";
    private static final String URL = "http://obd.carservice.example/AppJson.asp?";

    private TextView actionBarMainTitle;
    private ImageView actionBarMainReturn;
    private TextView tv_state;
    private EditText et_obd, et_no, et_brand, et_name, et_color, et_oil;
    private Button bt_submit;
    private SharePreferenceUtil util;
    private LoadingView loadingView;
    private boolean is_new;// 是否还没有OBD账号
    /**
     * Devices from the last Proc_GetCar load, used by submit to catch duplicates. When is_new is
     * true it is never loaded, so no duplicate check takes effect.
     */
    private List<OBDEntity> listOBD = new ArrayList<>();
    /**
     * Rebuilt on each submit. httpAddCar reads it, so it must be set before either request chain
     * starts.
     */
    private CarDataEntity carDataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_data);
        init();
    }

    private void init() {
        util = new SharePreferenceUtil(this, "user");
        loadingView = new LoadingView(this);
        is_new = getIntent().getBooleanExtra("is_new", false);

        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("绑定OBD");
        actionBarMainReturn = (ImageView) findViewById(R.id.actionBarMainReturn);
        actionBarMainReturn.setOnClickListener(this);
        tv_state = (TextView) findViewById(R.id.tv_car_data_state);
        et_obd = (EditText) findViewById(R.id.et_car_data_obd);
        et_no = (EditText) findViewById(R.id.et_car_data_no);
        et_brand = (EditText) findViewById(R.id.et_car_data_brand);
        et_name = (EditText) findViewById(R.id.et_car_data_name);
        et_color = (EditText) findViewById(R.id.et_car_data_color);
        et_oil = (EditText) findViewById(R.id.et_car_data_oil);
        bt_submit = (Button) findViewById(R.id.bt_car_data_submit);
        bt_submit.setOnClickListener(this);

        // A user with no OBD account has nothing bound, so the lookup is skipped.
        if (is_new) {
            tv_state.setText("未绑定OBD");
        } else {
            getUserOBD();
        }
    }

    /**
     * 获取用户已绑定的OBD
     */
    private void getUserOBD() {
        RequestParams params = new RequestParams();
        params.put("Cmd", "Proc_GetCar");
        params.put("Data", util.getUserName("username", ""));
        params.put("Callback", "JsonP2");
        Log.i(TAG, "getUserOBD:" + URL + params);
        loadingView.show();
        RequestUtils.ClientGet(URL, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                // Cleared before parsing so a repeated load never duplicates entries. A parse
                // error keeps the entries read so far, and the status text is still updated.
                listOBD.clear();
                try {
                    JSONArray array = result.getJSONArray("m_arrRecord");
                    for (int i = 0; i < array.length(); i++) {
                        listOBD.add(new OBDEntity((JSONArray) array.opt(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showOBD();
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(CarDataActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示已绑定的OBD
     */
    private void showOBD() {
        if (listOBD.size() <= 0) {
            tv_state.setText("未绑定OBD");
            return;
        }
        // Example: devices A1 with plate 京A12345 and B2 with no plate render as "已绑定OBD：", then
        // "A1（京A12345）", then "B2", one per line.
        StringBuilder builder = new StringBuilder("已绑定OBD：");
        for (int i = 0; i < listOBD.size(); i++) {
            OBDEntity entity = listOBD.get(i);
            builder.append("\n").append(entity.getObd_id());
            if (entity.getCart_no() != null && !entity.getCart_no().equals("")) {
                builder.append("（").append(entity.getCart_no()).append("）");
            }
        }
        tv_state.setText(builder.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_car_data_submit:
                submit();
                break;
        }
    }

    /**
     * 检查填写的内容，然后注册（新用户）或直接绑定
     */
    private void submit() {
        // The submit stops when PrefixHeader.isUserLogin returns null.
        if (PrefixHeader.isUserLogin(this, true) == null) {
            return;
        }
        carDataEntity = new CarDataEntity();
        carDataEntity.setObd_id(et_obd.getText().toString().trim());
        carDataEntity.setCart_no(et_no.getText().toString().trim());
        carDataEntity.setCart_brand(et_brand.getText().toString().trim());
        carDataEntity.setCart_name(et_name.getText().toString().trim());
        carDataEntity.setCart_color(et_color.getText().toString().trim());
        carDataEntity.setOil_no(et_oil.getText().toString().trim());

        // The checks run in a fixed order: the device id is required, a plate is checked only if
        // one was typed, and then duplicates are rejected.
        if (carDataEntity.getObd_id().equals("")) {
            Toast.makeText(this, "请输入OBD设备号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!carDataEntity.getCart_no().equals("") && !PrefixHeader.CarLicence(carDataEntity.getCart_no())) {
            Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Ids are compared exactly after trimming, so ids that differ only in letter case count as
        // different.
        for (int i = 0; i < listOBD.size(); i++) {
            if (carDataEntity.getObd_id().equals(listOBD.get(i).getObd_id())) {
                Toast.makeText(this, "该OBD已绑定", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (is_new) {
            httpAddUser();
        } else {
            httpAddCar();
        }
    }

    /**
     * 注册OBD用户（字段顺序同 Proc_ModUser：用户名、密码、名字、电话、公司、地址、邮箱、备注）。
     * App只按用户名调用OBD接口，密码每个账号随机生成。
     */
    private void httpAddUser() {
        String user = util.getUserName("username", "");
        // A random 64-bit value written as hex, up to 16 characters. Hex digits need no quote
        // escaping, and the value is not stored anywhere in this class.
        String password = Long.toHexString(new SecureRandom().nextLong());
        // The user name fills both the user-name slot and the name slot, the phone comes third,
        // and the last four fields are empty N'' literals.
        String data = "N'" + quoteLiteral(user) + "',N'" + password + "',N'" + quoteLiteral(user) + "',N'"
                + quoteLiteral(util.getPhoneString("phone", "")) + "',N'',N'',N'',N''";
        callProc("Proc_AddUser", data, "注册OBD用户失败", new Runnable() {
            @Override
            public void run() {
                // Cleared before binding, so if Proc_AddCar then fails, the next submit goes
                // straight to binding and does not register again.
                is_new = false;
                httpAddCar();
            }
        });
    }

    /**
     * 绑定OBD：用户名、设备号、车牌号、品牌、车型、颜色、油号
     */
    private void httpAddCar() {
        // Captured as a final local so the success callback stores the id that was actually sent.
        final String obdId = carDataEntity.getObd_id();
        String data = "N'" + quoteLiteral(util.getUserName("username", "")) + "',N'" + quoteLiteral(obdId)
                + "',N'" + quoteLiteral(carDataEntity.getCart_no()) + "',N'" + quoteLiteral(carDataEntity.getCart_brand())
                + "',N'" + quoteLiteral(carDataEntity.getCart_name()) + "',N'" + quoteLiteral(carDataEntity.getCart_color())
                + "',N'" + quoteLiteral(carDataEntity.getOil_no()) + "'";
        callProc("Proc_AddCar", data, "绑定失败", new Runnable() {
            @Override
            public void run() {
                // Saved only after the server confirms the binding. This is the key
                // BlackBoxActivity reads its device id from.
                util.setOBD("OBD_ID", obdId);
                Toast.makeText(CarDataActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 调用OBD存储过程：m_isResultOk 大于 0 时执行 onOk，否则提示 failText
     */
    private void callProc(final String cmd, String data, final String failText, final Runnable onOk) {
        RequestParams params = new RequestParams();
        params.put("Cmd", cmd);
        params.put("Data", data);
        params.put("Field", "");
        // Every procedure called through this method sends the same callback name.
        params.put("Callback", "JsonP5");
        Log.i(TAG, cmd + ":" + URL + params);
        loadingView.show();
        RequestUtils.ClientGet(URL, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                // optInt returns 0 when m_isResultOk is missing or not numeric, so those replies
                // count as failures. A value of 1 runs onOk.
                if (result.optInt("m_isResultOk") > 0) {
                    onOk.run();
                } else {
                    Toast.makeText(CarDataActivity.this, failText, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(CarDataActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 单引号加倍，避免破坏 SQL 字符串字面量
     */
    private static String quoteLiteral(String value) {
        // A null value becomes an empty literal N''. For example, a'b becomes a''b.
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * 加上讯飞的统计分析
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading view if a request is still pending when the page ends.
        loadingView.dismiss();
        super.onDestroy();
    }
}
