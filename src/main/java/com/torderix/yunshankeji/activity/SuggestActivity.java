/*
 * Shows a fixed list of maintenance intervals under a title, with a back button that closes the
 * page. It reads no extras and makes no requests. The rows are the strings in suggest, one per
 * list item, and the page pairs FlowerCollector calls with resume and pause.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.iflytek.sunflower.FlowerCollector;

/**
 * 保养建议：保养记录里点"建议"进来，没有参数，列出常规的保养项目和周期。
 */
public class SuggestActivity extends Activity {

    private TextView actionBarMainTitle;
    private ImageView actionBarMainReturn;
    private TextView tv_title;
    private ListView lv_suggest;

    /**
     * The display text in display order. Adding an interval means appending a string here, because
     * nothing else supplies the rows.
     */
    private String[] suggest = {
            "机油、机油滤清器：每5000-10000公里或6个月更换",
            "空气滤清器：每10000公里检查，20000公里更换",
            "空调滤清器：每10000公里或1年更换",
            "燃油滤清器：每20000-40000公里更换",
            "火花塞：每30000-60000公里更换",
            "刹车油：每2年或40000公里更换",
            "防冻液：每2年或40000公里更换",
            "变速箱油：每40000-60000公里更换",
            "轮胎：每10000公里换位，定期检查胎压和磨损",
            "发动机皮带：每60000公里检查，有裂纹时更换"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        init();
    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("保养建议");
        actionBarMainReturn = (ImageView) findViewById(R.id.actionBarMainReturn);
        actionBarMainReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_suggest_title);
        tv_title.setText("根据行驶里程和时间，建议按以下周期保养：");
        lv_suggest = (ListView) findViewById(R.id.lv_suggest);
        // simple_list_item_1 shows each string in one TextView, and the ArrayAdapter fills that
        // view with the string's text.
        lv_suggest.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, suggest));
    }

    /**
     * 加上讯飞的统计分析
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with FlowerCollector.onPause, so each visit is counted from resume to
        // pause.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }
}
