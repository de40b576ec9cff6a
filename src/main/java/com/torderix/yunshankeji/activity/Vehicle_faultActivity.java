/*
 * Shows a vehicle's live data: mileage, consumption and an engine fault flag come from the
 * launching intent, the rest from the device record fetched by httpGetOBD. Each successful
 * non-empty fetch splits the record's semicolon string into fields, fills the matching views and
 * schedules the next fetch 8 seconds later through handler and runnable. A failed fetch or an
 * empty record list ends the polling. onDestroy sets destroyed and removes the pending runnable,
 * so no fetch is scheduled after the screen is gone.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.HttpOBDEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

//汽车数据流(发动机故障)
public class Vehicle_faultActivity extends Activity {
    private TextView back,title;
    private TextView tab1,tab2,tab3,tab4,tab5,tab6,tab7,tab8,tab9,tab10,tab11,tab12,tab13,tab14,tab15,tab16,tab17,tab18;
    private HttpOBDEntity obdEntity;
    private SharePreferenceUtil util;
    /**
     * Created during activity construction on the main thread, so runnable and the view updates it
     * leads to run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Checked before re-posting, so a reply that arrives after onDestroy does not start another
     * cycle.
     */
    private boolean destroyed;

    /**
     * Re-issues the fetch; each successful reply posts this again, giving one polling chain
     * started by init.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            httpGetOBD();
        }
    };
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_vehiclefault);
        init();

    }

    private void init() {
        util=new SharePreferenceUtil(this,"user");
        tab1= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab1);
        tab2= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab2);
        tab3= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab3);
        tab4= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab4);
        tab7= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab7);
        tab8= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab8);
        tab9= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab9);
        tab10= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab10);
        tab12= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab12);
        tab13= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab13);
        tab14= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab14);
        tab15= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab15);
        tab16= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab16);
        tab17= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab17);
        tab18= (TextView) findViewById(R.id.tv_activity_vehiclefault_tab18);

        back= (TextView) findViewById(R.id.tv_activity_title_back);
        title= (TextView) findViewById(R.id.tv_activity_title);
        //返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle bundle=getIntent().getExtras();
        String biaoshi=bundle.getString("intent");
        // Mileage is shown as passed; consumption replaces the layout text only when it is
        // non-null and non-empty.
        tab2.setText(bundle.getString("nMileage"));
        if(bundle.getString("consumption")!=null && !bundle.getString("consumption").equals("")){
            tab3.setText(bundle.getString("consumption"));
        }
        Log.i("Vehicle_faultActivity","list2:"+bundle.getInt("list2"));
        // Bundle.getInt returns 0 when "list2" is missing, so a missing flag shows the engine as
        // normal.
        if(bundle.getInt("list2")==1){
            //发动机故障
            tab4.setText("异常");
        }else {
            //发动机正常
            tab4.setText("正常");
        }
        assert biaoshi != null;
        // Both recognised values give the same title; any other value keeps the layout's title.
        if(biaoshi.equals("1")){
            title.setText("汽车数据流");
        }else if(biaoshi.equals("2")){
            title.setText("汽车数据流");
        }
        httpGetOBD();//获取obd数据

    }

    private void httpGetOBD() {
        // The OBD id is wrapped as N'<id>', so Data becomes "N'0',N'<id>'".
        String s="N'"+util.getOBD("OBD_ID","")+"'";
        RequestParams params=new RequestParams();
        params.put("Cmd","Proc_GetOBD");
        params.put("Data","N'0',"+s);
        params.put("Field","");
        params.put("Callback","JsonP");
        Log.i("url:","httpGetOBD:http://obd.example/AppJson.asp?"+params);
        RequestUtils.ClientGet("http://obd.example/AppJson.asp?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject response) {
                try {
                    JSONArray jaobd=response.getJSONArray("m_arrRecord");
                    if(jaobd.length()>0){
                        // Only the first record is used even if the server returns several.
                        obdEntity=new HttpOBDEntity((JSONArray) jaobd.opt(0));
                        Log.i("httpGetOBD",String.valueOf(obdEntity));
                        String[] parts=obdEntity.getStrOBD().split(";");
                        // split drops trailing empty fields and may return fewer than 15 parts;
                        // copyOf pads to at least 15 with nulls, e.g. "a;b;c" gives 15 slots with
                        // 3 to 14 null, so the fixed indexes below stay in range and the null
                        // checks skip missing fields.
                        String s[]=Arrays.copyOf(parts,Math.max(parts.length,15));
                        Log.i("Vehicle_faultActivity","obd6:"+s.length);
                        // Fields 6, 8, 12 and 14 must parse as doubles when present; a
                        // NumberFormatException is not caught by the JSONException handler below.
                        if(s[6]!=null && !s[6].equals("")){
                            double aa = PrefixHeader.priceDouble2(Double.parseDouble(s[6]));
                            tab1.setText(""+aa);
                        }
                        Log.i("Vehicle_fault","obd[4]:"+s[4]);
                        // Either branch ends the same way: field 2 goes to tab7 and field 3 to
                        // tab8, each only when present.
                        if(s[3]!=null && !s[3].equals("") && s[2]!=null && !s[2].equals("")){
                            tab7.setText(s[2]);
                            tab8.setText(s[3]);
                        }else {
                            if(s[3]!=null && !s[3].equals("")){
                                tab8.setText(s[3]);
                            }
                            if(s[2]!=null && !s[2].equals("")){
                                tab7.setText(s[2]);
                            }
                        }
                        if(s[7]!=null && !s[7].equals("")){
                            tab9.setText(s[7]);
                        }
                        if(s[1]!=null && !s[1].equals("")){
                            tab10.setText(s[1]);
                        }
                        if(s[13]!=null && !s[13].equals("")){
                            tab13.setText(s[13]);
                        }
                        if(s[8]!=null && !s[8].equals("")){
                            double b = PrefixHeader.priceDouble2(Double.parseDouble(s[8]));
                            tab14.setText(String.valueOf(b));
                        }

                        if(s[4]!=null && !s[4].equals("")){
                            tab16.setText(s[4]);
                        }
                        if(s[12]!=null && !s[12].equals("")){
                            double rcn = PrefixHeader.priceDouble2(Double.parseDouble(s[12]));
                            tab17.setText(String.valueOf(rcn));
                        }
                        if(s[5]!=null && !s[5].equals("")){
                            tab18.setText(s[5]);
                        }
                        // After padding the length is at least 15, so only the null and empty
                        // checks decide whether field 14 is shown.
                        if(s.length>14 && s[14]!=null && !s[14].equals("")){
                            double y = PrefixHeader.priceDouble2(Double.parseDouble(s[14]));
                            String szxhs = String.valueOf(y);
                            tab15.setText(szxhs);
                        }
                        //每8秒访问一次
                        if(!destroyed){
                            // Polling continues only from here, so it stops after a network
                            // failure or an empty record list.
                            handler.postDelayed(runnable,8000);
                        }
                    }else {
                        Toast.makeText(Vehicle_faultActivity.this,"当前没有数据",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(Vehicle_faultActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops a run already waiting, and the flag stops a request still in
        // flight from posting a new one.
        destroyed=true;
        handler.removeCallbacks(runnable);
    }
}
