/*
 * Hosts a TeamFragment in realtabcontent and pairs the FlowerCollector calls with resume and
 * pause.
 */
package com.torderix.yunshankeji.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Personal.Team.TeamFragment;
import com.iflytek.sunflower.FlowerCollector;

/**
 * 我的团队入口：放一个 TeamFragment；它打开的成员列表（TeamListFragment）加在同一个容器里，
 * 返回时弹出，栈空时关闭本页。
 */
public class TeamActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, new TeamFragment()).commit();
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
