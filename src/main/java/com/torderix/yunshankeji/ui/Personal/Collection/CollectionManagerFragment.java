/*
 * An Activity that shows the user's favorites. On creation it wires the back button, title, two
 * tab titles and a RecyclerView backed by AdapterEveryDay, then requests the first page from the
 * server. The JSON reply becomes CollectionEntity objects, which are kept in data and handed to
 * the adapter. Tapping a row converts that entry into a ShoppingEntity and opens
 * SPDetailedActivity with it. Tab clicks play a slide-in animation, create the matching adapter
 * the first time it is needed, and record the current tab in oldId.
 */
package com.torderix.yunshankeji.ui.Personal.Collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterBusiness;
import com.torderix.yunshankeji.adapter.Personal.AdapterEveryDay;
import com.torderix.yunshankeji.entity.CollectionEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏管理
 */
public class CollectionManagerFragment extends Activity implements View.OnClickListener, RecyclerItemOnClickListener {
    private TextView page1, page2;
    private RecyclerView mRecyclerView;

    private AdapterEveryDay adapterEveryDay;
    private AdapterBusiness adapterBusiness;
    private LoadingView loadingView;
    /**
     * Starts at 0, which is not a view id, so the first tab tap always counts as a change.
     */
    private int oldId;
    /**
     * Holds the list from the last non-empty reply. onClickItem indexes into it, so it must stay
     * aligned with the adapter's data.
     */
    private ArrayList data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_collection_manager);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.actionBarMainTitle)).setText("我的收藏");

        page1 = (TextView) findViewById(R.id.topChangeTitle1);
        page2 = (TextView) findViewById(R.id.topChangeTitle2);
        page1.setOnClickListener(this);
        page2.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerCollection);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapterEveryDay = new AdapterEveryDay(this);
        adapterEveryDay.setmItemClickListener(this);
        mRecyclerView.setAdapter(adapterEveryDay);

        loadHttpData();
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already current does nothing, so the animation does not replay.
        if (oldId != v.getId()) {
            int widht = PrefixHeader.getScreenWidth(this);
            // Moves from one screen width to the right back to x=0 over 300 ms. On a 1080 px wide
            // screen the list slides in from 1080 to 0.
            TranslateAnimation ranslate = new TranslateAnimation(widht, 0, 0, 0);
            ranslate.setDuration(300);
            mRecyclerView.setAnimation(ranslate);
            switch (v.getId()) {
                case R.id.topChangeTitle1:
                    oldId = R.id.topChangeTitle1;
                    if (adapterEveryDay == null) {
                        adapterEveryDay = new AdapterEveryDay(this);
                    }
                    mRecyclerView.setAdapter(adapterEveryDay);
                    break;
                case R.id.topChangeTitle2:
                    oldId = R.id.topChangeTitle2;
                    if (adapterBusiness == null) {
                        adapterBusiness = new AdapterBusiness();
                    }
                    mRecyclerView.setAdapter(adapterBusiness);
                    break;
            }
        }
    }

    @Override
    public void onClickItem(View view, int postion) {
        // The position is used directly as an index into data. This works because data and the
        // adapter receive the same list in the success callback.
        CollectionEntity entity = (CollectionEntity) data.get(postion);
        // The favorite is wrapped as a ShoppingEntity because that is the type passed to the
        // detail screen under "entity".
        ShoppingEntity shoppingEntity = new ShoppingEntity(entity);
        Intent intent = new Intent(this, SPDetailedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", shoppingEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 加载数据
     */
    private void loadHttpData() {
        loadingView.show();
        RequestParams params = new RequestParams();
        // Only page 1 with a page size of 20 is requested, so at most the first 20 favorites are
        // loaded.
        params.put("page", 1);
        params.put("pagesize", 20);
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        params.put("favoriteList", 1);
        RequestUtils.ClientGet("https://api.shop.example/user/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                ArrayList list = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    CollectionEntity entity = new CollectionEntity(object);
                    list.add(entity);
                }
                // An empty reply hides the list instead of showing an empty adapter. The list is
                // created just above, so the null check never fails here.
                if (list.size() > 0 && list != null) {
                    data = list;
                    adapterEveryDay.setmDatas(list);
                    // The adapter is set again after its data changes, so the RecyclerView binds
                    // the new rows.
                    mRecyclerView.setAdapter(adapterEveryDay);
                }else {
                    mRecyclerView.setVisibility(View.GONE);
                }
                // The loading view is dismissed on both branches, and also in the failure
                // callback, so it never stays on screen.
                loadingView.dismiss();
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                mRecyclerView.setVisibility(View.GONE);
                loadingView.dismiss();
                Toast.makeText(CollectionManagerFragment.this, getString(R.string.toast_time_out)
                        , Toast.LENGTH_LONG).show();
            }
        });
    }
}
