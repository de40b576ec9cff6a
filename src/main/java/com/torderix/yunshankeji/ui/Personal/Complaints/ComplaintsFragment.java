/*
 * A feedback screen where the user types up to 500 characters while a counter shows the current
 * length against that limit. Submit sends the text with the user key in a GET request, and the
 * back button closes the screen. The server's "code" decides whether the screen closes after
 * sending, and its "message" is shown either way.
 */
package com.torderix.yunshankeji.ui.Personal.Complaints;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉建议
 */

public class ComplaintsFragment extends Activity implements
        TextWatcher, View.OnClickListener {

    private TextView mTextView;
    private EditText mEditText;

    /**
     * One value drives both the input filter and the counter suffix, so 500 gives "/500".
     */
    private int limit = 500;
    /**
     * Built once when the object is created from the initial limit. A later change to limit would
     * not reach this text.
     */
    private final String strLimit = "/" + limit;

    private TextView actionBarMainTitle;
    public String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_complaints);
        init();
    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("投诉建议");

        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.inputEditContent);
        // LengthFilter cuts off input beyond limit, including pasted text, so the counter never
        // goes past 500/500.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        mEditText.addTextChangedListener(this);

        mTextView = (TextView) findViewById(R.id.inputFontLimit);
        // Shows "0/500" before any text event fires.
        mTextView.setText("0" + strLimit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String string = s.toString();
        // Runs after every edit. For example, 12 typed characters show "12/500"; String.length
        // counts UTF-16 units.
        mTextView.setText(string.length() + strLimit);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.submit:
                httpGet();
                break;
            case R.id.actionBarMainReturn:
                finish();
                break;
        }
    }

    /*
     * 发送投诉内容
     */
    private void httpGet() {
        String key = PrefixHeader.isUserLogin(this, false);
        RequestParams params = new RequestParams();
        params.put("feedback", 1);
        params.put("userKey", key);
        // The content is sent exactly as typed.
        params.put("content", mEditText.getText().toString());
        RequestUtils.ClientGet("https://api.shop.example/System/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    String message = result.getString("message");
                    int code = result.getInt("code");
                    // A positive code means the feedback was accepted, so the message is shown and
                    // the screen closes. Zero or below shows the message but keeps the screen open
                    // so the text can be changed.
                    if (code > 0) {
                        Toast.makeText(ComplaintsFragment.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ComplaintsFragment.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // If "message" or "code" is missing, nothing is shown and the screen stays
                    // open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure the timeout toast is shown and the typed text stays in place.
                Toast.makeText(ComplaintsFragment.this, getString(R.string.toast_time_out)
                        , Toast.LENGTH_LONG).show();
            }
        });
    }

}
