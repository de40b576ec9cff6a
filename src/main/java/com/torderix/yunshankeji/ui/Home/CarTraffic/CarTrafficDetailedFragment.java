/*
 * Shows one traffic service, identified by the title and index in its arguments, and lets the user
 * order it. onCreateView sets up the action bar, and loadUI wires the form and then calls
 * loadHttp, which fetches the service's id, description and fee from a URL built from index.
 * Submitting requires the rule box ticked plus a name and a phone. loadHttpOrder then sends these
 * with the user key to the same URL and, on a reply, shows a toast and pops back.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTrafficDetailedFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private TextView title, content, price;
    private ImageView checkView;
    private EditText name, phone;
    private String strTitle;
    private int index, id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated again on every call, so loadUI and the fetch rerun each time the
        // view is recreated.
        mView = inflater.inflate(R.layout.fragment_car_traffic_detailed, container, false);
        Bundle mBundle = getArguments();
        // If the bundle or the title is missing there is nothing to show, so the fragment pops the
        // back stack instead of loading.
        if (mBundle != null && mBundle.getString("title") != null) {
            strTitle = mBundle.getString("title");
            index = mBundle.getInt("index");
            PrefixHeader.popBackStack(this, mView.getRootView());
            PrefixHeader.setActionBarTitle(mView.getRootView(), strTitle);
            PrefixHeader.setActionBarEditHide(mView.getRootView());
            loadUI();
        } else
            getFragmentManager().popBackStack();

        return mView;
    }

    private void loadUI() {
        title = (TextView) mView.findViewById(R.id.textTitle);
        content = (TextView) mView.findViewById(R.id.textContent);
        price = (TextView) mView.findViewById(R.id.textPrice);
        name = (EditText) mView.findViewById(R.id.editName);
        phone = (EditText) mView.findViewById(R.id.editPhone);
        checkView = (ImageView) mView.findViewById(R.id.imgCheck);

        mView.findViewById(R.id.linearSelected).setOnClickListener(this);
        mView.findViewById(R.id.textCertification).setOnClickListener(this);
        mView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        title.setText("服务名称:" + strTitle);
        loadHttp();
    }

    private void loadHttp() {
        // The index from the arguments selects the service; index 4 gives a path ending in
        // "TrafficService/4?".
        String url = "https://api.carservice.example/TrafficService/" + index + "?";
        Log.i("url:CarTrafficDetailedFragment", url);

        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // A null result is treated like a timeout. The toast is guarded by isAdded because
                // the reply may arrive after the fragment is detached.
                if (result != null) {
                    try {
                        // Only this callback writes id; the order request below identifies the
                        // service by index.
                        id = result.getInt("id");
                        content.setText(result.getString("content"));
                        // The fee is narrowed to float before it is turned into text, so a fee of
                        // 25.5 shows as "25.5".
                        price.setText("" + (float) result.getDouble("fee"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    if (isAdded()) Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearSelected:
                // The image's selected flag holds the agreement state that the submit button
                // checks.
                checkView.setSelected(!checkView.isSelected() ? true : false);
                break;
            case R.id.textCertification:
                Intent intent_title = new Intent(getActivity(), BlankDiaLog.class);
                Bundle bundle = new Bundle();
                bundle.putString("gone", "用户使用规则");
                intent_title.putExtras(bundle);
                startActivity(intent_title);
                break;
            case R.id.btnSubmit:
                // The checks run in order: rule agreement, then name, then phone. Only the first
                // failure is reported, and nothing is sent.
                if (!checkView.isSelected()) {
                    Toast.makeText(getContext(), getString(R.string.toast_car_traffic_error_rule), Toast.LENGTH_SHORT).show();
                } else {
                    String strName = name.getText().toString();
                    String strPhone = phone.getText().toString();
                    if ("".equals(strName) || strName == null)
                        Toast.makeText(getContext(), getString(R.string.toast_car_traffic_error_name), Toast.LENGTH_SHORT).show();
                    else if ("".equals(strPhone) || strPhone == null)
                        Toast.makeText(getContext(), getString(R.string.toast_car_traffic_error_phone), Toast.LENGTH_SHORT).show();
                    else
                        loadHttpOrder(strName, strPhone);
                }
                break;
        }
    }

    private void loadHttpOrder(String strName, String strPhone) {
        // The user key comes from PrefixHeader.isUserLogin, called with false as its second
        // argument.
        String key = PrefixHeader.isUserLogin(getContext(), false);
        // The order carries the service index, the user key and the contact typed above.
        String url = "https://api.carservice.example/TrafficService/" + index + "?";
        RequestParams params = new RequestParams();
        params.put("userKey", key);
        params.put("name", strName);
        params.put("phone", strPhone);

        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    String content = result.getString("content");
                    // The order number is everything after the three-character marker. If the
                    // marker is absent, indexOf gives -1, so the cut starts at index 2.
                    String order = content.substring(content.indexOf("订单号") + 3, content.length());
                    Bundle bundle = new Bundle();
                    bundle.putString("order", order);
                    Toast.makeText(getContext(), "提交成功请等待我们的工作人员与您联系", Toast.LENGTH_SHORT).show();
                    // After a readable reply the user gets a confirmation toast and this screen
                    // closes itself.
                    getFragmentManager().popBackStack();
                } catch (JSONException e) {
                    // A reply without "content" shows the timeout toast and leaves the form open
                    // for another try.
                    e.printStackTrace();
                    Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                // A failed request keeps the form as typed; the toast shows only while the
                // fragment is still attached.
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Once scheduled on a Timer, run prints a line and pops this fragment off the back stack.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            System.out.println("准备返回上一页");
            getFragmentManager().popBackStack();
        }
    };

}
