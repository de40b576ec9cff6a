/*
 * Lists the user's orders by state under a row of tabs and runs the actions offered by each row's
 * buttons. A tab click or an order-change broadcast goes through typeWithData, which turns the tab
 * number into status and paying filters for getHttpData, or picks getHttp for tab 4. Both of those
 * fetch a JSON array, rebuild the shared list field and hand it to the adapter. Row button clicks
 * reach onClickItem with a position into that same list and start a pay screen, a review screen,
 * the logistics view or one of the order requests, then reload a tab. The isLoading flag, set
 * while a list request runs, blocks tab switching until it clears.
 */
package com.torderix.yunshankeji.ui.Personal.MyOrder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.adapter.Personal.AdapterNewOrder;
import com.torderix.yunshankeji.entity.OrderEntity;
import com.torderix.yunshankeji.entity.ReplaceEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.load.DividerDecoration;
import com.torderix.yunshankeji.util.load.StickyRecyclerHeadersDecoration;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the order list, the tab bar and the adapter; it is its own listener both for
 * tab clicks and for row button clicks coming back from the adapter.
 */
@SuppressLint("ValidFragment")
public class MyOrderFragment extends Fragment implements View.OnClickListener, RecyclerItemOnClickListener {

    private View mView;
    /**
     * Orders in adapter order; onClickItem looks rows up here by position, so it has to be rebuilt
     * whenever the adapter is refilled.
     */
    private List<OrderEntity> list = new ArrayList<>();
    private TextView textAll;
    private TextView textPayment;
    private TextView textShipped;
    private TextView textReceipt;
    private TextView textComplete;
    private TextView textEvaluated;
    private RecyclerView mRecyclerView;
    private AdapterNewOrder mAdapter;
    private int order = 1;
    /**
     * Tab number, set by the constructor and by onClick, which maps the tabs to 0 to 6; it is also
     * passed to the adapter, and values 0 to 5 index topBarID.
     */
    private int type = 0;
    private LoadingView loadingView;
    /**
     * Overwritten by the list parser for each parsed order, so after a load it holds the last
     * order read; onClickItem uses its own local instead.
     */
    private OrderEntity entity;
    private SharePreferenceUtil util;
    private TextView orderPrepaid;
    private TextView textNoData;

    /**
     * Tab ids in tab-number order, so topBarID[n] is the tab for number n. The prepaid tab has no
     * entry here, which is why topBarStats leaves every tab unhighlighted when it is chosen.
     */
    private int[] topBarID = {
            R.id.orderAll,
            R.id.orderPayment,
            R.id.orderShipped,
            R.id.orderReceipt,
            R.id.orderComplete,
            R.id.orderEvaluated
    };

    public MyOrderFragment() {
    }

    /**
     * The given type picks the starting tab and is used as topBarID[type] in initUI, so it must be
     * 0 to 5.
     */
    public MyOrderFragment(int type) {
        this.type = type;
    }

    /**
     * Refetches the tab held in type whenever the order-change action is broadcast, so any sender
     * of that action makes this list reload.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("订单进行改变")) {
                typeWithData(type);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a recreated view hierarchy reuses the same
        // root and the views found in it.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my_order, container, false);
        }
        // initUI runs on every call, so the listeners, loading view and first load are set up
        // again each time; the receiver registered next is released in onDestroy.
        initUI();
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("订单进行改变"));
        return mView;
    }

    private void initUI() {
        loadingView = new LoadingView(getActivity());
        util = new SharePreferenceUtil(getActivity(), "user");

        PrefixHeader.setActionBarTitle(mView.getRootView(), "我的订单");
        mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        int width = PrefixHeader.getScreenWidth(getContext());

        // Each tab gets one fifth of the screen width; at 1080 px that is 216 px per tab, and the
        // seven tabs together take 1512 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 5, ViewGroup.LayoutParams.MATCH_PARENT);

        textAll = (TextView) mView.findViewById(R.id.orderAll);
        textAll.setOnClickListener(this);
        textAll.setLayoutParams(params);

        textShipped = (TextView) mView.findViewById(R.id.orderShipped);
        textShipped.setOnClickListener(this);
        textShipped.setLayoutParams(params);

        textEvaluated = (TextView) mView.findViewById(R.id.orderEvaluated);
        textEvaluated.setOnClickListener(this);
        textEvaluated.setLayoutParams(params);

        textPayment = (TextView) mView.findViewById(R.id.orderPayment);
        textPayment.setOnClickListener(this);
        textPayment.setLayoutParams(params);

        textReceipt = (TextView) mView.findViewById(R.id.orderReceipt);
        textReceipt.setOnClickListener(this);
        textReceipt.setLayoutParams(params);

        textComplete = (TextView) mView.findViewById(R.id.orderComplete);
        textComplete.setOnClickListener(this);
        textComplete.setLayoutParams(params);

        orderPrepaid = (TextView) mView.findViewById(R.id.orderPrepaid);
        orderPrepaid.setOnClickListener(this);
        orderPrepaid.setLayoutParams(params);

        // Highlights the starting tab and starts its load. The load's callbacks use mRecyclerView,
        // mAdapter and textNoData, which are assigned below, so they must not run before this
        // method returns.
        topBarStats(topBarID[type]);
        typeWithData(type);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerOrder);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter and its two decorations are created once; on later calls the existing
        // adapter is kept and the decorations are not added again.
        if (mAdapter == null) {
            mAdapter = new AdapterNewOrder();
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
            mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        }

        // Listener and type are set on every call, so a reused adapter follows the current tab.
        mAdapter.setmItemOnClickListener(this);
        mAdapter.setType(type);
        textNoData = (TextView) mView.findViewById(R.id.order_no_data);
        // Placeholder while the first request runs; the callbacks replace it when the result is
        // empty or the request fails.
        textNoData.setText("正在加载中...");

    }

    /**
     * Id of the highlighted tab, written by topBarStats; a click on this id is ignored. It is 0
     * after the prepaid tab is chosen because that id is not in topBarID, so clicking the prepaid
     * tab again loads again.
     */
    private int oldId;

    @Override
    public void onClick(View v) {
        // Clicking the selected tab does nothing, and while a list request runs another tab only
        // shows a toast, leaving highlight and type unchanged.
        if (oldId != v.getId()) {
            if (isLoading) {
                Toast.makeText(getContext(), "请不要频繁点击", Toast.LENGTH_SHORT).show();
            } else {
                int j = 0;
                // The highlight moves before the switch maps the id to a tab number; an id not
                // listed leaves j at 0, the all-orders tab.
                topBarStats(v.getId());
                switch (v.getId()) {
                    case R.id.orderAll:
                        j = 0;
                        break;
                    case R.id.orderPayment:
                        j = 1;
                        break;
                    case R.id.orderShipped:
                        j = 2;
                        break;
                    case R.id.orderReceipt:
                        j = 3;
                        break;
                    case R.id.orderComplete:
                        j = 4;
                        break;
                    case R.id.orderEvaluated:
                        j = 5;
                        break;
                    case R.id.orderPrepaid:
                        j = 6;
                        break;
                }

                // Tab 4 loads through getHttp, tab 6 through getHttpData with type 9, every other
                // tab through typeWithData; for 6 this is the same call typeWithData(6) would
                // make.
                if (j != 4 && j != 6) {
                    typeWithData(j);
                } else {
                    if (j == 6) {
                        Log.i("MyOrderFragment", "你点了我type9");
                        getHttpData("0", "0", "9", 6);
                    } else {
                        if (j != 6) {
                            getHttp();
                        }
                    }

                }

                // type and the adapter's type change at once, before the new data arrives, so the
                // adapter redraws its old rows with the new tab's type until the load finishes.
                type = j;
                mAdapter.setType(j);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 改变顶部条的状态
     * 0：全部
     * 1：待支付
     * 2：待发货
     * 3：待收货
     * 4：已完成
     * 5：待评价
     *
     * @param selectedID
     */
    private void topBarStats(int selectedID) {
        // Only ids in topBarID are checked, so oldId holds the selected tab when it is one of
        // those six and 0 otherwise.
        oldId = 0;
        for (int i : topBarID) {
            TextView textView = (TextView) mView.findViewById(i);
            if (i == selectedID) {
                oldId = selectedID;
                textView.setTextColor(PrefixHeader.getSelectedFontColorSel(mView));
            } else {
                textView.setTextColor(PrefixHeader.getSelectedFontColorNor(mView));
            }
        }
    }

    /**
     * 按类型加载订单
     * 待付款   status=0&paying=0
     * 待发货   status=0&paying=1
     * 待收货   status=1&paying=1
     * 待评价   status=2&paying=1
     * 已完成   getHttp
     */

    private void typeWithData(int j) {
        // Both filters start empty, so tab 0 sends status and paying as empty strings with type 0.
        // Example: tab 3 sets both to 1 and calls getHttpData("1", "1", "0", 0).
        String status = "";
        String paying = "";
        switch (j) {
            case 1:
                status += "0";
                paying += "0";
                Log.i("MyOrderFragment", "待支付订单");
                break;
            case 2:
                status += "0";
                paying += "1";
                Log.i("MyOrderFragment", "待发货订单");
                break;
            case 3:
                status += "1";
                paying += "1";
                Log.i("MyOrderFragment", "待收货订单");
                break;
            case 5:
                status += "2";
                paying += "1";
                Log.i("MyOrderFragment", "待评价订单");
                break;
            case 6:
                Log.i("MyOrderFragment", "待支付订单");
                break;
        }
        // Tab 4 ignores the filters and uses the separate endpoint in getHttp; tab 6 sends status
        // 0, paying 0 and type 9. Every other tab passes 0 as the last argument, so getHttpData
        // sees j as 6 only for the prepaid tab.
        if (j == 4) {
            getHttp();
        } else if (j == 6) {
            getHttpData("0", "0", "9", 6);
        } else {
            getHttpData(status, paying, "0", 0);
        }

    }

    /**
     * True from when getHttpData or getHttp sends its request until either of its callbacks runs;
     * onClick checks it. The order action requests do not touch it.
     */
    boolean isLoading = false;

    /**
     * orderList
     * userKey
     * type
     * status
     * page
     * pageSize
     * paying
     */
    private void getHttpData(final String status, String paying, String type, final int j) {
        // Sends one GET with the user key and the given filters and replaces the list with the
        // result. j only picks between the two display branches in the success callback, and
        // status 2 turns on the amount filter.
        RequestParams params = new RequestParams();
        params.put("orderList", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getContext(), false));
        params.put("type", type);
        params.put("status", status);
        // Always asks for page 1 with a page size of 99, so only that one page is requested.
        params.put("page", "1");
        params.put("pageSize", "99");
        params.put("paying", paying);
        isLoading = true;
        loadingView.show();
        String url = "https://api.shop.example/User?";
        Log.i("url:MyOrderFragment", url);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                isLoading = false;
                // List and adapter are emptied before parsing, so a result replaces what was shown
                // instead of adding to it.
                list.clear();
                if (mAdapter != null) {
                    mAdapter.clear();
                }
                // For status 2 the test keeps amounts of 50.0 and above: an order of 49.99 is
                // skipped, one of 50.0 is added. Any other status adds every element.
                if (status.equals("2")) {  //2:待评价订单
                    for (int i = 0; i < results.length(); i++) {
                        // Each element must be a JSON object for this cast to succeed.
                        JSONObject object = (JSONObject) results.opt(i);
                        entity = new OrderEntity(object);
                        //金额低于50的订单不显示
                        if (!(entity.getMoney() < 50.0)) {
                            list.add(entity);
                        }
                    }
                } else {
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject object = (JSONObject) results.opt(i);
                        entity = new OrderEntity(object);
                        list.add(entity);
                    }
                }
                Log.i("MyOrderFragment_data", "count:" + list.size() + "," + "j:" + j);
                // Both branches show the RecyclerView, attach the adapter and fill it with the
                // list; they differ only in whether the adapter is attached before or after
                // addAll. An empty result hides the RecyclerView so the no-data text remains.
                if (list.size() > 0) {
                    if (j == 6) {//待支付
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (j != 6) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mAdapter.addAll(list);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                } else {
                    textNoData.setText("暂无订单信息");
                    mRecyclerView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure the flag is cleared and the list hidden, but list and adapter keep
                // their previous contents.
                loadingView.dismiss();
                textNoData.setText("暂无订单信息");
                isLoading = false;
                mRecyclerView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads tab 4 from the separate endpoint; each element is parsed as a ReplaceEntity and
     * wrapped in an OrderEntity so the same adapter and onClickItem can handle it.
     */
    private void getHttp() {
        RequestParams params = new RequestParams();
        params.put("order", "1");
        // This endpoint receives the key under the lowercase name userkey, where getHttpData sends
        // userKey.
        params.put("userkey", PrefixHeader.isUserLogin(getContext(), false));
        isLoading = true;
        loadingView.show();
        String url = "https://api.shop.example/drive/?";
        Log.i("url:MyOrderFragment", url);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                isLoading = false;
                // A new ArrayList replaces the field instead of clearing it; onClickItem reads the
                // field, so it sees the new rows.
                list = new ArrayList<>();
                if (mAdapter != null) {
                    mAdapter.clear();
                }
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    ReplaceEntity replaceEntity = new ReplaceEntity(object);
                    OrderEntity orderEntity = new OrderEntity(replaceEntity);
                    list.add(orderEntity);
                }
                Log.i("asd", "进入了已完成1");
                // When the result is empty the RecyclerView is hidden so the no-data text shows.
                if (list.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.addAll(list);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                } else {
                    textNoData.setText("暂无订单信息");
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                textNoData.setText("暂无订单信息");
                isLoading = false;
                mRecyclerView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点击事件，负责全部列表里取消、删除、支付、确定付款、提醒发布、确定收货、进入评价、
     */
    @Override
    public void onClickItem(View view, int postion) {
        // postion indexes the list field, so it has to match the adapter's row order from the last
        // load.
        OrderEntity entity = list.get(postion);//获取点击的订单
        Bundle bundle = new Bundle();
        if (view.getId() == R.id.orderLeftButton) {
            Log.i("onClickItem", "点击到了左边按钮" + view.getTag(R.id.orderLeftButton));
            // The button must carry an Integer tag under its own id, since the switch unboxes it.
            // Left button: 1 opens payment, 2 reminds shipping, 3 confirms receipt, 4 confirms
            // completion, 5 opens the review screen.
            Integer j = (Integer) view.getTag(R.id.orderLeftButton);

            switch (j) {
                case 1:  //待付款
                    Log.i("onClickItem", "点击了待支付：确认支付");
                    // Stores the order number under SH in the user preferences, then opens payment
                    // with flash_pay false and the order number as extras.
                    util.setSH("SH", entity.getOrderNo());
                    Intent intentPay = new Intent(getActivity(), PayTypeActivity.class);
                    intentPay.putExtra("flash_pay", false);
                    intentPay.putExtra("order", entity.getOrderNo());
                    startActivity(intentPay);
                    break;
                case 2:  //待发货    提醒发货
                    Log.i("onClickItem", "点击了待发货：提醒发货");
                    loadHttpRemind(entity);
                    break;
                case 3: //待收货
                    Log.i("onClickItem", "点击了待收货：确认收货");
                    loadHttpOrderReceipt(entity);
                    break;
                case 4://待完成
                    ReplaceEntity replaceEntity = entity.getReplaceEntity();
                    Log.i("onClickItem", "点击了待完成：确认完成：" + replaceEntity.getStatus());
                    // A replace record with status 2 returns here, skipping both the request and
                    // the reload below.
                    if (replaceEntity.getStatus() != 2) {
                        loadHttpReplace(entity);
                    } else {
                        return;
                    }
                    break;
                case 5: //待评价
                    Log.i("onClickItem", "点击了待评价：评价");
                    //订单评价
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("for_id", entity.getShoppingEntity().getId());
                    bundle.putString("comment", "0");
                    bundle.putString("orderNo", entity.getOrderNo());
                    Log.i("MyOrderFragment", "getID:" + entity.getShoppingEntity().getId());
                    Log.i("MyOrderFragment", "orderNo:" + entity.getOrderNo());
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            // The tab named by the tag, not the type field, is reloaded: 4 through getHttp,
            // anything else through typeWithData. The reload is sent at once, not from the
            // action's callback, and isLoading is not checked.
            if (j != 4) {
                typeWithData(j);
            } else {
                getHttp();
            }
        } else if (view.getId() == R.id.orderRightButton) {
            // Right button tags: 1, 2 and 5 cancel the order, 3 opens logistics, 4 opens the
            // review screen for the replace record, 6 opens payment without storing the order
            // number under SH.
            Integer j = (Integer) view.getTag(R.id.orderRightButton);
            switch (j) {
                case 1:  //待付款
                    Log.i("onClickItem", "点击了待支付：删除订单");
                    loadHttpOrderCancel(entity);
                    break;
                case 2:  //待发货
                    Log.i("onClickItem", "点击了待发货：取消订单");
                    loadHttpOrderCancel(entity);
                    break;
                case 3: //待收货
                    Log.i("onClickItem", "点击了待收货：查看物流");
                    loadHttpLogistics(entity);
                    break;
                case 4: //待完成
                    Log.i("onClickItem", "点击了待完成：评价");
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    bundle = new Bundle();
                    // Review type is 2, or 10 when the replace record's type is 1; the review uses
                    // the replace record's id and order number, not the order's own.
                    int type = 2;
                    if (entity.getReplaceEntity().getType() == 1) {
                        type = 10;
                    }
                    Log.i("MyOrderFragment", "getID:" + entity.getReplaceEntity().getId());
                    Log.i("MyOrderFragment", "orderNo:" + entity.getReplaceEntity().getOrder_no());
                    bundle.putInt("for_id", entity.getReplaceEntity().getId());
                    bundle.putString("comment", "0");
                    bundle.putString("orderNo", entity.getReplaceEntity().getOrder_no());
                    bundle.putInt("type", type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 5: //待评价
                    Log.i("onClickItem", "点击了待评价：删除订单");
                    loadHttpOrderCancel(entity);
                    break;
                case 6: {
                    Log.i("onClickItem", "点击了支付");
                    Intent intent1 = new Intent(getActivity(), PayTypeActivity.class);
                    intent1.putExtra("flash_pay", false);
                    intent1.putExtra("order", entity.getOrderNo());
                    startActivity(intent1);
                    break;
                }
            }
            // Same reload rule as the left button; a tag of 6 reloads through typeWithData(6), the
            // prepaid request.
            if (j != 4) {
                typeWithData(j);
            } else {
                getHttp();
            }
        }
        Log.i("刷新", list.size() + "");
    }

    /**
     * Shared endpoint for the remind, logistics, cancel and receipt requests; loadHttpReplace uses
     * its own.
     */
    String url = "https://api.shop.example/order?";

    /**
     * 提醒发货
     *
     * @param entity
     */
    private void loadHttpRemind(OrderEntity entity) {
        // Only the loading view is shown, not isLoading, so tab switching stays allowed while this
        // runs.
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("orderRemind", "1");
        params.put("orderId", entity.getId());
        Log.i("提醒", url + params);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    // On Android's org.json a JSON null message reads back as the text null, which
                    // is treated as failure; any other text is shown as is. A missing message key
                    // throws and is only printed, so no toast appears.
                    String messate = result.getString("message");
                    if ("null".equals(messate)) {
                        Toast.makeText(getContext(), "提醒失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), messate, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查看物流
     *
     * @param entity
     */
    private void loadHttpLogistics(OrderEntity entity) {
        RequestParams params = new RequestParams();
        params.put("orderLogistics", "1");
        params.put("orderId", entity.getId());
        loadingView.show();
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    // A positive code means logistics exist: content goes to ExpressFragment as
                    // orderNo and message as orderName. Zero or a negative code shows the
                    // no-logistics toast.
                    if (result.getInt("code") > 0) {
                        String content = result.getString("content");
                        String message = result.getString("message");
                        Bundle mBundle = new Bundle();
                        mBundle.putString("orderNo", content);
                        mBundle.putString("orderName", message);
                        PrefixHeader.pushFragment(MyOrderFragment.this, new ExpressFragment(), mBundle);
                    } else {
                        Toast.makeText(getContext(), "暂无物流信息", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除订单
     *
     * @param entity
     */
    private void loadHttpOrderCancel(OrderEntity entity) {
        RequestParams params = new RequestParams();
        params.put("orderCancel", "1");
        params.put("orderId", entity.getId());
        // Cancel and receipt send the user key, which the remind request does not.
        params.put("userkey", PrefixHeader.isUserLogin(getContext(), false));
        loadingView.show();
        Log.i("取消", url);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    String messate = result.getString("message");
                    if ("null".equals(messate)) {
                        Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only redraws the adapter's current rows; the list itself is refreshed by
                        // the reload onClickItem starts after calling this.
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(getContext(), messate, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 确认收货
     *
     * @param entity
     */
    private void loadHttpOrderReceipt(OrderEntity entity) {
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("orderReceipt", "1");
        params.put("orderId", entity.getId());
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        Log.i("确认", url);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    String messate = result.getString("message");
                    if ("null".equals(messate)) {
                        Toast.makeText(getContext(), "确认失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same rule as cancel: a message reading null counts as failure, anything
                        // else is shown.
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(getContext(), messate, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreateView;
        // getActivity must still return the host here.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 确认完成
     */
    private void loadHttpReplace(OrderEntity entity) {
        // Confirms a tab-4 record through the drive endpoint with the replace record's id and
        // type, while the other actions use url with the order id.
        String urlDrive = "https://api.shop.example/drive?";
        ReplaceEntity replaceEntity = entity.getReplaceEntity();
        RequestParams params = new RequestParams();
        params.put("orderReceipt", "1");
        params.put("driveId", replaceEntity.getId());
        loadingView.show();
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("type", replaceEntity.getType());
        Log.i("代价确认", urlDrive);
        RequestUtils.ClientGet(urlDrive, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    String messate = result.getString("message");
                    if ("null".equals(messate)) {
                        Toast.makeText(getContext(), "确认失败", Toast.LENGTH_SHORT).show();
                    } else {
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(getContext(), messate, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
