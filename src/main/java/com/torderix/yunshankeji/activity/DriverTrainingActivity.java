/*
 * Implements a driving school sign-up form as a support Fragment. Its arguments supply a school id
 * and title, and id 12 replaces the title with a fixed text and hides one row. Tapping the type
 * row opens a dialog whose list is filled from a fee request for that school, and choosing an
 * entry sets the shown type and type_id. The captcha button checks the phone number and requests
 * an SMS code. The apply button checks the fields, sends the sign-up, and on a matching success
 * message pushes the payment fragment with the returned order.
 */
package com.torderix.yunshankeji.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterDriverTraining_Dialog;
import com.torderix.yunshankeji.entity.DriverTrainingEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverTrainingActivity extends Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout type;
    private ImageView back;
    private TextView tv_type,tv_choice;
    private Dialog dialog;
    private ListView listView;
    private EditText et_name,et_phone,et_code,et_card;
    private Button bt_aptcha,bt_apply;
    /**
     * The dialog's adapter is built from this list, so a clicked row position indexes it directly.
     */
    private List<DriverTrainingEntity> list = new ArrayList<>();
    private DriverTrainingEntity entity;
    private AdapterDriverTraining_Dialog adapterDialog;
    /**
     * type_id stays 0 until an entry is picked in the dialog. id comes from the arguments and is
     * sent as the fee request's id and the sign-up's school_id.
     */
    private int type_id,id;
    private RadioGroup group;
    private RadioButton man,woman;
    /**
     * Starts as the first option, matching the man button, and changes only when the radio group
     * reports a new check.
     */
    private String sex = "男";
    private LoadingView loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.driver_training,container,false);
        init();
        return view;
    }

    private void init() {
        loadingView = new LoadingView(getContext());
        type = (LinearLayout) view.findViewById(R.id.ll_driver_training_type);
        tv_type = (TextView) view.findViewById(R.id.tv_driver_training_type);
        back = (ImageView) view.findViewById(R.id.iv_driver_training_back);
        tv_choice = (TextView) view.findViewById(R.id.tv_driver_training_choice);
        et_name = (EditText) view.findViewById(R.id.et_driver_training_name);
        et_phone = (EditText) view.findViewById(R.id.et_driver_training_phone);
        et_code = (EditText) view.findViewById(R.id.et_driver_training_code);
        et_card = (EditText) view.findViewById(R.id.et_driver_training_card);
        bt_aptcha = (Button) view.findViewById(R.id.bt_driver_training_captcha);
        bt_apply = (Button) view.findViewById(R.id.bt_driver_training_apply);
        group = (RadioGroup) view.findViewById(R.id.rg_driver_training_sex);
        man = (RadioButton) view.findViewById(R.id.rb_driver_training_man);
        woman = (RadioButton) view.findViewById(R.id.rb_driver_training_woman);
        man.setButtonDrawable(R.drawable.notification_check);
        woman.setButtonDrawable(R.drawable.notification_check);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the man button yields the second value.
                sex = checkedId == R.id.rb_driver_training_man ? "男":"女";
            }
        });
        bt_apply.setOnClickListener(this);
        bt_aptcha.setOnClickListener(this);
        type.setOnClickListener(this);
        back.setOnClickListener(this);
        // getInt returns 0 when "id" is absent, but getArguments() itself must not be null here.
        id = getArguments().getInt("id");
        String title = getArguments().getString("title");
        tv_choice.setText(title);
        // For school id 12 the passed title is overwritten and one title row and its divider are
        // hidden.
        if (id == 12){
            tv_choice.setText("官方驾校");
            view.findViewById(R.id.ll_training_title6).setVisibility(View.GONE);
            view.findViewById(R.id.v_training_view).setVisibility(View.GONE);
        }
    }

    private void showShareDialog() {
        // This local view shadows the fragment's view field, so the lookup below searches the
        // dialog layout.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_driver_training,null);
        listView = (ListView) view.findViewById(R.id.lv_driver_training_listview);
        // The request starts before the dialog is shown; the list stays empty until the response
        // sets an adapter.
        httpGetListView();

        dialog = new Dialog(getActivity(),R.style.Common_Dialog);
        dialog.setContentView(view);
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Copies the chosen entry's type text and id; tv_type then passes the apply check
                // and type_id goes into the sign-up.
                tv_type.setText(list.get(i).getType());
                type_id = list.get(i).getId();
                dialog.dismiss();
                Log.i("DriverTrainingActivity","text2:"+tv_type.getText().toString()+"type:"+ type_id);
            }
        });
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 90 percent of the display width, e.g. a 1080 px wide display gives a 972 px dialog.
        lp.width = (int)(display.getWidth() * 0.9); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 0.95f;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void httpGetCaptcha() {
        RequestParams params = new RequestParams();
        params.put("phone",et_phone.getText().toString());
        params.put("phoneCaptcha","true");
        RequestUtils.ClientGet("https://api.service.example/Account/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // If the response has no "message", getString throws; the exception is only
                    // printed and no toast appears.
                    String toast = result.getString("message");
                    Toast.makeText(getActivity(),toast,Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(getActivity(),"获取短信失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void httpGetListView() {
        RequestParams params = new RequestParams();
        params.put("schoolFee","1");
        params.put("id",id);
        Log.i("DrverTrainingActivity","url:https://api.service.example/shop/?"+params);
        RequestUtils.ClientGet("https://api.service.example/shop/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                System.out.println("url:result"+result.length());
                // Cleared first so reopening the dialog replaces the entries instead of adding a
                // second copy.
                list.clear();
                for (int i = 0; i < result.length(); i ++){
                    JSONObject object = (JSONObject) result.opt(i);
                    entity = new DriverTrainingEntity(object);
                    list.add(entity);
                }
                // A new adapter is created for each response over the refilled list.
                adapterDialog = new AdapterDriverTraining_Dialog(list,getActivity());
                listView.setAdapter(adapterDialog);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(getActivity(),"请求价格失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void httpGet() {
        // Shown before the request and dismissed in both the success and the failure callback.
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("name",et_name.getText().toString());
        params.put("sex",sex);
        params.put("phone",et_phone.getText().toString());
        params.put("idcard",et_card.getText().toString());
        params.put("type",type_id);
        params.put("school_id",id);
        params.put("userkey",PrefixHeader.isUserLogin(getActivity(),false));
        params.put("signUp","1");
        params.put("captcha",et_code.getText().toString());
        Log.i("DriverTrainingActivity","text:"+String.valueOf(entity.getId()));
        System.out.println("url:"+"driver:https://api.service.example/shop/?"+params);
        RequestUtils.ClientGet("https://api.service.example/shop/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    String toast = result.getString("message");
                    // Both "message" and "content" must be present; if "content" is missing the
                    // exception is thrown before the toast.
                    String content = result.getString("content");
                    Toast.makeText(getActivity(),toast,Toast.LENGTH_SHORT).show();
                    // Only this exact message text leads on to payment; any other message just
                    // shows as a toast.
                    if (toast.equals("添加成功")) {
                        PayTypeFragment type = new PayTypeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("order",content);
                        bundle.putInt("is",3);
                        type.setArguments(bundle);
                        // The pushed fragment gets the bundle with "order" set to the returned
                        // content and "is" set to 3.
                        PrefixHeader.pushFragment(DriverTrainingActivity.this,new PayTypeFragment(3),bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                // Any request failure shows the fill-in-all-fields hint, whatever the cause.
                Toast.makeText(getActivity(),"请检查是否填写完整",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_driver_training_type:
                showShareDialog();
                break;
            case R.id.iv_driver_training_back:
                // Pops this fragment's entry off the fragment manager's back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.bt_driver_training_captcha:
                // The phone format is checked before any SMS request is sent.
                boolean mobile = PrefixHeader.isPhoneNumberValid(et_phone.getText().toString());
                if (mobile) {
                    httpGetCaptcha();
                } else {
                    Toast.makeText(getActivity(),"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_driver_training_apply:
                // The code must be 1 to 5 characters long. A code longer than 5 fails this check
                // and gets the code hint below.
                if (et_phone.length() > 0 && et_code.length() > 0 && et_code.length() <= 5 && et_card.length() > 0
                        && et_name.length() > 0 && tv_type.length() > 0){
                    // The phone format is checked only after every length check has passed.
                    boolean mobile_ = PrefixHeader.isPhoneNumberValid(et_phone.getText().toString());
                    if (mobile_) {
                        httpGet();
                    } else {
                        Toast.makeText(getActivity(),"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // every missing field gets its own hint
                    if (et_phone.length() <= 0){
                        Toast.makeText(getActivity(),"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    }
                    if (et_code.length() <= 0 || et_code.length() > 5){
                        Toast.makeText(getActivity(),"请输入验证码",Toast.LENGTH_SHORT).show();
                    }
                    if (et_card.length() <= 0){
                        Toast.makeText(getActivity(),"请输入身份证",Toast.LENGTH_SHORT).show();
                    }
                    if (et_name.length() <= 0){
                        Toast.makeText(getActivity(),"请输入姓名",Toast.LENGTH_SHORT).show();
                    }
                    // tv_type gets its text when an entry is chosen in the type dialog.
                    if (tv_type.length() <= 0){
                        Toast.makeText(getActivity(),"请获取车型",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

}
