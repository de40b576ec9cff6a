/*
 * Activity that shows an about-us article. init shows the loading view, sets the title and back
 * button, then fetches the article with bid=1. It renders that article's content field as HTML in
 * the HtmlTextView, with CLTXHtmlHttpImageGetter passed in for images. On failure it dismisses the
 * loader and shows a toast, and the shared onClick finishes the activity from the back button.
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
 * 帮助中心 二级界面 关于我们
 */
public class HelpAboutUsFragment extends Activity implements View.OnClickListener{
    private TextView actionBarMainTitle;
    private HtmlTextView content;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_help_about_us);
        init();
    }

    private void init() {
        loadingView= new LoadingView(this);
        // The loader is shown before the request so it covers the whole wait; each callback path
        // is responsible for dismissing it.
        loadingView.show();
        actionBarMainTitle= (TextView) findViewById(R.id.actionBarMainTitle);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        actionBarMainTitle.setText("关于我们");
        content= (HtmlTextView) findViewById(R.id.tv_help_about_content);
        RequestUtils.ClientGet("https://api.shop.example/Article?baseinfo=1&bid=1", new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {

                try {
                    // The content field is rendered as HTML markup. getString throws JSONException
                    // when the key is absent, which sends control to the catch below.
                    content.setHtml((result.getString("content")),new CLTXHtmlHttpImageGetter(content));
                    loadingView.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingView.dismiss();
                    Toast.makeText(HelpAboutUsFragment.this,"加载失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(HelpAboutUsFragment.this,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the action-bar back button is registered with this listener, so a single case
        // covers every click it receives.
        switch (view.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
        }
    }
}
