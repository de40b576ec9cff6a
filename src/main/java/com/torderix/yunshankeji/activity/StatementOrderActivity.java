/*
 * Passes the launching intent's extras, including the "ids" value, unchanged to a
 * StatementOrderFragment that it hosts. It also reports resume and pause to FlowerCollector.
 */
package com.torderix.yunshankeji.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.PayType.StatementOrderFragment;
import com.iflytek.sunflower.FlowerCollector;

public class StatementOrderActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_order);
        // The extras must be present, since the fragment reads its arguments from this same
        // bundle.
        Bundle mBundle = getIntent().getExtras();
        Log.i("StatementOrderActivity", "order:" + mBundle.getString("ids"));
        StatementOrderFragment statementOrderFragment = new StatementOrderFragment();
        statementOrderFragment.setArguments(mBundle);
        // Adds the fragment only on a fresh start, so that a restored fragment is not duplicated.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, statementOrderFragment).commit();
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
