/*
 * Hosts the main screen: five bottom icons each switch one shared frame to one of five fragments.
 * Each fragment is created on its first selection and kept in a field, then only hidden and shown
 * after that. On start it selects the home tab. From Android 6.0 on, if phone-state access is not
 * granted, it requests phone-state and storage permissions. At the root, Back must be pressed
 * twice within two seconds to quit, and resume and pause are reported to FlowerCollector.
 */
package com.torderix.yunshankeji.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Home.HomeFragment;
import com.torderix.yunshankeji.ui.Home.Scancode.ScancodeFragment;
import com.torderix.yunshankeji.ui.Mall.MallFragment;
import com.torderix.yunshankeji.ui.Personal.PersonalFragment;
import com.torderix.yunshankeji.ui.Shopping.ShoppingFragment;
import com.iflytek.sunflower.FlowerCollector;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView  ivmainhome;
    /**
     * Each fragment field stays null until its tab is first chosen; setTabSelection and
     * hideFragments both test these fields for null.
     */
    private HomeFragment homeFragment;
    private ImageView  ivmainmakefriends;
    private MallFragment mallFragment;
    private ImageView  ivmainadd;
    private ImageView  ivmaindeliver;
    private ImageView  ivmainpersonal;
    private ScancodeFragment scancodeFragment;
    private FragmentTabHost mTabHost;
    private ShoppingFragment shoppingFragment;
    private PersonalFragment personalFragment;


    /**
     * Time in milliseconds of the last Back press that showed the exit prompt. Starting at 0 means
     * the first press always prompts.
     */
    private long exitTime = 0;
    private LayoutInflater mLayoutInflater;
    private Class arrFragment[] = {HomeFragment.class, MallFragment.class, ScancodeFragment.class, ShoppingFragment
            .class, PersonalFragment.class};
    private int arrSectionImg[] = {R.drawable.tab_bar_section_01, R.drawable.tab_bar_section_02, R.mipmap
            .tab_bar_section_03, R.drawable.tab_bar_section_04, R.drawable.tab_bar_section_05};
    private String arrTitle[] = {"首页", "选购", "扫码洗车", "购物车", "个人中心"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();


    }


    private void initView() {
        ivmainpersonal = (ImageView)findViewById(R.id.iv_main_personal);
        ivmaindeliver = (ImageView) findViewById(R.id.iv_main_deliver);
        ivmainadd = (ImageView) findViewById(R.id.iv_main_add);
        ivmainmakefriends = (ImageView) findViewById(R.id.iv_main_make_friends);
        ivmainhome = (ImageView) findViewById(R.id.iv_main_home);
        ivmainhome.setOnClickListener(this);
        ivmainmakefriends.setOnClickListener(this);
        ivmainadd.setOnClickListener(this);
        ivmaindeliver.setOnClickListener(this);
        ivmainpersonal.setOnClickListener(this);
        // The home tab is committed first, whatever the permission outcome.
        setTabSelection(0);
        // 6.0动态获得权限
        if(Build.VERSION.SDK_INT>=23){
            //读取手机状态权限
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
                // Only READ_PHONE_STATE is tested, but all three permissions are requested
                // together under code 100, which onRequestPermissionsResult matches.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},BAIDU_READ_PHONE_STATE);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back reaches the exit check only when the back stack is empty. setTabSelection never
        // adds to the back stack, so switching tabs does not change this count.
        int countmy = getSupportFragmentManager().getBackStackEntryCount();
        if (keyCode == KeyEvent.KEYCODE_BACK && countmy < 1) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    public void exit() {

        // Example: a press at 10000 ms records the time. Another at 11500 ms is only 1500 apart,
        // not over 2000, so the app finishes. A press at 12500 ms would instead prompt again and
        // reset the time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
        }

    }

    @Override
    protected void onPause() {
        // The pause is reported before super, the reverse of the order in onResume.
        FlowerCollector.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    /**
     * Request code used by the permission request in initView; the other two codes are only
     * matched in the result switch.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;
    private static final int BAIDU_READ_PHONE_STATE1 = 101;
    private static final int BAIDU_READ_PHONE_STATE2 = 102;
    //请求权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result array can be empty when the request is interrupted, so an empty result
        // returns before index 0 is read.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {

                }
                break;
            case BAIDU_READ_PHONE_STATE1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                break;
            case BAIDU_READ_PHONE_STATE2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {
                }
                break;

        }

    }
    /**
     * Builds one transaction that resets the icons, hides every fragment created so far, then adds
     * or shows the chosen one, so only one fragment is visible after commit. Index 2 highlights no
     * icon, and resetBtn does not touch that icon either.
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        resetBtn();
        // 开启一个Fragment事务

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case 0:
                //底部高亮
                ivmainhome.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.tab_bar_section_sel1));
                // The first selection adds a new fragment to the frame; later selections only show
                // it, so it is never created twice.
                if (homeFragment == null) {
                    //如果没有此页面，则添加进来
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_framelayout, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:

                ivmainmakefriends.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.tab_bar_section_sel2));
                if (mallFragment == null) {
                    //如果没有此页面，则添加进来
                    mallFragment = new MallFragment();
                    transaction.add(R.id.fl_framelayout, mallFragment);
                } else {
                    transaction.show(mallFragment);
                }
                break;

            case 2:
                if (scancodeFragment == null) {
                    //如果没有此页面，则添加进来
                    scancodeFragment = new ScancodeFragment();
                    transaction.add(R.id.fl_framelayout, scancodeFragment);
                } else {
                    transaction.show(scancodeFragment);
                }
                break;
            case 3:

                ivmaindeliver.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.tab_bar_section_sel4));
                if (shoppingFragment == null) {
                    //如果没有此页面，则添加进来
                    shoppingFragment = new ShoppingFragment();
                    transaction.add(R.id.fl_framelayout, shoppingFragment);
                } else {
                    transaction.show(shoppingFragment);
                }
                break;

            case 4:
                //底部高亮

                ivmainpersonal.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.tab_bar_section_sel5));
                if (personalFragment == null) {
                    //如果没有此页面，则添加进来
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.fl_framelayout, personalFragment);
                } else {
                    transaction.show(personalFragment);
                }
                break;


        }
        // commit schedules the transaction to run later on the main thread; it is not applied
        // before this method returns.
        transaction.commit();
    }
    //将底部按钮图标重置为未选中状态
    private void resetBtn() {
        ivmainhome.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.tab_bar_section_nor1));
        ivmainmakefriends.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.tab_bar_section_nor2));
        ivmaindeliver.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.tab_bar_section_nor4));
        ivmainpersonal.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.tab_bar_section_nor5));
    }
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (mallFragment != null) {
            transaction.hide(mallFragment);
        }
        if (scancodeFragment != null) {
            transaction.hide(scancodeFragment);
        }
        if (shoppingFragment != null) {
            transaction.hide(shoppingFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
    }
    @Override
    public void onClick(View v) {
        // Maps each bottom icon to its tab index, in the same order as the cases in
        // setTabSelection.
        switch (v.getId()) {
            case R.id.iv_main_home:
                setTabSelection(0);
                break;
            case R.id.iv_main_make_friends:
                setTabSelection(1);
                break;
            case R.id.iv_main_add:
                setTabSelection(2);
                break;
            case R.id.iv_main_deliver:
                setTabSelection(3);
                break;
            case R.id.iv_main_personal:
                setTabSelection(4);
                break;
        }
    }
}
