/*
 * Lists the user's lease reservations and handles the pay and delete buttons on each row.
 * onCreateView inflates the layout and init wires the RecyclerView, whose bottom-scroll handler
 * widens the shared AdapterRTLease.content count. init then calls httpGet, which fetches the
 * orders once into list and binds a fresh AdapterRTLease. Button taps come back through
 * onClickItem, which reads list by row position, so list must keep matching what the adapter
 * shows. A delete goes through loadHttpDelete, whose success calls httpGet again to reload the
 * rows.
 */
package com.torderix.yunshankeji.ui.Personal.Reservation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.adapter.Personal.AdapterRTLease;
import com.torderix.yunshankeji.entity.RTLeaseEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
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

/**
 * 我的预约
 * 租借模块
 */

public class RTSecondaryFragment extends Fragment implements RecyclerItemOnClickListener {

    /**
     * Passed to every new AdapterRTLease; httpGet clears and refills this same object, and
     * onClickItem indexes it with adapter positions.
     */
    private List<RTLeaseEntity> list = new ArrayList<>();

    protected AdapterRTLease adapter;
    private View view;
    private RecyclerView recyclerView;
    /**
     * Holds only the most recently parsed row; each loop pass in httpGet overwrites it.
     */
    private RTLeaseEntity entity;
    private LoadingView loadingView;

    @Nullable
    @Override


    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_lease_reservation, container, false);
        init();

        return view;

    }

    private void init() {
        loadingView = new LoadingView(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_lease_reservation_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // The visible count lives in a static field on AdapterRTLease, so it is shared
                // across every instance and survives this fragment. Each bottom reach adds 10: with 23 items the count runs 10, 20, then
                // 30 is capped to 23.
                AdapterRTLease.content += 10;
                // An exact match falls to the else branch: with 20 items the count goes 10 → 20
                // and shows 刷新成功. Only the next bottom reach (30, capped to 20) shows 数据展示完毕.
                if (AdapterRTLease.content > list.size()) {
                    AdapterRTLease.content = list.size();
                    adapter.notifyDataSetChanged();

                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();

                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();

                }

            }
        });
        // The fetch runs on every onCreateView, so a recreated view reloads the orders from the
        // server.
        httpGet();
    }

    private void httpGet() {
        String url = "https://api.carhub.example/user/?";
        RequestParams params = new RequestParams();
        // Only page 1 is requested, with a page size of 99. The scroll handler never requests
        // more; it only changes AdapterRTLease.content.
        params.put("rentOrder", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("page", "1");
        params.put("pagesize", "99");
        params.put("postType", "1");
        // Both callbacks below dismiss it, on success and on failure alike.
        loadingView.show();
        Log.i("url:RTSecondaryFragment", url);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Cleared before parsing so that a reload after a delete replaces the rows rather
                // than appending to them.
                list.clear();
                Log.i("url", "results.length():RTSecondaryFragment:" + results.length());
                // On an empty result the list is cleared and the old adapter, if any, is notified
                // so already-bound rows are removed from screen.
                if (results.length() > 0) {
                    for (int i = 0; i < results.length(); i++) {

                        // Each element is cast to JSONObject; an element of any other JSON type,
                        // including a JSON null, makes the cast throw.
                        JSONObject object = (JSONObject) results.opt(i);

                        entity = new RTLeaseEntity(object);

                        list.add(entity);
                    }
                    // A new adapter over the same list is built and attached on each non-empty
                    // result, so the click listener has to be set again each time.
                    adapter = new AdapterRTLease(list, getActivity());
                    adapter.setmItemOnClickListener(RTSecondaryFragment.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickItem(View view, int postion) {

        // Dispatch is by the id of the tapped child button; postion is the adapter position of the
        // row that holds it.
        switch (view.getId()) {

            case R.id.bt_pay_button://支付
                // A row with getPaying() == 1 opens SearchActivity with type 7, the shop id and
                // the order number, then breaks out of the switch, so the payment code below never
                // runs for it.
                if (list.get(postion).getPaying() == 1) {

                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("comment", "0"); //评论
                    intent.putExtra("for_id", list.get(postion).getLt_rent().getId()); //商铺id
                    intent.putExtra("orderNo", list.get(postion).getOrder_no()); //订单id
                    intent.putExtra("type", 7); //租借的
                    startActivity(intent);
                    break;
                }

                String orderNo = list.get(postion).getOrder_no();
                // The order number must be non-null and longer than five characters: "12345" shows
                // the no-order toast, while "123456" opens PayTypeActivity with is = 3 and the
                // number under "order".
                if (orderNo != null && orderNo.length() > 5) {

                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), PayTypeActivity.class);
                    bundle.putInt("is", 3);
                    bundle.putString("order", orderNo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {

                    Toast.makeText(getActivity(), "抱歉,本商品暂无订单号", Toast.LENGTH_SHORT).show();

                }


                break;
            case R.id.bt_rtrepar_button://删除订单
                // Delete acts only when getPaying() is not 1; tapping delete on a row with paying
                // == 1 does nothing.
                if (list.get(postion).getPaying() != 1) {
                    loadHttpDelete(list.get(postion).getId());
                }


                break;

            default:

                break;
        }

    }

    private void loadHttpDelete(int rentID) {

        String url = "https://api.carhub.example/rent/?";
        RequestParams params = new RequestParams();

        params.put("deleteRentOrder", "1");
        // The int id is sent as text through string concatenation.
        params.put("rentId", "" + rentID);
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        Log.i("ReservationDelete_URL", url);

        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {


                Intent intent = new Intent("成功删除预约").putExtra("value", 1);
                // Reloading the whole list after a delete keeps list and the adapter positions in
                // step with the server. The reload is asynchronous, so the toast below appears
                // without waiting for it.
                httpGet();
                // If the response has no "message" string, getString throws and the exception is
                // only printed, so no toast appears.
                try {
                    //获取消息
                    Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // The fragment can be detached by the time the response arrives; getActivity() is
                // then null and the toast is skipped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onResume() {
        // Redraws the current rows when the fragment resumes, for example after returning from
        // PayTypeActivity, without fetching again.
        if (adapter != null) {

            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
