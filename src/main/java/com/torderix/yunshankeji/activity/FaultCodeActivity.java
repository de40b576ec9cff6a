/*
 * Lists the fault codes passed in by the launching intent and lets the user ask the OBD service to
 * clear them. The list arrives as a Serializable extra named list and backs the adapter. Tapping
 * the first title tab sends the Proc_GetOBDErrorCode command, built from the OBD_ID stored in the
 * user preferences. On a result flag of 1 the list is emptied and a fresh adapter is installed;
 * otherwise, or on network failure, only a toast is shown.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterFaultCodeActivity;
import com.torderix.yunshankeji.entity.FaultCodeEntity;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaultCodeActivity extends Activity {
    private List<FaultCodeEntity> list=new ArrayList<>();

    private RecyclerView rv_code;
    private AdapterFaultCodeActivity adapter;
    private ImageView imageView;
    private TextView tv_title_tab1;
    /**
     * Preferences file named user, read in httpGet for the OBD_ID value.
     */
    private SharePreferenceUtil util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_code);
        init();
    }

    private void init() {
        util=new SharePreferenceUtil(this,"user");

        imageView= (ImageView) findViewById(R.id.iv_add_car_back);
        rv_code= (RecyclerView) findViewById(R.id.rv_code);
        rv_code.setLayoutManager(new LinearLayoutManager(this));
        // Replaces the empty list made at field init with the intent's list. The adapter and the
        // later clear both act on this instance.
        list = (List<FaultCodeEntity>) this.getIntent().getExtras().getSerializable("list");
        adapter = new AdapterFaultCodeActivity(this,list);
        rv_code.setAdapter(adapter);

        Log.i("FaultCode","AdapterFaultCode,list:"+list.size());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_tab1= (TextView) findViewById(R.id.tv_fault_code_title_tab1);
        tv_title_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpGet();
            }
        });
    }

    private void httpGet() {
        // Data is two N-prefixed quoted literals, the second holding the device id with its quotes
        // doubled: an id a'b becomes N'2',N'a''b'.
        String Data="N'2',N'"+quoteLiteral(util.getOBD("OBD_ID",""))+"'";
        RequestParams params=new RequestParams();
        params.put("Cmd","Proc_GetOBDErrorCode");
        params.put("Data",Data);
        params.put("Field","");
        params.put("Callback","JsonP");

        RequestUtils.ClientGet("http://obd.carapp.example/AppJson.asp?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Only an integer m_isResultOk of 1 counts as cleared. A missing key lands in
                    // the catch, which prints the trace and shows no toast.
                    if(result.getInt("m_isResultOk")==1){
                        Toast.makeText(FaultCodeActivity.this,"清除故障码成功",Toast.LENGTH_SHORT).show();
                        list.clear();
                        adapter=new AdapterFaultCodeActivity(FaultCodeActivity.this,list);
                        rv_code.setAdapter(adapter);
                    }else {
                        Toast.makeText(FaultCodeActivity.this,"清除故障码失败",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(FaultCodeActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Doubles every single quote so the value stays inside its quoted literal; null becomes the
     * empty string.
     */
    private static String quoteLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
}
