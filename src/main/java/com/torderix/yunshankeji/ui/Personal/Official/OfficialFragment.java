/*
 * Activity that lists the OBD devices bound to the logged-in user. onCreate inflates the layout
 * and calls init, which wires the back button and the list, then sends one asynchronous GET. On
 * success, each JSON record row becomes an OBDEntity shown in a RecyclerView. On failure, it shows
 * a timeout toast and passes the logged request description to PrefixHeader.HttpSet.
 */
package com.torderix.yunshankeji.ui.Personal.Official;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterOfficial;
import com.torderix.yunshankeji.entity.OBDEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的OBD
 */

public class OfficialFragment extends Activity implements View.OnClickListener {


    /**
     * Backing data for the adapter; it is cleared and refilled on each successful response, so it
     * holds only the latest result.
     */
    private List<OBDEntity> list = new ArrayList<OBDEntity>();
    private RecyclerView recyclerView;
    private AdapterOfficial adapter;
    private LoadingView loadingView;
    private SharePreferenceUtil util = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_official);
        init();
    }

    private void init() {
        // Must be created before getUserOBD runs, since that method reads the account name through
        // it; init keeps this order.
        util = new SharePreferenceUtil(this, "user");
        loadingView = new LoadingView(this);
        findViewById(R.id.iv_official_back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_official);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getUserOBD();
    }

    private void getUserOBD() {
        loadingView.show();
        // Account name stored under "username" in the "user" preferences; an empty string is sent
        // when none is stored.
        String u_account = util.getUserName("username", "");
        RequestParams params = new RequestParams();
        // Cmd names the server procedure, Data carries the account, and Callback names the JSONP
        // wrapper the server should use.
        params.put("Cmd", "Proc_GetCar");
        params.put("Data", u_account);
        params.put("Callback", "JsonP2");
        // Kept final so the failure callback can report the same request description that is
        // logged here.
        final String httpset="OfficialFragment页获得用户下属 OBD 设备:"+ "http://obd.service.example/AppJson.asp?" + params;
        Log.i("HomeFragment","getUserOBD:" + httpset);
        RequestUtils.ClientGet("http://obd.service.example/AppJson.asp?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                list.clear();
                try {
                    // Each element of m_arrRecord is itself a JSON array, a positional row that
                    // OBDEntity parses; a missing key throws JSONException, which leaves the list
                    // cleared and no new adapter set.
                    JSONArray array = result.getJSONArray("m_arrRecord");
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray opt = (JSONArray) array.opt(i);
                        OBDEntity entity = new OBDEntity(opt);
                        list.add(entity);
                    }
                    // A fresh adapter is built per response instead of notifying an existing one.
                    adapter = new AdapterOfficial(OfficialFragment.this, list);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(OfficialFragment.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(OfficialFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(OfficialFragment.this,false),
                        httpset  , OfficialFragment.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back icon is registered with this listener, so the only action is closing
            // the activity.
            case R.id.iv_official_back:
                OfficialFragment.this.finish();
                break;
        }
    }
}
