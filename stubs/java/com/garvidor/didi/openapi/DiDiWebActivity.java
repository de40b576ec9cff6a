/*
 * Stand-in for the DiDi open-API SDK (com.garvidor.didi.openapi), which no registry serves: the
 * ride-hailing service is not rebuilt here. A plain Activity showing a WebView with the String
 * extra "url" (about:blank without it); the page's script may call window.JsBridge.invoke(json),
 * which goes to bridge.JsBridge.dispatch and so to the cmd methods of Methods.
 */
package com.garvidor.didi.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvidor.didi.openapi.bridge.JsBridge;

public class DiDiWebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String invoke(String params) {
                return JsBridge.dispatch(params, DiDiWebActivity.this);
            }
        }, "JsBridge");
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(TextUtils.isEmpty(url) ? "about:blank" : url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
