/*
 * Shows a voucher's text in a dialog-style activity and lets the user close it, use the voucher,
 * or go on to pick a shop for it. Which buttons appear, and what the action button does, depend on
 * the "id" and "vouchersShop" extras read once in init. Direct use sends a GET to the voucher
 * endpoint with use=1 and an empty shopUserId, then closes on any parsed reply. Shop choice starts
 * XZDialog for a result, passing the id, the position and the voucher list. A result code of 1
 * from that activity closes this one as well.
 */
package com.torderix.yunshankeji.util.alert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.VoucherEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPDialog extends Activity implements View.OnClickListener{
    private Button bt_vip;//确定
    private Button bt_vip_1;//取消
    private Button bt_vip_2;//前去使用
    private TextView textView;
    private LinearLayout layout;
    /**
     * Voucher id from the extras; above zero switches the dialog into action mode, and it is sent
     * as vouchersId.
     */
    private int id;//用来记录优惠券id
    /**
     * Index into list, passed on so XZDialog can read that voucher's shop list.
     */
    private int posi;//优惠券位置
    /**
     * Above zero, the action button becomes the shop-choice button and list is loaded from the
     * extras.
     */
    private int vouchersShop;//用来切换选择商家
    private List<VoucherEntity> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip);
        init();
    }

    private void init() {
        bt_vip=(Button)findViewById(R.id.bt_dialog_vip);
        bt_vip_1=(Button)findViewById(R.id.bt_dialog_vip_1);
        bt_vip_2=(Button)findViewById(R.id.bt_dialog_vip_2);
        layout=(LinearLayout)findViewById(R.id.ll_diaglo_vip_bg);
        textView=(TextView)findViewById(R.id.tv_dialog_vip);
        bt_vip.setOnClickListener(this);
        bt_vip_1.setOnClickListener(this);
        bt_vip_2.setOnClickListener(this);
        Bundle bundle=getIntent().getExtras();
        // Extras whose content is empty get the placeholder text, leaving all three buttons
        // visible and id at 0.
        if (bundle!=null&&!bundle.getString("content").equals("")){
            id=bundle.getInt("id");
            posi=bundle.getInt("position");
            vouchersShop=bundle.getInt("vouchersShop");
            // For example, id=5 and vouchersShop=2 hide the confirm button and label the action
            // "选择商家". id=5 with vouchersShop=0 labels it "使用". id=0 leaves only the confirm
            // button.
            if (id>0){
                bt_vip.setVisibility(View.GONE);
                if (vouchersShop>0){
                    list.clear();
                    // The clear only empties the old list; the assignment replaces it with the
                    // list deserialized from the bundle.
                    list= (List<VoucherEntity>) bundle.getSerializable("list");
                    Log.i("VIPDialog","id:"+id+",list:"+list.size());
                    bt_vip_2.setText("选择商家");
                }else {
                    bt_vip_2.setText("使用");
                }
            }else {
                bt_vip_1.setVisibility(View.GONE);
                bt_vip_2.setVisibility(View.GONE);
            }
            textView.setText(bundle.getString("content"));
        }else {
            textView.setText("暂无内容");
        }
    }
    /**
     * Marks the voucher used without a shop. The reply's message is toasted and the dialog closes
     * without checking any code field, unlike XZDialog. On network failure the dialog stays open.
     */
    private void httpGet(){
        RequestParams params=new RequestParams();
        params.put("vouchersId",id);
        params.put("userkey",PrefixHeader.isUserLogin(this,false));
        params.put("use","1");
        params.put("shopUserId","");
        Log.i("VIPDialog", "httpGet:https://api.carapp.example/Vouchers?");
        RequestUtils.ClientGet("https://api.carapp.example/Vouchers?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    String message=result.getString("message");
                    Log.i("VIPDialog","message:"+message);
                    Toast.makeText(VIPDialog.this,message,Toast.LENGTH_LONG).show();
                    // Reached only if "message" parses; a JSONException leaves the dialog open.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(VIPDialog.this,"网络连接超时",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_dialog_vip:
                finish();
                break;
            case R.id.bt_dialog_vip_1:
                finish();
                break;
            case R.id.bt_dialog_vip_2:
                // The label set in init acts as the mode switch: the shop-choice label opens
                // XZDialog, and any other label uses the voucher directly.
                if ("选择商家".equals(bt_vip_2.getText())){
                    Intent intent=new Intent(this, XZDialog.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("id",id);
                    bundle.putInt("position",posi);
                    bundle.putSerializable("list",(Serializable)list);
                    intent.putExtras(bundle);
                    // The request code is 1, but onActivityResult looks only at the result code.
                    startActivityForResult(intent,1);
                }else {
                    httpGet();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // XZDialog sets result 1 after a successful use, so both dialogs close together. Closing
        // XZDialog without a result leaves this one open.
        switch (resultCode){
            case 1:
                finish();
                break;
        }
    }

}
