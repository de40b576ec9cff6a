/*
 * Collects the first step of a car insurance form: a city chosen on a separate city screen, a
 * phone number, a plate number, and a registration date picked in a dialog. onCreateView inflates
 * the layout, and init routes three click targets to onClick. onClick opens the city screen, shows
 * the date dialog, or validates the four fields and passes them to the host activity. The city
 * text comes back through onActivityResult and the date text through the dialog's OK button, so
 * both must be set before the next button can pass. onAttach must bind the host as the listener
 * before any click reaches onClick.
 */
package com.torderix.yunshankeji.ui.Home.CarInsurance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.City.CityActivity;
import com.torderix.yunshankeji.util.PrefixHeader;

import java.util.ArrayList;
import java.util.List;

public class CarInsuranceFragment_tab1 extends Fragment implements View.OnClickListener {
    private View view;
    //回调接口
    private OnHeadlineSelectedListener_tab1 mCallback;
    //日期控件
    private int year, month, day;
    /**
     * Holds the last chosen date as "year-month-day" with no zero padding; the same text is also
     * written into tv_content4.
     */
    private String data;
    /**
     * Date picker of the dialog that is currently open; it is reassigned each time showShareDialog
     * inflates a new layout.
     */
    private DatePicker time;
    private Dialog dialog;

    /**
     * City and date are TextViews filled only by the city screen and the dialog, while the phone
     * and plate are typed into EditTexts.
     */
    private TextView tv_content1;
    private EditText tv_content2, tv_content3;
    private TextView tv_content4;

    //存放表单填写的内容
    private List<String> list = new ArrayList<>();


    //该接口必须由activity实现
    //fragment通过该接口向activity传值
    public interface OnHeadlineSelectedListener_tab1 {
        //第一个fragment发送数据
        public void onArticleSelected_tab1(List<String> s);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_car_insurance_tab1, container, false);
        // init needs the view assigned by the inflate above, because every lookup goes through it.
        init();
        return view;
    }

    //初始化
    private void init() {
        tv_content1 = (TextView) view.findViewById(R.id.tv_car_insurance_content1);
        tv_content2 = (EditText) view.findViewById(R.id.tv_car_insurance_content2);
        tv_content3 = (EditText) view.findViewById(R.id.tv_car_insurance_content3);
        tv_content4 = (TextView) view.findViewById(R.id.tv_car_insurance_content4);

        // The date field, the next button and the city field share this one listener, and onClick
        // tells them apart by view id.
        tv_content4.setOnClickListener(this);
        view.findViewById(R.id.bt_car_insurance_tab1).setOnClickListener(this);
        tv_content1.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_car_insurance_tab1://下一步
                // Clearing first keeps exactly four entries per press, in the order city, phone,
                // plate, date. The host receives this same list object, which the next press
                // clears again.
                list.clear();
                Log.i("CarInsuranceFragment_tab1", "getText:" + tv_content4.getText().toString());
                // City and date only need to be non-empty, while the phone and plate text must
                // pass PrefixHeader's checks.
                if (!tv_content1.getText().toString().equals("") && PrefixHeader.isPhoneNumberValid(tv_content2.getText().toString())
                        && PrefixHeader.CarLicence(tv_content3.getText().toString()) && !tv_content4.getText().toString().equals("")) {
                    list.add(tv_content1.getText().toString());
                    list.add(tv_content2.getText().toString());
                    list.add(tv_content3.getText().toString());
                    list.add(tv_content4.getText().toString());
                    mCallback.onArticleSelected_tab1(list);
                } else {
                    // The checks are repeated in the same order, so only the first failing field
                    // gets a toast. For example, an empty city hides a bad phone number until a
                    // city is chosen.
                    if (tv_content1.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "请选择城市", Toast.LENGTH_SHORT
                        ).show();
                    } else if (!PrefixHeader.isPhoneNumberValid(tv_content2.getText().toString())) {
                        Toast.makeText(getActivity(), "请填写正确的手机号码", Toast.LENGTH_SHORT
                        ).show();
                    } else if (!PrefixHeader.CarLicence(tv_content3.getText().toString())) {
                        Toast.makeText(getActivity(), "请填写正确的车牌号码", Toast.LENGTH_SHORT
                        ).show();
                    } else if(tv_content4.getText().toString().equals("")){
                        Toast.makeText(getActivity(), "请选择注册日期", Toast.LENGTH_SHORT
                        ).show();
                    }
                }
                break;
            case R.id.tv_car_insurance_content1: //选择城市
                Intent intent = new Intent(getActivity(),CityActivity.class);
                // Request code 2 is sent, but onActivityResult switches only on the result code.
                startActivityForResult(intent,2);
                break;
            case R.id.tv_car_insurance_content4://选择日期
                showShareDialog();
                break;
            default:
                break;
        }

    }
    /**
     *弹出dialog
     */
    private void showShareDialog() {
        // A fresh layout and Dialog are built on each tap, so the previous picker's position is
        // not kept.
        View views = LayoutInflater.from(getActivity()).inflate(R.layout.activity_personage_fragment, null);

        dialog = new Dialog(getActivity(),R.style.Common_Dialog);
        dialog.setContentView(views);
        dialog.show();

        // Every click routed here dismisses the dialog; only the OK id copies the picker value
        // first.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bt_personage_ok:
                        year = time.getYear();
                        // DatePicker months count from 0, so the first month arrives as 0 and is
                        // stored as 1.
                        month = time.getMonth() + 1;
                        day = time.getDayOfMonth();
                        // For month 3 and day 5 this yields the year followed by "-3-5", with no
                        // leading zeros.
                        data = year + "-" + month + "-" + day;
                        Log.i("CarInsuranceFragment:", "showShareDialog:" + data + " " + year + " " + month + " " + day);
                        Toast.makeText(getActivity(), "选择时间是：" + data, Toast.LENGTH_SHORT).show();
                        // Writing the text here is what lets the empty-date check in onClick pass.
                        tv_content4.setText(data);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };

        // time is assigned after show(), but the listener reads it only on a later click on the UI
        // thread, so it is set by then.
        time = (DatePicker) views.findViewById(R.id.dp_personage_time);
        Button ok = (Button) views.findViewById(R.id.bt_personage_ok);
        ok.setOnClickListener(listener);

        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // The dialog takes 90 percent of the display width, for example 972 pixels on a
        // 1080-pixel-wide screen, and wraps its content height.
        p.width = (int) (d.getWidth() * 0.9);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        p.alpha = 0.95f;
        window.setAttributes(p);
        // Tapping outside closes the dialog without changing the date text.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the tab1 listener fails here at attach time, with a
            // ClassCastException that names the context.
            mCallback = (OnHeadlineSelectedListener_tab1) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    //返回接收城市数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 updates the city, from the "title" extra; any other result code
        // leaves the field unchanged.
        switch (resultCode) {
            case 1:
                Log.i("CarInsuranceFragment","onActivityResult:"+data.getExtras().getString("title"));
                tv_content1.setText(data.getExtras().getString("title"));
                break;
        }
        // super is called after the city update, for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
