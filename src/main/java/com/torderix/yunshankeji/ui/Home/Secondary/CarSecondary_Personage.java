/*
 * Lists used-car listings for the personal screen, filtered by category, brand and price. It
 * differs from CarSecondary_Merchant only in its title, the type2 value it sends and its failure
 * message. init sets up the views and starts an unfiltered load. Each picker's result is saved in
 * fields and merged with the earlier picks before httpGet reloads the list, and that list backs
 * both item clicks and incremental display on scroll.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterPersonage;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.ui.Personal.SendInfo.CarTypeFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.iflytek.sunflower.FlowerCollector;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function: 二手车交易-个人
 */
public class CarSecondary_Personage extends Activity implements View.OnClickListener {
    private ImageView actionBarMainReturn;
    private TextView actionBarMainTitle;
    private Button tag1;
    private Button tag2;
    private Button tag3;
    private RecyclerView recyclerView;
    /**
     * maxPrice and minPrice for the query. They start empty, meaning unbounded, and keep the last
     * price pick across category and brand changes.
     */
    private String max = "";
    private String min = "";
    private AdapterPersonage adapter;
    private PersonageEntity entity;
    /**
     * Cleared and refilled by each successful load; click positions and the scroll cap both read
     * it.
     */
    private List<PersonageEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the merchant screen; the title set in init is what tells the two apart.
        setContentView(R.layout.activity_car_secondary_personage);
        init();
    }

    private void init() {
        findViewById(R.id.actionBarRight1).setVisibility(View.INVISIBLE);
        findViewById(R.id.actionBarRight2).setVisibility(View.INVISIBLE);
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainReturn = (ImageView) findViewById(R.id.actionBarMainReturn);
        actionBarMainTitle.setText(R.string.string_car_secondary_personage);
        tag1 = (Button) findViewById(R.id.bt_car_secondary_tag1);
        tag2 = (Button) findViewById(R.id.bt_car_secondary_tag2);
        tag3 = (Button) findViewById(R.id.bt_car_secondary_tag3);
        recyclerView = (RecyclerView) findViewById(R.id.rl_car_secondary_personage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener
                .OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen receives the full entity through putSerializable, plus its id
                // and the "esc" label, all taken from list at the tapped position.
                Intent intent = new Intent(CarSecondary_Personage.this,Detailed_Car_SecondaryFragment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", list.get(position));
                bundle.putInt("id", list.get(position).getId());
                bundle.putString("esc","买卖二手车");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // AdapterPersonage.content is a static counter raised by 10 on each bottom event
                // and capped at the row count. With 99 rows and content at 95, it goes to 105, is
                // set back to 99, and "数据展示完毕" is shown; below the cap, "刷新成功" is shown instead.
                AdapterPersonage.content += 10;
                if (AdapterPersonage.content > list.size()) {
                    AdapterPersonage.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(CarSecondary_Personage.this, "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(CarSecondary_Personage.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }

            }

        });
        actionBarMainReturn.setOnClickListener(this);
        tag1.setOnClickListener(this);
        tag2.setOnClickListener(this);
        tag3.setOnClickListener(this);
        // First request, with empty category, brand and price filters.
        httpGet("", "");
    }

    /**
     * Sends page 1 with pagesize 99 as a single request. colunnId fills columnId, id fills
     * brandsId, and min, max and the PrefixHeader area id are read from state at call time.
     */
    private void httpGet(String colunnId, String id) {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("pagesize", "99");
        // "0" here, where CarSecondary_Merchant sends "1".
        params.put("type2", "0");
        params.put("columnId", colunnId);
        params.put("post_type", "1");
        params.put("brandsId", id);
        params.put("minPrice", min);
        params.put("maxPrice", max);
        params.put("areaId", PrefixHeader.getAreaId(this, false));
        Log.i("url:Personage:", "https://api.car-market.example/Rent/?" + params);
        RequestUtils.ClientGet("https://api.car-market.example/Rent/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray jsonArray) {
                // A fresh adapter replaces the old one on each success, so the displayed rows
                // always match the newly filled list.
                list.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = (JSONObject) jsonArray.opt(i);
                    //分别存储每个实体
                    entity = new PersonageEntity(item);
                    list.add(entity);
                }
                adapter = new AdapterPersonage(list, CarSecondary_Personage.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure the old list stays displayed unchanged.
                Toast.makeText(CarSecondary_Personage.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The request code passed here is never checked; onActivityResult keys on the result code
        // each picker sets.
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_car_secondary_tag1:
                Intent intent = new Intent(CarSecondary_Personage.this, CarTypeFragment.class);//开启一个新界面
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_car_secondary_tag2:
                Intent intent1 = new Intent(CarSecondary_Personage.this, CarSecondary_Personage_TagTwo.class);//开启一个新界面
                startActivityForResult(intent1, 2);
                break;
            case R.id.bt_car_secondary_tag3:
                Intent intent2 = new Intent(CarSecondary_Personage.this, CarSecondary_Personage_TagThree.class);//开启一个新界面
                startActivityForResult(intent2, 3);
                break;
        }
    }

    /**
     * A value of 0 counts as not chosen, and the reload logic sends "" for that filter.
     */
    private int one_id;//id为一级id
    private int two_id;//id为二级id
    private int three_id;//id为三级id
    private String one_title;
    private String two_title;
    private String three_title;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unknown result codes, including 0 from a picker closed without setResult, reach default
        // and leave the list as is.
        switch (resultCode) {
            case 1: {
                one_id = data.getExtras().getInt("id");
                one_title = data.getExtras().getString("title");
                tag1.setText(one_title);
                // Re-sends the existing brand filter with the new category; for example, one_id 4
                // and two_id 9 request columnId "4" and brandsId "9".
                if (two_id == 0) {
                    httpGet("" + one_id, "");
                } else {
                    httpGet("" + one_id, "" + two_id);
                }
                break;
            }
            case 2: {
                two_id = data.getExtras().getInt("id");
                two_title = data.getExtras().getString("title");
                tag2.setText(two_title);
                // Mirrors case 1: the new brand is combined with any category already chosen.
                if (one_id == 0) {
                    httpGet("", "" + two_id);
                } else {
                    httpGet("" + one_id, "" + two_id);
                }
                break;
            }
            case 3: {
                three_title = data.getExtras().getString("title");
                tag3.setText(three_title);
                three_id = data.getExtras().getInt("id");
                // Maps the price row index to yuan bounds. Row 7, "20-80万元", becomes
                // 200000..800000, and indices past 7 drop the price filter.
                switch (three_id) {
                    case 0:
                        min = "0";
                        max = "10000";
                        break;
                    case 1:
                        min = "10000";
                        max = "20000";
                        break;
                    case 2:
                        min = "20000";
                        max = "30000";
                        break;
                    case 3:
                        min = "30000";
                        max = "50000";
                        break;
                    case 4:
                        min = "50000";
                        max = "80000";
                        break;
                    case 5:
                        min = "80000";
                        max = "120000";
                        break;
                    case 6:
                        min = "120000";
                        max = "200000";
                        break;
                    case 7:
                        min = "200000";
                        max = "800000";
                        break;
                    default:
                        min = "";
                        max = "";
                }
                // Covers every combination of set and unset ids so a zero id becomes "". The min
                // and max just assigned above are read inside httpGet.
                if (one_id == 0 && two_id > 0) {
                    httpGet("", "" + two_id);
                } else if (one_id > 0 && two_id == 0) {
                    httpGet("" + one_id, "");
                } else if (one_id == 0 && two_id == 0) {
                    httpGet("", "");
                } else {
                    httpGet("" + one_id, "" + two_id);
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //移动数据统计分析activity
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //移动数据统计分析
        FlowerCollector.onPause(this);

    }
}
