/*
 * Sets up an order screen with six status tabs, each given width/5 of the screen and the full
 * parent height, all reporting clicks to this activity. select and hideFragment share a
 * hide-then-show pattern over two fragment fields. Every existing fragment is hidden, then the one
 * chosen by index is created if null or shown, and the transaction is committed. Index 5 picks
 * ShoppingOrderFragment; every other index picks ReplaceFragment.
 */
package com.torderix.yunshankeji.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Personal.MyOrder.ReplaceFragment;
import com.torderix.yunshankeji.ui.Personal.MyOrder.ShoppingOrderFragment;
import com.torderix.yunshankeji.util.PrefixHeader;

public class OrderActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView textAll;
    private TextView textShipped;
    private TextView textEvaluated;
    private TextView textPayment;
    private TextView textReceipt;
    private TextView textComplete;
    /**
     * Both start null and are created on the first selection of their index.
     */
    private ShoppingOrderFragment shoppingOrderFragment;
    private ReplaceFragment replaceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();

    }

    private void initView() {
        int width = PrefixHeader.getScreenWidth(this);
        // One LayoutParams instance is shared by all six tabs. On a 1080-pixel-wide screen each
        // tab is 216 pixels wide.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width/5, LinearLayout.LayoutParams.MATCH_PARENT);
        textAll = (TextView) findViewById(R.id.orderAll);
        textAll.setOnClickListener(this);
        textAll.setLayoutParams(layoutParams);
        textShipped = (TextView) findViewById(R.id.orderShipped);
        textShipped.setOnClickListener(this);
       textShipped.setLayoutParams(layoutParams);
        textEvaluated = (TextView) findViewById(R.id.orderEvaluated);
        textEvaluated.setOnClickListener(this);
        textEvaluated.setLayoutParams(layoutParams);
        textPayment = (TextView) findViewById(R.id.orderPayment);
        textPayment.setOnClickListener(this);
        textPayment.setLayoutParams(layoutParams);
        textReceipt = (TextView) findViewById(R.id.orderReceipt);
        textReceipt.setOnClickListener(this);
        textReceipt.setLayoutParams(layoutParams);
        textComplete = (TextView) findViewById(R.id.orderComplete);
        textComplete.setOnClickListener(this);
        textComplete.setLayoutParams(layoutParams);

    }
    private void select(int i){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding both fields first means at most the chosen fragment remains visible after the
        // commit.
        hideFragment(ft);
        switch (i){
            // 5 is the only index mapped to the shopping-order fragment; 0 through 4 and any other
            // value fall to default.
            case 5:
                if(shoppingOrderFragment == null){
                    shoppingOrderFragment= new ShoppingOrderFragment();
                }else {
                    ft.show(shoppingOrderFragment);
                }
                break;
            default:
                if(replaceFragment == null){
                    replaceFragment= new ReplaceFragment();
                }else {
                    ft.show(replaceFragment);
                }
                break;
        }
        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft){
        // The null checks skip fragments that were never created, since hide needs an instance.
        if(shoppingOrderFragment != null){
            ft.hide(shoppingOrderFragment);
        }
        if(replaceFragment != null){
            ft.hide(replaceFragment);
        }

    }


    @Override
    public void onClick(View v) {

    }
}
