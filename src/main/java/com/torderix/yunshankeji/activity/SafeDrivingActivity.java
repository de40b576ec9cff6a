/*
 * Shows driving statistics for one vehicle over a chosen time range and lets the user pick a new
 * start date. On start it queries the whole current day; tapping the title time view opens a date
 * dialog whose selection sets the range from the chosen day at midnight to the end of today and
 * runs the same query. httpGet sends the OBD id read from the "user" preferences with the range,
 * and the success callback turns each numeric array entry into a text with a unit and writes it to
 * its tab view. The year, month and day fields carry the last selection between dialog openings,
 * and startTime/endTime pass the range from the dialog listener to its callback.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.track.DateDialog;
import com.torderix.yunshankeji.track.DateUtils;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;

/**
 * Handles clicks for both title views itself through onClick.
 */
public class SafeDrivingActivity extends Activity implements View.OnClickListener {
    private TextView   back, item;
    private TextView tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8, tab9, tab10,
            tab11, tab12, tab13, tab14, tab15, tab16, tab17, tab18, tab19, tab20,tab21;
    /**
     * All three at zero means no date has been chosen yet; startTime() then seeds them from the
     * current date.
     */
    private int                year = 0, month = 0, day = 0;
    /**
     * Written by the dialog listener just before it runs the callback that reads them, so the
     * callback always sees the newest range.
     */
    private String startTime, endTime, content;
    private SharePreferenceUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safedriving);
        init();
    }

    private void init() {
        // Opens the "user" preferences that httpGet reads the OBD id from.
        util = new SharePreferenceUtil(this, "user");
        back = (TextView) findViewById(R.id.tv_activity_title_back);
        tab1 = (TextView) findViewById(R.id.tv_activity_safedrving_tab1);
        tab2 = (TextView) findViewById(R.id.tv_activity_safedrving_tab2);
        tab3 = (TextView) findViewById(R.id.tv_activity_safedrving_tab3);
        tab4 = (TextView) findViewById(R.id.tv_activity_safedrving_tab4);
        tab5 = (TextView) findViewById(R.id.tv_activity_safedrving_tab5);
        tab6 = (TextView) findViewById(R.id.tv_activity_safedrving_tab6);
        tab7 = (TextView) findViewById(R.id.tv_activity_safedrving_tab7);
        tab8 = (TextView) findViewById(R.id.tv_activity_safedrving_tab8);
        tab9 = (TextView) findViewById(R.id.tv_activity_safedrving_tab9);
        tab10 = (TextView) findViewById(R.id.tv_activity_safedrving_tab10);
        tab11 = (TextView) findViewById(R.id.tv_activity_safedrving_tab11);
        tab12 = (TextView) findViewById(R.id.tv_activity_safedrving_tab12);
        tab13 = (TextView) findViewById(R.id.tv_activity_safedrving_tab13);
        tab14 = (TextView) findViewById(R.id.tv_activity_safedrving_tab14);
        tab15 = (TextView) findViewById(R.id.tv_activity_safedrving_tab15);
        tab16 = (TextView) findViewById(R.id.tv_activity_safedrving_tab16);
        tab17 = (TextView) findViewById(R.id.tv_activity_safedrving_tab17);
        tab18 = (TextView) findViewById(R.id.tv_activity_safedrving_tab18);
        tab19 = (TextView) findViewById(R.id.tv_activity_safedrving_tab19);
        tab20 = (TextView) findViewById(R.id.tv_activity_safedrving_tab20);
        tab21 = (TextView) findViewById(R.id.tv_activity_safedrving_tab21);

        // The title time view is the only way to open the date dialog.
        item = (TextView) findViewById(R.id.tv_activity_title_time);

        back.setOnClickListener(this);
        item.setOnClickListener(this);

        // The first query covers today from " 0:0:0" to " 23:59:59", so stats appear before any
        // date is picked.
        String getTime = PrefixHeader.getNowTimeData(false);
        httpGet(getTime + " 0:0:0", getTime + " 23:59:59");
    }

    /**
     * 获取开始时间
     */
    private void startTime() {
        // 获取屏幕宽度与高度
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size is read here only to be passed to DateDialog.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        int[] date = null;
        // Only the first opening seeds from the current date; after a selection the fields are
        // non-zero, so the dialog reopens on the last chosen day.
        if (year == 0 && month == 0 && day == 0) {
            date = DateUtils.getYMDArray(DateUtils.getCurrentDate(), "-");
        }
        // date stays null when the fields were already set, so the old selection is kept rather
        // than overwritten.
        if (date != null) {
            year = date[0];
            month = date[1];
            day = date[2];
        }
        // The parameter named back inside this listener is the dialog's CallBack, not the back
        // TextView field it hides.
        DateDialog dateDiolog = new DateDialog(this, new DateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String sltYear, String sltMonth, String sltDay,
                                          DateDialog.CallBack back) {
                // 响应wheel的点击事件更新时间
                Log.d("TGA", sltYear + sltMonth + sltDay);
                // Integer.parseInt throws if the dialog hands back text that is not a number.
                year = Integer.parseInt(sltYear);
                month = Integer.parseInt(sltMonth);
                day = Integer.parseInt(sltDay);
                // The parts are joined without zero padding, so a single-digit month or day
                // appears as one digit, in the same form as the " 0:0:0" time.
                String st = year + "-" + month + "-" + day + " 0:0:0";
                // The end is always the last second of today, whatever day was chosen, so the
                // range runs from the picked day through today.
                String et = PrefixHeader.getNowTimeData(false) + " 23:59:59";
                startTime = st;
                endTime = et;
                // Runs the query only after both range fields are set, so the callback's httpGet
                // uses this selection.
                back.execute();
            }
        }, new DateDialog.CallBack() {
            @Override
            public void execute() {
                Toast.makeText(SafeDrivingActivity.this, "正在查询", Toast.LENGTH_SHORT).show();
                httpGet(startTime, endTime);//发起网络请求
            }
        }, year, month, day, width, height, "选择日期", 1);
        // Centers the dialog; it can be dismissed without choosing, leaving the fields unchanged.
        dateDiolog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        dateDiolog.setCancelable(true);
        dateDiolog.show();
    }

    /**
     * Sends one GET for the given range and fills the tab views when the server replies with a
     * JSON array.
     */
    private void httpGet(String start, String end) {
        RequestParams params = new RequestParams();
        params.put("stroke", "1");
        // The OBD id comes from the preferences opened in init().
        params.put("obdid", util.getOBD("OBD_ID", ""));
        params.put("startTime", start);
        params.put("endtime", end);

        Log.i("SafeDrivingActivity", "httpGet:https://api.carservice.example/obd/?" + params);

        // Results arrive in the NetCallBack methods, which update the views directly.
        RequestUtils.ClientGet("https://api.carservice.example/obd/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray array) {
                // Testing value / 3600 <= 0 is the same as testing the raw value <= 0: zero or
                // negative values are shown raw with the seconds label, while 7200 becomes 2.0
                // passed to priceDouble2 with the hours label.
                String sj = String.valueOf(array.optDouble(0) / 3600 <= 0 ? array.optDouble(0) + "秒" : PrefixHeader.priceDouble2(array.optDouble(0) / 3600) + "小时");   //驾驶时间
                // Values above zero are divided by 1000 and shown with the larger unit; zero stays
                // in millilitres.
                String hs = String.valueOf(array.optDouble(1) / 1000 <= 0 ? array.optDouble(1) + "毫升" : PrefixHeader.priceDouble2(array.optDouble(1) / 1000) + "升");       //耗油量
                String lc = String.valueOf(array.optDouble(2) / 1000 <= 0 ? array.optDouble(2) + "米" : PrefixHeader.priceDouble2(array.optDouble(2) / 1000) + "公里");      //里程

                // Entries 8 to 20 repeat a time, distance, fuel pattern in steps of three and feed
                // tab7 to tab19 in order.
                String str7 = String.valueOf(array.optDouble(8) / 3600 <= 0 ? array.optDouble(8) + "秒" : PrefixHeader.priceDouble2(array.optDouble(8) / 3600) + "小时");   //驾驶时间
                String str8 = String.valueOf(array.optDouble(9) / 1000 <= 0 ? array.optDouble(9) + "米" : PrefixHeader.priceDouble2(array.optDouble(9) / 1000) + "公里");      //里程
                String str9 = String.valueOf(array.optDouble(10) / 1000 <= 0 ? array.optDouble(10) + "毫升" : PrefixHeader.priceDouble2(array.optDouble(10) / 1000) + "升");     //耗油量
                String str10 = String.valueOf(array.optDouble(11) / 3600 <= 0 ? array.optDouble(11) + "秒" : PrefixHeader.priceDouble2(array.optDouble(11) / 3600) + "小时");  //驾驶时间
                String str11 = String.valueOf(array.optDouble(12) / 1000 <= 0 ? array.optDouble(12) + "米" : PrefixHeader.priceDouble2(array.optDouble(12) / 1000) + "公里");     //里程
                String str12 = String.valueOf(array.optDouble(13) / 1000 <= 0 ? array.optDouble(13) + "毫升" : PrefixHeader.priceDouble2(array.optDouble(13) / 1000) + "升");    //耗油量
                String str13 = String.valueOf(array.optDouble(14) / 3600 <= 0 ? array.optDouble(14) + "秒" : PrefixHeader.priceDouble2(array.optDouble(14) / 3600) + "小时"); //驾驶时间
                String str14 = String.valueOf(array.optDouble(15) / 1000 <= 0 ? array.optDouble(15) + "米" : PrefixHeader.priceDouble2(array.optDouble(15) / 1000) + "公里");    //里程
                String str15 = String.valueOf(array.optDouble(16) / 1000 <= 0 ? array.optDouble(16) + "毫升" : PrefixHeader.priceDouble2(array.optDouble(16) / 1000) + "升");   //耗油量
                String str16 = String.valueOf(array.optDouble(17) / 3600 <= 0 ? array.optDouble(17) + "秒" : PrefixHeader.priceDouble2(array.optDouble(17) / 3600) + "小时"); //驾驶时间
                String str17 = String.valueOf(array.optDouble(18) / 1000 <= 0 ? array.optDouble(18) + "米" : PrefixHeader.priceDouble2(array.optDouble(18) / 1000) + "公里");    //里程
                String str18 = String.valueOf(array.optDouble(19) / 1000 <= 0 ? array.optDouble(19) + "毫升" : PrefixHeader.priceDouble2(array.optDouble(19) / 1000) + "升");    //耗油量
                String str19 = String.valueOf(array.optDouble(20) / 3600 <= 0 ? array.optDouble(20) + "秒" : PrefixHeader.priceDouble2(array.optDouble(20) / 3600) + "小时");  //驾驶时间

                // Entry 21 is converted like the other fuel values and goes to tab21.
                String str21 = String.valueOf(array.optDouble(21) / 1000 <= 0 ? array.optDouble(21) + "毫升" : PrefixHeader.priceDouble2(array.optDouble(21) / 1000) + "升");

                Log.i("SafeDrivingActivity", "strings:" + array.toString() + ",array:" + array.optDouble(0) + ",sj:" + sj);
                tab1.setText(sj);
                tab2.setText(hs);
                tab3.setText(lc);
                // Entries 6, 7 and 22 are shown as whole-number counts; optInt falls back to 0
                // when an entry is missing or not numeric.
                tab4.setText(array.optInt(6) + "次");
                tab5.setText(array.optInt(7) + "次");
                tab6.setText(array.optInt(22) + "次");


                // Each tab receives the string built from the entry listed next to it above, so
                // changing an index or a view must be done in both places.
                tab7.setText(str7);
                tab8.setText(str8);
                tab9.setText(str9);
                tab10.setText(str10);
                tab11.setText(str11);
                tab12.setText(str12);
                tab13.setText(str13);
                tab14.setText(str14);
                tab15.setText(str15);
                tab16.setText(str16);
                tab17.setText(str17);
                tab18.setText(str18);
                tab19.setText(str19);
                tab21.setText(str21);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure the old values stay on screen and only a toast is shown.
                Toast.makeText(SafeDrivingActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two title views are registered with this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_activity_title_back:
                finish();
                break;
            case R.id.tv_activity_title_time:
                startTime();
                break;
            default:
                break;
        }
    }
}
