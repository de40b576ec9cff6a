/*
 * Collects vehicle details in a form: a five-character plate body, an engine number and a frame
 * number typed in, plus three spinner choices. On confirmation it hands them all to
 * CarTrafficItemActivity as intent extras. The back arrow just finishes the activity.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarTrafficEntity;

public class CarTrafficActivity extends Activity implements View.OnClickListener {
    private Spinner spinner_wz, spinner_zm, spinner_lx;
    private EditText et_tab1, et_tab2, et_tab3;
    private Button bt_ok;
    private ImageView iv_back;
    private CarTrafficEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_traffic);
        init();
    }

    private void init() {
        spinner_wz = (Spinner) findViewById(R.id.sp_car_traffic_wz);
        spinner_zm = (Spinner) findViewById(R.id.sp_car_traffic_zm);
        spinner_lx = (Spinner) findViewById(R.id.sp_car_traffic_lx);
        et_tab1 = (EditText) findViewById(R.id.et_car_traffic_cp);
        et_tab2 = (EditText) findViewById(R.id.et_car_traffic_fdj);
        et_tab3 = (EditText) findViewById(R.id.et_car_traffic_cj);
        bt_ok = (Button) findViewById(R.id.bt_car_traffic_ok);
        iv_back = (ImageView) findViewById(R.id.iv_wing_card_online_back);


        // Only the back arrow and the confirm button get listeners; the spinners are read only
        // when confirm is pressed.
        iv_back.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wing_card_online_back:
                finish();
                break;
            case R.id.bt_car_traffic_ok:
                String tab1 = et_tab1.getText().toString();
                String tab2 = et_tab2.getText().toString();
                String tab3 = et_tab3.getText().toString();
                // The plate body must be exactly five characters, so this test already rules out
                // an empty plate before the emptiness check below.
                if (tab1.length() == 5) {
                    // getText().toString() never gives null, so the fields are checked for empty
                    // text instead.
                    if (!(tab1.isEmpty() || tab2.isEmpty() || tab3.isEmpty())) {
                        Bundle bundle=new Bundle();
                        Intent intent=new Intent(this,CarTrafficItemActivity.class);
                        // The engine and frame numbers are passed on exactly as typed, with no
                        // trimming.
                        bundle.putString("engineno",tab2);
                        bundle.putString("frameno",tab3);
                        // lsnum joins the zm spinner's item with the typed plate: item "A" and
                        // text "12345" give "A12345". The wz item goes separately as lsprefix, and
                        // the lx item as lstype.
                        bundle.putString("lsnum",spinner_zm.getSelectedItem().toString()+et_tab1.getText().toString());
                        bundle.putString("lsprefix",spinner_wz.getSelectedItem().toString());
                        bundle.putString("lstype",spinner_lx.getSelectedItem().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else
                        Toast.makeText(this, "请填写相关信息", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "请输入正确的信息", Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
