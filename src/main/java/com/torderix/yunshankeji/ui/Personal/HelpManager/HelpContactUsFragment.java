/*
 * Activity that shows the contact-us article. It follows the same flow as the about-us screen,
 * differing only in bid=2, its layout and its title. init shows the loader, wires the back button
 * and requests the article. On success the content field is rendered as HTML in the phone
 * HtmlTextView with a CLTXHtmlHttpImageGetter; on failure it dismisses the loader and shows a
 * toast.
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
 * 帮助中心 二级界面联系我们
 */
public class HelpContactUsFragment extends Activity implements View.OnClickListener{
    private TextView actionBarMainTitle;
    private HtmlTextView phone;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_help_contact_us);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        // Showing the loader before the request means both callbacks must dismiss it, and each
        // path below does so itself.
        loadingView.show();
        actionBarMainTitle= (TextView) findViewById(R.id.actionBarMainTitle);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        actionBarMainTitle.setText("联系我们");
        phone= (HtmlTextView) findViewById(R.id.tv_help_contact_phone);
        RequestUtils.ClientGet("https://api.shop.example/Article?baseinfo=1&bid=2", new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // The article body arrives as an HTML string under content. A missing key
                    // throws JSONException and lands in the catch.
                    String content=result.getString("content");
                    phone.setHtml(content,new CLTXHtmlHttpImageGetter(phone));
                    loadingView.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingView.dismiss();
                    Toast.makeText(HelpContactUsFragment.this,"网络连接失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(HelpContactUsFragment.this,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, and the back button is the only view this listener is attached
        // to.
        switch (view.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
        }
    }
}
