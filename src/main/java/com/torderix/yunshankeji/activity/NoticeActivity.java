/*
 * Shows a single notice. init wires the OK button to close the screen and starts a GET for one
 * article, whose title and content then fill two text views. The request asks for column 5, page
 * 1, with page size 1, so only index 0 of the response array is read.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends Activity{

    private Button bt_notice_ok;
    private TextView tv_tab1;//标题
    private TextView tv_tab2;//内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        init();
    }

    private void init() {
        tv_tab1 = (TextView) findViewById(R.id.tv_title);
        tv_tab2 = (TextView) findViewById(R.id.tv_content);
        bt_notice_ok = (Button) findViewById(R.id.bt_notice_ok);
        bt_notice_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        httpGet();
    }

    private void httpGet() {
        RequestParams result = new RequestParams();
        result.put("column", "5");
        result.put("page", "1");
        result.put("pagesize", "1");
        Log.i("NoticeActivity", "httpGet:https://api.carapp.example/article/?" + result);

        // The parameters are appended to the URL through the string form of RequestParams rather
        // than passed as a separate argument.
        RequestUtils.ClientGet("https://api.carapp.example/article/?"+result, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray response) {
                JSONObject jsonObject = response.optJSONObject(0);
                // optJSONObject returns null for an empty array or a non-object first element,
                // which leaves the layout's text in place.
                if (jsonObject == null) {
                    return;
                }
                try {
                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("content");
                    tv_tab1.setText(title);
                    // Five tab characters indent the first line of the content.
                    tv_tab2.setText("\t\t\t\t\t" + content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network failures are ignored, so the screen keeps the layout's default text.
            @Override
            public void onMyFailure(Throwable arg0) {

            }
        });
    }
}
