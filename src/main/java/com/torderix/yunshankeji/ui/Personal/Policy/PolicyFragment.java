/*
 * Activity showing the user's insurance policies. init sets up a title bar with a working back
 * button and a hidden edit button, attaches item-click and scroll listeners, then calls httGet to
 * fetch up to 99 policies in one page. Each JSON object becomes a PolicyEntity shown through
 * AdapterPolicy. Tapping a policy with a nonzero amount opens PayTypeActivity for its order
 * number; a zero amount only shows a toast. Scrolling to the bottom shows ten more rows by raising
 * AdapterPolicy's static content counter, capped at the list size.
 */
package com.torderix.yunshankeji.ui.Personal.Policy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterPolicy;
import com.torderix.yunshankeji.entity.PolicyEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的保单
 */

public class PolicyFragment extends Activity {
    private RecyclerView recyclerView;

    private AdapterPolicy adapter;
    /**
     * Shared by reference with the adapter and both listeners; the positions those listeners
     * receive index straight into it.
     */
    private List<PolicyEntity> list = new ArrayList<PolicyEntity>();
    private LoadingView loadingView;
    private Button actionBarMainEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_policy);
        init();
    }

    private void init() {


        loadingView = new LoadingView(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PolicyFragment.this.finish();
            }
        });
        ((TextView) findViewById(R.id.actionBarMainTitle)).setText("我的保单");
        actionBarMainEdit = (Button) findViewById(R.id.actionBarMainEdit);
        // INVISIBLE hides the edit button but keeps its space in the shared action bar layout.
        actionBarMainEdit.setVisibility(View.INVISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_policy_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the RecyclerView and is used directly as an index into list.
                PolicyEntity entity = list.get(position);
                // An amount of 0 is treated as not payable, so only the contact toast is shown.
                if (entity.getMoney() != 0) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(PolicyFragment.this, PayTypeActivity.class);
                    // The pair is=3 plus the order number is what PayTypeActivity receives; the
                    // reservation screen sends the same pair.
                    bundle.putInt("is", 3);
                    bundle.putString("order", list.get(position).getOrder_no());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(PolicyFragment.this, "抱歉,您现在无法支付保单,请联系我们:400-000-0000", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // content is a static field on AdapterPolicy, so its value outlives this screen
                // and is not reset here. Example: with 25 policies and content at 20, one bottom
                // hit gives 30, which exceeds 25, so content is clamped to 25 and the end-of-data
                // toast shows; from 10 it would become 20 and the refresh toast shows.
                AdapterPolicy.content = AdapterPolicy.content + 10;
                if (AdapterPolicy.content > list.size()) {
                    AdapterPolicy.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(PolicyFragment.this, "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(PolicyFragment.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        httGet();
    }

    //获取保单列表
    private void httGet() {
        RequestParams params = new RequestParams();
        // The user key returned by PrefixHeader.isUserLogin tells the server whose policies to
        // return.
        params.put("userkey", PrefixHeader.isUserLogin(this, false));
        params.put("order", "1");
        // Only page 1 with 99 rows is ever requested, so any paging beyond that is done on the
        // client through AdapterPolicy.content.
        params.put("page", "1");
        params.put("pagesize", "99");
        loadingView.show();

        Log.i("url:PolicyFragment", "https://api.service.example/Insurance/?");
        RequestUtils.ClientGet("https://api.service.example/Insurance/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                loadingView.dismiss();
                if (result.length() == 0) {
                    Toast.makeText(PolicyFragment.this, "当前没有奖品", Toast.LENGTH_SHORT).show();
                } else {
                    // Cleared before refilling so that a repeat response does not duplicate
                    // entries.
                    list.clear();
                    for (int i = 0; i < result.length(); i++) {
                        // Each element is cast to a JSON object and parsed by PolicyEntity.
                        JSONObject object = (JSONObject) result.opt(i);
                        PolicyEntity entity = new PolicyEntity(object);
                        list.add(entity);
                    }
                    // A new adapter is created per response and bound to the same list instance
                    // that the click and scroll listeners read.
                    adapter = new AdapterPolicy(PolicyFragment.this, list);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // Only the loading view is dismissed; the list keeps whatever it held before.
                loadingView.dismiss();
                Toast.makeText(PolicyFragment.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
