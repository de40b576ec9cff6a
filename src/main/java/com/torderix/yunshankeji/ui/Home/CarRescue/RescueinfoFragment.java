/*
 * Collects a road-rescue request (pickup and destination points, chosen rescue items, a contact
 * name and an 11-character phone), submits it, and moves on to payment. The arguments supply a
 * RescueinfoEntity that seeds the start and end coordinates and the pickup address. Map picks and
 * the rescue item picker come back through onActivityResult, which rewrites the
 * "longitude,latitude" strings start and end and asks the server for a price after either location
 * pick. The pay button checks every input before httpGet sends the order, and a success reply
 * pushes a payment fragment carrying the returned order content.
 */
package com.torderix.yunshankeji.ui.Home.CarRescue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.RoadRescueActivity;
import com.torderix.yunshankeji.entity.RescueinfoEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RescueinfoFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private TextView actionBarMainTitle;
    private RescueinfoEntity entity;
    private TextView origin, destination, money,xm;
    private EditText phone, contact;
    private Button pay;
    private CheckBox rescie_info_checked;
    /**
     * These coordinates are mirrored into start and end as "longitude,latitude" text, which is the
     * form both requests send.
     */
    private double startLongitude, startLatitude, endLongitude, endLatitude;
    /**
     * rescueContent starts empty and is filled only by the rescue item picker, so submission stays
     * blocked until a rescue item is chosen.
     */
    private String start, end, rescueContent = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in mView, so init and its argument parsing run once per
        // fragment instance. Returning from the back stack reuses the same widgets and the text
        // already typed into them.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_rescueinfo, container, false);
            init();
        }
        Log.i("", "phone:" + phone.getText().toString() + "\t contact:" + contact.getText().toString());
        return mView;
    }

    private void init() {
        actionBarMainTitle = (TextView) mView.findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText(getResources().getString(R.string.title_rescue));
        mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

        origin = (TextView) mView.findViewById(R.id.et_rescueinfo_origin);
        destination = (TextView) mView.findViewById(R.id.tv_rescueinfo_destination);
        xm = (TextView) mView.findViewById(R.id.tv_rescueinfo_destination_xm);
        phone = (EditText) mView.findViewById(R.id.et_rescueinfo_phone);
        contact = (EditText) mView.findViewById(R.id.et_rescueinfo_contact);

        pay = (Button) mView.findViewById(R.id.bt_rescueinfo_pay);
        money = (TextView) mView.findViewById(R.id.tv_rescueinfo_money);

        // Toggles the soft keyboard with HIDE_NOT_ALWAYS before focus moves to the phone field.
        InputMethodManager cimm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        cimm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        phone.requestFocus();
        xm.setOnClickListener(this);
        destination.setOnClickListener(this);
        origin.setOnClickListener(this);
        pay.setOnClickListener(this);
        Bundle bundle = getArguments();
        assert bundle != null;
        // The arguments must carry a RescueinfoEntity under "entity"; without it the getters below
        // throw a NullPointerException.
        entity = (RescueinfoEntity) bundle.getSerializable("entity");

        startLongitude = entity.getStartLongitude();
        startLatitude = entity.getStartLatitude();
        // Longitude comes first: a start at longitude 120.15 and latitude 30.28 gives
        // "120.15,30.28".
        start = "" + startLongitude + "," + startLatitude;

        endLongitude = entity.getEndLongitude();
        endLatitude = entity.getEndLatitude();
        end = "" + endLongitude + "," + endLatitude;

        // Only the pickup address is prefilled. The destination text stays empty until a map pick
        // fills it, and submission is refused until then.
        origin.setText(entity.getStartAddr());

        rescie_info_checked = (CheckBox) mView.findViewById(R.id.rescie_info_checked);

        // Submission tests the box's checked state, while the click handler tracks a separate
        // selected flag to decide when to show the usage rules.
        rescie_info_checked.setOnClickListener(this);

        Log.i("Rescueinfo:",end);

    }

    /**
     * Sends the full order as a GET: both coordinate strings, the user key, the typed phone and
     * contact, the displayed place names and the chosen rescue items. It is called only after
     * onClick has passed every check.
     */
    private void httpGet() {
        String key = PrefixHeader.isUserLogin(getActivity(), false);
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("end", end);
        params.put("userKey", key);
        params.put("phone", phone.getText().toString());
        params.put("name", contact.getText().toString());
        params.put("start_name", origin.getText().toString());
        params.put("end_name", destination.getText().toString());
        params.put("content",rescueContent);

        Log.i("url:ResueinfoFragment:", "https://api.carservice.example/Rescue/?");

        RequestUtils.ClientGet("https://api.carservice.example/Rescue/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Both message and content are required. If either key is missing, getString
                    // throws and the catch only prints the trace, so no toast or navigation
                    // follows.
                    String toast = result.getString("message");
                    String content = result.getString("content");
                    // The server message is shown whatever it says; the branch below then decides
                    // whether to go on to payment.
                    Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                    System.out.println("CarReplace:" + toast);
                    // Only this exact message text counts as success; any other reply keeps the
                    // user on this screen.
                    if (toast.equals("提交成功")) {
                        PayTypeFragment fragment=new PayTypeFragment();
                        Bundle bundle=new Bundle();
                        // The returned content travels on as "order", with "is" set to 3 for the
                        // payment screen.
                        bundle.putString("order",content);
                        bundle.putInt("is",3);
                        fragment.setArguments(bundle);

                        PrefixHeader.pushFragment(RescueinfoFragment.this, new PayTypeFragment(false, 3), bundle);
                    } else {
                        // A message that is the literal text "null" gets no second toast.
                        if (!toast.equals("null"))
                            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                // On a network failure the form is left as it was, so the user can press pay
                // again.
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server for the price of the current start-to-end trip, using the order endpoint but
     * only the origin and destination parameters. It runs after each map pick, so right after the
     * first pick the other end may still hold the coordinates that came from the entity.
     */
    private void httpGetMoney() {
        RequestParams params = new RequestParams();
        params.put("origin", start);
        params.put("destination", end);


        Log.i("url:ResueinfoFragment:", "计算钱:" + "https://api.carservice.example/Rescue/?" + params);

        RequestUtils.ClientGet("https://api.carservice.example/Rescue/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Reads the capitalised "Content" key and appends 元, so a reply of 150 is
                    // shown as "150元".
                    String moneys = result.getString("Content") + "元";
                    money.setText(moneys);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, which leaves the last shown price in place.
            @Override
            public void onMyFailure(Throwable arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                PrefixHeader.popBackStack(this, mView.getRootView());
                break;
            case R.id.et_rescueinfo_origin:
                // Request code 1 marks a pickup choice and 2 a destination choice;
                // onActivityResult tells the two apart by this code.
                startActivityForResult(new Intent(getActivity(), BaseMapActivity.class), 1);
                break;
            case R.id.tv_rescueinfo_destination:
                startActivityForResult(new Intent(getActivity(), BaseMapActivity.class), 2);
                break;
            case R.id.bt_rescueinfo_pay:
                String strOrigin = origin.getText().toString();
                String strDestination = destination.getText().toString();
                String strPhone = phone.getText().toString();
                String strContact = contact.getText().toString();

                Log.i("ResueinfoFragment:", strOrigin + " 1" + strDestination + "2" + strPhone + "3" + strContact);
                // Submission needs a pickup, a destination, a phone of exactly 11 characters, a
                // contact, the agreement box checked and a chosen rescue item. If any of these is
                // missing, the request is skipped.
                if (("".equals(strOrigin) || "".equals(strDestination) || ("".equals(strPhone) || strPhone.length() != 11) || "".equals(strContact) || !rescie_info_checked.isChecked() || strPhone.length() != 11) || rescueContent.equals("")) {
                    // Only the first failing item in this order gets a toast. For example, a
                    // 10-digit phone with everything else filled in shows only the phone message.
                    if ("".equals(strOrigin)) {
                        Toast.makeText(getActivity(), "出发地不能为空，请重新定位", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(strDestination)) {
                        Toast.makeText(getActivity(), "目的地不能为空", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(strPhone) || strPhone.length() != 11) {
                        Toast.makeText(getActivity(), "请填写正确的电话", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(strContact)) {
                        Toast.makeText(getActivity(), "联系人不能为空", Toast.LENGTH_SHORT).show();
                    } else if (!rescie_info_checked.isChecked()) {
                        Toast.makeText(getActivity(), "请同意协议", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("RescueinfoFragment", "str:"+rescueContent+rescie_info_checked.isChecked());
                        if(rescueContent.equals("")){
                            Toast.makeText(getActivity(), "请选择救援项目", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    httpGet();
                }
                break;
            case R.id.tv_rescueinfo_destination_xm:
                // Request code 3 opens the rescue item picker, whose reply is accepted only with
                // result code 3.
                startActivityForResult(new Intent(getActivity(), RoadRescueActivity.class), 3);
                break;
            case R.id.rescie_info_checked:
                // The selected flag flips on each click, and only a click that sets it opens
                // BlankDiaLog with the usage-rules title under "gone". So the rules appear on
                // every second click.
                if (rescie_info_checked.isSelected()) {
                    rescie_info_checked.setSelected(false);
                } else {
                    rescie_info_checked.setSelected(true);
                    Intent intent_title = new Intent(getActivity(), BlankDiaLog.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gone", "用户使用规则");
                    intent_title.putExtras(bundle);
                    startActivity(intent_title);
                }
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        if (origin == null)
            origin.setText(entity.getStartAddr() + "附近");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must match. A cancelled map pick returns a
        // different result code and leaves the previous point unchanged.
        if (requestCode == 1 && resultCode == 1) {
            Log.i("选择返回", "得到了起始位置");
            // Absent lat or lon extras fall back to 0, which gives "0.0,0.0" when both are
            // missing.
            startLatitude = data.getDoubleExtra("lat", 0);
            startLongitude = data.getDoubleExtra("lon", 0);

            start = "" + startLongitude + "," + startLatitude;
            origin.setText(data.getStringExtra("name"));
            data.getStringExtra("district");
            data.getStringExtra("city");

            // The price is refreshed only after the new start string is built, so the request
            // carries the updated point.
            httpGetMoney();
        } else if (requestCode == 2 && resultCode == 1) {
            Log.i("选择返回", "得到了终点位置");
            endLatitude = data.getDoubleExtra("lat", 0);
            endLongitude = data.getDoubleExtra("lon", 0);

            destination.setText(data.getStringExtra("name"));

            end = "" + endLongitude + "," + endLatitude;
            data.getStringExtra("district");
            data.getStringExtra("city");

            httpGetMoney();
        } else if (requestCode == 3 && resultCode == 3) {
            // The picker's content text becomes rescueContent and is also shown in xm, which lets
            // the pay check pass its last test.
            rescueContent=data.getStringExtra("content");
            xm.setText(rescueContent);
            Log.i("url:ResueinfoFragment:", "content:" + rescueContent);
        }
        Log.i("url:ResueinfoFragment:", "requestCode:" + requestCode+","+resultCode);

        super.onActivityResult(requestCode, resultCode, data);
    }

}
