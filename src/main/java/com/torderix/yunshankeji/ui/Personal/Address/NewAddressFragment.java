/*
 * A form that adds a new delivery address or edits an existing one, depending on whether an
 * "Address" argument was passed in. When editing, the fields are filled from that entity and the
 * area title is fetched from the server by its area id. Tapping the area field opens
 * SelectedAreaActivity, and the chosen area comes back as a broadcast; the receiver stores its id
 * in selAreaID and shows its name in editArea. Tapping save checks the four fields in order and
 * sends them in one GET request, adding the entity id when editing, so one call covers both cases.
 */
package com.torderix.yunshankeji.ui.Personal.Address;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class NewAddressFragment extends Fragment implements View.OnClickListener {

    private View mView;

    private EditText editAddress;
    private TextView editArea;
    private EditText editName;
    private EditText editPhone;

    /**
     * Non-null only when the fragment was opened with an "Address" argument. Its presence switches
     * loadHttpAddress, the id parameter and the success message into edit mode.
     */
    private AddressEntity entity;
    /**
     * Area id from the edited address or the last area-selection broadcast; the value loadHttp
     * sends as area_id.
     */
    private int selAreaID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_new_address, container, false);
        initView();
        return mView;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    private void initView() {
        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "添加收货地址");
        PrefixHeader.setActionBarEditHide(mView.getRootView());

        editAddress = (EditText) mView.findViewById(R.id.etid_add_address);
        editArea = (TextView) mView.findViewById(R.id.etid_add_address_area);
        editName = (EditText) mView.findViewById(R.id.etid_add_address_name);
        editPhone = (EditText) mView.findViewById(R.id.etid_add_address_phone);

        editArea.setOnClickListener(this);
        mView.findViewById(R.id.etid_add_address_save).setOnClickListener(this);

        // 注册广播接收区县选择
        getActivity().registerReceiver(mBroadcastReceiver
                , new IntentFilter("选择了地区"));

        // A non-null bundle is taken to mean edit mode, and the cast assumes the "Address" key
        // holds an AddressEntity.
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // 编辑已有地址
            AddressEntity  entity = (AddressEntity) mBundle.getSerializable("Address");
            editAddress.setText(entity.getAddress());
            editName.setText(entity.getName());
            editPhone.setText(entity.getPhone());
            // The local variable shadows the field, so this assignment is what makes later null
            // checks on entity see edit mode.
            this.entity = entity;
            selAreaID = entity.getAreaId();
        }
        // Called in both modes; it returns without a request when entity is null.
        loadHttpAddress();
    }
    /**
     * 加载地址
     */
    private void loadHttpAddress() {
        // Only an existing address needs the remote lookup. For a new address editArea stays empty
        // until the user picks an area.
        if (entity != null) {
            RequestParams params = new RequestParams();
            params.put("areaInfo", "1");
            // Sends areaInfo=1 with the entity's area id. The success callback reads "title" from
            // the reply, and a failure is ignored, so editArea is simply left unchanged.
            params.put("areaId", entity.getAreaId());
            String url = "https://api.shop.example/order?";
            RequestUtils.ClientGet(url, params, new NetCallSingleBack() {

                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        Log.i("address", "los");
                        // getString throws if "title" is absent; the catch below leaves the area
                        // text as it was.
                        editArea.setText(result.getString("title"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable throwable) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the area field and the save button have this listener, so any other id is handled
        // as save.
        if (v.getId() == R.id.etid_add_address_area) {
            Intent intent = new Intent(this.getContext(),
                    SelectedAreaActivity.class);
            // No result is read back from this activity. The selection arrives later through
            // mBroadcastReceiver.
            startActivity(intent);

        } else {
            String address = editAddress.getText().toString();
            String area = editArea.getText().toString();
            String name = editName.getText().toString();
            String phone = editPhone.getText().toString();

            // The checks run name, phone, area, address, and only the first empty field gets a
            // toast. For example, a name "Li" with an empty phone shows the phone error and sends
            // nothing. The area check reads the displayed text, not selAreaID.
            if (!"".equals(name) && name != null) {
                if (!"".equals(phone) && phone != null) {
                    if (!"".equals(area) && area != null) {
                        if (!"".equals(address) && address != null) {
                            loadHttp();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.title_address_manager_error_address), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.title_address_manager_error_area), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.title_address_manager_error_phone), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), getString(R.string.title_address_manager_error_name), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 保存地址
     */
    private void loadHttp() {
        // The form values and selAreaID go out as encoded parameters, with a postAddress=1 marker.
        // userKey comes from PrefixHeader.isUserLogin.
        RequestParams params = new RequestParams();
        params.put("postAddress", "1");
        params.put("address", editAddress.getText().toString());
        params.put("area_id", selAreaID);
        params.put("phone", editPhone.getText().toString());
        params.put("name", editName.getText().toString());
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
        // Adding the id is the only difference in the request between editing and adding.
        if (entity != null) {
            params.put("id", entity.getId());
        }
        RequestUtils.ClientGet("https://api.shop.example/user/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                String mString = "添加收货地址完成";
                try {
                    // Only this exact message string is treated as a rejection and shown to the
                    // user. Any other reply shows the add or edit completion text.
                    if ("信息有误，请重新填写".equals(result.getString("message"))) {
                        Toast.makeText(getContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        if (entity != null) {
                            mString = "修改收货地址完成";
                        }
                        Toast.makeText(getActivity(), mString, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the reply has no "message", the add-completion text is still shown, or
                    // the edit text only when the exception came after it was chosen.
                    Toast.makeText(getActivity(), mString, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                System.out.println(throwable.getMessage());

                // Every failure shows the same timeout toast, whatever its cause, while the form is
                // still open.
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The IntentFilter already limits delivery to this action, so this check repeats that
            // filter.
            if (intent.getAction().equals("选择了地区")) {
                String value = intent.getStringExtra("value");
                // If the "id" extra is missing, this falls back to 0, the same as the field's
                // starting value.
                selAreaID = intent.getIntExtra("id", 0);
                editArea.setText(value);
                Log.i("Selected Value", value + "\t :" + selAreaID);
            }
        }
    };

}
