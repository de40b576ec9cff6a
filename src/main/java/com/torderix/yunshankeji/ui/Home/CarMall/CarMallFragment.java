/*
 * Shows a product list in an Activity, fetched from the shop API, with two top tabs that reload
 * the list by type and a third button that opens a separate activities screen. On creation it
 * issues two independent requests: one for the points rate and one for the type-0 products. Each
 * product response clears and refills the shared list and builds a fresh adapter, passing it the
 * points rate held at that moment. Scrolling to the bottom raises the adapter's static
 * visible-count by ten. Tapping a row wraps that row's entity and opens the detail screen.
 */
package com.torderix.yunshankeji.ui.Home.CarMall;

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
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.adapter.Mall.AdapterCarMall;
import com.torderix.yunshankeji.entity.CarCosmetologyDetailedEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Home.Activities.ActivitiesFragment;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarMallFragment extends Activity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * 车商城 顶部按钮
     * 以及跳转。
     */
    private Button btnPage1, btnPage2, btnPage3;

    private AdapterCarMall adapter;
    private CarCosmetologyDetailedEntity entity;
    private LoadingView loadingView;
    /**
     * Static, so one value is shared by every instance and survives between visits; it stays 0.0
     * until the first config response is parsed.
     */
    private static double pointsRate;
    /**
     * Backing list shared by the adapter, the scroll handler and the click handler, so positions
     * in all three refer to the same entries.
     */
    private List<CarCosmetologyDetailedEntity> list = new ArrayList<>();

    private int changeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_car_mall);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);

        TextView actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("正品商城");
        //编辑按钮
        View actionBarMainEdit = findViewById(R.id.actionBarMainEdit);
        actionBarMainEdit.setVisibility(View.GONE);
        //返回按钮
        View actionBarMainReturn = findViewById(R.id.actionBarMainReturn);
        actionBarMainReturn.setOnClickListener(this);
        //搜索及点击
        ImageView actionBarMainSearch = (ImageView) findViewById(R.id.actionBarMainSearch);
        actionBarMainSearch.setOnClickListener(this);
        actionBarMainSearch.setVisibility(View.VISIBLE);

        btnPage1 = (Button) findViewById(R.id.topPage1);
        btnPage2 = (Button) findViewById(R.id.topPage2);
        btnPage3 = (Button) findViewById(R.id.topPage3);

        // Tab 1 starts selected to match the initial httpGet(0) load, so the guard in onClick
        // ignores a first tap on it.
        btnPage1.setSelected(true);

        btnPage1.setOnClickListener(this);
        btnPage2.setOnClickListener(this);
        btnPage3.setOnClickListener(this);
        PrefixHeader.loadHttpAdvActivityList(this, 4, findViewById(R.id.ll_mall_title));

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerCarMall);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position comes straight from the touch listener and indexes the same
                        // list the adapter renders.
                        ShoppingEntity shoppingEntity = new ShoppingEntity(list.get(position));

                        Intent intent = new Intent(CarMallFragment.this, SPDetailedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity", shoppingEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );

        mRecyclerView.setOnScrollListener(new OnRcvScrollListener() {
            //recyclerView滚动到底部时，执行这个方法
            @Override
            public void onBottom() {
                super.onBottom();

                // AdapterCarMall.content is static, so this count is shared with the adapter class
                // as a whole. For example, with content 10 and 15 loaded items, it becomes 20, is
                // capped to 15, and the "all shown" toast appears. With 40 items it stays 20, and
                // the "refreshed" toast appears.
                AdapterCarMall.content = AdapterCarMall.content + 10;

                if (AdapterCarMall.content > list.size()) {

                    AdapterCarMall.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(CarMallFragment.this, "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(CarMallFragment.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The two requests run independently, so the product list may be built before the points
        // rate arrives.
        HttpJF();
        httpGet(0);

    }

    private void HttpJF() {
        String url = "https://api.shop.example/system?config=1";
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject jsonObject) {
                try {
                    // The rate arrives as a string and is parsed into a double. A JSONException,
                    // such as a missing key, is only logged, and the previous static value is
                    // kept.
                    pointsRate = Double.valueOf(jsonObject.getString("product_integral_scale"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(CarMallFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();

            }
        });
    }

    private void httpGet(final int type) {
        loadingView.show();
        RequestParams params = new RequestParams();
        // Always asks for page 1 with up to 99 items, so every product is fetched in one request
        // and the bottom-scroll step only reveals more of it locally.
        params.put("page", 1);
        params.put("pagesize", 99);
        params.put("type", type);
        Log.i("CarMallFragment", "url:CarMallFragment:https://api.shop.example/Product/1?" + params);
        RequestUtils.ClientGet("https://api.shop.example/Product/1?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Clearing before refilling means that switching tabs replaces the items instead
                // of appending to them.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    // Each JSON object becomes an entity built in mode 2. opt() returns null for a
                    // missing index, but indices here stay within results.length().
                    entity = new CarCosmetologyDetailedEntity(object,2);
                    list.add(entity);
                }
                // Only types 0 and 1 create an adapter, passing display mode 1 or 2 respectively.
                // For any other type the list is refilled, but no new adapter is attached.
                switch (type) {
                    case 0:
                        adapter = new AdapterCarMall(list, CarMallFragment.this, 1, pointsRate);
                        mRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        adapter = new AdapterCarMall(list, CarMallFragment.this, 2, pointsRate);
                        mRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // The loading view is dismissed on failure as well as on success, so it never
                // stays on screen after a reply.
                loadingView.dismiss();
                Toast.makeText(CarMallFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onClick(View v) {

        // Tapping the tab that is already selected does nothing, which avoids a redundant reload.
        // Tab 3 is never marked selected, so it always passes this check.
        if (btnPage1.isSelected() && v.getId() == R.id.topPage1)
            return;

        if (btnPage2.isSelected() && v.getId() == R.id.topPage2)
            return;

        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.actionBarMainSearch:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.topPage1:
                btnPage1.setSelected(true);
                btnPage2.setSelected(false);
                // Each tab swaps the selected state of both tab buttons before reloading, so
                // exactly one of the first two tabs is highlighted.
                changeIndex = 1;
                httpGet(0);

                break;
            case R.id.topPage2:
                btnPage1.setSelected(false);
                btnPage2.setSelected(true);
                changeIndex = 2;
                httpGet(1);
                break;
            case R.id.topPage3:
                // Opens another screen instead of switching the list, so the selection of tabs 1
                // and 2 stays unchanged.
                startActivity(new Intent(this, ActivitiesFragment.class));
                break;
        }
    }

    @Override
    public void onResume() {
        // No reload happens on resume. The list is refreshed only on creation and on tab taps.
        super.onResume();


    }
}
