/*
 * Builds a screen of fourteen reminder switches, styles them all alike and turns four of them on
 * at start. The police switch acts as a master: turning it on shows a hidden layout and its
 * divider view and turns on the ten switches from speed to accumulator; turning it off hides both
 * and turns those ten off. The other thirteen switches share the activity's own onSwitch, which
 * shows a toast and gives each of them the image matching its own status. The back arrow closes
 * the screen, and FlowerCollector is told of each resume and pause.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.ToggleButton;
import com.iflytek.sunflower.FlowerCollector;

/**
 * 智能提醒设置的Activity
 */

public class RemindSetActivity extends Activity implements
        ToggleButton.OnSwitchStatusListener,View.OnClickListener{

    /**
     * Master switch: its own listener drives the ten switches from speed to accumulator and the
     * visibility of gone and view_set.
     */
    private ToggleButton police;//违章
    private ToggleButton speed;//超速
    private ToggleButton malfunction;//故障
    private ToggleButton speed_up;//转速过高
    private ToggleButton speed_cut;//转速过低
    private ToggleButton fatigued;//疲劳驾驶
    private ToggleButton voltage;//电压过低
    private ToggleButton water;//冷却水温过高
    private ToggleButton tire;//胎压过高
    private ToggleButton gasbag;//安全气囊
    private ToggleButton accumulator;//交流发电机
    private ToggleButton voice;//声音提醒
    private ToggleButton maintain;//按历程保养提醒
    private ToggleButton badness;//驾车恶劣天气提醒
    /**
     * Shown or hidden together with view_set whenever the police switch changes.
     */
    private LinearLayout gone;//需要隐藏的布局
    private View view_set;
    private ImageView back;//返回键
    private Button accomplish;//完成
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_set);
        init();
    }

    /**
     * Must run after setContentView, because every lookup here searches the inflated
     * activity_remind_set layout. The order is lookup, style, initial status, then listeners. So
     * the initial setSwitchStatus calls happen before any listener from this activity is attached.
     */
    private void init() {
        police = (ToggleButton) findViewById(R.id.tb_remind_set_police);
        speed = (ToggleButton) findViewById(R.id.tb_remind_set_speed);
        malfunction = (ToggleButton) findViewById(R.id.tb_remind_set_malfunction);
        speed_up = (ToggleButton) findViewById(R.id.tb_remind_set_speed_up);
        speed_cut = (ToggleButton) findViewById(R.id.tb_remind_set_speed_cut);
        fatigued = (ToggleButton) findViewById(R.id.tb_remind_set_fatigued);
        voltage = (ToggleButton) findViewById(R.id.tb_remind_set_voltage);
        water = (ToggleButton) findViewById(R.id.tb_remind_set_water);
        tire = (ToggleButton) findViewById(R.id.tb_remind_set_tire);
        gasbag = (ToggleButton) findViewById(R.id.tb_remind_set_gasbag);
        accumulator = (ToggleButton) findViewById(R.id.tb_remind_set_accumulator);
        voice = (ToggleButton) findViewById(R.id.tb_remind_set_voice);
        maintain = (ToggleButton) findViewById(R.id.tb_remind_set_maintain);
        badness = (ToggleButton) findViewById(R.id.tb_remind_set_badness);
        gone = (LinearLayout) findViewById(R.id.ll_remind_set_gone);
        view_set = findViewById(R.id.view_remind_set);
        back = (ImageView) findViewById(R.id.iv_remind_set_back);
        accomplish = (Button) findViewById(R.id.bt_remind_set_accomplish);

        // Of the three images, this class only ever swaps the third: odb_switch_sel for an on
        // switch and odb_switch_nor for an off one. The first two stay odb_switch_bg.
        police.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        speed.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        malfunction.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        speed_up.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        speed_cut.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        fatigued.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        voltage.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        water.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        tire.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        gasbag.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        accumulator.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        voice.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        maintain.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        badness.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);
        //设置开关初始状态
        police.setSwitchStatus(true);
        // Together with police, the switches voice, maintain and badness start on. The other ten
        // keep whatever status ToggleButton starts with.
        voice.setSwitchStatus(true);
        maintain.setSwitchStatus(true);
        badness.setSwitchStatus(true);


        // Police gets its own listener rather than the shared one, because its change must cascade
        // to the ten dependent switches and to the two views.
        police.setOnSwitchStatusListener(new ToggleButton.OnSwitchStatusListener() {
            /**
             * 开关的状态改变了,当前状态为:true->开启;false->关闭
             */
            @Override
            public void onSwitch(boolean state) {
                // On: reveal the hidden section, give police its selected image, then force every
                // dependent switch on, so the section never opens with stale values.
                if (state) {
                    gone.setVisibility(View.VISIBLE);
                    view_set.setVisibility(View.VISIBLE);
                    police.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_sel);

                    speed.setSwitchStatus(true);
                    malfunction.setSwitchStatus(true);
                    speed_up.setSwitchStatus(true);
                    speed_cut.setSwitchStatus(true);
                    fatigued.setSwitchStatus(true);
                    voltage.setSwitchStatus(true);
                    water.setSwitchStatus(true);
                    tire.setSwitchStatus(true);
                    gasbag.setSwitchStatus(true);
                    accumulator.setSwitchStatus(true);
                    Toast.makeText(getApplicationContext(), "开关开起",
                            Toast.LENGTH_SHORT).show();
                    System.out.println("RemindSeteActivity_false:" + speed.setSwitchStatus(state));
                } else {
                    // Off mirrors the on path: hide the section, give police its unselected image,
                    // and force all ten dependent switches off.
                    gone.setVisibility(View.GONE);
                    view_set.setVisibility(View.GONE);
                    police.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, R.mipmap.odb_switch_nor);
                    Toast.makeText(getApplicationContext(), "开关关闭",
                            Toast.LENGTH_SHORT).show();
                    speed.setSwitchStatus(false);
                    malfunction.setSwitchStatus(false);
                    speed_up.setSwitchStatus(false);
                    speed_cut.setSwitchStatus(false);
                    fatigued.setSwitchStatus(false);
                    voltage.setSwitchStatus(false);
                    water.setSwitchStatus(false);
                    tire.setSwitchStatus(false);
                    gasbag.setSwitchStatus(false);
                    accumulator.setSwitchStatus(false);
                    System.out.println("RemindSeteActivity_false:" + speed.setSwitchStatus(state));
                }
            }
        });
        // All remaining switches share the one onSwitch below. It receives only the new state and
        // not which switch changed, so it restyles each switch by its own state.
        speed.setOnSwitchStatusListener(this);
        malfunction.setOnSwitchStatusListener(this);
        speed_up.setOnSwitchStatusListener(this);
        speed_cut.setOnSwitchStatusListener(this);
        fatigued.setOnSwitchStatusListener(this);
        voltage.setOnSwitchStatusListener(this);
        water.setOnSwitchStatusListener(this);
        tire.setOnSwitchStatusListener(this);
        gasbag.setOnSwitchStatusListener(this);
        accumulator.setOnSwitchStatusListener(this);
        voice.setOnSwitchStatusListener(this);
        maintain.setOnSwitchStatusListener(this);
        badness.setOnSwitchStatusListener(this);
        accomplish.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * 开关的状态改变了,当前状态为:true->开启;false->关闭
     */
    @Override
    public void onSwitch(boolean state) {
        // The toast text depends only on the new state, so it reads the same whichever of the
        // thirteen switches changed.
        if (state) {
            Toast.makeText(getApplicationContext(), "开关开起",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "开关关闭",
                    Toast.LENGTH_SHORT).show();
        }
        // Only the new state arrives, not the switch, so each switch takes the image of its own state.
        for (ToggleButton button : new ToggleButton[]{speed, malfunction, speed_up, speed_cut, fatigued, voltage, water, tire, gasbag, accumulator, voice, maintain, badness}) {
            button.setSwitchStyle(R.mipmap.odb_switch_bg, R.mipmap.odb_switch_bg, button.getSwitchStatus() ? R.mipmap.odb_switch_sel : R.mipmap.odb_switch_nor);
        }
    }
    @Override
    public void onClick(View view) {
        // Only the back arrow's id has a case. A click on any other registered view, the
        // accomplish button included, matches nothing and does nothing here.
        switch (view.getId()){
            case R.id.iv_remind_set_back://返回键
                finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //移动数据统计分析
        FlowerCollector.onResume(RemindSetActivity.this);
    }
    /**
     * Paired with the onResume call above, so FlowerCollector sees every visible period of this
     * screen start and end. Each call comes after the super call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //移动数据统计分析
        FlowerCollector.onPause(RemindSetActivity.this);
    }
}
