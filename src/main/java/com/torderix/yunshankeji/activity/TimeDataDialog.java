/*
 * Lets the user pick a start date and an end date and hands both back to the caller as an activity
 * result. Each of the two date buttons opens the same date-picker dialog, tagged 1 or 2, and the
 * picked date replaces that button's text. Confirm reads the texts back from the buttons and
 * refuses while either still shows its placeholder. Otherwise it returns them under "start" and
 * "end" with result code 1, while cancel finishes with no result.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import com.torderix.yunshankeji.R;

import java.util.Date;

public class TimeDataDialog extends Activity implements View.OnClickListener {
    private Dialog dialog;
    /**
     * Picker of the dialog currently open; reassigned each time a dialog is shown.
     */
    private DatePicker time;
    private String data;
    private Date date;
    private int year, month, day;
    private Button bt_button1, bt_button2, bt_no_ok, bt_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_time_data_dialog);
        init();
    }

    private void init() {
        bt_button1 = (Button) findViewById(R.id.bt_view_time_button1);
        bt_button2 = (Button) findViewById(R.id.bt_view_time_button2);
        bt_no_ok = (Button) findViewById(R.id.bt_view_time_no_ok);
        bt_ok = (Button) findViewById(R.id.bt_view_time_ok);
        bt_button1.setOnClickListener(this);
        bt_button2.setOnClickListener(this);
        bt_no_ok.setOnClickListener(this);
        bt_ok.setOnClickListener(this);

    }

    /**
     * An id of 1 writes the result to the start button and 2 to the end button; any other id only
     * shows the toast.
     */
    private void showShareDialog(final int id) {
        // 获取界面View
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_personage_fragment, null);
        // 设置样式
        dialog = new Dialog(this, R.style.Common_Dialog);
        dialog.setContentView(view);
        // 显示dialog
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_personage_ok:
                        year = time.getYear();
                        // DatePicker months start at 0, so 1 is added. No zero padding is applied,
                        // so month index 2 with day 5 yields "-3-5" after the year.
                        month = time.getMonth() + 1;
                        day = time.getDayOfMonth();
                        data = year + "-" + month + "-" + day;
                        Log.i("data:", data + " " + date + " " + year + " " + month + " " + day);
                        Toast.makeText(TimeDataDialog.this, "选择的时间是：" + data, Toast.LENGTH_SHORT).show();
                        if (id == 1) {
                            bt_button1.setText(data);
                        } else if (id == 2) {
                            bt_button2.setText(data);
                        }
                        break;
                }
                // Sits after the switch, so the dialog closes on every click handled by this
                // listener.
                dialog.dismiss();
            }

        };
        time = (DatePicker) view.findViewById(R.id.dp_personage_time);
        Button ok = (Button) view.findViewById(R.id.bt_personage_ok);
        ok.setOnClickListener(listener);
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        // 调节DIALOG背景大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // The dialog spans 90% of the display width, and its height follows its content.
        p.width = (int) (d.getWidth() * 1.0 * 0.9);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        // An alpha of 0.95 makes the dialog slightly transparent.
        p.alpha = (float) (1.0 * 0.95);
        window.setAttributes(p);
        dialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_view_time_button1:
                showShareDialog(1);
                break;
            case R.id.bt_view_time_button2:
                showShareDialog(2);
                break;
            case R.id.bt_view_time_no_ok:
                finish();
                break;
            case R.id.bt_view_time_ok:
                    String start=bt_button1.getText().toString();
                    String end=bt_button2.getText().toString();
                // The buttons' own labels double as the stored dates, so an unchanged placeholder
                // label means that date was never picked.
                if(start.equals("选择开始时间") || end.equals("选择结束时间")){
                    Toast.makeText(this, "请先选择时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("start",start);
                bundle.putString("end",end);
                Log.i("TimeDataDialog","start:"+start+" end:"+end);
                intent.putExtras(bundle);
                // Callers receive result code 1 with the two date strings in the extras.
                setResult(1,intent);
                finish();
                break;
        }

    }
}
