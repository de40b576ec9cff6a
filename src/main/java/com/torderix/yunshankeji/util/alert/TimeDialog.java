/*
 * Takes a repair or rental booking: the user picks a date in a pop-up DatePicker, and the booking
 * goes out as a GET request. The intent extras supply the target id and the mode in "weixiu". "1"
 * means a repair booking, whose text field holds the request text; any other value means a rental,
 * whose field holds a day count. The date dialog fills data, and the OK button checks the field
 * and the date before calling httpGetWX for repair or httpGetOk for rental. Both requests show a
 * loading view and close the activity only when the server replies with the success message.
 */
package com.torderix.yunshankeji.util.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeDialog extends Activity implements View.OnClickListener {

    private Button button1;
    private EditText button2;
    private Button button3;
    private Button button4;
    private DatePicker time;
    /**
     * A new dialog is created each time the date button is tapped; the listener dismisses
     * whichever instance is current.
     */
    private Dialog dialog;
    /**
     * Booking date as year-month-day with no zero padding; it stays null until the picker's OK
     * button is pressed, and while null it blocks submission.
     */
    private String data;
    /**
     * Shop id in repair mode, rental id otherwise; Bundle.getInt gives 0 when the key is absent.
     */
    private int id;
    private LinearLayout ll_section01;
    private LoadingView loadingView;
    private int month;
    private int day;
    private int year;
    /**
     * Mode flag from the "weixiu" extra; it keeps the text "null" when no extras arrive, and in
     * that case it only reaches the log line.
     */
    private String str="null";
    /**
     * Kept so onClick can refuse to submit when the activity was started without extras.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_time_dialog);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        button1= (Button) findViewById(R.id.bt_view_time_button1);
        button2= (EditText) findViewById(R.id.et_view_time_button2);
        button3= (Button) findViewById(R.id.bt_view_time_ok);
        button4= (Button) findViewById(R.id.bt_view_time_no_ok);
        button1.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

        bundle=getIntent().getExtras();
        if (bundle!=null) {
            id = bundle.getInt("id");
            str=bundle.getString("weixiu");
            // Repair mode keeps the default text input and only changes the hint.
            if (str.equals("1")){
                button2.setHint("请填写预约的内容");
            } else {
                // Rental mode: the field takes a number of days, so it uses the number keypad.
                button2.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        } else {
            Toast.makeText(this,"请返回重新预约",Toast.LENGTH_SHORT).show();
        }
        Log.i("TimeDialog:string",str);
    }

    private void showShareDialog() {
        // The view is inflated fresh for each dialog, and time is looked up from it below, before
        // any click can read it.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.activity_personage_fragment, null);
        dialog = new Dialog(this, R.style.Common_Dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_personage_ok:
                        year = time.getYear();
                        // DatePicker months start at 0, so month index 2 and day 5 give
                        // "<year>-3-5".
                        month = time.getMonth() + 1;
                        day = time.getDayOfMonth();
                        data= year+"-"+month+"-"+day;
                        Log.i("data:",data+" "+year+" "+month+" "+day);
                        Toast.makeText(TimeDialog.this,"预约时间是："+data,Toast.LENGTH_SHORT).show();
                        button1.setText(data);
                        break;
                }

                // Any click routed here closes the dialog, whether or not a date was stored.
                dialog.dismiss();

            }
        };
        time = (DatePicker) view.findViewById(R.id.dp_personage_time);
        Button ok = (Button) view.findViewById(R.id.bt_personage_ok);

        ok.setOnClickListener(listener);
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The dialog spans 90% of the display width (972 px on a 1080 px display), and its height
        // fits its content.
        lp.width = (int) (d.getWidth() * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // A window alpha of 0.95 makes the whole dialog slightly see-through.
        lp.alpha = 0.95f;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Sends the rental booking; onClick checks that both the text field and the date are filled
     * first.
     */
    private void httpGetOk() {
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("postRent","1");
        params.put("rentId", id);	                            //租售对应的id		参数
        params.put("time",data);	                            //预约日期			参数
        params.put("userkey",PrefixHeader.isUserLogin(this,false));//userkey 				请求
        params.put("post_type","0");
        params.put("day",button2.getText().toString() );    //多少天数            参数

        // The request text with the params' string form appended; it is passed to
        // PrefixHeader.HttpSet when the reply is not a success or the request fails.
        final String httpset="TimeDialog提交https://api.carapp.example/rent/?"+params;
        Log.i("TimeDialog:", "TimeDialog提交https://api.carapp.example/rent/?");
        RequestUtils.ClientGet("https://api.carapp.example/rent/?", params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject result) {

                loadingView.dismiss();
                try {
                    String toast=result.getString("message");
                    // Only this exact message closes the activity; any other message is shown and
                    // passed, with the request text, to PrefixHeader.HttpSet.
                    if (toast.equals("提交成功")) {
                        Toast.makeText(TimeDialog.this, toast+",请等待客服审核", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(TimeDialog.this,toast, Toast.LENGTH_SHORT).show();
                        PrefixHeader.HttpSet(PrefixHeader.isUserLogin(TimeDialog.this,false),httpset, TimeDialog.this);
                    }
                } catch (JSONException e) {
                    // A reply without "message" is only logged, and the activity stays open.
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                // On both outcomes the loading view is dismissed first, so it does not stay up.
                loadingView.dismiss();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(TimeDialog.this,false),httpset, TimeDialog.this);
            }
        });
    }

    private void httpGetWX() {
        loadingView.show();
        RequestParams params = new RequestParams();
        // Repair booking: unlike the rental request, the key goes in "userKey" and the field text
        // goes in "content".
        params.put("repair","1");
        params.put("shopId",id);
        params.put("userKey",PrefixHeader.isUserLogin(this,false));
        params.put("time",data);
        params.put("content",button2.getText().toString() );

        final String httpset="TimeDialog维修提交https://api.carapp.example/shop/?"+params;
        Log.i("url", "TimeDialog维修提交https://api.carapp.example/shop/?");
        RequestUtils.ClientGet("https://api.carapp.example/shop/?", params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    String message=result.getString("message");
                    // Any other message leaves the activity open with no toast; it is only logged
                    // below.
                    if ("提交成功".equals(message)){
                        Toast.makeText(TimeDialog.this,"预约成功，请等待客服联系！",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    Log.i("message",result.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                // Every failure is reported as a timeout, whatever the error.
                Toast.makeText(TimeDialog.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(TimeDialog.this,false),httpset, TimeDialog.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_view_time_button1:
                showShareDialog();
                break;
            case R.id.bt_view_time_ok:
                if (bundle!=null) {
                    // The text field must be non-empty and a date must have been picked.
                    if (button2.length() > 0 && data != null) {
                        // Same mode test as in init: "1" routes to the repair request, anything
                        // else to the rental request.
                        if (str.equals("1")) {
                            httpGetWX();
                        } else {
                            httpGetOk();
                        }
                    } else {
                        Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Started without extras, there is no id or mode, so submission is refused.
                    Toast.makeText(this,"请返回重新预约",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_view_time_no_ok:
                // The cancel button closes the activity without sending anything.
                finish();
                break;
        }

    }


    @Override
    protected void onPause() {
        super.onPause();

        // Lifecycle calls are mirrored to FlowerCollector.
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        FlowerCollector.onResume(this);
    }


}
