/*
 * Plain activity that only inflates the activity_civilian layout when created, and adds no other
 * behavior or state.
 */
package com.torderix.yunshankeji.ui.Home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torderix.yunshankeji.R;

public class CivilianActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_civilian);
    }

}
