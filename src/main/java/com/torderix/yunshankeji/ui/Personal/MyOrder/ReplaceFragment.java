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
import com.torderix.yunshankeji.entity.ReplaceEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.load.DividerDecoration;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 代驾订单（OrderActivity 的一页）：drive/?order=1 取回的代驾单，每行显示起点-终点和状态。
 * Rows are ReplaceEntity objects wrapped in OrderEntity and drawn by AdapterNewOrder with type 4,
 * as MyOrderFragment does; the actions on them live in MyOrderFragment. No sticky header is
 * used: AdapterNewOrder hides the header text of driving rows, and these rows have no order
 * number for it to read.
 */
public class ReplaceFragment extends Fragment {

    private View mView;
    private RecyclerView mRecyclerView;
    private TextView textNoData;
    private AdapterNewOrder mAdapter;
    private LoadingView loadingView;

    public ReplaceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_replace_order, container, false);
        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "代驾订单");
        PrefixHeader.setActionBarEditHide(mView.getRootView());

        loadingView = new LoadingView(getActivity());
        textNoData = (TextView) mView.findViewById(R.id.replace_order_no_data);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerReplaceOrder);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AdapterNewOrder();
        // 4：代驾
        mAdapter.setType(4);
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        loadHttp();
        return mView;
    }

    private void loadHttp() {
        RequestParams params = new RequestParams();
        params.put("order", "1");
        // This endpoint takes the key as "userkey" (lower case k).
        params.put("userkey", PrefixHeader.isUserLogin(getContext(), false));
        loadingView.show();
        String url = "https://api.shop.example/drive/?";
        Log.i("ReplaceFragment", url + params);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                if (getActivity() == null) {
                    return;
                }
                List<OrderEntity> list = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = results.optJSONObject(i);
                    if (object != null) {
                        list.add(new OrderEntity(new ReplaceEntity(object)));
                    }
                }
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
                mRecyclerView.setVisibility(View.GONE);
                textNoData.setVisibility(View.VISIBLE);
                textNoData.setText("暂无订单信息");
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
