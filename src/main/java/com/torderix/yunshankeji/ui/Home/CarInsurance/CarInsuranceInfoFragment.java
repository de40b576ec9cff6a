/*
 * Shows one car insurance product taken from the arguments, with a contact-details header above a
 * list of nine coverage types the user can tick. The header holds name, phone and
 * verification-code fields, plus a button that requests a verification code for the phone number.
 * Ticks live in data, a list of maps with title and checked keys; onClickItem toggles these and
 * getSelInsurance reads them back as one joined string. Submitting checks the selection and the
 * three fields, then starts CarInsurance_Item_Activity with them in a bundle. loadHttpSubmit sends
 * the same values straight to the insurance endpoint when a login key is present.
 */
package com.torderix.yunshankeji.ui.Home.CarInsurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterCarInsuranceInfo;
import com.torderix.yunshankeji.entity.CarInsuranceEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.TimeButton;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment：车险保险的详细信息页
 */
public class CarInsuranceInfoFragment extends Fragment implements RecyclerItemOnClickListener, View.OnClickListener {

    private View mView;
    private RecyclerView mRecyclerView;
    private AdapterCarInsuranceInfo mAdapter;
    /**
     * The product passed in under CarInsuranceEntity; its id becomes insurance_id on submit.
     */
    private CarInsuranceEntity entity;
    /**
     * Untyped list of maps, each holding a String title and a Boolean checked; the adapter,
     * onClickItem and getSelInsurance all work on it.
     */
    private ArrayList data;
    private EditText editName;
    private EditText editPhone;
    private EditText editVerificatio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_car_insurance_info, container, false);
        initView();
        return mView;
    }

    private void initView() {
        // The arguments must carry a CarInsuranceEntity; if the fragment has no arguments, this
        // line throws before the view is built.
        entity = (CarInsuranceEntity) getArguments().getSerializable("CarInsuranceEntity");
        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "详细信息");
        PrefixHeader.setActionBarEditHide(mView);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerCarInsuranceInfo);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AdapterCarInsuranceInfo();
        data = loadData();
        mAdapter.setmDatas(data);
        // The header is inflated with a null parent, so its layout width is set here explicitly to
        // the full screen width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PrefixHeader.getScreenWidth(getContext()),ViewGroup.LayoutParams.WRAP_CONTENT);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_insurance_header, null);
        headerView.setLayoutParams(params);

        editName = (EditText) headerView.findViewById(R.id.editName);
        editPhone = (EditText) headerView.findViewById(R.id.editPhone);
        editVerificatio = (EditText) headerView.findViewById(R.id.editVerification);

        TimeButton btnSendVerification = (TimeButton) headerView.findViewById(R.id.btnSendVerification);
        btnSendVerification.setOnClickListener(this);
        mView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        mAdapter.setmItemClickListener(this);
        mAdapter.setmHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the nine coverage entries in display order, all unchecked; each title is also the
     * text later joined into content, so renaming one changes what is submitted.
     */
    private ArrayList loadData() {
        ArrayList list = new ArrayList();
        Map<String, Object> item = new HashMap<>();
        item.put("title", "交强险");
        item.put("checked", false);
        list.add(item);
        item = new HashMap<>();
        item.put("title", "三者险");
        item.put("checked", false);
        list.add(item);
        item = new HashMap<>();
        item.put("title", "车损险");
        item.put("checked", false);
        list.add(item);
        item = new HashMap<>();
        item.put("title", "司乘险");
        item.put("checked", false);
        list.add(item);
        item = new HashMap<>();
        item.put("title", "抢盗险");
        item.put("checked", false);
        list.add(item);
        item = new HashMap<>();
        item.put("title", "玻璃险");
        item.put("checked", false);
        list.add(item);
        item = new HashMap<>();
        item.put("title", "划痕险");
        item.put("checked", false);
        list.add(item);
        item = new HashMap<>();
        item.put("title", "自燃险");
        item.put("checked", false);
        list.add(item);
        item = new HashMap<>();
        item.put("title", "不计免赔");
        item.put("checked", false);
        list.add(item);

        return list;
    }

    /**
     * Adapter positions run one ahead of data indices because the header sits at position 0:
     * tapping position 3 flips index 2, 车损险, from false to true. Each map goes into a new list
     * unchanged except the tapped one, which is updated in place, and then only that adapter row
     * is redrawn.
     */
    @Override
    public void onClickItem(View view, int postion) {
        ArrayList datas = new ArrayList();
        Log.i("CarInsuranceInfo", "onClickItem:bool:" + postion);
        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> itemData = (Map<String, Object>) data.get(i);
            if (postion - 1 == i) {
                Boolean bool = (Boolean) itemData.get("checked");
                // Negates and reboxes the value so the map keeps holding a Boolean, which
                // getSelInsurance later unboxes.
                bool = new Boolean(!bool);
                Log.i("CarInsuranceInfo", "onClickItem:bool:" + bool);
                itemData.put("checked", bool);
                Log.i("CarInsuranceInfo", "onClickItem:map:" + itemData.get("checked"));
            }
            datas.add(itemData);
        }
        data = datas;

        // Takes the adapter position, not the data index, so the header offset is already
        // included.
        mAdapter.notifyItemChanged(postion);
    }

    /**
     * When run, pops this fragment off the back stack; a TimerTask runs on its timer's thread, not
     * the UI thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            System.out.println("准备返回上一页");
            CarInsuranceInfoFragment.this.getFragmentManager().popBackStack();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSubmit:
                String name = editName.getText().toString();
                String phone = editPhone.getText().toString();
                String verifi = editVerificatio.getText().toString();
                // Checks go in order: at least one coverage, then name, phone and code; each press
                // shows a toast for only the first missing item.
                String content = getSelInsurance();
                String insurance_id = String.valueOf(entity.getId());

                if (!"".equals(content) && content != null) {
                    if (!"".equals(name) && !"".equals(phone) && !"".equals(verifi)) {
                        Bundle bundle = new Bundle();
                        // Values reach the next activity as bundle strings, with insurance_id
                        // passed as text; this branch sends no request itself.
                        Intent intent = new Intent(getActivity(), CarInsurance_Item_Activity.class);
                        bundle.putString("name", name);
                        bundle.putString("phone",phone);
                        bundle.putString("verifi",verifi);
                        bundle.putString("content",content);
                        bundle.putString("insurance_id",insurance_id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        String toast = "";
                        if ("".equals(name)) {
                            toast = "请输车主姓名";
                        } else if ("".equals(phone)) {
                            toast = "请输入联系方式";
                        } else toast = "请输入验证码";
                        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(getContext(), "至少需要选择一项保险", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnSendVerification:
                // Only emptiness is checked before requesting a code; the number's format is left
                // to the server.
                if ("".equals(editPhone.getText().toString())) {
                    Toast.makeText(getContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    httpGetPhone();
                }
                break;

        }
    }

    /**
     * Does nothing when isUserLogin returns null. Otherwise it sends post=1 with the login key,
     * code, contact fields, joined coverage names and product id as a GET request.
     */
    public void loadHttpSubmit() {
        String userKey = PrefixHeader.isUserLogin(getContext(), false);
        if (userKey != null) {
            String content = getSelInsurance();
            if (!"".equals(content) && content != null) {
                RequestParams params = new RequestParams();
                params.put("post", 1);
                params.put("userKey", userKey);
                params.put("captcha", editVerificatio.getText().toString());
                params.put("name", editName.getText().toString());
                params.put("phone", editPhone.getText().toString());
                params.put("content", content);
                params.put("insurance_id", entity.getId());
                String url = "https://api.carservice.example/Insurance/?";
                Log.i("url:" + "CarInsuranceInfo", url + params);
                RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
                    @Override
                    public void onMySuccess(JSONObject result) {
                        // A response can arrive after the fragment is removed; isAdded stops the
                        // toast and back-stack pop at a point where getActivity would be null.
                        if (!isAdded()) return;
                        String Tips = "";
                        try {
                            Tips = "预约成功！稍后工作人员会来电与您联系，请保持电话畅通！";
                            // A positive code means the booking was accepted and the page closes;
                            // zero or a negative code shows the server's message instead.
                            if (result.getInt("code") > 0) {
                                Toast.makeText(getActivity(), Tips, Toast.LENGTH_SHORT).show();
                                getFragmentManager().popBackStack();
                            } else {
                                Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyFailure(Throwable error) {
                        Log.i("url:" + "CarInsuranceInfo", "挑错" + error.getMessage());
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                    }
                });
            } else Toast.makeText(getContext(), "至少需要选择一项保险", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins the titles of checked entries with 、 and drops the trailing separator. With 交强险 and
     * 玻璃险 checked it builds 交强险、玻璃险、 and returns 交强险、玻璃险; with none checked it returns an empty
     * string.
     */
    private String getSelInsurance() {
        String content = "";
        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> itemData = (Map<String, Object>) data.get(i);
            boolean bool = (boolean) itemData.get("checked");
            String temp = (String) itemData.get("title");
            if (bool) {
                content += temp + "、";
            }
        }
        // The separator is one character, so cutting the last character removes it; skipping the
        // empty case avoids calling substring(0, -1).
        if (!content.equals("")) {
            Log.i("CarInsuranceInfoFragment", "getSelInsurance:" + content);
            content = content.substring(0, content.length() - 1);
        }
        return content;
    }

    /**
     * 获取手机验证码
     */
    public void httpGetPhone() {
        // Sends the phone field with phoneCaptcha=true; the reply's message is shown as is, since
        // no result code is checked.
        RequestParams params = new RequestParams();
        params.put("phone", editPhone.getText());
        params.put("phoneCaptcha", Boolean.valueOf(true));

        System.out.println("URL:https://api.carservice.example/Account/?" + params);
        RequestUtils.ClientGet("https://api.carservice.example/Account/?", params,
                new NetCallSingleBack() {
                    @Override
                    public void onMySuccess(JSONObject results) {
                        if (!isAdded()) return;
                        try {
                            String toast = results.getString("message");
                            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyFailure(Throwable error) {
                        // The isAdded guard keeps the failure toast from using a null activity
                        // after the fragment is gone.
                        if (isAdded()) Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
