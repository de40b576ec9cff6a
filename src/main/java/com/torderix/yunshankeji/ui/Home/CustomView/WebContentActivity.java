/*
 * Shows an HTML snippet passed in the "content" extra inside a WebView, under a "详细信息" title bar
 * whose return button closes the screen.
 */
package com.torderix.yunshankeji.ui.Home.CustomView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;

/**
 * 轮播图网页：显示轮播图的网页内容（extra "content"）
 */
public class WebContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        View root = findViewById(android.R.id.content);
        PrefixHeader.setActionBarTitle(root, "详细信息");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String content = getIntent().getStringExtra("content");
        WebView webView = (WebView) findViewById(R.id.wv_web_content);
        // A missing extra loads an empty page instead of passing null. The null base URL gives the
        // snippet no origin to resolve relative links against.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
    }
}
