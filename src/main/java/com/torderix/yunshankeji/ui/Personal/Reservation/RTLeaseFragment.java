/*
 * Shows the signed-in user's rent orders in a RecyclerView and handles each row's pay/comment and
 * delete buttons. onCreateView inflates the layout and calls init, which sets the scroll listener
 * and starts httpGet. httpGet refills list and attaches a new adapter that reports taps to
 * onClickItem. Deleting uses loadHttpDelete against the rent endpoint; its success reloads the
 * list through httpGet. All rows come from one request; scrolling only raises the adapter's static
 * content counter.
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

public class RTLeaseFragment extends Fragment implements RecyclerItemOnClickListener{
    /**
     * httpGet clears and refills this list in place, and onClickItem reads rows from it by adapter
     * position.
     */
    private List<RTLeaseEntity> list = new ArrayList<RTLeaseEntity>();
    private View view;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    protected AdapterRTLease adapter;
    private RTLeaseEntity entity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run after this assignment because it looks up the RecyclerView inside view.
        view = inflater.inflate(R.layout.fragment_lease_reservation, container, false);
        init();
        return view;
    }

    private void init() {
        loadingView = new LoadingView(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_lease_reservation_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each bottom hit adds 10 to the static counter and clamps it to the list size. With 25
        // rows and content at 20, it becomes 30, is clamped to 25, and the first toast shows. With
        // content at 10, it becomes 20 and the second toast shows.
        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // The counter is static, so every AdapterRTLease instance shares it, and httpGet
                // does not reset it when it builds a new adapter.
                AdapterRTLease.content += 10;
                if(AdapterRTLease.content>list.size()){
                    AdapterRTLease.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();
                }else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

        httpGet();
    }

    /**
     * Requests page 1 with up to 99 rows and postType "0" in a single call. No later page is ever
     * requested.
     */
    private void httpGet() {
        String url = "https://api.app.example/user/?";
        RequestParams params = new RequestParams();
        params.put("rentOrder", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getActivity(), false));//内部标识
        params.put("page", "1");
        params.put("pagesize", "99");//加载数量
        params.put("postType", "0");
        loadingView.show();
        Log.i("url:RTLeaseFragment", url);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Clearing first makes the reload after a delete replace the rows instead of
                // appending to them.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    entity = new RTLeaseEntity(object);
                    list.add(entity);
                }
                // A new adapter is built on every successful load, so the click listener has to be
                // set again before the adapter is attached.
                adapter = new AdapterRTLease(list, getActivity());
                adapter.setmItemOnClickListener(RTLeaseFragment.this);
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
        switch (view.getId()){
            case R.id.bt_pay_button: /*支付/评价按钮*/
                // A getPaying() of 1 opens the comment screen with type 5. Unlike the insurance
                // and repair lists, this branch has no zero-price check before payment.
                if(list.get(postion).getPaying()==1) { //判断“是否需要支付”还是“填写评论”
                    /*评论*/
                    Intent intent = new Intent(getActivity(),SearchActivity.class);
                    intent.putExtra("comment","0");
                    intent.putExtra("for_id",list.get(postion).getLt_rent().getId());
                    intent.putExtra("orderNo",list.get(postion).getOrder_no());
                    intent.putExtra("type",5);
                    startActivity(intent);
                }else{
                    String orderNo=list.get(postion).getOrder_no();//获取订单号
                    // A null order number, or one of five characters or fewer such as "12345", is
                    // treated as missing.
                    if(orderNo!=null && orderNo.length()>5){
                        // The extras go in through a Bundle, but the keys "is" and "order" are the
                        // same ones the insurance list puts on the intent directly.
                        Bundle bundle=new Bundle();
                        Intent intent=new Intent(getActivity(),PayTypeActivity.class);
                        bundle.putInt("is",3);
                        bundle.putString("order",orderNo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(),"抱歉,本商品暂无订单号",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.bt_rtrepar_button: /*删除按钮*/
                // Rows with getPaying() of 1 cannot be deleted; the tap is ignored.
                if(list.get(postion).getPaying() != 1){   //是否允许删除
                    loadHttpDelete(list.get(postion).getId());
                }
                break;
        }
    }

    /*删除节点*/
    private void loadHttpDelete(int rentID) {
        // Deletes go to the rent endpoint with deleteRentOrder and rentId. The list itself is
        // loaded from the user endpoint.
        String url = "https://api.app.example/rent/?";
        RequestParams params = new RequestParams();
        params.put("deleteRentOrder", "1");
        params.put("rentId", rentID + "");
        // The key is spelled "userkey" here but "userKey" in httpGet.
        params.put("userkey",PrefixHeader.isUserLogin(getActivity(),false));
        Log.i("ReservationDelete_URL", url);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // Redraws the current rows at once. httpGet then replaces the list and the adapter
                // when its own request returns.
                adapter.notifyDataSetChanged();
                Intent intent = new Intent("成功删除预约");
                intent.putExtra("value", 1);
                httpGet();
                try {
                    JSONObject object = result;
                    // Shows the server's "message" text. If that key is absent, the JSONException
                    // only prints a stack trace.
                    Toast.makeText(getActivity(), object.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // getActivity() returns null once the fragment is detached, so the toast is
                // skipped in that case.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // Redraws rows whenever the fragment resumes, for example after the payment or comment
        // screen closes. This is skipped while no load has created an adapter yet.
        if(adapter!=null) adapter.notifyDataSetChanged();
        super.onResume();
    }
}
