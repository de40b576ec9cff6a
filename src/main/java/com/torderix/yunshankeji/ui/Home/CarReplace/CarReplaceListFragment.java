/*
 * Books hired drivers. The user enters a driver count, picks start and end points through
 * BaseMapActivity, fills in phone and contact, accepts the agreement and submits. The start can
 * arrive pre-filled from the fragment arguments. Each map pick returns through onActivityResult,
 * which stores a "longitude,latitude" string in start or end and calls httpGetMoney to fetch a
 * per-driver fee into singPrice. Both the driver-count watcher and that price callback multiply
 * singPrice by count to fill money. The pay button checks the form, then httpGet submits the order
 * and, on the success message, pushes PayTypeFragment with the returned order content.
 */
package com.torderix.yunshankeji.ui.Home.CarReplace;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.PayType.PayTypeFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.utilmap.BaseMapActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CarReplaceListFragment extends Fragment implements View.OnClickListener {
    private EditText driver,phone,contact;
    private TextView origin,destination,money;
    private CheckBox car_replace_checked;
    /**
     * Coordinates are kept as strings because they are only joined into the start and end
     * parameters.
     */
    private String startLatitude ,//起始坐标
            startLongitude;
    /**
     * Destination coordinates start empty, while end itself stays null until a destination is
     * picked.
     */
    private String endLatitude="" ,//终点坐标
            endLongitude="";
    /**
     * Hold "longitude,latitude" strings sent as request parameters; each is null until set from
     * the arguments or a map pick.
     */
    private String start,end;
    /**
     * The inflated layout is cached, so init and its listeners run once even when onCreateView is
     * called again, for example after returning from the back stack.
     */
    private View mView;
    /**
     * Per-driver fee from the distance request; it stays 0 until that request succeeds, so earlier
     * totals show as zero.
     */
    private float singPrice = 0;
    private float price;
    /**
     * Last parsed driver count; clearing the field does not reset it.
     */
    private int count;
    private Button pay;
    private SharePreferenceUtil util;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and initialises; the action bar setup below runs on every
        // call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_car_replace_list,
                    container, false);
            init();
        }

        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "代驾服务");
        PrefixHeader.setActionBarEditHide(mView);
        return mView;
    }
    /**
     * 初始化
     */
    private void init() {
        driver = (EditText) mView.findViewById(R.id.et_car_replace_driver);
        driver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String textDriver = editable.toString();
                // Integer.valueOf throws NumberFormatException for text that is not a base-10 int,
                // such as a value above 2147483647.
                if (!"".equals(textDriver)){
                    count = Integer.valueOf(textDriver);
                    // Example: count 3 and singPrice 25.5 give 76.5, which goes through
                    // priceDouble2 and is shown with a ¥ prefix.
                    double money = count*singPrice;
                    CarReplaceListFragment.this.money.setText("¥"+PrefixHeader.priceDouble2(money));
                }else{
                    // Here money names the TextView field, because the local double exists only in
                    // the other branch.
                    money.setText("");
                }
           }
        });
        origin = (TextView) mView.findViewById(R.id.et_car_replace_origin);
        destination = (TextView) mView.findViewById(R.id.tv_car_replace_destination);
        phone = (EditText) mView.findViewById(R.id.et_car_replace_phone);
        contact = (EditText) mView.findViewById(R.id.et_car_replace_contact);
        pay = (Button) mView.findViewById(R.id.bt_car_replace_pay);
        money = (TextView) mView.findViewById(R.id.tv_car_replace_money);
        car_replace_checked = (CheckBox) mView.findViewById(R.id.car_replace_checked);
        car_replace_checked.setOnClickListener(this);

        origin.setOnClickListener(this);
        destination.setOnClickListener(this);
        pay.setOnClickListener(this);
        // The arguments carry a located start. For example, startLongitude "116.4" and
        // startLatitude "39.9" give start "116.4,39.9".
        if (getArguments()!=null){
            startLatitude = getArguments().getString("startLatitude");
            startLongitude = getArguments().getString("startLongitude");
            start = startLongitude+","+startLatitude;
            String city = getArguments().getString("city");
            String startAddr = getArguments().getString("startAddr");
            String street_number = getArguments().getString("street_number");
            String startAddress = city+startAddr+street_number;
            // An empty street number is taken as an imprecise fix, and the origin gets only a
            // hint, so the pay check later finds an empty start address. A null street number is
            // not equal to "", so the joined text is still shown.
            if (!"".equals(street_number)) {
                origin.setText(startAddress);
            }else{
                origin.setHint("请选择您的起始位置");
                Toast.makeText(getContext(), "抱歉无法获得您的准确信息,", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 网络请求
     */
    private void httpGet(){
        String userKey = PrefixHeader.isUserLogin(getActivity(), false);
        RequestParams params = new RequestParams();
        // The same endpoint is called by httpGetMoney with Distance=1 instead of postDrive=1.
        params.put("postDrive","1");
        params.put("start",start);
        params.put("end",end);
        params.put("userKey",userKey);
        params.put("phone",phone.getText().toString());
        params.put("Contacts",contact.getText().toString());
        // Sends the raw text of the driver field, not the parsed count field.
        params.put("count",driver.getText().toString());
        params.put("start_name",origin.getText().toString());
        params.put("end_name",destination.getText().toString());
        System.out.println("url:https://api.carservice.example/Drive/?");
        RequestUtils.ClientGet("https://api.carservice.example/Drive/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                try {
                    String message = jsonObject.getString("message");
                    String content = jsonObject.getString("content");
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    System.out.println("CarReplace:"+message);
                    // Only the exact message "提交成功" leads to payment; any other message is toasted
                    // again.
                    if (message.equals("提交成功")){
                        PayTypeFragment payTypeFragment = new PayTypeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("order",content);
                        bundle.putInt("is",3);
                        payTypeFragment.setArguments(bundle);
                        // The bundle carries the returned order content under "order" and 3 under
                        // "is" to the pushed PayTypeFragment.
                        PrefixHeader.pushFragment(CarReplaceListFragment.this, new PayTypeFragment(false,3), bundle);
                    }else{
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply missing message or content is only printed, and the screen stays as
                    // it is.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // getString needs the fragment to be attached, so the timeout toast is shown only
                // while isAdded is true.
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 网络请求计算公里费用
     */
    private void httpGetMoney(){
        // The request is skipped only when both start and end equal ""; a null value is not equal
        // to "", so it does not stop the request.
        if (!"".equals(start)||!"".equals(end)){
            RequestParams params = new RequestParams();
            params.put("Distance","1");
            params.put("origin",start);
            params.put("destination",end);
            System.out.println("url:计算钱https://api.carservice.example/Drive/?"+params);
            RequestUtils.ClientGet("https://api.carservice.example/Drive/?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject jsonObject) {
                    try {
                        // The value is read only so that a missing Message key throws
                        // JSONException and skips the fee update.
                        jsonObject.getString("Message");
                        String content = jsonObject.getString("Content");
                        // Float.valueOf throws NumberFormatException if Content is not numeric; the
                        // shown fee is then left as it was.
                        singPrice = Float.valueOf(content);
                        Log.i("search_count1",""+driver.getText().toString());
                        // The total uses the stored count. Example: singPrice 30 and count 2 give
                        // 60.0, shown as "60.0元".
                        if (!"".equals(driver.getText().toString())){
                            Log.i("search_count1","进入了司机数量变化"+(singPrice*count));
                            price = (float) PrefixHeader.priceDouble2(singPrice*count);
                            money.setText(price+"元");
                        }else{
                            Log.i("search_count1","没有进入了司机数量变化");
                            money.setText("");
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // On failure, singPrice and the shown total keep their previous values.
                @Override
                public void onMyFailure(Throwable throwable) {

                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        // The driver text is read once and gates both map pickers.
        String countDriver = driver.getText().toString();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.car_replace_checked:
                //代驾协议
                if (car_replace_checked.isSelected()){
                    car_replace_checked.setSelected(false);
                }else {
                    car_replace_checked.setSelected(true);
                    //打开对话框显示协议内容
                    Intent BlankIntent = new Intent(getActivity(), BlankDiaLog.class);
                    Bundle bun = new Bundle();
                    bun.putString("gone","代驾协议");
                    BlankIntent.putExtras(bun);
                    startActivity(BlankIntent);
                }
                break;
            case R.id.et_car_replace_origin:
                //出发地
                if (!"".equals(countDriver)){
                    Intent MapSearch = new Intent(getActivity(), BaseMapActivity.class);
                    // Request code 1 marks the start pick and 2 the destination; onActivityResult
                    // matches them.
                    startActivityForResult(MapSearch, 1);   //获取起始位置，进而获得返回的值
                }else{
                    Toast.makeText(getContext(), "请先输入司机数量", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_car_replace_destination:
                //目的地
                if (!"".equals(countDriver)){
                    Intent MapSearch = new Intent(getActivity(), BaseMapActivity.class);
                    startActivityForResult(MapSearch, 2);   //获取终点位置，进而获得返回的值
                }else{
                    Toast.makeText(getContext(), "请先输入司机数量", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_car_replace_pay:
                //确定并付款
                if (car_replace_checked.isSelected()){
                    String STARTaddress = origin.getText().toString();
                    String ENDaddress = destination.getText().toString();
                    String PHONE = phone.getText().toString();
                    String CONTACT = contact.getText().toString();
                    Log.i("ResueinfoFragment:",STARTaddress+" 1"+ENDaddress+"2"+PHONE+"3"+CONTACT);
                    // All four fields must be non-empty and the phone exactly 11 characters.
                    // Otherwise the else-if chain reports the first failing field, in the order
                    // start, end, phone, contact.
                    if (!"".equals(STARTaddress)&&!"".equals(ENDaddress)&&!"".equals(PHONE)&&!"".equals(CONTACT)&& PHONE.length() ==11){

                        httpGet();
                    }else if("".equals(STARTaddress)){
                        Toast.makeText(getActivity(), "出发地不能为空，请重新定位", Toast.LENGTH_SHORT).show();
                    }else if("".equals(ENDaddress)){
                        Toast.makeText(getActivity(), "目的地不能为空", Toast.LENGTH_SHORT).show();
                    }else if("".equals(PHONE)||PHONE.length() != 11){
                        Toast.makeText(getActivity(), "请填写正确的电话", Toast.LENGTH_SHORT).show();
                    }else if("".equals(CONTACT)){
                        Toast.makeText(getActivity(), "联系人不能为空", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(getActivity(), "请阅读同意代驾服务协议", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    @Override
    public void onPause() {
        System.out.println("util:CarReplaceList:onPause()");
        super.onPause();
    }

    @Override
    public void onStart() {
        System.out.println("util:CarReplaceList:onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        System.out.println("util:CarReplaceList:onStop()");
        super.onStop();
    }
    @Override
    public void onDestroy() {
        System.out.println("util:CarReplaceList:onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled. Missing coordinate extras default to 0 and become "0.0".
        // Example: lat 39.9 and lon 116.4 give start "116.4,39.9".
        if (requestCode == 1 && resultCode == 1) {
            Log.i("选择返回", "得到了起始位置");
            startLatitude = data.getDoubleExtra("lat", 0) + "";
            startLongitude = data.getDoubleExtra("lon", 0) + "";
            start = startLongitude + "," + startLatitude;
            origin.setText(data.getStringExtra("name"));
            String district = data.getStringExtra("district");
            String city = data.getStringExtra("city");
            // Every pick asks for the fee again, even while the other endpoint is still unset.
            httpGetMoney();//计算起始点到自己终点的钱数
        }else if (requestCode == 2 && resultCode == 1) {
            Log.i("选择返回", "得到了终点位置");
            endLatitude = data.getDoubleExtra("lat", 0) + "";
            endLongitude = data.getDoubleExtra("lon", 0) + "";
            destination.setText(data.getStringExtra("name"));
            end = endLongitude + "," + endLatitude;
            String district = data.getStringExtra("district");
            String city = data.getStringExtra("city");
            httpGetMoney();//计算起始点到自己终点的钱数
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
