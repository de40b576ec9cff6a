/*
 * Entry screen of the violation services, opened from the first tile of CarTrafficFragment
 * ("违章查询") without extras, after that screen's login check. It lists the five traffic-service
 * screens of this package and opens the tapped one: violation query (CarTrafficActivity), fine
 * payment (CarTrraflic_TicketActivity), points deduction (CarTrraflic_LicenseActivity), annual
 * inspection (CarTrraflic_InspectActivity) and certificate replacement
 * (CarTrraflic_CertificateActivity). None of them reads extras, so none are passed.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;

/** 违章代办入口页面 */
public class CarTrraflic_itemActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_trraflic_item);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.actionBarMainTitle)).setText("违章查询");//设置标题
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);//返回
        findViewById(R.id.ll_trraflic_item_query).setOnClickListener(this);//违章查询
        findViewById(R.id.ll_trraflic_item_ticket).setOnClickListener(this);//罚单代缴
        findViewById(R.id.ll_trraflic_item_license).setOnClickListener(this);//车辆扣分
        findViewById(R.id.ll_trraflic_item_inspect).setOnClickListener(this);//车辆年检
        findViewById(R.id.ll_trraflic_item_certificate).setOnClickListener(this);//补证换证
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.ll_trraflic_item_query:
                startActivity(new Intent(this, CarTrafficActivity.class));
                break;
            case R.id.ll_trraflic_item_ticket:
                startActivity(new Intent(this, CarTrraflic_TicketActivity.class));
                break;
            case R.id.ll_trraflic_item_license:
                startActivity(new Intent(this, CarTrraflic_LicenseActivity.class));
                break;
            case R.id.ll_trraflic_item_inspect:
                startActivity(new Intent(this, CarTrraflic_InspectActivity.class));
                break;
            case R.id.ll_trraflic_item_certificate:
                startActivity(new Intent(this, CarTrraflic_CertificateActivity.class));
                break;
        }
    }
}
