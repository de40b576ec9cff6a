/*
 * Form screen that creates a new delivery address, or edits the one passed in under "Address".
 * When editing, the fields are prefilled from the entity and loadHttpAddress fetches the area
 * title for its area id. The area itself is chosen in SelectedAreaActivity; that screen's choice
 * arrives as a broadcast to mBroadcastReceiver, which stores the id and shows the name. Saving
 * checks name, phone, area and address in that order, then loadHttp sends the whole form, adding
 * the entity's id when editing. On success the screen sets result 1 and finishes.
 */
package com.torderix.yunshankeji.ui.Personal.Address;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.SelectedAreaActivity;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends Activity implements View.OnClickListener {

    /**
     * Non-null only when editing; when set, "id" is added to the save request and the success
     * message changes.
     */
    private AddressEntity entity;
    /**
     * Sent as area_id. It starts at 0 for a new address, is copied from the entity when editing,
     * and is replaced by each area broadcast.
     */
    private int selAreaID;

    private EditText editAddress, editName, editPhone;
    private TextView editArea;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_new_address);
        init();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in init; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void init() {
        textView = (TextView) findViewById(R.id.actionBarMainTitle);
        textView.setText("添加收货地址");

        editAddress = (EditText) findViewById(R.id.etid_add_address);
        editArea = (TextView) findViewById(R.id.etid_add_address_area);
        editName = (EditText) findViewById(R.id.etid_add_address_name);
        editPhone = (EditText) findViewById(R.id.etid_add_address_phone);

        editArea.setOnClickListener(this);
        findViewById(R.id.etid_add_address_save).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        // Registered before SelectedAreaActivity can be started and kept until onDestroy, so the
        // broadcast still arrives while this screen is in the background.
        registerReceiver(mBroadcastReceiver, new IntentFilter("选择了地区"));

        // Edit mode fills in name, phone and street address here; the area text arrives later from
        // loadHttpAddress.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            AddressEntity entity = (AddressEntity) bundle.getSerializable("Address");
            editAddress.setText(entity.getAddress());
            editName.setText(entity.getName());
            editPhone.setText(entity.getPhone());
            this.entity = entity;
            selAreaID = entity.getAreaId();
        }
        // Does nothing for a new address, because entity is still null.
        loadHttpAddress();
    }

    private void loadHttpAddress() {
        if (entity != null) {
            RequestParams params = new RequestParams();
            params.put("areaInfo", "1");
            params.put("areaId", entity.getAreaId());
            // The area title is looked up by id with areaInfo=1, and the response's "title"
            // becomes the area text.
            String url = "https://api.shop-service.example/order?";
            RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        Log.i("address", "los");
                        editArea.setText(result.getString("title"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // On failure the area text stays empty, so saving stops at the area check until
                // the user picks an area again.
                @Override
                public void onMyFailure(Throwable arg0) {
                }
            });
        }
    }

    /**
     * Sends the form as a GET with postAddress=1, reading the field values again at send time
     * rather than reusing the copies checked in onClick.
     */
    private void loadHttp() {
        RequestParams params = new RequestParams();
        params.put("postAddress", "1");
        params.put("address", editAddress.getText().toString());
        params.put("area_id", selAreaID);
        params.put("phone", editPhone.getText().toString());
        params.put("name", editName.getText().toString());
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        // Adding the id is the only difference between the create request and the edit request.
        if (entity != null) {
            params.put("id", entity.getId());
        }
        Log.i("add_address_url", "https://api.shop-service.example/user/?" + params);
        RequestUtils.ClientGet("https://api.shop-service.example/user/?", params,
                new NetCallSingleBack() {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        String message = "添加收货地址完成";
                        try {
                            // Only this exact message text is treated as a rejection: it is shown
                            // and the screen stays open. Any other message counts as success.
                            if ("信息有误，请重新填写".equals(result.getString("message"))) {
                                Toast.makeText(NewAddressActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (entity != null) {
                                message = "修改收货地址完成";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(NewAddressActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Result code 1 is the value AddressActivity's onActivityResult switches
                        // on.
                        setResult(1);
                        finish();
                    }

                    @Override
                    public void onMyFailure(Throwable arg0) {
                        System.out.println(arg0.getMessage());
                        Toast.makeText(NewAddressActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.etid_add_address_area:
                // Started with plain startActivity: the chosen area comes back through the
                // broadcast receiver, not through onActivityResult.
                startActivity(new Intent(NewAddressActivity.this, SelectedAreaActivity.class));
                break;
            // Only the save button reaches this branch, since the return button and the area view
            // have their own cases.
            default:
                String address = editAddress.getText().toString();
                String area = editArea.getText().toString();
                String name = editName.getText().toString();
                String phone = editPhone.getText().toString();
                // Checks run in this order and stop at the first empty field; for example, a
                // filled name with an empty phone shows only the phone error.
                if ("".equals(name) || name == null) {
                    Toast.makeText(this, getString(R.string.title_address_manager_error_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(phone) || phone == null) {
                    Toast.makeText(this, getString(R.string.title_address_manager_error_phone), Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(area) || area == null) {
                    Toast.makeText(this, getString(R.string.title_address_manager_error_area), Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(address) || address == null) {
                    Toast.makeText(this, getString(R.string.title_address_manager_error_address), Toast.LENGTH_SHORT).show();
                    return;
                }
                loadHttp();
                break;
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("选择了地区")) {
                String value = intent.getStringExtra("value");
                // A missing "id" extra leaves selAreaID at 0, while the text still shows the
                // received value.
                selAreaID = intent.getIntExtra("id", 0);
                editArea.setText(value);
                Log.i("Selected Value", value + "\t :" + selAreaID);
            }
        }
    };
}
