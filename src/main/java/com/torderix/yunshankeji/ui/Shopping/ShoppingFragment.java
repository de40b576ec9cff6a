/*
 * Shopping-cart screen that loads the user's cart items, lets them select, add, reduce and delete
 * items, and sends the selected ids to StatementOrderActivity for checkout. loadHTTP replaces list
 * and hands it to AdapterShoppingCart. Each selection change runs initBottomData, which resets and
 * recomputes sum, selectedCount and isAllSelected through priceCalculation, then updates the total
 * and the select-all box. The labels on the edit button and the submit button act as the mode
 * state: "编辑"/"结算" means checkout and "完成"/"删除" means delete. Quantity changes and deletions go to
 * the server and then reload the whole cart. EventBus ShoppingCartEvents also trigger a recount of
 * the bottom bar.
 */
package com.torderix.yunshankeji.ui.Shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.StatementOrderActivity;
import com.torderix.yunshankeji.adapter.Shopping.AdapterShoppingCart;
import com.torderix.yunshankeji.entity.MallShoppingEntity;
import com.torderix.yunshankeji.entity.ShoppingCartEvent;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车界面
 */
public class ShoppingFragment extends Fragment implements RecyclerItemOnClickListener {
    private View rootView;
    private LoadingView loadingView;
    private TextView textSum;//总共金额
    /**
     * Derived values: initData resets them to zero or false, and priceCalculation rebuilds them
     * from the selected items.
     */
    private double sum = 0;
    private CheckBox checkAll;//全选按钮
    private int selectedCount = 0;//选中的个数
    private boolean isAllSelected = false;//是否全部选中
    private Button submit;

    private RecyclerView mRecyclerView;
    /**
     * Raw list of MallShoppingEntity; replaced by loadHTTP and onClickItem, never edited in place.
     */
    private ArrayList list;
    private AdapterShoppingCart mAdapter;
    private TextView textTitleSum;
    private TextView textEdit;
    private TextView textNoData;
    /**
     * Set from the arguments but not read anywhere in this class.
     */
    private boolean is_activity;
    /**
     * Stays true until the first onStop. It makes onResume re-run initView after the fragment has
     * been stopped.
     */
    private boolean is = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shopping, container, false);
        }
        // The screen is built only when the user is logged in (non-null key); otherwise the empty
        // layout is returned without listeners.
        if (PrefixHeader.isUserLogin(getActivity(), true) != null) {
            initView();
        }
        return rootView;
    }

    //初始化View
    private void initView() {
        loadingView = new LoadingView(getActivity());
        // With arguments the return button finishes the host activity; without them it is hidden.
        // The action bar views are looked up from the root of the view hierarchy, outside this
        // fragment's own layout.
        if (getArguments() != null) {
            is_activity = getArguments().getBoolean("is_activity");
            rootView.getRootView().findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            rootView.getRootView().findViewById(R.id.actionBarMainReturn).setVisibility(View.INVISIBLE);
        }
        textNoData = (TextView) rootView.findViewById(R.id.text_shopping_no_data);
        textNoData.setText("正在努力加载中...");
        // The callback uses mRecyclerView, mAdapter, submit, textSum and checkAll, which are
        // assigned further down in this method, so the response must arrive after initView
        // finishes.
        loadHTTP();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerShoppingCart);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AdapterShoppingCart();
        mAdapter.setmRecyclerView(mRecyclerView);
        mAdapter.setmItemOnClickListener(this);
        View actionBarView = rootView.getRootView();
        TextView textTitle = (TextView) actionBarView.findViewById(R.id.actionBarMainTitle);
        textTitle.setText("购物车");
        textEdit = (TextView) actionBarView.findViewById(R.id.actionBarMainEdit);
        textEdit.setText("编辑");
        textEdit.setVisibility(View.VISIBLE);
        // Switches between edit (delete) mode and checkout mode; the button labels set here are
        // what the submit handler later checks.
        textEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list == null || list.size() <= 0) {
                    Toast.makeText(getActivity(), "暂无商品无法编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                TextView textE = (TextView) v;
                mAdapter.removeAllEditSelected();
                if ("编辑".equals(textE.getText().toString())) {
                    textE.setText("完成");
                    mAdapter.setIsEdit(true);
                    submit.setText("删除");
                    textSum.setVisibility(View.INVISIBLE);
                    textTitleSum.setVisibility(View.INVISIBLE);
                } else {
                    textE.setText("编辑");
                    mAdapter.setIsEdit(false);
                    submit.setText("结算");
                    textSum.setVisibility(View.VISIBLE);
                    textTitleSum.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                initBottomData();
            }
        });
        // Guards against registering twice when initView runs again from onResume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        submit = (Button) rootView.findViewById(R.id.shoppingCartSubmit);
        submit.setText("结算");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button = (Button) v;
                // selectedCount is only as current as the last initBottomData or priceCalculation
                // run.
                if (selectedCount == 0) {
                    Toast.makeText(getContext(), "至少选择一个商品", Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("dsfdfdf:" + selectedCount);
                // The submit label chooses the action: "结算" checks out the selected ids and
                // anything else deletes them.
                if ("结算".equals(button.getText())) {
                    String idss = getSelInsurance();
                    Intent intent = new Intent(getActivity(), StatementOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ids", idss);
                    bundle.putInt("is",2);
                    intent.putExtras(bundle);
                    Log.i("ShoppingFragment", "ids:" + idss);
                    startActivity(intent);
                } else {
                    String sn = getSelInsurance();
                    deleteShopping(sn);
                }
            }
        });
        textTitleSum = (TextView) rootView.findViewById(R.id.shoppingCartSumTitle);
        textTitleSum.setVisibility(View.VISIBLE);
        textSum = (TextView) rootView.findViewById(R.id.shoppingCartSum);
        textSum.setVisibility(View.VISIBLE);
        textSum.setText(sum + "");
        checkAll = (CheckBox) rootView.findViewById(R.id.shoppingCartAllSelected);
        // Sets every item's selected flag to the box's new checked state, then gives the adapter a
        // rebuilt list and refreshes the totals.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < mAdapter.getmData().size(); i++) {
                    MallShoppingEntity entity = (MallShoppingEntity) mAdapter.getmData().get(i);
                    entity.setSelected(checkBox.isChecked());
                    arrayList.add(entity);
                }
                mAdapter.setmData(arrayList);
                mAdapter.notifyDataSetChanged();
                initBottomData();
            }
        });
        checkAll.setChecked(isAllSelected);
    }

    /**
     * Joins the ids of the selected adapter items with "|" and drops the final separator; for
     * example, selected ids 3 and 7 build "3|7|" and return "3|7".
     */
    private String getSelInsurance() {
        String ids = "";
        for (int i = 0; i < mAdapter.getmData().size(); i++) {
            MallShoppingEntity entity = (MallShoppingEntity) mAdapter.getmData().get(i);
            boolean is = entity.isSelected();
            String sn = entity.getId() + "";
            if (is) {
                ids += sn + "|";
            }
        }
        return ids.substring(0, ids.length() - 1);
    }

    //初始化数据
    private void initData() {
        // Must run before each priceCalculation, because priceCalculation only adds to sum and
        // selectedCount.
        sum = 0;
        isAllSelected = false;
        selectedCount = 0;
    }

    //刷新底部数据
    private void initBottomData() {
        // Resets and then recounts from list, so repeated calls never add the same totals twice.
        initData();
        priceCalculation(list);
        textSum.setText("" + PrefixHeader.priceDouble2(sum));
        checkAll.setChecked(isAllSelected);
    }

    //计算价钱
    private void priceCalculation(ArrayList data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                MallShoppingEntity entity = (MallShoppingEntity) data.get(i);
                if (entity.isSelected()) {
                    // For example, price 12.5 with quantity 2 adds 25.0 to sum and 1 to
                    // selectedCount.
                    sum += entity.getPrice() * entity.getNumber();
                    selectedCount = selectedCount + 1;
                }
                // Compares against the size of the list field, not data; once every item is
                // counted as selected, isAllSelected becomes true.
                if (list.size() == selectedCount) {
                    isAllSelected = true;
                }
            }
        }
    }

    /**
     * Any ShoppingCartEvent only recounts the bottom bar from the current list.
     */
    @Subscribe
    public void onEvent(ShoppingCartEvent event) {
        initBottomData();
    }

    private void loadHTTP() {
        RequestParams params = new RequestParams();
        params.put("userKey", PrefixHeader.isUserLogin(getContext(), false));
        String shopping_url = "https://api.example/Cart/?";
        Log.i("Sopping_url", shopping_url + params);
        RequestUtils.ClientGet(shopping_url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // A fresh list replaces the old one, so the adapter and the selection state start
                // again from the server's data, with every item in its unselected default state.
                list = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    MallShoppingEntity entity = new MallShoppingEntity(object);
                    Log.i("content:", String.valueOf(entity.getNumber()));
                    list.add(entity);
                }
                if (list.size() > 0 && list != null) {
                    textNoData.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setmData(list);
                    mRecyclerView.setAdapter(mAdapter);
                    priceCalculation(list);
                } else {
                    textNoData.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    textNoData.setText("暂无商品加入购物车");
                    Toast.makeText(getContext(), "暂无商品加入购物车", Toast.LENGTH_SHORT).show();
                }
                // Runs on both the empty and the non-empty branch, so the total and the select-all
                // box always match the new list.
                initBottomData();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //购物车数量加减，发送的是变化量 +1 或 -1
    private void loadPostAddShop(boolean is, MallShoppingEntity entity) {

        // Nothing happens when no user key is available.
        String userLogin = PrefixHeader.isUserLogin(getActivity(), false);
        if (userLogin != null) {
            // The server gets the change, not the new quantity: content starts at 0 and becomes +1
            // for add or -1 for reduce.
            int content = 0;
            Log.i("content:", String.valueOf(content));
            if (is) {
                content++;
                Log.i("content:++", String.valueOf(content));
            } else {
                content--;
                Log.i("content:--", String.valueOf(content));
            }
            loadingView.show();
            RequestParams params = new RequestParams();
            params.put("userKey2", userLogin);
            params.put("product_id", entity.getProductId());
            params.put("number", content);
            String ShoppingFramgent = "https://api.example/Cart/?";
            Log.i("url:ShoppingFramgent", ShoppingFramgent + params);
            RequestUtils.ClientGet(ShoppingFramgent, params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    loadingView.dismiss();
                    //重新加载购物车
                    loadHTTP();
                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    loadingView.dismiss();
                    Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //购物车删除
    private void deleteShopping(String shopCartId) {
        String shopping_delete_url = "https://api.example/cart?";
        RequestParams params = new RequestParams();
        params.put("userKey", PrefixHeader.isUserLogin(getContext(), false));
        params.put("cartId", shopCartId);
        loadingView.show();
        Log.i("shopping_delete_url", shopping_delete_url + params);
        RequestUtils.ClientGet(shopping_delete_url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    // If message or content is missing, the JSONException skips the UI reset
                    // below, but the cart is still reloaded.
                    String aa = result.getString("message") + result.getString("content");
                    // Puts the edit button, adapter and bottom bar back in checkout mode after the
                    // deletion.
                    textEdit.setText("编辑");
                    mAdapter.setIsEdit(false);
                    submit.setText("结算");
                    textSum.setVisibility(View.VISIBLE);
                    textTitleSum.setVisibility(View.VISIBLE);
                    initBottomData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadHTTP();
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickItem(View view, int postion) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            MallShoppingEntity entity = (MallShoppingEntity) list.get(i);
            if (postion == i) {
                switch (view.getId()) {
                    case R.id.shoppingCartItemAdd:
                        loadPostAddShop(true, entity);
                        return;
                    case R.id.shoppingCartItemChecked:
                        Log.i("loggg", "点击到了选择按钮");
                        // Flips only the tapped entity; the rest are copied unchanged into
                        // arrayList.
                        entity.setSelected(!entity.isSelected());
                        break;
                    case R.id.shoppingCartItemReduce:
                        loadPostAddShop(false, entity);
                        return;
                    default:
                        // Sends the item's ShoppingEntity to SPDetailedActivity as a Serializable
                        // extra.
                        MallShoppingEntity mallShoppingEntity = (MallShoppingEntity) list.get(postion);
                        Log.i("loggg", "mallEntity：" + mallShoppingEntity.getId() + ",list:" + list.size());
                        ShoppingEntity shoppingEntity = mallShoppingEntity.getShoppingEntity();
                        Intent intent = new Intent(getActivity(), SPDetailedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("entity", shoppingEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        Log.i("loggg", "entity：" + shoppingEntity.getId());
                        return;

                }
            }
            arrayList.add(entity);
        }
        // The rebuilt list replaces list and the adapter data, then the totals are recomputed.
        list = arrayList;
        mAdapter.setmData(list);
        mAdapter.notifyDataSetChanged();
        priceCalculation(list);
        initBottomData();

    }


    @Override
    public void onPause() {
        Log.i("ShoppingFragment", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i("ShoppingFragment", "onResume");
        // After a stop, resuming runs initView again, which reloads the cart and wires the
        // listeners again, without a second EventBus registration.
        if (!is) {
            initView();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.i("ShoppingFragment", "onStop");
        is = false;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the EventBus subscription made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


}
