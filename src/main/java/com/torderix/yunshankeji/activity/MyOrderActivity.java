package com.torderix.yunshankeji.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Personal.MyOrder.MyOrderFragment;
import com.iflytek.sunflower.FlowerCollector;

/**
 * 我的订单入口：放一个 MyOrderFragment。
 * 个人中心传 int "type"（1待付款 2待发货 3待收货 4已完成 5待评价）选开始显示的分类，
 * 不传时为 0（全部）。
 */
public class MyOrderActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Recreated after a restart, the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            int type = 0;
            Bundle mBundle = getIntent().getExtras();
            if (mBundle != null) {
                type = mBundle.getInt("type", 0);
            }
            // MyOrderFragment reads topBarID[type], which has the codes 0 to 5 only.
            if (type < 0 || type > 5) {
                type = 0;
            }
            Log.i("MyOrderActivity", "type:" + type);
            MyOrderFragment myOrderFragment = new MyOrderFragment(type);
            getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, myOrderFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }
}
