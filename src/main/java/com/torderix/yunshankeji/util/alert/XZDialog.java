/*
 * Lists the shops where a voucher can be used and sends the use request for the chosen shop. The
 * shops come from the voucher list passed in the extras, taken from the entry at "position". A row
 * tap stores the shop's user id and title, shows the choice and tells the adapter which row to
 * highlight. Confirm sends vouchersId, use=1 and shopUserId as a GET. A reply code above zero sets
 * result 1 and finishes, which makes the calling VIPDialog close too; the close icon just finishes
 * with no result.
 */
package com.torderix.yunshankeji.util.alert;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.obd.AdapterXZ;
import com.torderix.yunshankeji.entity.VoucherEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XZDialog extends Activity implements View.OnClickListener {
    private AdapterXZ adapter;
    private List<VoucherEntity> list=new ArrayList<>();
    /**
     * The same list object is handed to the adapter, so tapped positions index it directly.
     */
    private List<VoucherEntity.VoucherEntity_tab.VouchersShop> listShop=new ArrayList<>();
    private VoucherEntity.VoucherEntity_tab.VouchersShop voucherEntity;
    private RecyclerView mRecyclerView;
    private TextView textTitle,textSel;
    private LinearLayout linearTextSelBG;
    /**
     * Both start at 0, and confirm requires both to be above zero.
     */
    private int id=0,shopUserId;//用来记录优惠券id
    private int posi;//优惠券位置
    /**
     * Title shown as the current choice; null until a row with a non-empty title is tapped.
     */
    private String value=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_obd);
        init();
    }

    private void init() {
        textTitle=(TextView)findViewById(R.id.selected_activity);
        textTitle.setText("选择商家");
        findViewById(R.id.alert_area_select_background).getBackground().setAlpha(200);
        findViewById(R.id.btn_selected_area_confirm).setOnClickListener(this);
        // The close button is hidden; the iv_selected_area icon acts as cancel instead.
        findViewById(R.id.btn_selected_area_close).setVisibility(View.GONE);
        findViewById(R.id.iv_selected_area).setOnClickListener(this);
        textSel=(TextView)findViewById(R.id.text_selected_area);
        linearTextSelBG=(LinearLayout)findViewById(R.id.text_selected_area_bg);
        mRecyclerView=(RecyclerView)findViewById(R.id.recycler_selected_area);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("XZDialog","点击位置："+position);
                voucherEntity=listShop.get(position);
                shopUserId=voucherEntity.getShop_user_id();
                // A row with an empty title keeps the previous value. For example, tapping a row
                // titled "A" and then one with an empty title changes shopUserId but still shows
                // "已选择:A".
                if (!voucherEntity.getTitle().equals("")){
                    value=voucherEntity.getTitle();
                }
                Log.i("XZDialog","点击位置："+position+"value:"+value);
                linearTextSelBG.setVisibility(View.VISIBLE);
                textSel.setText("已选择:"+value);
                // Tells the adapter which row to highlight; the tapped row replaces any earlier
                // choice.
                adapter.SetSelectPosition(position);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            id=bundle.getInt("id");
            posi=bundle.getInt("position");
            list= (List<VoucherEntity>) bundle.getSerializable("list");
            Log.i("XZDialog","id:"+id+",list:"+list.size());
        }
        // The shop list sits inside the voucher at posi: entry, then tab, then vouchersShop, then
        // list.
        listShop=list.get(posi).getVoucherEntity_tab().getVouchersShop().getList();
        adapter=new AdapterXZ(listShop,this);
        mRecyclerView.setAdapter(adapter);
    }
    /**
     * Same request as VIPDialog's direct use, but with the chosen shop's user id in shopUserId.
     */
    private void httpGet(int id,int shopUserId){
        RequestParams params=new RequestParams();
        params.put("vouchersId",id);
        params.put("userkey", PrefixHeader.isUserLogin(this,false));
        params.put("use","1");
        params.put("shopUserId",shopUserId);
        Log.i("VIPDialog", "httpGet:https://api.carapp.example/Vouchers?");
        RequestUtils.ClientGet("https://api.carapp.example/Vouchers?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code=result.getInt("code");
                    String message=result.getString("message");
                    // A code above zero counts as success. Zero or less shows the server's message
                    // and keeps the dialog open for another choice.
                    if (code>0){
                        Toast.makeText(XZDialog.this,message,Toast.LENGTH_LONG).show();
                        // VIPDialog's onActivityResult finishes on result code 1, closing both
                        // dialogs.
                        setResult(1);
                        finish();
                    }else {
                        Toast.makeText(XZDialog.this,message,Toast.LENGTH_LONG).show();
                    }
                    Log.i("XZDialog","message:"+message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(XZDialog.this,"网络连接超时",Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_selected_area_confirm:
                // Blocks the request until a row has been tapped; with no choice, shopUserId is
                // still 0.
                if (shopUserId>0&&id>0){
                    httpGet(id,shopUserId);
                }else {
                    Toast.makeText(XZDialog.this,"请重新选择商家",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_selected_area:
                Toast.makeText(XZDialog.this,"取消选择",Toast.LENGTH_LONG).show();
                // Finishing with no result set leaves VIPDialog open.
                finish();
                break;
        }
    }
}
