/*
 * Shows usage totals for a date range, starting with today from midnight to the current time.
 * onCreate sets that default range and calls getUserOBD, which fetches the user's devices and then
 * calls loadHttpOBD. loadHttpOBD checks whether the user is registered and branches on the device
 * count: with several devices it opens OBDActivity to pick one, with exactly one it loads the
 * statistics at once, and otherwise it opens CarDataActivity. httpGet fills three totals from a
 * single JSON object, and httpGetXF sums daily records into tv_tab1 and keeps them for the detail
 * screen. A new range picked in TimeDataDialog comes back through onActivityResult and reloads
 * both requests.
 */
package com.torderix.yunshankeji.ui.Personal.DataStatistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.CarDataActivity;
import com.torderix.yunshankeji.activity.DataStatisticsItmeFragment;
import com.torderix.yunshankeji.activity.OBDActivity;
import com.torderix.yunshankeji.activity.TimeDataDialog;
import com.torderix.yunshankeji.entity.AdapterDataStatisticsTab1Entity;
import com.torderix.yunshankeji.entity.OBDEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStatisticsFragment extends Activity implements View.OnClickListener{
    private Button bt_data_tab1, bt_data_tab2;
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
    private TextView tv_time_tab1,tv_time_tab2,tv_time_tab3,tv_time_tab4,tv_time_tab5,tv_time_tab6;
    private TextView actionBarMainTitle;
    private ImageView actionBarMainReturn;
    private LoadingView loadingView;
    /**
     * Query range shared by httpGet, httpGetXF and the detail screen intent, each a date followed
     * by a time of day; both are reassigned in init and onActivityResult.
     */
    private String start="",end="";
    /**
     * Filled by getUserOBD and read by loadHttpOBD to decide which screen or request comes next.
     */
    private List<OBDEntity> listOBD=new ArrayList<>();
    /**
     * Set only when the user is sent to OBDActivity to choose among several devices, so that the
     * next onResume reloads the statistics exactly once.
     */
    private boolean tongji=false;
    private AdapterDataStatisticsTab1Entity entityTab1;
    /**
     * Replaced with a fresh list on every successful httpGetXF and handed to
     * DataStatisticsItmeFragment when the second button is clicked.
     */
    private List<AdapterDataStatisticsTab1Entity> listTab1;
    /**
     * Backed by the preference file "user", which supplies the username for requests and stores
     * the selected device under OBD_ID.
     */
    private SharePreferenceUtil util;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_data_statistics);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        util=new SharePreferenceUtil(this,"user");
        actionBarMainTitle= (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("数据统计");
        bt_data_tab1= (Button) findViewById(R.id.bt_data_statistics_tab1);
        bt_data_tab2 = (Button) findViewById(R.id.bt_data_statistics_tab2);
        tv_tab1 = (TextView) findViewById(R.id.tv_data_statistics_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_data_statistics_tab2);
        tv_tab3 = (TextView) findViewById(R.id.tv_data_statistics_tab3);
        tv_tab4 = (TextView) findViewById(R.id.tv_data_statistics_tab5);
        tv_time_tab1= (TextView) findViewById(R.id.tv_data_time_tab1);
        tv_time_tab2= (TextView) findViewById(R.id.tv_data_time_tab2);
        tv_time_tab3= (TextView) findViewById(R.id.tv_data_time_tab3);
        tv_time_tab4= (TextView) findViewById(R.id.tv_data_time_tab4);
        tv_time_tab5= (TextView) findViewById(R.id.tv_data_time_tab5);
        tv_time_tab6= (TextView) findViewById(R.id.tv_data_time_tab6);
        actionBarMainReturn= (ImageView) findViewById(R.id.actionBarMainReturn);
        actionBarMainReturn.setOnClickListener(this);
        bt_data_tab1.setOnClickListener(this);
        bt_data_tab2.setOnClickListener(this);
        // Only the start-date labels get today's date here; the end-date labels stay as laid out
        // until a range is picked.
        tv_time_tab1.setText(PrefixHeader.getNowTimeData(false));
        tv_time_tab3.setText(PrefixHeader.getNowTimeData(false));
        tv_time_tab5.setText(PrefixHeader.getNowTimeData(false));
        // A date D from getNowTimeData(false) becomes "D 00:00:00", so the default range runs from
        // midnight today up to the moment returned by getNowTime.
        start=PrefixHeader.getNowTimeData(false)+" 00:00:00";
        end=PrefixHeader.getNowTime();
        // No statistics are requested directly here; they load only once getUserOBD and
        // loadHttpOBD have run in turn.
        getUserOBD();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, but tongji is still false then, so nothing is
        // fetched twice. After OBDActivity returns, the reload uses whatever OBD_ID the
        // preferences hold at that moment. Resetting the flag keeps later resumes from fetching
        // again.
        if(tongji){
            httpGet(util.getOBD("OBD_ID",""),start,end);
            httpGetXF();
            tongji=false;
        }
    }

    /**
     * 获取数据
     */
    private void httpGet(String obdid,String start,String end){
        // The loading view is shown only by this request, and both callbacks dismiss it; httpGetXF
        // runs without it.
        loadingView.show();
        Log.i("DataStatisticsFragment","httpGet:start:"+start);
        String url = "https://api.vendor.example/obd?";
        RequestParams params = new RequestParams();
        params.put("dataCount", "1");
        params.put("startTime",start);
        params.put("endtime", end);
        params.put("obdid", obdid);
        Log.i("DataStatisticsFragment","httpGet:"+url+params);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    Log.i("DataStatisticsFragment","httpGet:result"+result);
                    // The keys money, mileage and oil go to tv_tab4, tv_tab2 and tv_tab3, each
                    // formatted by priceDouble2. If any key is missing, the JSONException leaves
                    // all three labels unchanged, after the loading view has already been
                    // dismissed.
                    Double tab1=result.getDouble("money");
                    Double tab2=result.getDouble("mileage");
                    Double tab3=result.getDouble("oil");
                    tv_tab4.setText(PrefixHeader.priceDouble2(tab1)+"");
                    tv_tab2.setText(PrefixHeader.priceDouble2(tab2)+"");
                    tv_tab3.setText(PrefixHeader.priceDouble2(tab3)+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(DataStatisticsFragment.this,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取用户绑定的OBD
     */
    private void getUserOBD(){
        // An empty username is still sent when none is stored, because the default is "".
        String data=util.getUserName("username","");
        RequestParams params = new RequestParams();
        params.put("Cmd", "Proc_GetCar");
        params.put("Data", data);
        params.put("Callback", "JsonP2");
        Log.i("DataStatisticsFragment","getUserOBD:http://obd.vendor.example/AppJson.asp?"+params);
        RequestUtils.ClientGet("http://obd.vendor.example/AppJson.asp?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // Clearing first stops repeated successes from appending duplicate devices.
                listOBD.clear();
                try {
                    JSONArray array=result.getJSONArray("m_arrRecord");
                    if(array.length()>0){
                        for(int i=0;i<array.length();i++){
                            // Each record is itself a JSON array, and OBDEntity parses it into one
                            // device.
                            OBDEntity entity=new OBDEntity((JSONArray) array.opt(i));
                            listOBD.add(entity);
                        }
                        // The registration check runs only when at least one device was returned;
                        // with none, the totals are zeroed and the chain stops here.
                        loadHttpOBD();
                    }else {
                        //没有绑定OBD
                        tv_tab4.setText("00.00");
                        tv_tab2.setText("00.00");
                        tv_tab3.setText("00.00");
                        Toast.makeText(DataStatisticsFragment.this,"请绑定OBD",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure only a toast appears, and the statistics labels keep their current
                // values.
                Toast.makeText(DataStatisticsFragment.this,getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查询用户注册状态，并按绑定的OBD数量加载数据或跳转
     */
    private void loadHttpOBD(){
        String data=util.getUserName("username","");
        RequestParams params = new RequestParams();
        params.put("Cmd", "Proc_GetUser");
        params.put("Data", data);
        params.put("Callback", "JsonP5");
        // The request description is built before sending so the failure callback can pass it to
        // PrefixHeader.HttpSet.
        String httpset="DataStatisticsFragment页获得用户下属 OBD 设备:http://obd.vendor.example/AppJson.asp?"+params;
        Log.i("DataStatisticsFragment:",httpset);
        RequestUtils.ClientGet("http://obd.vendor.example/AppJson.asp?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // A positive m_isResultOk counts as registered. Any other value opens
                    // CarDataActivity with is_new set to true.
                    int code=result.getInt("m_isResultOk");
                    if(code>0){
                        Log.i("HomeFragment","已注册用户");
                        // With more than one device, the list and the value 2 under "obd" go to
                        // OBDActivity, and tongji marks that statistics should load on return.
                        if(listOBD.size()>1){
                            tongji=true;
                            Intent intent=new Intent(DataStatisticsFragment.this, OBDActivity.class);
                            Bundle bundle = new Bundle();
                            // The cast works because listOBD is an ArrayList, which is
                            // Serializable.
                            bundle.putSerializable("list", (Serializable) listOBD);
                            bundle.putInt("obd",2);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else if(listOBD.size()==1){
                            httpGet(listOBD.get(0).getObd_id(),start,end);
                            httpGetXF();
                            // Storing the id lets later date changes and onResume reuse this
                            // device without asking again.
                            util.setOBD("OBD_ID",listOBD.get(0).getObd_id());
                        }else if(listOBD.size()<=0){
                            startActivity(new Intent(DataStatisticsFragment.this,CarDataActivity.class));
                        }
                    }else {
                        Intent intent=new Intent(DataStatisticsFragment.this,CarDataActivity.class);
                        Log.i("HomeFragment","未注册用户");
                        intent.putExtra("is_new",true);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(DataStatisticsFragment.this,getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
                // On failure, the login key and the request description are passed to
                // PrefixHeader.HttpSet along with the toast.
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(DataStatisticsFragment.this,false),httpset,DataStatisticsFragment.this);
            }
        });
    }

    /*
    获取消费记录
     */
    private void httpGetXF() {
        String url = "https://api.vendor.example/user?";
        RequestParams params = new RequestParams();
        params.put("userOrderByday", "1");
        params.put("start", start);
        params.put("end", end);
        // The user key comes from PrefixHeader.isUserLogin rather than from the stored username.
        params.put("userkey", PrefixHeader.isUserLogin(this,false));
        Log.i("DataStatisticsFragment","httpGetXF:"+url);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // The daily amounts are summed into money. For example, records of 12.5 and 7.5
                // give 20.0, which priceDouble2 formats for tv_tab1. An empty array shows "00.00"
                // instead. A record without money stops the loop, so listTab1 keeps only the
                // entries before it and tv_tab1 is not updated.
                Double money=0.00;
                listTab1=new ArrayList<>();
                try {
                    Log.i("DataStatisticsFragment","httpGetXF:result"+result.length());
                    for(int i = 0; i < result.length(); i++) {
                        JSONObject item = (JSONObject) result.opt(i);
                        Double amount=item.getDouble("money");
                        money+=amount;
                        entityTab1=new AdapterDataStatisticsTab1Entity(item);
                        listTab1.add(entityTab1);
                    }
                    if(result.length()>0){
                        tv_tab1.setText(PrefixHeader.priceDouble2(money)+"");
                    }else
                        tv_tab1.setText("00.00");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(DataStatisticsFragment.this,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back arrow closes the screen. The first button opens the date picker, and the
            // second opens the detail screen for the current range.
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_data_statistics_tab1:
                Intent intent=new Intent(DataStatisticsFragment.this,TimeDataDialog.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent,1);
                break;
            case R.id.bt_data_statistics_tab2:
                Bundle bundle=new Bundle();
                Intent intent2=new Intent(DataStatisticsFragment.this,DataStatisticsItmeFragment.class);
                bundle.putString("start",start);
                bundle.putString("end",end);
                // This passes whatever the last httpGetXF stored, so the details match the range
                // in start and end only after that request has succeeded.
                bundle.putSerializable("listTab1", (Serializable) listTab1);
                intent2.putExtras(bundle);
                Log.i("DataStatistics","bundle:"+start+","+end);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1; any other result leaves the range
        // and the labels as they are.
        if ((requestCode == 1) && (resultCode == 1)) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                Toast.makeText(DataStatisticsFragment.this, "取消了选择", Toast.LENGTH_SHORT).show();
            } else {
                Log.i("DataStatisticsFragment","bundle:"+bundle);
                // The picked dates are widened to whole days. Picking D1 and D2 gives "D1
                // 00:00:00" to "D2 23:59:59", so picking the same day twice still covers that full
                // day.
                start=bundle.getString("start")+" 00:00:00";
                end=bundle.getString("end")+" 23:59:59";
                String s=bundle.getString("start");
                String e=bundle.getString("end");
                Log.i("DataStatisticsFragment","start:"+start+" end:"+end);
                if(start.equals(end)){
                    start=bundle.getString("start")+" 00:00:00";
                    end=bundle.getString("end")+" 23:59:59";
                }
                // The labels show the bare picked dates without times, repeated across the three
                // start/end pairs.
                tv_time_tab1.setText(s);
                tv_time_tab2.setText(e);
                tv_time_tab3.setText(s);
                tv_time_tab4.setText(e);
                tv_time_tab5.setText(s);
                tv_time_tab6.setText(e);
                // No request is sent until an OBD_ID has been stored by the single-device path or
                // by the device picker; the labels still show the new range.
                if(util.getOBD("OBD_ID","").equals("")){
                    Toast.makeText(DataStatisticsFragment.this, "请绑定OBD或者选择OBD", Toast.LENGTH_LONG).show();
                }else {
                    httpGet(util.getOBD("OBD_ID",""),start,end);
                    httpGetXF();
                }
            }
        }
    }

}
