/*
 * Edits the insurance expiry date and the two insurer fields for the logged-in user. On start it
 * fetches the user record and prefills the three fields. The date field is plain text that opens a
 * date dialog at the bottom of the screen instead of the keyboard. The confirm button sends all
 * three values only when none is empty, then shows the server's message and closes.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.track.DateDialog;
import com.torderix.yunshankeji.track.DateUtils;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆信息保险
 */
public class InsuranceActivity extends Activity implements View.OnClickListener{
    private TextView et_tab1;//到期日
    private EditText et_tab2;//承保人
    private EditText et_tab3;//承保地
    private TextView back;
    private TextView title_ok;
    /**
     * Filled by httpGetNJ and read only there.
     */
    private UserEntity Uentity;

    /**
     * Picker state. All three stay 0 until the first date dialog seeds them from the current date,
     * and then keep the last selection so reopening starts from it.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        init();
    }

    private void init() {

        back= (TextView) findViewById(R.id.tv_activity_title_back);
        title_ok= (TextView) findViewById(R.id.tv_activity_title_ok);
        et_tab1= (TextView) findViewById(R.id.tv_activity_yp_tab1);
        et_tab2= (EditText) findViewById(R.id.et_activity_yp_tab2);
        et_tab3= (EditText) findViewById(R.id.et_activity_yp_tab3);

        back.setOnClickListener(this);
        title_ok.setOnClickListener(this);
        et_tab1.setOnClickListener(this);

        httpGetNJ();
    }

    /**
     * Sends the three visible values as they stand; the date text is whatever the picker wrote. A
     * reply with a message shows it and closes the screen. A reply without one only prints the
     * trace and the screen stays open.
     */
    private void httpGet() {
        String url="https://api.carapp.example/account/?";
        RequestParams params=new RequestParams();
        params.put("insurance","1");
        params.put("userKey",PrefixHeader.isUserLogin(this,false));
        params.put("insurance_end_time",et_tab1.getText().toString());
        params.put("insurance_cp",et_tab2.getText().toString());
        params.put("insurance_area",et_tab3.getText().toString());
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    String content=result.getString("message");
                    Toast.makeText(InsuranceActivity.this,content,Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(InsuranceActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取保险信息
    private void httpGetNJ() {
        String url="https://api.carapp.example/account/?";
        RequestParams params=new RequestParams();
        params.put("userInfo","1");
        params.put("userKey",PrefixHeader.isUserLogin(this,false));
        Log.i("url","httpGetNJ:"+url);
        // Uses the array callback. The user record is the first element, and an empty array
        // returns without touching the fields.
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                JSONObject object= (JSONObject) results.opt(0);
                if (object == null) {
                    return;
                }
                Uentity=new UserEntity(object);
                String endTime=Uentity.getInsurance_end_time();
                String cp=Uentity.getInsurance_cp();
                String area=Uentity.getInsurance_area();

                // The fields are prefilled only when none of the three values is the text "null".
                // The expiry keeps only what comes before its first space, so a date followed by a
                // space and a time shows just the date part.
                if(!endTime.equals("null")&&!cp.equals("null")&&!area.equals("null")){
                    String str=endTime.substring(0,endTime.indexOf(" "));
                    et_tab1.setText(str);
                    et_tab2.setText(cp);
                    et_tab3.setText(area);
                }
                Log.i("YearlyInspection","endTime:"+endTime+"cp:"+cp+"area:"+area);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(InsuranceActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     *
     * @param type 1:年月日 2:年月
     */
    private void startTime(final int type) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int[] time = null;
        int textSize = 1;
        String title="选择日期";

        // Seeds from the current date only when nothing has been picked yet. getYMDArray splits it
        // on - into year, month and day at indexes 0, 1 and 2.
        if (day == 0 && year == 0 && month == 0) {
            time = DateUtils.getYMDArray(DateUtils.getCurrentDate(), "-");
        }
        if (time != null) {
            year = time[0];
            month = time[1];
            day = time[2];
        }
        // The dialog receives the seed date, the screen size and a text size of 1. Its listener
        // stores the picked values and then runs the callback, which writes them into et_tab1.
        DateDialog dateDiolog = new DateDialog(this,
                new DateDialog.PriorityListener() {

                    @Override
                    public void refreshPriorityUI(String sltYear,
                                                  String sltMonth, String sltDay, DateDialog.CallBack back) {
                        Log.d("TGA", sltYear + sltMonth + sltDay);

                        year = Integer.parseInt(sltYear);
                        InsuranceActivity.this.month = Integer.parseInt(sltMonth);
                        day = Integer.parseInt(sltDay);
                        back.execute();
                    }
                }, new DateDialog.CallBack() {
            @Override
            public void execute() {
                if(type==1){
                    // The numbers are joined as they are, with no zero padding: month 3 and day 7
                    // end in -3-7.
                    et_tab1.setText(year + "-" + month + "-" + day);
                }else if(type==2){
                    et_tab1.setText(year + "-" + month);
                }

            }
        }, year, month, day, width, height, title, textSize);
        Window window = dateDiolog.getWindow();
        // Anchors the dialog at the bottom of the screen; being cancelable lets the back key
        // dismiss it.
        window.setGravity(Gravity.BOTTOM);
        dateDiolog.setCancelable(true);
        dateDiolog.show();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_activity_title_back:
                finish();
                break;
            case R.id.tv_activity_title_ok:
                // All three fields must be non-empty before sending; otherwise a toast asks the
                // user to complete them.
                if(et_tab1.getText().toString().length()>0&&et_tab2.getText().toString().length()>0&&et_tab3.getText().length()>0){
                    httpGet();
                }else {
                    Toast.makeText(this,"请填写完整信息",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_activity_yp_tab1:
                // Type 1 writes year-month-day; type 2 would write only year-month.
                startTime(1);
                break;
        }
    }
}
