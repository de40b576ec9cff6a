/*
 * Shows the guide layout. When its start button is tapped, it opens the main screen and finishes
 * itself, so pressing back does not return here.
 */
package com.torderix.yunshankeji.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.MainActivity;

/**
 * 引导页：第一次使用时显示，点击"立即体验"进入主页
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.bt_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
