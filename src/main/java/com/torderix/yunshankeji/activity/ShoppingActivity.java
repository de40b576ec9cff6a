/*
 * Shows ShoppingFragment as a full screen, flagging through "is_activity" that the fragment runs
 * inside its own activity.
 */
package com.torderix.yunshankeji.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Shopping.ShoppingFragment;

public class ShoppingActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ShoppingFragment fragment = new ShoppingFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("is_activity", true);
        fragment.setArguments(mBundle);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the earlier fragment and adding again would stack a second copy.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, fragment).commit();
    }

    @Override
    public void onClick(View view) {

    }
}
