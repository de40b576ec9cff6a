/*
 * Help-centre menu Activity. It sets the title and registers itself as the click listener on six
 * tab rows plus the back button, and onClick maps each view id to a screen. Tabs 1, 2, 3, 5 and 6
 * start HelpGuideFragment, HelpAboutUsFragment, HelpContactUsFragment, ComplaintsFragment and
 * HelpUpDateFragment. Because each target is opened with startActivity, this menu stays beneath it
 * on the back stack.
 */
package com.torderix.yunshankeji.ui.Personal.HelpManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Personal.Complaints.ComplaintsFragment;

/**
 * 自定义Activity  帮助中心
 */

public class HelpManagerFragment extends Activity implements View.OnClickListener{
    private TextView actionBarMainTitle ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_help_manager);
        init();
    }

    private void init() {
        actionBarMainTitle= (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("帮助中心");
        // Every row routes to the single onClick below, so a new row needs both a listener here
        // and a matching case there.
        findViewById(R.id.rl_help_tab1).setOnClickListener(this);
        findViewById(R.id.rl_help_tab2).setOnClickListener(this);
        findViewById(R.id.rl_help_tab3).setOnClickListener(this);
        findViewById(R.id.rl_help_tab4).setOnClickListener(this);
        findViewById(R.id.rl_help_tab5).setOnClickListener(this);
        findViewById(R.id.rl_help_tab6).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so the order of the cases does not matter, and ids with no case
        // fall through the switch unchanged.
        switch (view.getId()){
            case R.id.rl_help_tab1:
                startActivity(new Intent(HelpManagerFragment.this,HelpGuideFragment.class));
                break;
            case R.id.rl_help_tab2:
                startActivity(new Intent(HelpManagerFragment.this,HelpAboutUsFragment.class));
                break;
            case R.id.rl_help_tab3:
                startActivity(new Intent(HelpManagerFragment.this,HelpContactUsFragment.class));
                break;
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.rl_help_tab5:
                startActivity(new Intent(HelpManagerFragment.this,ComplaintsFragment.class));
                 break;
            case R.id.rl_help_tab6:
                startActivity(new Intent(HelpManagerFragment.this,HelpUpDateFragment.class));
                break;
        }
    }
}
