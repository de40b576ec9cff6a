/*
 * Hosts an EvaluateListFragment and gives it, as arguments, the id and type ints from the
 * launching intent plus is_activity=true.
 */
package com.torderix.yunshankeji.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Mall.Evaluate.EvaluateListFragment;

/**
 * 评论列表入口
 **/

public class EvaluateListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_list);
        int id = getIntent().getExtras().getInt("id");
        int type = getIntent().getExtras().getInt("type");
        EvaluateListFragment evaluateListFragment = new EvaluateListFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("id", id);
        mBundle.putInt("type", type);
        mBundle.putBoolean("is_activity", true);
        evaluateListFragment.setArguments(mBundle);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the earlier fragment, so adding again would stack a duplicate.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, evaluateListFragment).commit();

    }

}
