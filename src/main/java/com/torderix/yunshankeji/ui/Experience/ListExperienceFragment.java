/*
 * Shows a vertical list of experience-store products fetched from the server, and routes taps to
 * the detail and search screens. onCreateView sets the shared action bar, wires the search bar and
 * adapter, then calls loadHttp. The callback turns each JSON object into a ShoppingEntity. It
 * attaches the adapter only when a non-empty list arrives; an empty result or a failure hides the
 * list instead. Item clicks push a detail fragment for the tapped product.
 */
package com.torderix.yunshankeji.ui.Experience;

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
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.adapter.Mall.AdapterExperience;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.OtherDetailedFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListExperienceFragment extends Fragment implements RecyclerItemOnClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;

    private View mView;
    private AdapterExperience mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView, so a later call to onCreateView reuses the same
        // layout instead of inflating it again.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_list_experience, container, false);
        PrefixHeader.setActionBarTitle(mView.getRootView(), "体验店");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        // Hides the shared return button but keeps its space in the layout, because it uses
        // INVISIBLE rather than GONE.
        mView.getRootView().findViewById(R.id.actionBarMainReturn).setVisibility(View.INVISIBLE);

        mView.findViewById(R.id.experience_search_bar).setOnClickListener(this);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerExperience);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AdapterExperience();
        mAdapter.setmRecyclerView(mRecyclerView);
        mAdapter.setmItemOnClickListener(this);
        // The adapter is configured here but set on the RecyclerView only inside the request
        // callback, after data has arrived.
        loadHttp();


        return mView;
    }

    @Override
    public void onClickItem(View view, int postion) {
        // Item点击回调接口
        System.out.println("点击到了 Item");
        OtherDetailedFragment detailed = new OtherDetailedFragment("体验店", 4);
        detailed.entity = mAdapter.getData().get(postion);
        PrefixHeader.pushFragment(this, detailed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.experience_search_bar:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    private void loadHttp() {
        RequestParams params = new RequestParams();
        // Only the first page of up to 20 items is requested; no later pages are ever fetched.
        params.put("page", 1);
        params.put("pagesize", 20);
        // The category ID for 体验店 is looked up first and sent as the type filter.
        final int shoppingType = PrefixHeader.getShoppingTypeID(getContext(), "体验店");
        params.put("type", shoppingType);
        RequestUtils.ClientGet("https://api.shop.example/Product?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                ShoppingEntity mS;
                ArrayList<ShoppingEntity> list = new ArrayList<ShoppingEntity>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    mS = new ShoppingEntity(object);
                    list.add(mS);
                }
                if (list.size() > 0 && list != null) {
                    mAdapter.setData(list);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                mRecyclerView.setVisibility(View.GONE);
                // On any failure the list is hidden and the timeout toast is shown, whatever the
                // actual cause.
                Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
