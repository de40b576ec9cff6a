/*
 * An activity that hosts two tab fragments, PersonageFragment and MerchantFragment, in the single
 * container fl_lease_item and switches between them by hiding and showing rather than replacing.
 * Each fragment is created on its first selection and added under a fixed tag, so onCreate can
 * find it again after the activity is recreated. The first two buttons drive the switch and
 * recolor their labels; the third button shows the title of a car chosen in another activity,
 * whose id is kept for the fee request. onResume and onPause report to FlowerCollector.
 */
package com.torderix.yunshankeji.ui.Home.Lease;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.fragment.MerchantFragment;
import com.torderix.yunshankeji.fragment.PersonageFragment;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//车辆租赁--两个部分集合（个人/商家）
public class LeaseFragment extends FragmentActivity implements View.OnClickListener {

    /**
     * btnPage1 and btnPage2 pick the personal and merchant tab; btnPage3 only displays text,
     * either a chosen car title or a fee.
     */
    private Button btnPage1,btnPage2,btnPage3;
    /**
     * Both start null and stay null until first selected; once set they are reused, never
     * re-created, so each tab keeps its state across switches.
     */
    private Fragment personageFragment,merchantFragment;
    private ImageView actionBarMainReturn, actionBarRight1, actionBarRight2;
    private TextView actionBarMainTitle;
    /**
     * Car id taken from a result with code 1; httpGetMoney sends it as carColumn, and it stays 0
     * until a car is chosen.
     */
    private int id;
    private String title,leixing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease);

        init();
        // After recreation the FragmentManager has already restored the fragments; finding them by
        // tag keeps select from adding a second copy of each into the same container.
        if (savedInstanceState != null) {
            personageFragment = getSupportFragmentManager().findFragmentByTag("personage");
            merchantFragment = getSupportFragmentManager().findFragmentByTag("merchant");
        }
        // Always opens on the personal tab, even when the merchant tab was the one showing before
        // recreation.
        select(0);

    }

    private void init() {
        btnPage1 = (Button) findViewById(R.id.bt_lease_tab1);
        btnPage2  = (Button) findViewById(R.id.bt_lease_tab2);
        btnPage3  = (Button) findViewById(R.id.bt_lease_tab3);
        btnPage1.setOnClickListener(this);
        btnPage2.setOnClickListener(this);
        btnPage3.setOnClickListener(this);

        actionBarMainReturn = findViewById(R.id.actionBarMainReturn);
        actionBarRight1 = findViewById(R.id.actionBarRight1);
        actionBarRight2 = findViewById(R.id.actionBarRight2);
        actionBarMainReturn.setOnClickListener(this);
        actionBarRight1.setVisibility(View.INVISIBLE);
        actionBarRight2.setVisibility(View.INVISIBLE);

        actionBarMainTitle =  findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("网约车");
    }


    /**
     * 选择默认显示
     *
     * @param i
     */
    private void select(int i) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragment(transaction);
        switch (i) {
            case 0:
                // Example: the first tap on the merchant tab adds a new MerchantFragment tagged
                // "merchant"; every later tap only shows that same instance.
                if (personageFragment == null) {
                    personageFragment = new PersonageFragment();
                    transaction.add(R.id.fl_lease_item, personageFragment, "personage");
                } else {
                    transaction.show(personageFragment);
                }
                break;
            case 1:
                if (merchantFragment == null) {
                    merchantFragment = new MerchantFragment();
                    transaction.add(R.id.fl_lease_item, merchantFragment, "merchant");
                } else {
                    transaction.show(merchantFragment);
                }
                break;
            // Any other index commits a transaction that only hides, leaving the container empty.
            default:
                break;
        }
        // commit() queues the transaction; the views change on a later pass of the main thread,
        // not inside this call.
        transaction.commit();
    }

    /**
     * 隐藏掉所有的Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // The null checks cover tabs that have not been opened yet, which have nothing to hide.
        if (personageFragment != null)
            transaction.hide(personageFragment);
        if (merchantFragment != null)
            transaction.hide(merchantFragment);
    }

    /**
     * Requests with detection=1 and the chosen car id; each element of the response writes its
     * "fee" into btnPage3, so the fee of the last element is what stays shown.
     */
    private void httpGetMoney() {
        RequestParams params = new RequestParams();
        params.put("detection", "1");
        params.put("carColumn", id);
        RequestUtils.ClientGet(
                "https://api.carapp.example/shop/?"
                , params
                , new NetCallBack() {
                    @Override
                    public void onMySuccess(JSONArray results) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject objects = (JSONObject) results.opt(i);
                            try {
                                btnPage3.setText(objects.getString("fee"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A failed request is ignored, so btnPage3 keeps whatever text it had.
                    @Override
                    public void onMyFailure(Throwable error) {

                    }

                }
        );
    }


    @Override
    public void onClick(View view) {
        // Colors are read on every click: color_f8a046 marks the active tab label and color_9a9a9a
        // the other one.
        Resources resource = getBaseContext().getResources();
        int color = resource.getColor(R.color.color_f8a046);
        int txt_color = resource.getColor(R.color.color_9a9a9a);
        switch (view.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_lease_tab1:
                select(0);
                btnPage1.setTextColor(color);
                btnPage2.setTextColor(txt_color);

                break;
            case R.id.bt_lease_tab2:
                select(1);
                btnPage1.setTextColor(txt_color);
                btnPage2.setTextColor(color);

                break;

        }
    }

    /**
     * Branches on resultCode, not requestCode: only code 1 carries a chosen car, while any other
     * code, including a cancelled pick, shows the "no vehicle chosen" toast and leaves id and
     * title unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                // With result code 1 the returned Intent must carry extras holding "id" and
                // "title"; getExtras() would be null otherwise.
                id = data.getExtras().getInt("id");
                title = data.getExtras().getString("title");

                btnPage3.setText(title);

                System.out.println("CarDetectionInfoFragment:" + id + "  " + title);
                break;
            default:
                Toast.makeText(this, "您没有选择车辆", Toast.LENGTH_SHORT).show();
                Log.i("resultCode:", String.valueOf(requestCode));
                break;
        }
        // The superclass call lets FragmentActivity pass on results that belong to requests
        // started by its fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The resume call here and the pause call in onPause are paired so FlowerCollector sees
        // matching start and end points for this screen.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }
}
