/*
 * Fragment listing the user's car cosmetology reservations, where each row can be paid, reviewed
 * or cancelled. onCreateView inflates the layout, then init sets up the list and a bottom-scroll
 * listener before httpGet loads up to 99 reservations as RTCosmetologyEntity items. The adapter
 * reports button taps through onClickItem. A paid reservation opens SearchActivity for commenting,
 * and an unpaid one with a price and order number opens PayTypeActivity. The cancel button calls
 * loadHttpDelete, which reloads the list through httpGet on success, and onResume re-notifies the
 * adapter so rows redraw when the fragment returns.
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
import com.torderix.yunshankeji.adapter.Personal.AdapterRTCosmetology;
import com.torderix.yunshankeji.entity.RTCosmetologyEntity;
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
 * 美容项目预约
 */

public class RTCosmetologyFragment extends Fragment implements RecyclerItemOnClickListener {

    /**
     * Root view inflated in onCreateView; init finds its children through it, so it must be
     * assigned before init runs.
     */
    private View view;
    private RecyclerView recyclerView;
    protected AdapterRTCosmetology adapter;
    private LoadingView loadingView;
    private List<RTCosmetologyEntity> list = new ArrayList<RTCosmetologyEntity>();
    /**
     * Reassigned for every row parsed in httpGet, so after a load it refers to the last parsed
     * entity.
     */
    private RTCosmetologyEntity entity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
                // Same scheme as the policy list: AdapterRTCosmetology.content is static and grows
                // by ten per bottom hit. Example: with 8 reservations and content at 5, a hit
                // gives 15, which exceeds 8, so content is clamped to 8 and the end-of-data toast
                // shows.
                AdapterRTCosmetology.content = AdapterRTCosmetology.content + 10;
                if (AdapterRTCosmetology.content > list.size()) {
                    AdapterRTCosmetology.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        httpGet();
    }

    private void httpGet() {

        String st = "https://api.service.example/user/?";
        RequestParams params = new RequestParams();
        params.put("curingOrder", "1");
        // The same endpoint serves both listing and deletion; curingOrder here and
        // deleteCuringOrder in loadHttpDelete tell the two requests apart.
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));
        params.put("page", "1");
        params.put("pagesize", "99");
        loadingView.show();
        Log.i("url:", "RTCosmetologyFragment:" + st);
        RequestUtils.ClientGet(st, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // httpGet also runs after each deletion, so clearing first keeps rows from
                // appearing twice.
                list.clear();//清空集合
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    entity = new RTCosmetologyEntity(object);
                    list.add(entity);
                }
                adapter = new AdapterRTCosmetology(list, getActivity());
                // Each load creates a new adapter, so the click listener has to be attached again
                // every time.
                adapter.setmItemOnClickListener(RTCosmetologyFragment.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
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
        switch (view.getId()) {
            case R.id.bt_pay_button:
                // getPaying() equal to 1 routes to the comment screen instead of payment.
                if (list.get(postion).getPaying() == 1) {//判断是否支付
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("comment", "0");
                    // The id sent is that of the nested cosmetology item, not the reservation's
                    // own id.
                    intent.putExtra("for_id", list.get(postion).getCarCosmetologyEntity().getId());
                    intent.putExtra("orderNo", list.get(postion).getOrder_no());
                    intent.putExtra("type", 9); //跳转到评论
                    startActivity(intent);
                } else {
                    // A price of exactly 0.0 means no cost has been set, so payment is blocked.
                    if (list.get(postion).getPrice() == 0.0) {
                        Toast.makeText(getActivity(), "抱歉,请联系商户设置费用", Toast.LENGTH_SHORT).show();
                    } else {
                        String order_no = list.get(postion).getOrder_no();
                        // An order number that is null or five characters or fewer is treated as
                        // absent, and only the no-order toast is shown.
                        if (order_no != null && order_no.length() > 5) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(getActivity(), PayTypeActivity.class);
                            bundle.putInt("is", 3);
                            bundle.putString("order", order_no);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "抱歉,本商品暂无订单号", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.bt_rtrepar_button:
                // Only unpaid reservations can be cancelled; a tap on a paid one does nothing.
                if (list.get(postion).getPaying() != 1) {
                    loadHttpDelete(list.get(postion).getId());//删除预约
                }
                break;
        }
    }

    /**
     * rentID is the reservation's own id from getId(), sent as curingId.
     */
    private void loadHttpDelete(int rentID) {
        String st = "https://api.service.example/user/?";
        RequestParams params = new RequestParams();
        params.put("deleteCuringOrder", "1");
        params.put("curingId", rentID + "");//预约id
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        Log.i("ReservationDelete_URL", st);
        RequestUtils.ClientGet(st, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                new Intent("成功删除预约").putExtra("value", 1);
                // Reloads the whole list so the deleted reservation disappears; then the server's
                // message field is shown, and a missing message key only prints a stack trace.
                httpGet();
                try {
                    Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // No loading view was shown for deletion, so none is dismissed here, unlike
                // httpGet's failure path.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onResume() {
        // adapter stays null until the first successful load, so this check avoids notifying
        // before then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
