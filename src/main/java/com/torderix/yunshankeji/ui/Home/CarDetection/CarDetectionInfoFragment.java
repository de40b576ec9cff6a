/*
 * Collects the user's details for a car-detection booking, shows a price for the chosen car type
 * and fuel, and submits the booking for a shop. The view is inflated and wired only on the first
 * onCreateView and then reused, so init and the receiver registration run once, and onDestroy
 * unregisters that receiver. A car type is picked through startActivityForResult with request code
 * 1. onActivityResult stores the returned id and title, and both that path and a fuel-type change
 * call httpGetMoney, which reads id and leixing. The submit button checks the text fields and
 * leixing before httpGet sends them together with shopId, which init reads from the fragment
 * arguments.
 */
package com.torderix.yunshankeji.ui.Home.CarDetection;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.ReservationActivity;
import com.torderix.yunshankeji.ui.Personal.SendInfo.CarTypeFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDetectionInfoFragment extends Fragment implements View.OnClickListener {
    private View mView;
    /**
     * Car type id returned by the picker; it stays 0 until a selection arrives, and both requests
     * send it as carColumn.
     */
    private int id;
    private int shopId;
    /**
     * Label of the checked fuel radio button; init sets it to the first button's text, so the
     * completeness check in onClick already sees a value before any change.
     */
    private String leixing = "";
    private String title;
    private LoadingView loadingView;
    private LinearLayout linearCarType, linearOilType;
    private EditText editCarName, editCarPhone, editCarNumber;
    private TextView textCarType, textPrice;
    private RadioGroup radOilType;
    private RadioButton radGas, radFirewood;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps the inflated view across repeated onCreateView calls, so listeners and
        // the broadcast receiver are registered once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_car_detection_info, container, false);
            init();
        }
        return mView;
    }

    private void init() {
        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "信息填写");
        PrefixHeader.setActionBarEditHide(mView);
        loadingView = new LoadingView(getActivity());
        // The same action string is matched again in onReceive, and onDestroy undoes this
        // registration.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("选择了汽车类型"));
        View rootView = mView.getRootView();
        // The views are looked up from the root view rather than mView, so the lookup covers the
        // whole window hierarchy and not only this fragment's layout.
        linearCarType = (LinearLayout) rootView.findViewById(R.id.linearCarType);
        linearCarType.setOnClickListener(this);
        linearOilType = (LinearLayout) rootView.findViewById(R.id.linearOilType);
        editCarName = (EditText) rootView.findViewById(R.id.editCarName);
        editCarPhone = (EditText) rootView.findViewById(R.id.editCarPhone);
        editCarNumber = (EditText) rootView.findViewById(R.id.editCarNumber);
        textCarType = (TextView) rootView.findViewById(R.id.textCarType);
        textPrice = (TextView) rootView.findViewById(R.id.tv_car_detection_info_money);
        radOilType = (RadioGroup) rootView.findViewById(R.id.radOilType);
        radGas = (RadioButton) rootView.findViewById(R.id.radGas);
        radFirewood = (RadioButton) rootView.findViewById(R.id.radFirewood);
        // check runs before the listener is attached below, so no price request is sent at
        // startup.
        radOilType.check(radGas.getId());
        leixing = radGas.getText().toString();
        radOilType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int radioid = radioGroup.getCheckedRadioButtonId();
                // The button is looked up through the activity by the checked id; the i argument
                // carries the same id.
                RadioButton rb = (RadioButton) getActivity().findViewById(radioid);
                leixing = rb.getText().toString();
                // The price is fetched again on every fuel change because the surcharge added in
                // httpGetMoney depends on leixing.
                httpGetMoney();
            }
        });
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnSubmit_tab1).setOnClickListener(this);
        mView.setOnClickListener(this);
        // The arguments must contain shopId; without any arguments this line throws, and a missing
        // key yields 0.
        shopId = getArguments().getInt("shopId");
    }

    private void httpGet() {
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("postDetection", "1");
        params.put("name", editCarName.getText().toString());
        params.put("phone", editCarPhone.getText().toString());
        params.put("car_no", editCarNumber.getText().toString());
        params.put("carColumn", id);
        params.put("oilType", leixing);
        params.put("shopId", shopId);
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
        // The parameters carry the user key and personal data, so only the URL is logged
        Log.i("url:CarDetectionInfo:", "https://api.carservice.example/shop/?");
        // Submission and pricing hit the same URL and differ only in their parameters.
        RequestUtils.ClientGet("https://api.carservice.example/shop/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                String toast;
                try {
                    // The server's message is shown as it is; if the key is missing, the exception
                    // is printed and no toast appears.
                    toast = result.getString("message");
                    Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the base fee for the current id and displays it with a surcharge for the selected
     * fuel type.
     */
    private void httpGetMoney() {
        RequestParams params = new RequestParams();
        params.put("detection", "1");
        params.put("carColumn", id);
        Log.i("url:CarDetectionInfo:", "https://api.carservice.example/shop/?" + params);
        RequestUtils.ClientGet("https://api.carservice.example/shop/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                for (int i = 0; i < result.length(); i++) {
                    JSONObject object = (JSONObject) result.opt(i);
                    try {
                        // The fee arrives as a string and is parsed. With "200" and leixing equal
                        // to the literal below, the shown price is 320.0; with any other label it
                        // is 380.0.
                        double fee = Double.valueOf(object.getString("fee"));
                        if (leixing.equals("汽油车")) {
                            fee += 120;
                        } else {
                            fee += 180;
                        }
                        // Each array element overwrites the text, so the last element's fee is the
                        // one displayed; concatenating with "" renders the double with a decimal
                        // point.
                        textPrice.setText(fee + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // This button only opens the reservation screen and sends nothing.
                startActivity(new Intent(getActivity(), ReservationActivity.class));
                break;
            case R.id.btnSubmit_tab1:
                // Only the three text fields and leixing are checked against the empty string; the
                // car type id is not part of this check, so it can still be 0 when httpGet runs.
                if (editCarName.getText().toString().equals("") || editCarPhone.getText().toString().equals("") || editCarNumber.getText().toString().equals("") || leixing.equals("")) {
                    Toast.makeText(getActivity(), "请输入完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    httpGet();
                }
                break;
            case R.id.linearCarType:
                // The picker is launched with request code 1, the code onActivityResult checks
                // for, and with the extra leixing set to "2".
                Intent intentCarType = new Intent(getActivity(), CarTypeFragment.class);
                intentCarType.putExtra("leixing", "2");
                startActivityForResult(intentCarType, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Only a positive result code counts as a selection; any other code shows a toast and
            // leaves id, the title and the price unchanged.
            if (resultCode > 0) {
                id = data.getExtras().getInt("id");
                title = data.getExtras().getString("title");
                textCarType.setText(title);
                Log.i("CarDetectionInfo", "id:" + id + "title:" + title);
                // The price is refreshed at once with the new id and the current fuel label.
                httpGetMoney();
            } else {
                Toast.makeText(getActivity(), "您没有选择车辆", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // mView is non-null only once init has run, which is also when the receiver was
        // registered, so this unregister matches that registration.
        if (mView != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * A separate path for setting the car type label from a broadcast; it updates only the text,
     * not id or the price.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("选择了汽车类型")) {
                String value = intent.getStringExtra("value");
                System.out.println(value);
                textCarType.setText(value);
            }
        }
    };
}
