/*
 * Shows one rental listing and lets the user act on it. `onCreate` reads a `PersonageEntity`, an
 * `id` and an `esc` flag from the Intent extras, binds the views, and then `httpGet` sends two
 * independent GET requests. One, keyed by `id`, returns the listing detail; its callback fills the
 * text views and the picture carousel. The other, keyed by `id` too, returns the
 * comments that fill the RecyclerView. The `esc` flag sets `isTaxi`, and `isTaxi` later picks the
 * price unit and the `send_type` given to the publish screen. The phone and SMS buttons read the
 * number back from `text9`, so they only have the listing's number after the detail request
 * succeeds.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.EvaluateListActivity;
import com.torderix.yunshankeji.adapter.Mall.AdapterDetailedPersonage;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.ui.Home.CustomView.AdvertisementView;
import com.torderix.yunshankeji.ui.Personal.SendInfo.SendInfoFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.alert.TimeDialog;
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
 * 商城详情页中的个人商家商品
 */
public class Detailed_PersonageFragment extends Activity implements View.OnClickListener {
    private TextView actionBarMainTitle;
    private ImageView actionBarRight1;
    private ImageView actionBarRight2;
    private ImageView back;
    private RecyclerView recyclerView;
    /**
     * Only ever appended to by the comment callback and never cleared, so each successful comment
     * response adds to what is already held.
     */
    private List<DetailedDrivingTrainingEntity> list = new ArrayList<>();
    private AdapterDetailedPersonage adapter;
    private DetailedDrivingTrainingEntity entity;
    /**
     * The callers pass the last entity of their list, not the tapped one, so the `id` extra (the
     * tapped listing) keys every request here.
     */
    public PersonageEntity dtEntity;
    private int id;
    private TextView title,send,count;
    private TextView countTitle;
    private Button allEvaluate,submit;
    private TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11;
    /**
     * Holds `"0"` (hide `section01` and set `isTaxi`) or `"1"` (show `section01`); any other value
     * leaves `section01` as the layout declares it and `isTaxi` false.
     */
    private String esc;
    private LinearLayout section01;
    /**
     * Stays false unless `esc` is `"0"`, and is decided once in `init`, before any click can read
     * it.
     */
    private boolean isTaxi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_other_personage_details);
        Log.i("onCreate:", "Detailed_PersonageFragment");
        init();
    }

    /**
     * findView
     */
    private void init() {

        allEvaluate = (Button) findViewById(R.id.allEvaluate);
        section01 = (LinearLayout) findViewById(R.id.section01);
        allEvaluate.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        dtEntity = (PersonageEntity) bundle.getSerializable("entity");
        id = bundle.getInt("id");
        esc = bundle.getString("esc");
        title = (TextView) findViewById(R.id.detailed_time_title);
        send = (TextView) findViewById(R.id.detailed_time_send);
        count = (TextView) findViewById(R.id.detailed_time_count);
        countTitle = (TextView) findViewById(R.id.detailed_time_count_title);
        countTitle.setText("人预约");


        text1 = (TextView) findViewById(R.id.tv_personage_text1);
        text2 = (TextView) findViewById(R.id.tv_personage_text2);
        text3 = (TextView) findViewById(R.id.tv_personage_text3);
        text4 = (TextView) findViewById(R.id.tv_personage_text4);
        text5 = (TextView) findViewById(R.id.tv_personage_text5);
        text6 = (TextView) findViewById(R.id.tv_personage_text6);
        text7 = (TextView) findViewById(R.id.tv_personage_text7);
        text8 = (TextView) findViewById(R.id.tv_personage_text8);
        text9 = (TextView) findViewById(R.id.tv_personage_text9);
        text10 = (TextView) findViewById(R.id.tv_personage_text10_1);
        text11 = (TextView) findViewById(R.id.tv_personage_text11);
        findViewById(R.id.bt_personage_button1).setOnClickListener(this);
        findViewById(R.id.bt_personage_button2).setOnClickListener(this);
        findViewById(R.id.btn_detailed_phone).setOnClickListener(this);
        findViewById(R.id.btn_detailed_mesaage).setOnClickListener(this);

        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerShoppingDLModular3);
        actionBarRight1 = (ImageView) findViewById(R.id.actionBarRight1);
        actionBarRight2 = (ImageView) findViewById(R.id.actionBarRight2);
        back = (ImageView) findViewById(R.id.actionBarMainReturn);
        back.setOnClickListener(this);
        actionBarRight1.setOnClickListener(this);
        actionBarRight2.setOnClickListener(this);
        submit = (Button)findViewById(R.id.btn_detailed_submit);
        submit.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        actionBarMainTitle.setText("详细信息");
        // This branch also sets `isTaxi`, which later makes the price show per day and the publish
        // screen receive send_type 0.
        if("0".equals(getIntent().getExtras().getString("esc"))){
            section01.setVisibility(View.GONE);
            isTaxi = true;
        }else if(esc.equals("1")){
            section01.setVisibility(View.VISIBLE);
        }
        // Called last so that every view the callbacks write to is already bound.
        httpGet();

    }

    /**
     * 加载网络请求数据
     */
    private void httpGet() {
        RequestParams params = new RequestParams();
        params.put("id", id);

        // The detail response is expected as a single JSON object, hence `NetCallSingleBack`
        // rather than the array callback used for comments.
        String url = "https://api.carservice.example/rent/?";
        Log.i("url:Detailed:",url+params);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int type = result.getInt("type");
                    send.setText("发布时间"+result.getString("addtime"));
                    count.setText(result.getString("order_count"));
                    // Type 0 shows as a personal listing and 1 as a merchant listing; any other
                    // value leaves `text1` unchanged.
                    if(type ==0){
                        text1.setText("个人");
                    }else if(type ==1){
                        text1.setText("商家");
                    }
                    text2.setText(result.getString("brands"));
                    text3.setText(result.getString("color"));
                    text4.setText(result.getString("car_column"));
                    text11.setText(result.getString("address"));
                    text5.setText(result.getString("addtime"));
                    // Mileage is shown in units of ten thousand kilometres, so 3.5 becomes
                    // "3.5万公里".
                    text6.setText(result.getDouble("mileage")+"万公里");
                    // The price unit follows `esc`: a price of 200 shows as "200元/天" in mode "0"
                    // and as "200元" otherwise ("1", "网约车").
                    if("0".equals(getIntent().getExtras().getString("esc"))){
                        text7.setText(result.getInt("price")+"元/天");
                    }else{
                        text7.setText(result.getInt("price")+"元");
                    }
                    text8.setText(result.getString("contacts"));
                    text9.setText(result.getString("phone"));
                    text10.setText(result.getString("remark"));
                    List<String> list = new ArrayList<>();
                    Log.i("detailed_text",result.getString("pic_name"));
                    // 图片地址以 | 分隔
                    if(!"".equals(result.getString("pic_name"))){
                        // The pipe sits inside a character class because a bare `|` is regex
                        // alternation; "a.jpg|b.jpg" yields two paths.
                        String [] paths = result.getString("pic_name").split("[|]");
                        for(String path:paths){
                            list.add(path);
                        }
                    }

                    // Always called once the earlier fields parse, even with no pictures, and
                    // given the root view that contains `other_personage_details`.
                    AdvertisementView.loadActivityList(Detailed_PersonageFragment.this,
                            findViewById(R.id.other_personage_details).getRootView(),list);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Detailed_PersonageFragment.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            /**
             * 失败返回
             */
            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(Detailed_PersonageFragment.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        /**
         * 评论列表
         */
        RequestParams params1 = new RequestParams();
        // Asks for the first page of up to 99 comments of type 5 in one request; no further pages
        // are fetched.
        params1.put("page", "1");
        params1.put("pageSize", "99");
        params1.put("type", "5");
        System.out.println("url:Detailed:https://api.carservice.example/Comment/" + id + "?" +params1);
        RequestUtils.ClientGet("https://api.carservice.example/Comment/" + id + "?", params1, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {

                for (int i = 0; i < result.length(); i++) {
                    // `opt` returns null for an index with no value, which would then go to the
                    // entity constructor.
                    JSONObject object = (JSONObject) result.opt(i);
                    entity = new DetailedDrivingTrainingEntity(object);
                    list.add(entity);
                }
                // A fresh adapter is built on each success over the shared `list` field.
                adapter = new AdapterDetailedPersonage(list, Detailed_PersonageFragment.this);
                recyclerView.setAdapter(adapter);
                System.out.println("url:Detailed:" + list.size());
            }

            /**
             * 失败返回
             */
            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(Detailed_PersonageFragment.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.actionBarRight1:
                Intent intent1 = new Intent(this, AlertSheareView.class);
                startActivity(intent1);
                break;
            case R.id.actionBarRight2:
                // 收藏
                loadPostCollection();
                break;
            case R.id.allEvaluate:
                Intent intent_eva = new Intent(this,EvaluateListActivity.class);
                Bundle mBundle = new Bundle();

                mBundle.putInt("id",this.id);
                mBundle.putInt("type",5);
                intent_eva.putExtras(mBundle);
                startActivity(intent_eva);
                break;
            case R.id.bt_personage_button1:
                Log.i("我进来了", "74");
                Intent intent = new Intent(this, SendInfoFragment.class);
                Bundle bundle = new Bundle();
                // Taxi mode publishes with send_type 0 and every other mode with 1, while the
                // second button always uses 0.
                if(isTaxi){
                    bundle.putInt("send_type", 0);
                }else{
                    bundle.putInt("send_type", 1);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.bt_personage_button2:
                Intent intent2 = new Intent(this, SendInfoFragment.class);
                intent2.putExtra("send_type", 0);
                startActivity(intent2);
                break;
            case R.id.btn_detailed_mesaage:
                // The message goes to whatever `text9` shows, which is the listing's phone number
                // once the detail request has succeeded.
                PrefixHeader.doSendSMSTo(Detailed_PersonageFragment.this, text9.getText().toString(), "");
                Log.i("Detailed_Personage","发送短信成功："+ text9.getText().toString());
                break;
            case R.id.btn_detailed_phone:
                Log.i("Detailed_Phone",text9.getText().toString());
                Intent intentPhone = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + text9.getText().toString()));

                // The call only starts if `CALL_PHONE` is already granted; otherwise the click
                // does nothing, because no permission request is made here.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intentPhone);
                }
                break;
            case R.id.btn_detailed_submit:
                // Opens the booking time dialog for this listing's `id` with the fixed extras
                // "gone" = "租车" and "weixiu" = "2".
                Intent intentdialog = new Intent(this,TimeDialog.class);
                Bundle bundledialog = new Bundle();
                bundledialog.putString("gone","租车");
                bundledialog.putInt("id",id);
                bundledialog.putString("weixiu","2");
                intentdialog.putExtras(bundledialog);
                startActivity(intentdialog);
                break;
            default:
                break;
        }
    }

    /**
     * 选项卡收藏信息
     */
    private void loadPostCollection() {
        // A null result means no logged-in user, and in that case no request is sent.
        String uid = PrefixHeader.isUserLogin(this, false);
        if (uid != null) {
            RequestParams params = new RequestParams();
            params.put("for_id", id);
            params.put("userkey", uid);
            String url = "https://api.carservice.example/user/?";
            RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    Toast.makeText(Detailed_PersonageFragment.this, "收藏成功", Toast.LENGTH_SHORT).show();
                }

                /**
                 * 失败返回
                 */
                @Override
                public void onMyFailure(Throwable arg0) {
                    System.out.println("" + arg0.getMessage());
                    // Prefixing "" turns a null message into the text "null" rather than passing
                    // null to the toast.
                    Toast.makeText(Detailed_PersonageFragment.this, "" + arg0.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 退出页面
     */
    @Override
    protected void onDestroy() {
        // Calls `finish()` on an Activity that is already being destroyed, before the superclass
        // cleanup.
        finish();
        super.onDestroy();
    }

}
