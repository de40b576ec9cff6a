/*
 * Reads five vehicle identifiers from the starting intent's extras and sends them, with the user
 * key, as query parameters of a GET request. The JSON reply is turned into a CarTrafficEntity. A
 * reply with status "0" has its violations added to the list and shown through
 * AdapterCarTrafficItemTab1 in a vertical list, one row each. Any other status, or a network
 * failure, is reported by toast.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterCarTrafficItemTab1;
import com.torderix.yunshankeji.entity.CarTrafficEntity;
import com.torderix.yunshankeji.entity.CarTraffic_tab2_Entity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarTrafficItemActivity extends Activity{
    private AdapterCarTrafficItemTab1 adapter;
    /**
     * Holds the most recently parsed reply, replaced on each successful response.
     */
    private CarTrafficEntity entity;
    /**
     * Backs the adapter. Each violation of a response is added, and the request is only made once
     * from init.
     */
    private List<CarTraffic_tab2_Entity> list =new ArrayList<>();

    private RecyclerView recyclerView_tab1;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_traffic_item);
        init();
    }

    private void init() {
         recyclerView_tab1 = findViewById(R.id.rl_car_traffic_item_tab1);
         recyclerView_tab1.setLayoutManager(new LinearLayoutManager(this));
        imageView=findViewById(R.id.iv_wing_card_online_back);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request runs after the back button is wired, so the user can leave while it is
        // pending.
        httpGet();
    }

    private void httpGet() {
        Bundle bundle = getIntent().getExtras();
        // getString returns null for any key the caller did not put, and that null is passed
        // straight into the parameters.
        String engineno = bundle.getString("engineno");
        String frameno = bundle.getString("frameno");
        String lsnum = bundle.getString("lsnum");
        String lsprefix = bundle.getString("lsprefix");
        String lstype = bundle.getString("lstype");

        String url = "https://www.carservice.example/api/IllegalQuery/?";
        RequestParams params = new RequestParams();
        params.put("query", "1");
        params.put("engineno", engineno);
        params.put("frameno", frameno);
        params.put("lsnum", lsnum);
        params.put("lsprefix", lsprefix);
        params.put("lstype", lstype);
        // The key comes from the same isUserLogin call the tile screen uses as its login check.
        params.put("userkey", PrefixHeader.isUserLogin(this, false));
        Log.i("CarTrafficActivity", "httpGet:" + url);

        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                entity = new CarTrafficEntity(result);
                // A missing status means the reply could not be read. Returning here keeps the
                // equals calls below from throwing on null.
                if (entity.getStatus() == null) {
                    Toast.makeText(CarTrafficItemActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (entity.getStatus().equals("0")) {
                    if (entity.getMsg().equals("恭喜您，没有违章！")) {
                        Toast.makeText(CarTrafficItemActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                        // finish only schedules the close, so return: there is no list to show.
                        finish();
                        return;
                    }
                    list.addAll(entity.getResult().getList());
                    // A new adapter is built over the shared list on each success rather than
                    // notifying an existing one.
                    adapter =new AdapterCarTrafficItemTab1(CarTrafficItemActivity.this,list);
                    recyclerView_tab1.setAdapter(adapter);
                } else {
                    // A non-"0" status shows the server's own message and then closes the screen.
                    Toast.makeText(CarTrafficItemActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // Every failure is reported with the same timeout text, whatever the thrown cause.
                Toast.makeText(CarTrafficItemActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
