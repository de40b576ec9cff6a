/*
 * Shows a message centre screen that fetches the user's messages once, when the activity is
 * created. onCreate inflates the layout and calls init, which wires the back button and two tab
 * images and then starts the request. The asynchronous success callback rebuilds the shared list
 * from the returned JSON array, switches an empty-state text on or off, and attaches a new
 * adapter. A failure only shows a short toast. Tab clicks only move the selected state between the
 * two images; they send no new request.
 */
package com.torderix.yunshankeji.ui.Personal.Message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.CEHAppLication;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Message.AdapterMessage;
import com.torderix.yunshankeji.entity.MessageEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息
 */
public class MessageFragment extends Activity implements View.OnClickListener {
    /**
     * Holds the last item parsed in the success callback; it is overwritten on every loop pass and
     * read nowhere else in this class.
     */
    private MessageEntity entity;
    private ImageView system ,self;
    private RecyclerView mRecyclerView;
    /**
     * Shared between the success callback and the adapter built from it; the callback clears it
     * before refilling.
     */
    private List<MessageEntity> list = new ArrayList<>();
    private AdapterMessage adapter;
    private TextView actionBarMainTitle,textView;
    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message);
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout; httpGet comes last so all views are bound before its callback can touch them.
     */
    private void init(){
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        actionBarMainTitle.setText("消息中心");
        textView = (TextView) findViewById(R.id.tv_message_tab1);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerMessage);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CEHAppLication.getContext()));
        system = (ImageView) findViewById(R.id.messageSystem);
        self = (ImageView) findViewById(R.id.messageSelf);
        system.setOnClickListener(this);
        self.setOnClickListener(this);
        // The system tab starts selected, so exactly one of the two tab images is selected from
        // the first frame.
        system.setSelected(true);
        httpGet();
    }
    private void httpGet(){
        RequestParams params =new RequestParams();
        params.put("message","1");
        // The value returned by PrefixHeader.isUserLogin is sent unchanged as the userkey
        // parameter.
        params.put("userkey", PrefixHeader.isUserLogin(MessageFragment.this,false));
        RequestUtils.ClientGet("https://api.app-backend.example/system?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Clearing first keeps a repeated successful response from duplicating the entries
                // already in the list.
                list.clear();
                for (int i=0;i<results.length();i++){
                    JSONObject object = (JSONObject) results.opt(i);
                    entity = new MessageEntity(object);
                    list.add(entity);
                }
                // An empty array leaves the list empty, so the placeholder text is shown; one or
                // more items hide it.
                if (list.size()>0) {
                    textView.setVisibility(View.GONE);
                }else {
                    textView.setVisibility(View.VISIBLE);
                }
                // A new adapter is attached on every success instead of notifying an existing one.
                adapter = new AdapterMessage(MessageFragment.this,list);
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(MessageFragment.this,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.messageSelf:
                system.setSelected(false);
                break;

            case R.id.messageSystem:
                self.setSelected(false);
                break;
            default:
                break;
        }
        // Runs for every click, after the switch. For example, tapping messageSelf first deselects
        // system and then selects self, so only one tab stays highlighted.
        v.setSelected(true);
    }
}
