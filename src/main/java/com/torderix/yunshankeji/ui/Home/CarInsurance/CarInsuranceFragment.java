/*
 * Lists insurance products from the server and opens CarInsuranceActivity for the tapped one. The
 * view is inflated once and kept, but init runs on every onCreateView. Each run re-registers the
 * listeners, loads the ads and refetches the list. One request (page 1, pageSize 999) loads all
 * items. The adapter's content count then grows by 10 each time the list scrolls to the bottom,
 * capped at the list size. Taps on the return button, the two tab views and the right action bar
 * button all go through onClick.
 */
package com.torderix.yunshankeji.ui.Home.CarInsurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.adapter.Home.AdapterCarInsurance;
import com.torderix.yunshankeji.entity.CarInsuranceEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.OtherDetailedFragment;
import com.torderix.yunshankeji.ui.Personal.Policy.PolicyFragment;
import com.torderix.yunshankeji.util.CLTXConstants;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//车险的界面
public class CarInsuranceFragment extends Fragment implements RecyclerItemOnClickListener,View.OnClickListener{

    private RecyclerView mRecyclerView;
    private AdapterCarInsurance mAdapter;
    private View mView;
    private List<CarInsuranceEntity> list =new ArrayList<>();
    private LoadingView loadingView;
    private RecyclerView.OnItemTouchListener itemTouchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing mView keeps earlier listeners on its children, which is why init removes the
        // previous item touch listener.
        if (mView==null){
            mView= inflater.inflate(R.layout.fragment_car_insurance, container, false);
        }
        init();
        return mView;
    }


    private void init(){
        loadingView= new LoadingView(getActivity());
        PrefixHeader.setActionBarTitle(mView.getRootView(),"6折保险");
        // This listener is replaced three lines below by the fragment itself. Both paths end in
        // PrefixHeader.popBackStack.
        mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefixHeader.popBackStack(CarInsuranceFragment.this, v);
            }
        });
        mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        mView.findViewById(R.id.tv_car_insurance_tab1).setOnClickListener(this);
        mView.findViewById(R.id.tv_car_insurance_tab2).setOnClickListener(this);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerCarInsurance);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//设置布局管理器

        //recyclerView点击事件的监听
        // The view is kept across onCreateView calls, so the listener of an earlier init goes first.
        if (itemTouchListener != null) {
            mRecyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), CarInsuranceActivity.class);
                Bundle bundle = new Bundle();
                // The tapped position indexes the full list. The product's id reaches
                // CarInsuranceActivity as the "getId" extra.
                bundle.putInt("getId",list.get(position).getId());//传保险的id,报名的时候使用
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        mRecyclerView.addOnItemTouchListener(itemTouchListener);

        //recyclerView数据的加载（10条一刷）
        mRecyclerView.setOnScrollListener(new OnRcvScrollListener(){
            @Override
            public void onBottom() {
                super.onBottom();
                // content is the number of rows shown. For example, with 25 items: content 10
                // becomes 20, which is at most 25, so "refreshed" is shown. The next bottom
                // reaches 30, is clamped to 25, and "all shown" appears.
                mAdapter.content = mAdapter.content + 10;//10条数据刷新
                if (mAdapter.content <= list.size() ){
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(),"刷新成功",Toast.LENGTH_SHORT).show();
                }else {
                    mAdapter.content = list.size();
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(),"数据展示完毕",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //右侧两个按钮
        ImageView imgBtn1 = (ImageView) mView.getRootView().findViewById(R.id.actionBarRight1);
        ImageView imgBtn2 = (ImageView) mView.getRootView().findViewById(R.id.actionBarRight2);
        imgBtn1.setVisibility(View.INVISIBLE);
        imgBtn2.setImageResource(R.mipmap.white_fdj);
        // The button is hidden but still gets a listener. Its clicks fall into the default branch
        // of onClick, which opens SearchActivity.
        imgBtn2.setVisibility(View.GONE);
        imgBtn2.setOnClickListener(this);

        //加载type=7的广告
        PrefixHeader.loadHttpAdvList(this,7,mView);

        //数据的请求
        getHttpData();

    }

    @Override
    public void onClickItem(View view, int postion) {
        // Pushes the detail fragment with a fixed title and type 4. The tapped position is not
        // used.
        PrefixHeader.pushFragment(this,new OtherDetailedFragment("汽车保险",4));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn://返回按钮
                PrefixHeader.popBackStack(this, v);
                break;
            case R.id.tv_car_insurance_tab1:
                CLTXConstants.httpGetPhone(getActivity());
                break;
            case R.id.tv_car_insurance_tab2:
                startActivity(new Intent(getActivity(),PolicyFragment.class));
                break;
            // Covers every other view that uses this listener, including the hidden search button.
            default:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getHttpData() {
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("page",1);
        // A single large page fetches the whole list, and the scroll listener pages through it
        // locally.
        params.put("pageSize",999);
        params.put("list", 1);
        params.put("areaid", PrefixHeader.getAreaId(getContext(),false));

        Log.i("CarInsuranceFragment", "getHttpData:" + "url:" + "https://api.carservice.example/Insurance/?" + params);
        RequestUtils.ClientGet("https://api.carservice.example/Insurance/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Clearing first keeps repeated init calls from duplicating entries. A new adapter
                // is created for every response.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject obj =(JSONObject) results.opt(i);
                    CarInsuranceEntity entity = new CarInsuranceEntity(obj);
                    list.add(entity);
                }
                mAdapter = new AdapterCarInsurance(list,getActivity());
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                // getString needs an attached fragment, so the toast is skipped once the fragment
                // is detached.
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
            }
        });
    }





}
