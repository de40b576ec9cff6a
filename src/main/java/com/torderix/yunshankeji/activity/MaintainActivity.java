/*
 * Hosts two tabbed fragments, maintenance and seasonal, in one container, with a back button and a
 * link to the record screen. onCreate binds the views, then select(0) shows the maintenance
 * fragment. Each tab click calls select, which hides every fragment created so far, creates and
 * adds the chosen one on first use or shows it afterwards, and commits. onClick then recolors the
 * two tab labels. The two fragment fields persist across switches, so each fragment is built once
 * and keeps its state while hidden.
 */
package com.torderix.yunshankeji.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.fragment.MaintainFragment;
import com.torderix.yunshankeji.fragment.TimeFragment;
import com.iflytek.sunflower.FlowerCollector;

public class MaintainActivity extends FragmentActivity implements View.OnClickListener {

    private TextView maintain;//保养
    private TextView time;//时令

    private TextView record;//记录

    private ImageView back;

    /**
     * Both stay null until their tab is first selected. hideFragment and select use null to tell a
     * fragment not yet added from one already added.
     */
    private Fragment maintainFragment;
    private Fragment timeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain);
        init();
        // Only the fragment is selected here. The initial tab colors come from the layout, because
        // only onClick sets them.
        select(0);
    }

    private void init() {
        maintain = (TextView)findViewById(R.id.tv_maintain_maintain);
        time = (TextView)findViewById(R.id.tv_maintain_time);
        back = (ImageView)findViewById(R.id.iv_maintain_back);
        record = (TextView)findViewById(R.id.tv_maintain_record);
        maintain.setOnClickListener(this);
        time.setOnClickListener(this);
        back.setOnClickListener(this);
        record.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Both colors are resolved on every click, even for back and record, which leave the tabs
        // untouched.
        Resources res=getBaseContext().getResources();
        int color = res.getColor(R.color.color_f8a046);
        int txt_color = res.getColor(R.color.color_9a9a9a);

        switch (view.getId()){
            case R.id.iv_maintain_back:
                finish();
                break;
            case R.id.tv_maintain_maintain:
                select(0);
                maintain.setTextColor(color);
                time.setTextColor(txt_color);
                break;
            case R.id.tv_maintain_time:
                select(1);
                time.setTextColor(color);
                maintain.setTextColor(txt_color);
                break;
            case R.id.tv_maintain_record:
                Intent intent = new Intent(MaintainActivity.this, RecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void select(int i){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding first keeps only the chosen fragment visible. Selecting 1 after 0 hides the
        // maintenance fragment, then adds or shows the seasonal one.
        hideFragment(ft);
        switch (i){
            case 0:
                if(maintainFragment == null){
                    maintainFragment = new MaintainFragment();
                    ft.add(R.id.fl_maintain_item,maintainFragment);
                }else {
                    ft.show(maintainFragment);
                }
                break;
            case 1:
                if(timeFragment == null){
                    timeFragment = new TimeFragment();
                    ft.add(R.id.fl_maintain_item,timeFragment);
                }else {
                    ft.show(timeFragment);
                }
                break;
        }
        // An i other than 0 or 1 would commit a transaction that only hides, leaving the container
        // empty.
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
