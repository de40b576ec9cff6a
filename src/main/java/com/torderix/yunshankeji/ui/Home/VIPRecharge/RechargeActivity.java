/*
 * Shows the VIP recharge screen, where two title tabs switch between the 999 and 360 service
 * projects. Each tab tap reloads the project list through httpGet (column 8 or 7), recolors the
 * tab labels and rewrites the price texts. The open button later reads the current price text back
 * to choose a path. The 999 path asks the server config through http999 before opening
 * VIPInformationActivity with type 1, while any other price text opens it directly with type 0.
 * Tapping a list row shows its content in VIPDialog, and the action bar button opens
 * Recharge_RenewActivity.
 */
package com.torderix.yunshankeji.ui.Home.VIPRecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdaptrerRecharge;
import com.torderix.yunshankeji.entity.RechargeEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.alert.VIPDialog;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIPRecharge
 * 进服务项目
 */
public class RechargeActivity extends Activity implements View.OnClickListener {
    private TextView title;
    /**
     * Same object as this; the anonymous callbacks use it so they need not write
     * RechargeActivity.this.
     */
    private Context context = this;

    private RechargeEntity entity;
    private AdaptrerRecharge adapter;
    private RecyclerView recyclerView;
    /**
     * Backing data for the adapter; httpGet clears and refills it on every successful response to
     * the latest request, so row positions index the entries of that response.
     */
    private List<RechargeEntity> list = new ArrayList<RechargeEntity>();
    /** Column of the most recent httpGet request; responses for other columns are ignored. */
    private String currentColumn;
    private TextView tab1,tab2,item1,item2;
    private Button actionBarMainEdit;
    private TextView button_tab1,button_tab3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        init();
    }

    private void init(){
        findViewById(R.id.rl_recharge_title_tab1).setOnClickListener(this);
        findViewById(R.id.rl_recharge_title_tab2).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.bt_recharge_button_tab1).setOnClickListener(this);


        actionBarMainEdit = (Button)findViewById(R.id.actionBarMainEdit);
        actionBarMainEdit.setText("续费");
        actionBarMainEdit.setVisibility(View.VISIBLE);
        actionBarMainEdit.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_recharge_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Row taps are caught by a touch listener on the RecyclerView rather than by the adapter;
        // long presses are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent dialog = new Intent(RechargeActivity.this, VIPDialog.class);
                        Bundle bundle = new Bundle();
                        // The position indexes list, so the dialog shows the content of the entity
                        // built from that row's JSON object; id is always 0 from this screen.
                        bundle.putString("content",list.get(position).getContent());
                        bundle.putInt("id",0);
                        dialog.putExtras(bundle);
                        startActivity(dialog);

                    }
                    @Override
                    public void onItemLongClick(View view, int position) { }
                }));

        button_tab1 = (TextView)findViewById(R.id.tv_recharge_button_tab1);
        button_tab3 = (TextView)findViewById(R.id.tv_recharge_button_tab3);

        title = (TextView)findViewById(R.id.actionBarMainTitle);
        title.setText("VIP充值");

        tab1 = (TextView)findViewById(R.id.tv_title_tab1);
        tab2 = (TextView)findViewById(R.id.tv_title_tab2);
        item1 = (TextView)findViewById(R.id.tv_title_item1);
        item2 = (TextView)findViewById(R.id.tv_title_item2);

        // The starting colors match the tab2 (360) state set in onClick, because column 7 is the
        // list that init loads first.
        tab1.setTextColor(Color.BLACK);
        tab2.setTextColor(Color.BLACK);
        item1.setTextColor(Color.parseColor("#f8a046"));
        item2.setTextColor(Color.parseColor("#f8a046"));
        PrefixHeader.loadHttpAdvActivity(this,18,findViewById(R.id.rl_title));


        // The first load uses column 7, the 360 list; tapping a tab reloads with its own column.
        httpGet("7");

    }

    /**
     * 获取充值的服务项目
     * column 8 999
     * column 7 360
     * @param column
     */
    private void  httpGet(final String column){
        RequestParams params = new RequestParams();
        params.put("page","1");
        // Page 1 with a page size of 999 asks for the whole column in a single request; no later
        // pages are ever requested.
        params.put("pagesize","999");
        params.put("column",column);
        currentColumn = column;
        Log.i("RechargeActivity","httpGet:https://api.service.example/article/?"+params);
        RequestUtils.ClientGet("https://api.service.example/article/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                if (!column.equals(currentColumn)) {
                    return;
                }
                // Clearing first keeps a reload from appending to the previous tab's entries; an
                // empty array leaves the list empty.
                list.clear();
                for (int i=0;i<result.length();i++){
                    JSONObject object = (JSONObject) result.opt(i);
                    entity = new RechargeEntity(object);
                    list.add(entity);
                }
                // A new adapter is built over list on every response instead of notifying the old
                // one.
                adapter = new AdaptrerRecharge(list,RechargeActivity.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(RechargeActivity.this,"网络连接超时",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 999服务项目开通续费
     */
    private void http999() {
        // Reads the server config: a nonzero vip_order_1 opens the 999 information page, and zero
        // shows a not-yet-open notice. If the key is missing, getInt throws JSONException, which
        // is only printed, so nothing changes on screen.
        String url = "https://api.service.example/system?config=1";
        RequestUtils.ClientGet( url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int vvip = result.getInt("vip_order_1");
                    if (vvip != 0) {
                        Intent intent = new Intent(context,VIPInformationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context,"暂未开放,敬请期待",Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(context,"网络连接超时",Toast.LENGTH_LONG).show();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBarMainReturn: //返回键
                finish();
                break;
            // Selecting 999 swaps the highlight to tab1 and tab2, blackens item1 and item2 and
            // loads column 8.
            case R.id.rl_recharge_title_tab1: //999
                tab1.setTextColor(Color.parseColor("#f8a046"));
                tab2.setTextColor(Color.parseColor("#f8a046"));
                item1.setTextColor(Color.BLACK);
                item2.setTextColor(Color.BLACK);
                httpGet("8");
                // This text is not only display: the open button compares it to "¥999" to pick the
                // 999 path.
                button_tab1.setText("¥999");
                button_tab3.setText("499.5");
                break;
            case R.id.rl_recharge_title_tab2: //360
                tab1.setTextColor(Color.BLACK);
                tab2.setTextColor(Color.BLACK);
                item1.setTextColor(Color.parseColor("#f8a046"));
                item2.setTextColor(Color.parseColor("#f8a046"));
                httpGet("7");
                button_tab1.setText("¥660");
                button_tab3.setText("330");
                break;
            case R.id.bt_recharge_button_tab1: //立即开通
                // The path follows the price text, so http999 runs only when the text is exactly
                // "¥999", set by a tab1 tap. "¥660" from tab2, or any other text shown before a
                // tab is tapped, opens the information page with type 0.
                if (button_tab1.getText().toString().equals("¥999")){
                    http999();
                }else {
                    Intent intent = new Intent(context,VIPInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            // The action bar button, relabelled "续费" in init, opens the renewal screen.
            case R.id.actionBarMainEdit: //续费
                startActivity(new Intent(RechargeActivity.this,Recharge_RenewActivity.class));
                break;
            default:
                break;
        }
    }
}
