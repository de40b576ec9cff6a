/*
 * Lets the user tick any of ten fault checkboxes and returns them when the button is pressed. On
 * each press it visits the boxes in the order of the id array, joins the text of every checked box
 * with commas, and sends the result back to the caller under the "content" extra with result code
 * 3 before closing. Each box also has a listener that copies its text into a matching content
 * field when it becomes checked, but the button handler does not read those fields; it asks each
 * box for its state directly.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torderix.yunshankeji.R;

/**
 * Single-screen picker whose only output is the activity result set in the button handler.
 */
public class RoadRescueActivity extends Activity {
    private Button                button;
    /**
     * The ten boxes are looked up once in init() and kept so the listeners can read their text.
     */
    private CheckBox              tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8, tab9, tab10;

    /**
     * Each field receives the text of its box the first time that box is checked and keeps it
     * afterwards, starting from an empty string.
     */
    private String                content1 = "", content2 = "", content3 = "", content4 = "",
            content5 = "", content6 = "", content7 = "", content8 = "", content9 = "",
            content10 = "";

    private String                str      = "";                                                     //保存的是选择的故障

    /**
     * Fixes the order in which checked boxes appear in the returned text, so reordering these ids
     * changes the order of the joined result.
     */
    private int tab[] = {R.id.cb_roadrescue_tab1, R.id.cb_roadrescue_tab2, R.id.cb_roadrescue_tab3, R.id.cb_roadrescue_tab4, R.id.cb_roadrescue_tab5, R.id.cb_roadrescue_tab6, R.id.cb_roadrescue_tab7, R.id.cb_roadrescue_tab8, R.id.cb_roadrescue_tab9, R.id.cb_roadrescue_tab10};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadrescue);
        // The views must be inflated by setContentView before init() looks them up, or
        // findViewById returns nothing to cast.
        init();
    }

    private void init() {
        button = (Button) findViewById(R.id.bt_roadrescue_button);
        tab1 = (CheckBox) findViewById(R.id.cb_roadrescue_tab1);
        tab2 = (CheckBox) findViewById(R.id.cb_roadrescue_tab2);
        tab3 = (CheckBox) findViewById(R.id.cb_roadrescue_tab3);
        tab4 = (CheckBox) findViewById(R.id.cb_roadrescue_tab4);
        tab5 = (CheckBox) findViewById(R.id.cb_roadrescue_tab5);
        tab6 = (CheckBox) findViewById(R.id.cb_roadrescue_tab6);
        tab7 = (CheckBox) findViewById(R.id.cb_roadrescue_tab7);
        tab8 = (CheckBox) findViewById(R.id.cb_roadrescue_tab8);
        tab9 = (CheckBox) findViewById(R.id.cb_roadrescue_tab9);
        tab10 = (CheckBox) findViewById(R.id.cb_roadrescue_tab10);

        // The listener only acts on a check; unchecking tab1 leaves content1 holding the earlier
        // text.
        tab1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content1 = tab1.getText().toString();
                }
            }
        });
        tab2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content2 = tab2.getText().toString();
                }
            }
        });
        tab3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content3 = tab3.getText().toString();
                }
            }
        });
        tab4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content4 = tab4.getText().toString();
                }
            }
        });
        tab5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content5 = tab5.getText().toString();
                }
            }
        });
        tab6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content6 = tab6.getText().toString();
                }
            }
        });
        tab7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content7 = tab7.getText().toString();
                }
            }
        });
        tab8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content8 = tab8.getText().toString();
                }
            }
        });
        tab9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content9 = tab9.getText().toString();
                }
            }
        });
        tab10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    content10 = tab10.getText().toString();
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each checked box adds its text plus a trailing comma, so boxes 2 and 5 with
                // texts A and B give "A,B," at this point.
                for (int i = 0; i < tab.length; i++) {
                    CheckBox checkBox = (CheckBox) findViewById(tab[i]);
                    if (checkBox.isChecked()) {
                        str = str + checkBox.getText().toString() + ",";
                    }
                }
                // When nothing is checked str stays empty and the trim is skipped, since
                // substring(0, -1) on an empty string would throw; "A,B," becomes "A,B".
                if (!str.equals("")) {//切掉最后一个","
                    str = str.substring(0, str.length() - 1);
                }


                // A fresh Intent carries only the joined text; an empty string is sent when no box
                // was checked.
                Intent intent = new Intent();
                intent.putExtra("content", str);
                // The caller tells this result apart by code 3 and reads the text from the
                // "content" extra.
                setResult(3, intent);
                finish();
            }
        });
    }
}
