/*
 * Shows maintenance and seasonal record fragments in one container behind two tabs, with a back
 * button that closes the screen. onCreate binds the views and calls select(0). Each tab click
 * calls select with 0 or 1, then recolors the two labels. select hides every fragment created so
 * far, then adds the chosen one to fl_record_item on first use or shows it on later visits, and
 * commits. Both fragments live in fields, so each is created once and keeps its state while
 * hidden.
 */
package com.torderix.yunshankeji.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.fragment.RecordMaintainFragment;
import com.torderix.yunshankeji.fragment.RecordTimeFragment;
import com.iflytek.sunflower.FlowerCollector;

public class RecordActivity extends FragmentActivity implements View.OnClickListener {

    private TextView maintain;//保养
    private TextView time;//时令

    private ImageView back;
    private ImageView img;

    private Fragment maintainFragment;
    /**
     * Null until first selected; hideFragment skips a null field.
     */
    private Fragment timeFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        init();
        // Tab colors are not set here, so the initial look comes from the layout.
        select(0);
    }
    private void init() {
        maintain = (TextView)findViewById(R.id.tv_record_maintain);
        time = (TextView)findViewById(R.id.tv_record_time);
        back = (ImageView)findViewById(R.id.iv_record_back);
        img = (ImageView) findViewById(R.id.iv_record_white);
        maintain.setOnClickListener(this);
        time.setOnClickListener(this);
        back.setOnClickListener(this);
        img.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Colors are looked up on every click, even back, which finishes without using them.
        Resources res=getBaseContext().getResources();
        int color = res.getColor(R.color.color_f8a046);
        int txt_color = res.getColor(R.color.color_9a9a9a);
        switch (v.getId()){
            case R.id.iv_record_back:
                finish();

                break;
            case R.id.tv_record_maintain:
                select(0);
                maintain.setTextColor(color);
                time.setTextColor(txt_color);
                break;
            case R.id.tv_record_time:
                select(1);
                time.setTextColor(color);
                maintain.setTextColor(txt_color);
                break;
        }
    }
    private void select(int i){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding before adding or showing keeps only the selected fragment visible. Switching from
        // 0 to 1 hides RecordMaintainFragment, then adds RecordTimeFragment the first time.
        hideFragment(ft);
        switch (i){
            case 0:
                if(maintainFragment == null){
                    maintainFragment = new RecordMaintainFragment();
                    ft.add(R.id.fl_record_item,maintainFragment);
                }else {
                    ft.show(maintainFragment);
                }
                break;
            case 1:
                if(timeFragment == null){
                    timeFragment = new RecordTimeFragment();
                    ft.add(R.id.fl_record_item,timeFragment);
                }else {
                    ft.show(timeFragment);
                }
                break;
        }
        // A value other than 0 or 1 would commit a hide-only transaction and leave the container
        // blank.
        ft.commit();
    }
    private void hideFragment(FragmentTransaction ft){
        if(maintainFragment != null){
            ft.hide(maintainFragment);
        }
        if(timeFragment != null){
            ft.hide(timeFragment);
        }
    }

    /**
     * 加上讯飞的统计分析，Onresume方法和OnPause方法
     */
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
