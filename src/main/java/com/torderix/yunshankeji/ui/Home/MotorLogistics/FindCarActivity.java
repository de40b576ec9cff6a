/*
 * Shows the details of one vehicle listing. onCreate inflates the layout and init binds the views.
 * Only when the launching Intent carries extras does init read the "id" extra and call httpGet.
 * httpGet sends a GET request with that id, and its success callback copies string fields of the
 * returned JSON object into the text views, adding unit suffixes. onClick either closes the screen
 * or opens DeliverFindCarActivity. The id field is the only state that init and httpGet share, so
 * it must be set before httpGet runs.
 */
package com.torderix.yunshankeji.ui.Home.MotorLogistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindCarActivity extends Activity implements View.OnClickListener {
    private TextView actionBarMainTitle;//标题
    private TextView title;//标题
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private TextView tab4;
    private TextView tab5;
    private TextView tab6;
    private TextView tab7;
    private TextView tab8;
    private TextView tab9;
    private TextView tab10;
    private TextView yuyue;
    private TextView detailed_star_count_title;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;


    /**
     * Stays 0 when no extras are passed, and in that case no request is made.
     */
    private int id;//上个界面传入的id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car);
        init();
    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("车源详情");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.bt_find_car_ok).setOnClickListener(this);

        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);
        title = (TextView) findViewById(R.id.detailed_star_title);
        tab1 = (TextView) findViewById(R.id.tv_find_car_content1);
        tab2 = (TextView) findViewById(R.id.tv_find_car_content2);
        tab3 = (TextView) findViewById(R.id.tv_find_car_content3);
        tab4 = (TextView) findViewById(R.id.tv_find_car_content4);
        tab5 = (TextView) findViewById(R.id.tv_find_car_content5);
        tab6 = (TextView) findViewById(R.id.tv_find_car_content6);
        tab7 = (TextView) findViewById(R.id.tv_find_car_content7);
        tab8 = (TextView) findViewById(R.id.tv_find_car_content8);
        tab9 = (TextView) findViewById(R.id.tv_find_car_content9);
        tab10 = (TextView) findViewById(R.id.tv_find_car_content10);
        yuyue = (TextView) findViewById(R.id.detailed_star_count);
        detailed_star_count_title = (TextView) findViewById(R.id.detailed_star_count_title);
        // Fixed label shown next to the count that httpGet fills from "browse".
        detailed_star_count_title.setText("人预约");
        //获取上个界面传过来的数据
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the Intent has no extras, so the views keep their layout
        // defaults and nothing is fetched.
        if (bundle != null) {
            // getInt returns 0 if the bundle has no "id" key.
            id = bundle.getInt("id");
            httpGet();
        }
    }

    private void httpGet() {
        RequestParams params = new RequestParams();
        params.put("item", "1");
        params.put("id", id);
        // Logs the full request URL with the encoded parameters appended after the "?".
        Log.i("FindCarActivity", "httpGet:" + "https://api.carservice.example/TransportCar?" + params);
        RequestUtils.ClientGet("https://api.carservice.example/TransportCar?",params,new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // optString returns an empty string when a key is absent, so one missing key
                // leaves that view empty and every other view is still filled.
                try {
                    title.setText(result.optString("title"));
                    yuyue.setText(result.optString("browse"));
                    tab1.setText(result.optString("brands"));
                    tab2.setText(result.optString("carLengthStr"));
                    tab3.setText(result.optString("modelsStr"));
                    // The unit is appended to the raw value, so a mileage of 1200 shows as
                    // "1200公里".
                    tab4.setText(result.optString("mileage")+"公里");
                    tab5.setText(result.optString("insurance"));
                    tab6.setText(result.optString("car_no"));
                    // Name and sex share one view, joined by three spaces.
                    tab7.setText(result.optString("name")+"   "+result.optString("sex"));
                    tab8.setText(result.optString("phone"));
                    // Appends a year unit, so a driving_age of 8 shows as "8年".
                    tab9.setText(result.optString("driving_age")+"年");
                    tab10.setText(result.optString("remarks"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {}
        });


    }


    @Override
    public void onClick(View v) {
        // Only the return button and bt_find_car_ok were given this listener in init, so only they
        // reach this switch.
        switch (v.getId()){
            case R.id.actionBarMainReturn://返回
                finish();
                break;
            case R.id.bt_find_car_ok:
                startActivity(new Intent(FindCarActivity.this, DeliverFindCarActivity.class));
                break;
        }

    }
}
