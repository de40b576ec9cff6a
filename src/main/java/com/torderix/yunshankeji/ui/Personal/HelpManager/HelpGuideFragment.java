/*
 * Activity that shows the shopping-guide article from the help centre. init shows the loader, sets
 * the title, wires the back button and fetches the article with bid=5. The returned content HTML
 * is rendered in the HtmlTextView with CLTXHtmlHttpImageGetter supplying images. A failed request
 * shows a toast and dismisses the loader.
 */
package com.torderix.yunshankeji.ui.Personal.HelpManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.CLTXHtmlHttpImageGetter;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 帮助中心 二级界面购物指南
 */
public class HelpGuideFragment extends Activity implements View.OnClickListener{
    private TextView actionBarMainTitle;
    private HtmlTextView content;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_help_guide);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        // The loader stays up from here until one of the callbacks dismisses it.
        loadingView.show();
        actionBarMainTitle= (TextView) findViewById(R.id.actionBarMainTitle);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        actionBarMainTitle.setText("购物指南");
        content= (HtmlTextView) findViewById(R.id.help_guide_textContent);
        RequestUtils.ClientGet("https://api.shop.example/Article?baseinfo=1&bid=5", new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // getString throws JSONException if the response has no content key, and
                    // control then goes to the catch below.
                    content.setHtml(result.getString("content"),new CLTXHtmlHttpImageGetter(content));
                    loadingView.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingView.dismiss();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Here the toast comes before the dismiss; reversing the two lines gives the same
                // visible result.
                Toast.makeText(HelpGuideFragment.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                loadingView.dismiss();
            }
        });
    }



    @Override
    public void onClick(View view) {
        // Only actionBarMainReturn is registered, so any click reaching this switch finishes the
        // activity.
        switch (view.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
        }
    }
}
