/*
 * Lists the delivery options fetched from the server in a vertical list. When the user taps one,
 * the fragment broadcasts the chosen LogisticsEntity and pops itself off the back stack. The view
 * is inflated and the request is made again on every onCreateView.
 */
package com.torderix.yunshankeji.ui.PayType;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.unit.AdapterLogistics;
import com.torderix.yunshankeji.entity.LogisticsEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogisticsFragment extends Fragment implements RecyclerItemOnClickListener {

    private RecyclerView mRecyclerView;
    private AdapterLogistics mAdapter;
    private View mView;
    /**
     * Options from the latest successful response, in response order, which is read by tap
     * position.
     */
    private ArrayList list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_logistics, container, false);
        initView();
        return mView;
    }

    private void initView() {
        PrefixHeader.setActionBarTitle(mView.getRootView(), "配送方式");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        PrefixHeader.popBackStack(this,mView.getRootView());
        mRecyclerView= (RecyclerView)mView.findViewById(R.id.recycler_logistics);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter=new AdapterLogistics();
        mAdapter.setmItemClickListener(this);
        // The adapter is attached only once results arrive, so until then the list shows nothing.
        loadHttp();
    }

    @Override
    /**
     *选中该条配送方式并发送到订单界面
     */
    public void onClickItem(View view, int postion) {
        // The position maps straight into list, because the same list object was given to the
        // adapter.
        LogisticsEntity entity= (LogisticsEntity) list.get(postion);
        // The Chinese text is the broadcast action, so a receiver must register for exactly this
        // string. The entity travels inside a nested Bundle under "LogisticsValue", with key
        // "LogisticsEntity".
        Intent intent=new Intent("选择了配送方式");
        Bundle entityBundle=new Bundle();
        entityBundle.putSerializable("LogisticsEntity",entity);
        intent.putExtra("LogisticsValue",entityBundle);
        // The broadcast is sent before popBackStack, while getActivity still returns the host.
        getActivity().sendBroadcast(intent);
        getFragmentManager().popBackStack();
    }

    /**
     * 网络请求数据
     */
    private void loadHttp() {
        String url="https://api.mall-service.example/order/?ed=true";
        // This overload sends no query parameters, so no paging values go with the request.
        RequestUtils.ClientGet(url, new NetCallBack() {
             @Override
            public void onMySuccess(JSONArray results) {
                list=new ArrayList();
                for (int i=0;i<results.length();i++){
                    JSONObject object= (JSONObject) results.opt(i);
                    LogisticsEntity entity=new LogisticsEntity(object);
                    list.add(entity);
                }
                // A non-empty result is given to the adapter, which is then attached. An empty
                // result hides the list.
                if (list.size() > 0 && list != null) {
                    mAdapter.setmDatas(list);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure only a toast is shown, guarded so it runs while attached. The list
                // keeps no adapter and stays empty.
                if (isAdded()) Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
