/*
 * Shows one page of orders in a RecyclerView, and subclasses reuse it as a template. createList
 * must run first because it sets mView, the adapter, the loading view and the no-data text that
 * loadOrders uses. loadOrders fetches the JSON array, turns each object into a row through toOrder
 * and swaps the adapter's contents. ReplaceFragment overrides toOrder and calls the same two
 * methods with its own title, type and request.
 */
package com.torderix.yunshankeji.ui.Personal.MyOrder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterNewOrder;
import com.torderix.yunshankeji.entity.OrderEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.load.DividerDecoration;
import com.torderix.yunshankeji.util.load.StickyRecyclerHeadersDecoration;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物订单（OrderActivity 的一页）：商城的全部订单，每单一个分组头显示订单号。
 * Loads the same list as MyOrderFragment's "all" tab (User?orderList=1, type 0, empty status and
 * paying); the rows only show the orders, the actions on them live in MyOrderFragment.
 */
public class ShoppingOrderFragment extends Fragment {

    private View mView;
    private RecyclerView mRecyclerView;
    private TextView textNoData;
    private AdapterNewOrder mAdapter;
    private LoadingView loadingView;

    public ShoppingOrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0：全部订单，按钮文字由各单的状态决定
        createList(inflater, container, "购物订单", 0);
        // Only this page adds headers, and only after createList, because the decoration needs the
        // adapter created there.
        mRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
        RequestParams params = new RequestParams();
        params.put("orderList", "1");
        // This endpoint spells the key "userKey", while drive/ uses "userkey".
        params.put("userKey", PrefixHeader.isUserLogin(getContext(), false));
        params.put("type", "0");
        params.put("status", "");
        params.put("page", "1");
        // Page 1 with size 99 fetches everything in one request; orders beyond that many are not
        // loaded.
        params.put("pageSize", "99");
        params.put("paying", "");
        loadOrders("https://api.shop.example/User?", params);
        return mView;
    }

    /** 标题栏、订单列表和没有订单时的提示；type 是 AdapterNewOrder 的类型 */
    protected View createList(LayoutInflater inflater, ViewGroup container, String title, int type) {
        // Kept in mView so onCreateView can return the same view that createList filled.
        mView = inflater.inflate(R.layout.fragment_shopping_order, container, false);
        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), title);
        PrefixHeader.setActionBarEditHide(mView.getRootView());

        loadingView = new LoadingView(getActivity());
        textNoData = (TextView) mView.findViewById(R.id.shopping_order_no_data);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerShoppingOrder);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A fresh adapter is made for each view creation, so rows from an earlier view are not
        // carried over.
        mAdapter = new AdapterNewOrder();
        mAdapter.setType(type);
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        return mView;
    }

    /** 一行订单 */
    protected OrderEntity toOrder(JSONObject object) {
        // Subclasses override this to wrap their own entity; it is called once for each JSON
        // object in the response.
        return new OrderEntity(object);
    }

    /** 取回订单并显示，没有订单或失败时显示提示 */
    protected void loadOrders(String url, RequestParams params) {
        loadingView.show();
        // Logs the full URL with its query for checking the request.
        Log.i(getClass().getSimpleName(), url + params);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // The response can arrive after the fragment is detached; then only the loading
                // view is dismissed and the views are left alone.
                if (getActivity() == null) {
                    return;
                }
                // Rows are built into a separate list first, so the adapter is touched only once
                // the whole response has been read.
                List<OrderEntity> list = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = results.optJSONObject(i);
                    if (object != null) {
                        list.add(toOrder(object));
                    }
                }
                // Cleared before adding so a reload replaces the rows instead of appending; a
                // response with no objects leaves the adapter empty.
                mAdapter.clear();
                if (list.size() > 0) {
                    mAdapter.addAll(list);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    textNoData.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    textNoData.setVisibility(View.VISIBLE);
                    textNoData.setText("暂无订单信息");
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Failure hides the list and shows the same text as an empty result, plus a
                // timeout toast.
                mRecyclerView.setVisibility(View.GONE);
                textNoData.setVisibility(View.VISIBLE);
                textNoData.setText("暂无订单信息");
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
