/*
 * Lets the user pick one of eight price bands and hands the choice back to the caller. A tap
 * returns result code 3 with the row index under "id" and its label under "title"; the back arrow
 * closes without a result.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.torderix.yunshankeji.R;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Function: 二手车价格筛选界面
 */
public class CarSecondary_Personage_TagThree extends Activity{
    private ListView listView;
    private ImageView back;
    /**
     * Callers map the returned index to price bounds by position, so reordering or inserting
     * entries changes which min and max they send.
     */
    private String[] title = new String[]{"1万元以内", "1-2万元", "2-3万元", "3-5万元", "5-8万元", "8-12万元", "12-20万元", "20-80万元"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_secondary_personage_three);
        init();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.lv_car_secondary_personage_three);
        listView.setAdapter(new ArrayAdapter(CarSecondary_Personage_TagThree.this, android.R.layout.simple_list_item_1, title));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // i equals the index into title because the ArrayAdapter is built from that array.
                intent.putExtra("id", i);
                intent.putExtra("title", title[i]);
                CarSecondary_Personage_TagThree.this.setResult(3, intent);
                CarSecondary_Personage_TagThree.this.finish();
            }
        });
        back = (ImageView) findViewById(R.id.iv_car_secondary_personage_three_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives result code 0, which callers ignore, so their
                // price filter is kept.
                CarSecondary_Personage_TagThree.this.finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //移动数据统计分析activity
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //移动数据统计分析
        FlowerCollector.onPause(this);

    }
}
