/*
 * Lists the entries the logged-in user has published, fetched with their user key and release=1. A
 * loading view covers the request. The list is shown only when the response is non-empty. The
 * header action opens SendInfoFragment to publish a new entry. Each row's buttons either open the
 * same screen to edit that entry or open AlertSheareView. The list field is shared between the
 * loader and onClickItem, and it is null until the first successful response.
 */
package com.torderix.yunshankeji.ui.Personal.SendInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterSendListInfo;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布列表
 */
public class SendListInfoFragment extends Activity  implements RecyclerItemOnClickListener {

    private RecyclerView mRecyclerView;
    private AdapterSendListInfo mAdapter;
    private LoadingView loadingView;
    /**
     * Raw list of PersonageEntity objects; onClickItem casts its elements back to that type.
     */
    private ArrayList list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_send_list_info);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.actionBarMainTitle)).setText("我的发布");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerSendListInfo);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here but only attached to the RecyclerView after a non-empty
        // response.
        mAdapter = new AdapterSendListInfo();
        mAdapter.setmItemClickListener(this);
        TextView textEdit = (TextView)findViewById(R.id.actionBarMainEdit);
        textEdit.setText("发布信息");
        textEdit.setVisibility(View.VISIBLE);
        findViewById(R.id.actionBarMainEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(SendListInfoFragment.this,SendInfoFragment.class);
                // send_type 2 with no send_id or entity bundle opens the publish screen for a new
                // entry; compare the edit case in onClickItem.
                mIntent.putExtra("send_type",2);
                startActivity(mIntent);
            }
        });
        loadHttp();
    }

    private void loadHttp() {
        // Shown here and dismissed in both callbacks, so every path through the request clears it.
        loadingView.show();
        RequestParams AddParams = new RequestParams();
        // The value returned by isUserLogin is sent as userkey; release=1 is sent alongside it.
        AddParams.put("userkey", PrefixHeader.isUserLogin(this, false));
        AddParams.put("release", 1);
        Log.i("sendlist_url","https://api.carhub.example/user/?");
        RequestUtils.ClientGet("https://api.carhub.example/user/?", AddParams, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // A new list replaces the old reference on each success, and the adapter gets that
                // same list. Taps therefore index the data currently displayed.
                list = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    PersonageEntity entity = new PersonageEntity(object);
                    list.add(entity);
                }
                // An empty result hides the RecyclerView entirely instead of showing an empty
                // list.
                if (list.size() > 0){
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setmDatas(list);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                // Failure also hides the list. With the toast, this is the only feedback the user
                // gets.
                mRecyclerView.setVisibility(View.GONE);
                Toast.makeText(SendListInfoFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickItem(View view, int postion) {
        switch (view.getId()){
            case R.id.btnEdit:{//修改
                // postion indexes list, the same object passed to setmDatas, so it matches the
                // tapped row.
                PersonageEntity entity = (PersonageEntity) list.get(postion);
                Intent mIntent = new Intent(SendListInfoFragment.this,SendInfoFragment.class);
                mIntent.putExtra("send_id",entity.getId());
                // The same send_type 2 as a new entry, but with send_id and the entity added, so
                // the publish screen receives the existing data.
                mIntent.putExtra("send_type",2);
                Bundle mBundle = new Bundle();
                // putSerializable requires PersonageEntity to implement Serializable for this to
                // compile.
                mBundle.putSerializable("entity",entity);
                mIntent.putExtra("entity_bundle",mBundle);
                startActivity(mIntent);
                break;
            }
            case R.id.btnShare:{//分享
                startActivity(new Intent(SendListInfoFragment.this,AlertSheareView.class));
                break;
            }
            case R.id.btnExtension:{//推广
                // Extension opens the same AlertSheareView as share, with no extras.
                startActivity(new Intent(SendListInfoFragment.this,AlertSheareView.class));
                break;
            }
        }
    }





}
