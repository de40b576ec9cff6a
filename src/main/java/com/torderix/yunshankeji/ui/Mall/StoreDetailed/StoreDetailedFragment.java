/*
 * Shows the same store page as a fragment whose store comes from its arguments. After a request
 * for the first 20 goods of the shop, it shows them in a two-column grid, with a loading view up
 * while the request runs. The root view is inflated once and cached, but init runs on every
 * onCreateView, so views are looked up again, the adapter is rebuilt and the goods are fetched
 * again each time. Every tag click also refetches the same page before changing the selection.
 * Tapping a goods cell opens SPDetailedActivity with that entity.
 */
package com.torderix.yunshankeji.ui.Mall.StoreDetailed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.AdapterStore;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.entity.StoreEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.ShopingHeaderView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetailedFragment extends Fragment implements View.OnClickListener, RecyclerItemOnClickListener {
    private ImageView tag1,tag2,tag3;
    private TextView title;

    private RecyclerView mRecyclerView;
    private AdapterStore mAdapter;
    private LoadingView loadingView;

    private StoreEntity storeEntity;
    /**
     * Cached root view: it is inflated on the first onCreateView and returned again on later
     * calls.
     */
    private View view;
    private ArrayList list;
    private int shopId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflation is skipped on later calls. init below still runs every time,
        // rebinding listeners and firing a new request.
        if (view== null){
            view=inflater.inflate(R.layout.fragment_store_detailed, container, false);
        }
        init();
        return view;
    }

    private void init() {
        // A new loading view is made on each init. loadHttpList shows it, and both callbacks
        // dismiss it.
        loadingView=new LoadingView(getActivity());
        tag1 = (ImageView) view.findViewById(R.id.iv_store_detailed_tag1);
        tag1.setSelected(true);
        tag2 = (ImageView) view.findViewById(R.id.iv_store_detailed_tag2);
        tag3 = (ImageView) view.findViewById(R.id.iv_store_detailed_tag3);
        tag1.setOnClickListener(this);
        tag2.setOnClickListener(this);
        tag3.setOnClickListener(this);

        // The PrefixHeader helpers are given the root view rather than this fragment's own view.
        PrefixHeader.setActionBarTitle(view.getRootView(), "商铺详情");
        PrefixHeader.popBackStack(this,view.getRootView());
        PrefixHeader.setActionBarEditHide(view.getRootView());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerStore);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter=new AdapterStore();
        mAdapter.setmItemOnClickListener(this);
        title= (TextView) view.findViewById(R.id.store_detalied_title);

        // Nothing loads without arguments. When arguments exist, they must hold a StoreEntity
        // under "StoreEntity", since getId is called on it at once.
        Bundle mBundle =getArguments();
        if (mBundle!=null){
            storeEntity= (StoreEntity) mBundle.getSerializable("StoreEntity");
            shopId=storeEntity.getId();
            ArrayList<String> list= new ArrayList<>();
            list.add(storeEntity.getPicName());
            // The header is built on this fragment's view, and its single image path is then set
            // on the class.
            new ShopingHeaderView(getActivity(),view);
            ShopingHeaderView.setImagePaths(list);
            title.setText(storeEntity.getTitle());
            loadHttpList();
        }
    }


    @Override
    public void onClick(View v) {
        // Runs before the switch, so a click on any tag reloads the list. The request parameters
        // are the same whichever tag was tapped.
        loadHttpList();
        switch (v.getId()){
            case R.id.iv_store_detailed_tag1:
                tag1.setSelected(true);
                tag2.setSelected(false);
                tag3.setSelected(false);

                break;
            case R.id.iv_store_detailed_tag2:
                tag1.setSelected(false);
                tag2.setSelected(true);
                tag3.setSelected(false);

                break;
            case R.id.iv_store_detailed_tag3:
                tag1.setSelected(false);
                tag2.setSelected(false);
                tag3.setSelected(true);

                break;


        }
    }
    private void loadHttpList() {
        RequestParams params=new RequestParams();
        params.put("page",1);
        params.put("pagesize",20);
        params.put("shopId",shopId);
        // Shown before the request goes out. The success and failure callbacks each dismiss it.
        loadingView.show();
        RequestUtils.ClientGet("https://api.mall-service.example/shop/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // A new list per response, which onClickItem later indexes by position.
                list = new ArrayList<>();
                for (int i=0;i<results.length();i++){
                    JSONObject object= (JSONObject) results.opt(i);
                    ShoppingEntity entity=new ShoppingEntity(object);
                    list.add(entity);
                }

                if (list.size() > 0 && list != null) {
                    mAdapter.setmData(list);
                    mRecyclerView.setAdapter(mAdapter);
                    // Made visible again because an earlier empty or failed load may have hidden
                    // the grid.
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                mRecyclerView.setVisibility(View.GONE);
                // The isAdded check keeps getString and the toast from running after the fragment
                // has left its activity, where resource lookup would throw.
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    //跳转到商品详情
    public void onClickItem(View view, int postion) {
        // The position indexes the list from the latest successful load, the same list given to
        // the adapter.
        ShoppingEntity shoppingEntity= (ShoppingEntity) list.get(postion);
        Intent intent=new Intent(getActivity(), SPDetailedActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("entity",shoppingEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
